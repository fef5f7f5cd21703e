/*
 * Abstract base of distributions that holds a time unit and leaves getType to concrete subclasses,
 * which answer with a fixed DistributionType.
 */
package com.ralletix.model.simulation.impl;

import com.ralletix.model.common.ModelObjectImpl;
import com.ralletix.model.simulation.Distribution;
import com.ralletix.model.simulation.DistributionType;
import com.ralletix.model.simulation.SimulationPackage;
import com.ralletix.model.simulation.TimeUnit;
import org.eclipse.emf.ecore.EClass;

/** Reflective implementation of {@link Distribution}. */
public abstract class DistributionImpl extends ModelObjectImpl implements Distribution {

	@Override
	protected EClass eStaticClass() {
		return SimulationPackage.eINSTANCE.getDistribution();
	}

	public TimeUnit getTimeUnit() {
		return (TimeUnit) eGet(SimulationPackage.eINSTANCE.getDistribution_TimeUnit());
	}

	public void setTimeUnit(TimeUnit value) {
		eSet(SimulationPackage.eINSTANCE.getDistribution_TimeUnit(), value);
	}

	/** The derived type is answered from the class. */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Reflective reads such as eGet(feature) arrive here with a feature ID; when that ID maps
		// to the type feature, the value comes from getType, so it always matches the subclass
		// constant. Any other feature falls through to the inherited lookup.
		if (eClass().getEStructuralFeature(featureID) == SimulationPackage.eINSTANCE.getDistribution_Type()) {
			return getType();
		}
		return super.eGet(featureID, resolve, coreType);
	}
}
