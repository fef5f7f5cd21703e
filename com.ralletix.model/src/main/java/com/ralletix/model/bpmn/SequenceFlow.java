package com.ralletix.model.bpmn;

import com.ralletix.model.common.EConnection;

/** A sequence flow; an exception flow names the boundary event it leaves from, and its source is the activity. */
public interface SequenceFlow extends EConnection {

	String getId();
	void setId(String value);

	BpmnFlowObject getSource();
	void setSource(BpmnFlowObject value);

	BpmnFlowObject getTarget();
	void setTarget(BpmnFlowObject value);

	ConditionType getConditionType();
	void setConditionType(ConditionType value);

	IntermediateEvent getBoundaryEvent();
	void setBoundaryEvent(IntermediateEvent value);
}
