/*
 * An exponential distribution described by a single string value, whose type is answered by a
 * constant instead of stored state.
 */
package com.ralletix.model.simulation.impl;

import com.ralletix.model.simulation.DistributionType;
import com.ralletix.model.simulation.ExponentialDistribution;
import com.ralletix.model.simulation.SimulationPackage;
import org.eclipse.emf.ecore.EClass;

/** Reflective implementation of {@link ExponentialDistribution}. */
public class ExponentialDistributionImpl extends DistributionImpl implements ExponentialDistribution {

	public ExponentialDistributionImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return SimulationPackage.eINSTANCE.getExponentialDistribution();
	}

	public String getValue() {
		return (String) eGet(SimulationPackage.eINSTANCE.getExponentialDistribution_Value());
	}

	public void setValue(String value) {
		eSet(SimulationPackage.eINSTANCE.getExponentialDistribution_Value(), value);
	}

	/**
	 * Fixed EXPONENTIAL_LITERAL; the eGet in DistributionImpl returns this for reflective reads of
	 * the type feature, so both paths agree.
	 */
	public DistributionType getType() {
		return DistributionType.EXPONENTIAL_LITERAL;
	}
}
