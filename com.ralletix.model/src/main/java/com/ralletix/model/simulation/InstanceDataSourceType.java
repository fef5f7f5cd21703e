/*
 * Lists instance data sources. The literals may contain spaces, so CSV_FILE_LITERAL reads "CSV
 * File" while its value, the ordinal, is 1.
 */
package com.ralletix.model.simulation;

import com.ralletix.model.common.ModelEnumerator;

/** Where the instance data come from. */
public enum InstanceDataSourceType implements ModelEnumerator {
	GENERATED_LITERAL("Generated"),
	CSV_FILE_LITERAL("CSV File"),
	EXCEL_FILE_LITERAL("Excel File");

	private final String literal;

	InstanceDataSourceType(String literal) {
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
