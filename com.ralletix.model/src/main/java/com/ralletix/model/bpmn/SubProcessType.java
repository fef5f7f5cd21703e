package com.ralletix.model.bpmn;

import org.eclipse.emf.common.util.Enumerator;

/** The kind of a sub-process. */
public enum SubProcessType implements Enumerator {
	EMBEDDED(0, "EMBEDDED", "EMBEDDED"),
	REFERENCE(1, "REFERENCE", "REFERENCE");

	private final int value;
	private final String name;
	private final String literal;

	SubProcessType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public static SubProcessType get(int value) {
		for (SubProcessType e : values()) {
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
