package com.ralletix.model.bpmn;

/** An event with its trigger. */
public interface BpmnEvent extends BpmnFlowObject {

	TriggerType getTriggerType();
	void setTriggerType(TriggerType value);
}
