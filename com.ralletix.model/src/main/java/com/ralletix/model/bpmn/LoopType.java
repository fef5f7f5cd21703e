package com.ralletix.model.bpmn;

import com.ralletix.model.common.ModelEnumerator;

/** The looping of an activity. */
public enum LoopType implements ModelEnumerator {
	NONE, STANDARD, MULTI_INSTANCE
}
