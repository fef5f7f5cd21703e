package com.ralletix.model.simulation;

import org.eclipse.emf.common.util.Enumerator;

/** The period over which availability cycles repeat. */
public enum CycleTimingType implements Enumerator {
	WEEKLY_LITERAL(0, "Weekly", "Weekly");

	private final int value;
	private final String name;
	private final String literal;

	CycleTimingType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public static CycleTimingType get(int value) {
		for (CycleTimingType e : values()) {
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
