package com.ralletix.model.bpmn;

import org.eclipse.emf.common.util.Enumerator;

/** The trigger of an event. */
public enum TriggerType implements Enumerator {
	NONE(0, "NONE", "NONE"),
	MESSAGE(1, "MESSAGE", "MESSAGE"),
	ERROR(2, "ERROR", "ERROR"),
	TIMER(3, "TIMER", "TIMER"),
	RULE(4, "RULE", "RULE"),
	CANCEL(5, "CANCEL", "CANCEL"),
	COMPENSATION(6, "COMPENSATION", "COMPENSATION"),
	LINK(7, "LINK", "LINK"),
	MULTIPLE(8, "MULTIPLE", "MULTIPLE"),
	TERMINATE(9, "TERMINATE", "TERMINATE");

	private final int value;
	private final String name;
	private final String literal;

	TriggerType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public static TriggerType get(int value) {
		for (TriggerType e : values()) {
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
