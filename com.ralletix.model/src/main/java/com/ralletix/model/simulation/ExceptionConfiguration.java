package com.ralletix.model.simulation;

/** The configuration of an exception: probability and delay. */
public interface ExceptionConfiguration extends EventConfiguration {

	String getProbability();
	void setProbability(String value);

	Distribution getDelayDistribution();
	void setDelayDistribution(Distribution value);
}
