package com.ralletix.model.simulation.impl;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

import com.ralletix.model.common.ModelObjectImpl;
import com.ralletix.model.simulation.Distribution;
import com.ralletix.model.simulation.Resource;
import com.ralletix.model.simulation.SimulationPackage;

/** An entry of an activity's duration map (resource -> duration distribution). */
public class ResourceToDistributionMapEntryImpl extends ModelObjectImpl implements BasicEMap.Entry<Resource, Distribution> {

	protected int hash = -1;

	public ResourceToDistributionMapEntryImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return SimulationPackage.eINSTANCE.getResourceToDistributionMapEntry();
	}

	public Resource getTypedKey() {
		return (Resource) eGet(SimulationPackage.eINSTANCE.getResourceToDistributionMapEntry_Key());
	}

	public void setTypedKey(Resource key) {
		eSet(SimulationPackage.eINSTANCE.getResourceToDistributionMapEntry_Key(), key);
	}

	public Distribution getTypedValue() {
		return (Distribution) eGet(SimulationPackage.eINSTANCE.getResourceToDistributionMapEntry_Value());
	}

	public void setTypedValue(Distribution value) {
		eSet(SimulationPackage.eINSTANCE.getResourceToDistributionMapEntry_Value(), value);
	}

	public int getHash() {
		if (hash == -1) {
			Object key = getKey();
			hash = key == null ? 0 : key.hashCode();
		}
		return hash;
	}

	public void setHash(int hash) {
		this.hash = hash;
	}

	public Resource getKey() {
		return getTypedKey();
	}

	public void setKey(Resource key) {
		setTypedKey(key);
	}

	public Distribution getValue() {
		return getTypedValue();
	}

	public Distribution setValue(Distribution value) {
		Distribution oldValue = getValue();
		setTypedValue(value);
		return oldValue;
	}

	/** The map holding this entry, or null when it is in none. */
	@SuppressWarnings("unchecked")
	public EMap<Resource, Distribution> getEMap() {
		EObject container = eContainer();
		return container == null ? null : (EMap<Resource, Distribution>) container.eGet(eContainmentFeature());
	}
}
