package com.ralletix.model.bpmn;

/** A start event. */
public interface StartEvent extends BpmnEvent {
}
