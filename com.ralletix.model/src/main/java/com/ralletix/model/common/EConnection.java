package com.ralletix.model.common;

import org.eclipse.emf.ecore.EObject;

/** A model element drawn as a connection between two elements. */
public interface EConnection extends EObject {

	EObject getSource();

	EObject getTarget();
}
