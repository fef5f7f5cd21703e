/*
 * Ties intermediate events to the IntermediateEvent class of the BPMN package; their features come
 * from BpmnEventImpl.
 */
package com.ralletix.model.bpmn.impl;

import com.ralletix.model.bpmn.BpmnPackage;
import com.ralletix.model.bpmn.IntermediateEvent;
import org.eclipse.emf.ecore.EClass;

/** Reflective implementation of {@link IntermediateEvent}. */
public class IntermediateEventImpl extends BpmnEventImpl implements IntermediateEvent {

	public IntermediateEventImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return BpmnPackage.eINSTANCE.getIntermediateEvent();
	}
}
