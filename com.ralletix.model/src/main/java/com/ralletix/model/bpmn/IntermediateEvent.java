package com.ralletix.model.bpmn;

/** An intermediate event, in a flow or on the border of an activity. */
public interface IntermediateEvent extends BpmnEvent {
}
