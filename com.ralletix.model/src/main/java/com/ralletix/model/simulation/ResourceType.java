/*
 * Lists resource kinds; PEOPLE_LITERAL has value 0 and literal "People", EQUIPMENT_LITERAL value 1
 * and "Equipment".
 */
package com.ralletix.model.simulation;

import com.ralletix.model.common.ModelEnumerator;

/** The kind of a resource. */
public enum ResourceType implements ModelEnumerator {
	PEOPLE_LITERAL("People"),
	EQUIPMENT_LITERAL("Equipment");

	private final String literal;

	ResourceType(String literal) {
		this.literal = literal;
	}

	@Override
	public String getLiteral() {
		return literal;
	}

	@Override
	public String toString() {
		return literal;
	}
}
