/*
 * Adds a probability and a boolean expression to the probability-based flag inherited from
 * EvaluationConfigurationImpl, storing both as strings through reflective eGet and eSet.
 */
package com.ralletix.model.simulation.impl;

import com.ralletix.model.simulation.ConditionConfiguration;
import com.ralletix.model.simulation.SimulationPackage;
import org.eclipse.emf.ecore.EClass;

/** Reflective implementation of {@link ConditionConfiguration}. */
public class ConditionConfigurationImpl extends EvaluationConfigurationImpl implements ConditionConfiguration {

	public ConditionConfigurationImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return SimulationPackage.eINSTANCE.getConditionConfiguration();
	}

	/**
	 * The probability is kept as unparsed text; nothing here parses it or checks that it lies in
	 * any range.
	 */
	public String getProbability() {
		return (String) eGet(SimulationPackage.eINSTANCE.getConditionConfiguration_Probability());
	}

	public void setProbability(String value) {
		eSet(SimulationPackage.eINSTANCE.getConditionConfiguration_Probability(), value);
	}

	public String getBooleanExpression() {
		return (String) eGet(SimulationPackage.eINSTANCE.getConditionConfiguration_BooleanExpression());
	}

	public void setBooleanExpression(String value) {
		eSet(SimulationPackage.eINSTANCE.getConditionConfiguration_BooleanExpression(), value);
	}
}
