/*
 * Configuration with one boolean flag saying whether evaluation is probability based;
 * ConditionConfigurationImpl extends it with the probability and the expression.
 */
package com.ralletix.model.simulation.impl;

import com.ralletix.model.simulation.EvaluationConfiguration;
import com.ralletix.model.simulation.SimulationPackage;
import org.eclipse.emf.ecore.EClass;

/** Reflective implementation of {@link EvaluationConfiguration}. */
public class EvaluationConfigurationImpl extends ConfigurationImpl implements EvaluationConfiguration {

	public EvaluationConfigurationImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return SimulationPackage.eINSTANCE.getEvaluationConfiguration();
	}

	/**
	 * The Boolean from eGet is unboxed, so this attribute must never read as null.
	 */
	public boolean isProbabilityBased() {
		return (Boolean) eGet(SimulationPackage.eINSTANCE.getEvaluationConfiguration_ProbabilityBased());
	}

	public void setProbabilityBased(boolean value) {
		eSet(SimulationPackage.eINSTANCE.getEvaluationConfiguration_ProbabilityBased(), value);
	}
}
