/*
 * Ties start events to the StartEvent class of the BPMN package; all features are inherited from
 * BpmnEventImpl.
 */
package com.ralletix.model.bpmn.impl;

import com.ralletix.model.bpmn.BpmnPackage;
import com.ralletix.model.bpmn.StartEvent;
import org.eclipse.emf.ecore.EClass;

/** Reflective implementation of {@link StartEvent}. */
public class StartEventImpl extends BpmnEventImpl implements StartEvent {

	public StartEventImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return BpmnPackage.eINSTANCE.getStartEvent();
	}
}
