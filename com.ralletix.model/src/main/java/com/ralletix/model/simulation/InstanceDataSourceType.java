package com.ralletix.model.simulation;

import org.eclipse.emf.common.util.Enumerator;

/** Where the instance data come from. */
public enum InstanceDataSourceType implements Enumerator {
	GENERATED_LITERAL(0, "Generated", "Generated"),
	CSV_FILE_LITERAL(1, "CSV File", "CSV File"),
	EXCEL_FILE_LITERAL(2, "Excel File", "Excel File");

	private final int value;
	private final String name;
	private final String literal;

	InstanceDataSourceType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public static InstanceDataSourceType get(int value) {
		for (InstanceDataSourceType e : values()) {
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
