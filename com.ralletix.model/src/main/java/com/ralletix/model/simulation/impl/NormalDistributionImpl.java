/*
 * A normal distribution given by a mean and a standard deviation, both strings, whose type is
 * answered as a constant.
 */
package com.ralletix.model.simulation.impl;

import com.ralletix.model.simulation.DistributionType;
import com.ralletix.model.simulation.NormalDistribution;
import com.ralletix.model.simulation.SimulationPackage;
import org.eclipse.emf.ecore.EClass;

/** Reflective implementation of {@link NormalDistribution}. */
public class NormalDistributionImpl extends DistributionImpl implements NormalDistribution {

	public NormalDistributionImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return SimulationPackage.eINSTANCE.getNormalDistribution();
	}

	/**
	 * The mean and standard deviation are stored as unparsed text, so a negative or non-numeric
	 * deviation is not rejected here.
	 */
	public String getMeanValue() {
		return (String) eGet(SimulationPackage.eINSTANCE.getNormalDistribution_MeanValue());
	}

	public void setMeanValue(String value) {
		eSet(SimulationPackage.eINSTANCE.getNormalDistribution_MeanValue(), value);
	}

	public String getStandardDeviation() {
		return (String) eGet(SimulationPackage.eINSTANCE.getNormalDistribution_StandardDeviation());
	}

	public void setStandardDeviation(String value) {
		eSet(SimulationPackage.eINSTANCE.getNormalDistribution_StandardDeviation(), value);
	}

	/**
	 * Fixed NORMAL_LITERAL, which the eGet in DistributionImpl also returns for reflective reads
	 * of the type feature.
	 */
	public DistributionType getType() {
		return DistributionType.NORMAL_LITERAL;
	}
}
