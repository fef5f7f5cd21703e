package com.ralletix.model.simulation;

import org.eclipse.emf.common.util.Enumerator;

/** The unit of a time value. */
public enum TimeUnit implements Enumerator {
	SECOND_LITERAL(0, "Second", "Second"),
	MINUTE_LITERAL(1, "Minute", "Minute"),
	HOUR_LITERAL(2, "Hour", "Hour");

	private final int value;
	private final String name;
	private final String literal;

	TimeUnit(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public static TimeUnit get(int value) {
		for (TimeUnit e : values()) {
			if (e.value == value) {
				return e;
			}
		}
		return null;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public String getLiteral() {
		return literal;
	}

	@Override
	public String toString() {
		return literal;
	}
}
