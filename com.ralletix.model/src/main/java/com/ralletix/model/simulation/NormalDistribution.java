package com.ralletix.model.simulation;

/** Normal with a mean and a standard deviation. */
public interface NormalDistribution extends Distribution {

	String getMeanValue();
	void setMeanValue(String value);

	String getStandardDeviation();
	void setStandardDeviation(String value);
}
