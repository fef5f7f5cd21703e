/*
 * Ties end events to the EndEvent class of the BPMN package and inherits all stored state from
 * BpmnEventImpl.
 */
package com.ralletix.model.bpmn.impl;

import com.ralletix.model.bpmn.BpmnPackage;
import com.ralletix.model.bpmn.EndEvent;
import org.eclipse.emf.ecore.EClass;

/** Reflective implementation of {@link EndEvent}. */
public class EndEventImpl extends BpmnEventImpl implements EndEvent {

	public EndEventImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return BpmnPackage.eINSTANCE.getEndEvent();
	}
}
