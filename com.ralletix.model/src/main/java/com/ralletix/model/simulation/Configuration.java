package com.ralletix.model.simulation;

import org.eclipse.emf.ecore.EObject;

/** The simulation settings of one BPMN element. */
public interface Configuration extends EObject {

	EObject getElement();
	void setElement(EObject value);
}
