package com.ralletix.model.bpmn;

import com.ralletix.model.common.ModelEnumerator;

/** The kind of an exclusive gateway. */
public enum ExclusiveGatewayType implements ModelEnumerator {
	DATA_BASED, EVENT_BASED
}
