package com.ralletix.model.bpmn;

import com.ralletix.model.common.ModelEnumerator;

/** The kind of a task. */
public enum TaskType implements ModelEnumerator {
	NONE, SERVICE, RECEIVE, SEND, USER, SCRIPT, MANUAL, REFERENCE
}
