/*
 * A distribution with one string value, whose type comes from a constant rather than from stored
 * state.
 */
package com.ralletix.model.simulation.impl;

import com.ralletix.model.simulation.ConstantDistribution;
import com.ralletix.model.simulation.DistributionType;
import com.ralletix.model.simulation.SimulationPackage;
import org.eclipse.emf.ecore.EClass;

/** Reflective implementation of {@link ConstantDistribution}. */
public class ConstantDistributionImpl extends DistributionImpl implements ConstantDistribution {

	public ConstantDistributionImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return SimulationPackage.eINSTANCE.getConstantDistribution();
	}

	public String getValue() {
		return (String) eGet(SimulationPackage.eINSTANCE.getConstantDistribution_Value());
	}

	public void setValue(String value) {
		eSet(SimulationPackage.eINSTANCE.getConstantDistribution_Value(), value);
	}

	/**
	 * Returns a fixed CONSTANT_LITERAL with no stored feature behind it; the eGet override in
	 * DistributionImpl routes reflective reads of the type feature here.
	 */
	public DistributionType getType() {
		return DistributionType.CONSTANT_LITERAL;
	}
}
