package com.ralletix.model.common;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/** Base of the map entry classes: an entry with the features "key" and "value" of its class. */
public abstract class ModelMapEntryImpl<K, V> extends ModelObjectImpl implements BasicEMap.Entry<K, V> {

	protected int hash = -1;

	private EStructuralFeature feature(String name) {
		return eClass().getEStructuralFeature(name);
	}

	@SuppressWarnings("unchecked")
	public K getTypedKey() {
		return (K) eGet(feature("key"));
	}

	public void setTypedKey(K key) {
		eSet(feature("key"), key);
	}

	@SuppressWarnings("unchecked")
	public V getTypedValue() {
		return (V) eGet(feature("value"));
	}

	public void setTypedValue(V value) {
		eSet(feature("value"), value);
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

	public K getKey() {
		return getTypedKey();
	}

	public void setKey(K key) {
		setTypedKey(key);
	}

	public V getValue() {
		return getTypedValue();
	}

	public V setValue(V value) {
		V oldValue = getValue();
		setTypedValue(value);
		return oldValue;
	}

	/** The map holding this entry, or null when it is in none. */
	@SuppressWarnings("unchecked")
	public EMap<K, V> getEMap() {
		EObject container = eContainer();
		return container == null ? null : (EMap<K, V>) container.eGet(eContainmentFeature());
	}
}
