package com.ralletix.model.bpmn;

/** A gateway that splits or joins the flow. */
public interface Gateway extends BpmnFlowObject {

	GatewayControlType getType();
	void setType(GatewayControlType value);

	ExclusiveGatewayType getExclusiveGatewayType();
	void setExclusiveGatewayType(ExclusiveGatewayType value);
}
