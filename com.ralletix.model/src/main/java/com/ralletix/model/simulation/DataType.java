package com.ralletix.model.simulation;

import org.eclipse.emf.common.util.Enumerator;

/** The type of an instance data variable. */
public enum DataType implements Enumerator {
	REAL_LITERAL(0, "Real", "Real"),
	INTEGER_LITERAL(1, "Integer", "Integer"),
	BOOLEAN_LITERAL(2, "Boolean", "Boolean"),
	STRING_LITERAL(3, "String", "String");

	private final int value;
	private final String name;
	private final String literal;

	DataType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public static DataType get(int value) {
		for (DataType e : values()) {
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
