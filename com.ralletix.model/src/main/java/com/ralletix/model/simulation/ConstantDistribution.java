package com.ralletix.model.simulation;

/** Always the same value. */
public interface ConstantDistribution extends Distribution {

	String getValue();
	void setValue(String value);
}
