package com.ralletix.model.simulation.impl;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

import com.ralletix.model.common.ModelObjectImpl;
import com.ralletix.model.simulation.SimulationPackage;

/** An entry of a string literal's probability weight map (literal -> weight). */
public class LiteralToProbabilityMapEntryImpl extends ModelObjectImpl implements BasicEMap.Entry<String, String> {

	protected int hash = -1;

	public LiteralToProbabilityMapEntryImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return SimulationPackage.eINSTANCE.getLiteralToProbabilityMapEntry();
	}

	public String getTypedKey() {
		return (String) eGet(SimulationPackage.eINSTANCE.getLiteralToProbabilityMapEntry_Key());
	}

	public void setTypedKey(String key) {
		eSet(SimulationPackage.eINSTANCE.getLiteralToProbabilityMapEntry_Key(), key);
	}

	public String getTypedValue() {
		return (String) eGet(SimulationPackage.eINSTANCE.getLiteralToProbabilityMapEntry_Value());
	}

	public void setTypedValue(String value) {
		eSet(SimulationPackage.eINSTANCE.getLiteralToProbabilityMapEntry_Value(), value);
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

	public String getKey() {
		return getTypedKey();
	}

	public void setKey(String key) {
		setTypedKey(key);
	}

	public String getValue() {
		return getTypedValue();
	}

	public String setValue(String value) {
		String oldValue = getValue();
		setTypedValue(value);
		return oldValue;
	}

	/** The map holding this entry, or null when it is in none. */
	@SuppressWarnings("unchecked")
	public EMap<String, String> getEMap() {
		EObject container = eContainer();
		return container == null ? null : (EMap<String, String>) container.eGet(eContainmentFeature());
	}
}
