/*
 * Describes availability as a list of cycle lengths with a time unit, a timing kind and a flag for
 * whether the first cycle is on, all held through reflective eGet and eSet keyed by
 * SimulationPackage features.
 */
package com.ralletix.model.simulation.impl;

import com.ralletix.model.simulation.CycleConstraint;
import com.ralletix.model.simulation.CycleTimingType;
import com.ralletix.model.simulation.SimulationPackage;
import com.ralletix.model.simulation.TimeUnit;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/** Reflective implementation of {@link CycleConstraint}. */
public class CycleConstraintImpl extends AvailabilityConstraintImpl implements CycleConstraint {

	public CycleConstraintImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return SimulationPackage.eINSTANCE.getCycleConstraint();
	}

	public TimeUnit getCycleTimeUnit() {
		return (TimeUnit) eGet(SimulationPackage.eINSTANCE.getCycleConstraint_CycleTimeUnit());
	}

	public void setCycleTimeUnit(TimeUnit value) {
		eSet(SimulationPackage.eINSTANCE.getCycleConstraint_CycleTimeUnit(), value);
	}

	public CycleTimingType getCycleTiming() {
		return (CycleTimingType) eGet(SimulationPackage.eINSTANCE.getCycleConstraint_CycleTiming());
	}

	public void setCycleTiming(CycleTimingType value) {
		eSet(SimulationPackage.eINSTANCE.getCycleConstraint_CycleTiming(), value);
	}

	/**
	 * The cast unboxes the Boolean from eGet, so this attribute must yield a non-null value.
	 */
	public boolean isFirstCycleOn() {
		return (Boolean) eGet(SimulationPackage.eINSTANCE.getCycleConstraint_FirstCycleOn());
	}

	public void setFirstCycleOn(boolean value) {
		eSet(SimulationPackage.eINSTANCE.getCycleConstraint_FirstCycleOn(), value);
	}

	/**
	 * Each entry is a Double, while the unit is held once in getCycleTimeUnit rather than per
	 * entry; there is no setter for the list.
	 */
	@SuppressWarnings("unchecked")
	public EList<Double> getCycles() {
		return (EList<Double>) eGet(SimulationPackage.eINSTANCE.getCycleConstraint_Cycles());
	}
}
