package com.ralletix.model.simulation;

import com.ralletix.model.common.ModelEnumerator;

/** How rows of an instance data file are sampled. */
public enum SampleType implements ModelEnumerator {
	SEQUENTIAL_LITERAL("Sequential"),
	RANDOM_LITERAL("Random");

	private final String literal;

	SampleType(String literal) {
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
