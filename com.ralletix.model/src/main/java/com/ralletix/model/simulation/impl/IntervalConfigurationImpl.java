/*
 * Configuration holding one interval distribution, the setting that ActivityConfigurationImpl
 * inherits alongside its own resource and looping settings.
 */
package com.ralletix.model.simulation.impl;

import com.ralletix.model.simulation.Distribution;
import com.ralletix.model.simulation.IntervalConfiguration;
import com.ralletix.model.simulation.SimulationPackage;
import org.eclipse.emf.ecore.EClass;

/** Reflective implementation of {@link IntervalConfiguration}. */
public class IntervalConfigurationImpl extends ConfigurationImpl implements IntervalConfiguration {

	public IntervalConfigurationImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return SimulationPackage.eINSTANCE.getIntervalConfiguration();
	}

	/**
	 * Typed as the abstract Distribution, so a constant, exponential, normal or other concrete
	 * distribution can be attached, and the eGet in DistributionImpl reports which one it is.
	 */
	public Distribution getIntervalDistribution() {
		return (Distribution) eGet(SimulationPackage.eINSTANCE.getIntervalConfiguration_IntervalDistribution());
	}

	public void setIntervalDistribution(Distribution value) {
		eSet(SimulationPackage.eINSTANCE.getIntervalConfiguration_IntervalDistribution(), value);
	}
}
