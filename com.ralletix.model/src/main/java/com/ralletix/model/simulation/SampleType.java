package com.ralletix.model.simulation;

import org.eclipse.emf.common.util.Enumerator;

/** How rows of an instance data file are sampled. */
public enum SampleType implements Enumerator {
	SEQUENTIAL_LITERAL(0, "Sequential", "Sequential"),
	RANDOM_LITERAL(1, "Random", "Random");

	private final int value;
	private final String name;
	private final String literal;

	SampleType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public static SampleType get(int value) {
		for (SampleType e : values()) {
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
