/*
 * Lists the periods for availability cycles, currently one constant whose ordinal value is 0 and
 * whose literal and toString are "Weekly".
 */
package com.ralletix.model.simulation;

import com.ralletix.model.common.ModelEnumerator;

/** The period over which availability cycles repeat. */
public enum CycleTimingType implements ModelEnumerator {
	WEEKLY_LITERAL("Weekly");

	private final String literal;

	CycleTimingType(String literal) {
		this.literal = literal;
	}

	@Override
	public String getLiteral() {
		return literal;
	}

	@Override
	public String toString() {
		return literal;
	}
}
