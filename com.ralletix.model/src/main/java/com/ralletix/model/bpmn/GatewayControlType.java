package com.ralletix.model.bpmn;

import org.eclipse.emf.common.util.Enumerator;

/** The kind of a gateway. */
public enum GatewayControlType implements Enumerator {
	EXCLUSIVE(0, "EXCLUSIVE", "EXCLUSIVE"),
	INCLUSIVE(1, "INCLUSIVE", "INCLUSIVE"),
	COMPLEX(2, "COMPLEX", "COMPLEX"),
	PARALLEL(3, "PARALLEL", "PARALLEL");

	private final int value;
	private final String name;
	private final String literal;

	GatewayControlType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public static GatewayControlType get(int value) {
		for (GatewayControlType e : values()) {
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
