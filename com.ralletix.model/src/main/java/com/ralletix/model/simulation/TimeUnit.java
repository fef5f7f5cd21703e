/*
 * Enumerates three time units, second, minute and hour, each carrying a display literal that both
 * getLiteral and toString return.
 */
package com.ralletix.model.simulation;

import com.ralletix.model.common.ModelEnumerator;

/** The unit of a time value. */
public enum TimeUnit implements ModelEnumerator {
	SECOND_LITERAL("Second"),
	MINUTE_LITERAL("Minute"),
	HOUR_LITERAL("Hour");

	private final String literal;

	TimeUnit(String literal) {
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
