package com.ralletix.model.simulation;

import org.eclipse.emf.ecore.EObject;

/** Assigns an expression value to an instance data variable. */
public interface InstanceDataChange extends EObject {

	String getName();
	void setName(String value);

	String getExpression();
	void setExpression(String value);
}
