package com.ralletix.model.bpmn;

/** An end event. */
public interface EndEvent extends BpmnEvent {
}
