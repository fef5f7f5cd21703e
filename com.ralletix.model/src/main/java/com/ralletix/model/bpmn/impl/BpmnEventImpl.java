/*
 * Abstract base that adds a reflectively stored trigger type to the flow-object features; the
 * start, intermediate and end event types all extend BpmnEvent.
 */
package com.ralletix.model.bpmn.impl;

import com.ralletix.model.bpmn.BpmnEvent;
import com.ralletix.model.bpmn.BpmnPackage;
import com.ralletix.model.bpmn.TriggerType;
import org.eclipse.emf.ecore.EClass;

/** Reflective implementation of {@link BpmnEvent}. */
public abstract class BpmnEventImpl extends BpmnFlowObjectImpl implements BpmnEvent {

	@Override
	protected EClass eStaticClass() {
		return BpmnPackage.eINSTANCE.getBpmnEvent();
	}

	public TriggerType getTriggerType() {
		// The cast relies on the package binding TriggerType's constants to the model enum of that
		// name.
		return (TriggerType) eGet(BpmnPackage.eINSTANCE.getBpmnEvent_TriggerType());
	}

	public void setTriggerType(TriggerType value) {
		eSet(BpmnPackage.eINSTANCE.getBpmnEvent_TriggerType(), value);
	}
}
