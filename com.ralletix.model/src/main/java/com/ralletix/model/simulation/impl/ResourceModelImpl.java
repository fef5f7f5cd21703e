/*
 * Groups resources and resource pools under a named, described model, exposing both as lists read
 * through reflective eGet keyed by ResourceModel features. Only the name and the description have
 * setters; the two lists have none.
 */
package com.ralletix.model.simulation.impl;

import com.ralletix.model.common.ModelObjectImpl;
import com.ralletix.model.simulation.Resource;
import com.ralletix.model.simulation.ResourceModel;
import com.ralletix.model.simulation.ResourcePool;
import com.ralletix.model.simulation.SimulationPackage;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/** Reflective implementation of {@link ResourceModel}. */
public class ResourceModelImpl extends ModelObjectImpl implements ResourceModel {

	public ResourceModelImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return SimulationPackage.eINSTANCE.getResourceModel();
	}

	public String getName() {
		return (String) eGet(SimulationPackage.eINSTANCE.getResourceModel_Name());
	}

	public void setName(String value) {
		eSet(SimulationPackage.eINSTANCE.getResourceModel_Name(), value);
	}

	public String getDescription() {
		return (String) eGet(SimulationPackage.eINSTANCE.getResourceModel_Description());
	}

	public void setDescription(String value) {
		eSet(SimulationPackage.eINSTANCE.getResourceModel_Description(), value);
	}

	/**
	 * Resources and pools are separate lists, so adding a resource here places it in no pool, and
	 * nothing here derives the pools from this list.
	 */
	@SuppressWarnings("unchecked")
	public EList<Resource> getResources() {
		return (EList<Resource>) eGet(SimulationPackage.eINSTANCE.getResourceModel_Resources());
	}

	@SuppressWarnings("unchecked")
	public EList<ResourcePool> getResourcePools() {
		return (EList<ResourcePool>) eGet(SimulationPackage.eINSTANCE.getResourceModel_ResourcePools());
	}
}
