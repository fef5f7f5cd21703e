package com.ralletix.model.bpmn;

import com.ralletix.model.common.ModelEnumerator;

/** The trigger of an event. */
public enum TriggerType implements ModelEnumerator {
	NONE, MESSAGE, ERROR, TIMER, RULE, CANCEL, COMPENSATION, LINK, MULTIPLE, TERMINATE
}
