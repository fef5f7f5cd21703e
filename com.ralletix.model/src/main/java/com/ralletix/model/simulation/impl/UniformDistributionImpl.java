/*
 * Stores a uniform distribution's minimum and maximum as string attributes through the reflective
 * feature store, with no parsing and no range check between them. It reports its distribution type
 * as a fixed literal rather than reading a stored type attribute.
 */
package com.ralletix.model.simulation.impl;

import com.ralletix.model.simulation.DistributionType;
import com.ralletix.model.simulation.SimulationPackage;
import com.ralletix.model.simulation.UniformDistribution;
import org.eclipse.emf.ecore.EClass;

/** Reflective implementation of {@link UniformDistribution}. */
public class UniformDistributionImpl extends DistributionImpl implements UniformDistribution {

	public UniformDistributionImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return SimulationPackage.eINSTANCE.getUniformDistribution();
	}

	public String getMinimumValue() {
		return (String) eGet(SimulationPackage.eINSTANCE.getUniformDistribution_MinimumValue());
	}

	public void setMinimumValue(String value) {
		eSet(SimulationPackage.eINSTANCE.getUniformDistribution_MinimumValue(), value);
	}

	public String getMaximumValue() {
		return (String) eGet(SimulationPackage.eINSTANCE.getUniformDistribution_MaximumValue());
	}

	public void setMaximumValue(String value) {
		eSet(SimulationPackage.eINSTANCE.getUniformDistribution_MaximumValue(), value);
	}

	/**
	 * Returns the constant on every call, so the reported type follows the class and not any
	 * stored type attribute.
	 */
	public DistributionType getType() {
		return DistributionType.UNIFORM_LITERAL;
	}
}
