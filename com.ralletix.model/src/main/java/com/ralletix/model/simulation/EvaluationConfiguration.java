package com.ralletix.model.simulation;

/** The configuration of a gateway. */
public interface EvaluationConfiguration extends Configuration {

	boolean isProbabilityBased();
	void setProbabilityBased(boolean value);
}
