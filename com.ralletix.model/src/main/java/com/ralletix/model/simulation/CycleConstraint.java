package com.ralletix.model.simulation;

import org.eclipse.emf.common.util.EList;

/** Alternating on and off runs of the given lengths, the first one on or off. */
public interface CycleConstraint extends AvailabilityConstraint {

	TimeUnit getCycleTimeUnit();
	void setCycleTimeUnit(TimeUnit value);

	CycleTimingType getCycleTiming();
	void setCycleTiming(CycleTimingType value);

	boolean isFirstCycleOn();
	void setFirstCycleOn(boolean value);

	EList<Double> getCycles();
}
