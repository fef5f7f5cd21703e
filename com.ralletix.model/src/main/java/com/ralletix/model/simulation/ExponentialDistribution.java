package com.ralletix.model.simulation;

/** Exponential with the value as mean. */
public interface ExponentialDistribution extends Distribution {

	String getValue();
	void setValue(String value);
}
