/*
 * Lists the instance data types. Through ModelEnumerator, each value is its ordinal, so
 * INTEGER_LITERAL has value 1 and both name and toString "Integer".
 */
package com.ralletix.model.simulation;

import com.ralletix.model.common.ModelEnumerator;

/** The type of an instance data variable. */
public enum DataType implements ModelEnumerator {
	REAL_LITERAL("Real"),
	INTEGER_LITERAL("Integer"),
	BOOLEAN_LITERAL("Boolean"),
	STRING_LITERAL("String");

	private final String literal;

	DataType(String literal) {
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
