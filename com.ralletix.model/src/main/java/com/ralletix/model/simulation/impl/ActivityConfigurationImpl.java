/*
 * Stores an activity's simulation settings through reflective eGet and eSet keyed by
 * SimulationPackage features: the inherited interval distribution, a resource pool, a duration
 * distribution per resource, a looping-number distribution and instance data changes. Each
 * accessor fetches its feature from SimulationPackage.eINSTANCE on every call and casts the
 * result, so the cast type must match the feature's declared type.
 */
package com.ralletix.model.simulation.impl;

import com.ralletix.model.simulation.ActivityConfiguration;
import com.ralletix.model.simulation.Distribution;
import com.ralletix.model.simulation.InstanceDataChange;
import com.ralletix.model.simulation.Resource;
import com.ralletix.model.simulation.ResourcePool;
import com.ralletix.model.simulation.SimulationPackage;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

/** Reflective implementation of {@link ActivityConfiguration}. */
public class ActivityConfigurationImpl extends IntervalConfigurationImpl implements ActivityConfiguration {

	public ActivityConfigurationImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return SimulationPackage.eINSTANCE.getActivityConfiguration();
	}

	/**
	 * Uses the feature declared for DataManipulationConfiguration even though the Java superclass
	 * is IntervalConfigurationImpl, so the ActivityConfiguration EClass has to include that
	 * feature or eGet rejects it.
	 */
	@SuppressWarnings("unchecked")
	public EList<InstanceDataChange> getInstanceDataChanges() {
		return (EList<InstanceDataChange>) eGet(SimulationPackage.eINSTANCE.getDataManipulationConfiguration_InstanceDataChanges());
	}

	public ResourcePool getResourcePool() {
		return (ResourcePool) eGet(SimulationPackage.eINSTANCE.getActivityConfiguration_ResourcePool());
	}

	public void setResourcePool(ResourcePool value) {
		eSet(SimulationPackage.eINSTANCE.getActivityConfiguration_ResourcePool(), value);
	}

	@SuppressWarnings("unchecked")
	public EMap<Resource, Distribution> getDurationDistributionMap() {
		return (EMap<Resource, Distribution>) eGet(SimulationPackage.eINSTANCE.getActivityConfiguration_DurationDistributionMap());
	}

	public Distribution getLoopingNumberDistribution() {
		return (Distribution) eGet(SimulationPackage.eINSTANCE.getActivityConfiguration_LoopingNumberDistribution());
	}

	public void setLoopingNumberDistribution(Distribution value) {
		eSet(SimulationPackage.eINSTANCE.getActivityConfiguration_LoopingNumberDistribution(), value);
	}
}
