/*
 * Says whether an activity is a task or a sub-process.
 */
package com.ralletix.model.bpmn;

import com.ralletix.model.common.ModelEnumerator;

/** Task or sub-process. */
public enum ActivityType implements ModelEnumerator {
	TASK, SUB_PROCESS
}
