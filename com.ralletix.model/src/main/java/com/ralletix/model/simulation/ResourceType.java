package com.ralletix.model.simulation;

import org.eclipse.emf.common.util.Enumerator;

/** The kind of a resource. */
public enum ResourceType implements Enumerator {
	PEOPLE_LITERAL(0, "People", "People"),
	EQUIPMENT_LITERAL(1, "Equipment", "Equipment");

	private final int value;
	private final String name;
	private final String literal;

	ResourceType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public static ResourceType get(int value) {
		for (ResourceType e : values()) {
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
