package com.ralletix.model.bpmn;

import com.ralletix.model.common.ModelEnumerator;

/** The condition of a sequence flow. */
public enum ConditionType implements ModelEnumerator {
	NONE, EXPRESSION, DEFAULT
}
