/*
 * Lists distribution kinds, one per distribution interface. The ordinal is the value, so
 * NORMAL_LITERAL is 2, and its name, literal and toString are all "Normal".
 */
package com.ralletix.model.simulation;

import com.ralletix.model.common.ModelEnumerator;

/** The kind of a distribution, derived from its class. */
public enum DistributionType implements ModelEnumerator {
	CONSTANT_LITERAL("Constant"),
	UNIFORM_LITERAL("Uniform"),
	NORMAL_LITERAL("Normal"),
	EXPONENTIAL_LITERAL("Exponential");

	private final String literal;

	DistributionType(String literal) {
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
