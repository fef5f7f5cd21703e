/*
 * Abstract base for resource availability constraints that only binds the AvailabilityConstraint
 * EClass; concrete kinds such as CycleConstraintImpl add their own features.
 */
package com.ralletix.model.simulation.impl;

import com.ralletix.model.common.ModelObjectImpl;
import com.ralletix.model.simulation.AvailabilityConstraint;
import com.ralletix.model.simulation.SimulationPackage;
import org.eclipse.emf.ecore.EClass;

/** Reflective implementation of {@link AvailabilityConstraint}. */
public abstract class AvailabilityConstraintImpl extends ModelObjectImpl implements AvailabilityConstraint {

	@Override
	protected EClass eStaticClass() {
		return SimulationPackage.eINSTANCE.getAvailabilityConstraint();
	}
}
