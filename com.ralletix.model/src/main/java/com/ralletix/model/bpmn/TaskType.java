package com.ralletix.model.bpmn;

import org.eclipse.emf.common.util.Enumerator;

/** The kind of a task. */
public enum TaskType implements Enumerator {
	NONE(0, "NONE", "NONE"),
	SERVICE(1, "SERVICE", "SERVICE"),
	RECEIVE(2, "RECEIVE", "RECEIVE"),
	SEND(3, "SEND", "SEND"),
	USER(4, "USER", "USER"),
	SCRIPT(5, "SCRIPT", "SCRIPT"),
	MANUAL(6, "MANUAL", "MANUAL"),
	REFERENCE(7, "REFERENCE", "REFERENCE");

	private final int value;
	private final String name;
	private final String literal;

	TaskType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public static TaskType get(int value) {
		for (TaskType e : values()) {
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
