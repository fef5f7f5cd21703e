package com.ralletix.model.bpmn;

import org.eclipse.emf.common.util.Enumerator;

/** The condition of a sequence flow. */
public enum ConditionType implements Enumerator {
	NONE(0, "NONE", "NONE"),
	EXPRESSION(1, "EXPRESSION", "EXPRESSION"),
	DEFAULT(2, "DEFAULT", "DEFAULT");

	private final int value;
	private final String name;
	private final String literal;

	ConditionType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public static ConditionType get(int value) {
		for (ConditionType e : values()) {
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
