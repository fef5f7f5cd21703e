package com.ralletix.model.simulation;

import org.eclipse.emf.common.util.EMap;

/** The configuration of an activity: pool, per-resource durations and looping. */
public interface ActivityConfiguration extends IntervalConfiguration, DataManipulationConfiguration {

	ResourcePool getResourcePool();
	void setResourcePool(ResourcePool value);

	EMap<Resource, Distribution> getDurationDistributionMap();

	Distribution getLoopingNumberDistribution();
	void setLoopingNumberDistribution(Distribution value);
}
