package com.ralletix.model.bpmn;

import org.eclipse.emf.common.util.Enumerator;

/** The kind of an exclusive gateway. */
public enum ExclusiveGatewayType implements Enumerator {
	DATA_BASED(0, "DATA_BASED", "DATA_BASED"),
	EVENT_BASED(1, "EVENT_BASED", "EVENT_BASED");

	private final int value;
	private final String name;
	private final String literal;

	ExclusiveGatewayType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public static ExclusiveGatewayType get(int value) {
		for (ExclusiveGatewayType e : values()) {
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
