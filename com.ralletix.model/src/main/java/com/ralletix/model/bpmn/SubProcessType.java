package com.ralletix.model.bpmn;

import com.ralletix.model.common.ModelEnumerator;

/** The kind of a sub-process. */
public enum SubProcessType implements ModelEnumerator {
	EMBEDDED, REFERENCE
}
