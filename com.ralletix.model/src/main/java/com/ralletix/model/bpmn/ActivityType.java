package com.ralletix.model.bpmn;

import org.eclipse.emf.common.util.Enumerator;

/** Task or sub-process. */
public enum ActivityType implements Enumerator {
	TASK(0, "TASK", "TASK"),
	SUB_PROCESS(1, "SUB_PROCESS", "SUB_PROCESS");

	private final int value;
	private final String name;
	private final String literal;

	ActivityType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public static ActivityType get(int value) {
		for (ActivityType e : values()) {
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
