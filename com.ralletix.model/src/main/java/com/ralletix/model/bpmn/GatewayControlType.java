package com.ralletix.model.bpmn;

import com.ralletix.model.common.ModelEnumerator;

/** The kind of a gateway. */
public enum GatewayControlType implements ModelEnumerator {
	EXCLUSIVE, INCLUSIVE, COMPLEX, PARALLEL
}
