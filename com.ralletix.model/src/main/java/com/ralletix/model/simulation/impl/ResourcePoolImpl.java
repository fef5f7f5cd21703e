/*
 * Backs a resource pool whose properties all live in the reflective feature store. Each accessor
 * fetches its feature from SimulationPackage.eINSTANCE and delegates to eGet or eSet, so the
 * feature names in the package and the casts here must agree. A new pool gets a generated unique
 * id when it is constructed. Its resources list is the list the object itself holds.
 */
package com.ralletix.model.simulation.impl;

import com.ralletix.model.common.ModelObjectImpl;
import com.ralletix.model.simulation.Resource;
import com.ralletix.model.simulation.ResourcePool;
import com.ralletix.model.simulation.SimulationPackage;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.EcoreUtil;

/** Reflective implementation of {@link ResourcePool}. */
public class ResourcePoolImpl extends ModelObjectImpl implements ResourcePool {

	/**
	 * The id is assigned through eSet, so the simulation package must already be available when a
	 * pool is constructed. A later setId call still replaces the generated value.
	 */
	public ResourcePoolImpl() {
		setId(EcoreUtil.generateUUID());
	}

	@Override
	protected EClass eStaticClass() {
		return SimulationPackage.eINSTANCE.getResourcePool();
	}

	public String getId() {
		return (String) eGet(SimulationPackage.eINSTANCE.getResourcePool_Id());
	}

	public void setId(String value) {
		eSet(SimulationPackage.eINSTANCE.getResourcePool_Id(), value);
	}

	public String getName() {
		return (String) eGet(SimulationPackage.eINSTANCE.getResourcePool_Name());
	}

	public void setName(String value) {
		eSet(SimulationPackage.eINSTANCE.getResourcePool_Name(), value);
	}

	public boolean isPrioritized() {
		return (Boolean) eGet(SimulationPackage.eINSTANCE.getResourcePool_Prioritized());
	}

	public void setPrioritized(boolean value) {
		eSet(SimulationPackage.eINSTANCE.getResourcePool_Prioritized(), value);
	}

	@SuppressWarnings("unchecked")
	public EList<Resource> getResources() {
		return (EList<Resource>) eGet(SimulationPackage.eINSTANCE.getResourcePool_Resources());
	}

	public String getDescription() {
		return (String) eGet(SimulationPackage.eINSTANCE.getResourcePool_Description());
	}

	public void setDescription(String value) {
		eSet(SimulationPackage.eINSTANCE.getResourcePool_Description(), value);
	}
}
