package com.ralletix.model.simulation;

/** Uniform between a minimum and a maximum. */
public interface UniformDistribution extends Distribution {

	String getMinimumValue();
	void setMinimumValue(String value);

	String getMaximumValue();
	void setMaximumValue(String value);
}
