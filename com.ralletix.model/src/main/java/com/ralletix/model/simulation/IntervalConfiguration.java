package com.ralletix.model.simulation;

/** A configuration with an interval (or duration) distribution. */
public interface IntervalConfiguration extends Configuration {

	Distribution getIntervalDistribution();
	void setIntervalDistribution(Distribution value);
}
