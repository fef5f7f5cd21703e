/*
 * Adds a probability string and a delay distribution to the recurring flag inherited from
 * EventConfigurationImpl, all read and written reflectively through SimulationPackage features.
 */
package com.ralletix.model.simulation.impl;

import com.ralletix.model.simulation.Distribution;
import com.ralletix.model.simulation.ExceptionConfiguration;
import com.ralletix.model.simulation.SimulationPackage;
import org.eclipse.emf.ecore.EClass;

/** Reflective implementation of {@link ExceptionConfiguration}. */
public class ExceptionConfigurationImpl extends EventConfigurationImpl implements ExceptionConfiguration {

	public ExceptionConfigurationImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return SimulationPackage.eINSTANCE.getExceptionConfiguration();
	}

	/**
	 * Uses the ExceptionConfiguration probability feature, not the ConditionConfiguration feature
	 * of the same name, so the two are stored separately even though the getters share a
	 * signature.
	 */
	public String getProbability() {
		return (String) eGet(SimulationPackage.eINSTANCE.getExceptionConfiguration_Probability());
	}

	public void setProbability(String value) {
		eSet(SimulationPackage.eINSTANCE.getExceptionConfiguration_Probability(), value);
	}

	public Distribution getDelayDistribution() {
		return (Distribution) eGet(SimulationPackage.eINSTANCE.getExceptionConfiguration_DelayDistribution());
	}

	public void setDelayDistribution(Distribution value) {
		eSet(SimulationPackage.eINSTANCE.getExceptionConfiguration_DelayDistribution(), value);
	}
}
