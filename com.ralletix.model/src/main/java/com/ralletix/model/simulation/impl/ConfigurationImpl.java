/*
 * Abstract root of the configuration classes, holding the model element being configured as a
 * plain EObject reference read and written through reflective eGet and eSet.
 */
package com.ralletix.model.simulation.impl;

import com.ralletix.model.common.ModelObjectImpl;
import com.ralletix.model.simulation.Configuration;
import com.ralletix.model.simulation.SimulationPackage;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/** Reflective implementation of {@link Configuration}. */
public abstract class ConfigurationImpl extends ModelObjectImpl implements Configuration {

	@Override
	protected EClass eStaticClass() {
		return SimulationPackage.eINSTANCE.getConfiguration();
	}

	/**
	 * Typed only as EObject, so any element kind can be attached and none is checked here.
	 */
	public EObject getElement() {
		return (EObject) eGet(SimulationPackage.eINSTANCE.getConfiguration_Element());
	}

	public void setElement(EObject value) {
		eSet(SimulationPackage.eINSTANCE.getConfiguration_Element(), value);
	}
}
