package com.ralletix.model.simulation;

import org.eclipse.emf.common.util.Enumerator;

/** The kind of a distribution, derived from its class. */
public enum DistributionType implements Enumerator {
	CONSTANT_LITERAL(0, "Constant", "Constant"),
	UNIFORM_LITERAL(1, "Uniform", "Uniform"),
	NORMAL_LITERAL(2, "Normal", "Normal"),
	EXPONENTIAL_LITERAL(3, "Exponential", "Exponential");

	private final int value;
	private final String name;
	private final String literal;

	DistributionType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public static DistributionType get(int value) {
		for (DistributionType e : values()) {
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
