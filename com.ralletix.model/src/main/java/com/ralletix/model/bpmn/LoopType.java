package com.ralletix.model.bpmn;

import org.eclipse.emf.common.util.Enumerator;

/** The looping of an activity. */
public enum LoopType implements Enumerator {
	NONE(0, "NONE", "NONE"),
	STANDARD(1, "STANDARD", "STANDARD"),
	MULTI_INSTANCE(2, "MULTI_INSTANCE", "MULTI_INSTANCE");

	private final int value;
	private final String name;
	private final String literal;

	LoopType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public static LoopType get(int value) {
		for (LoopType e : values()) {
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
