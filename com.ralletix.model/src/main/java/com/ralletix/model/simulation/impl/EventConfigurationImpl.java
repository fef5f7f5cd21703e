/*
 * Configuration of an event carrying a recurring flag, extended by ExceptionConfigurationImpl with
 * probability and delay settings.
 */
package com.ralletix.model.simulation.impl;

import com.ralletix.model.simulation.EventConfiguration;
import com.ralletix.model.simulation.SimulationPackage;
import org.eclipse.emf.ecore.EClass;

/** Reflective implementation of {@link EventConfiguration}. */
public class EventConfigurationImpl extends ConfigurationImpl implements EventConfiguration {

	public EventConfigurationImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return SimulationPackage.eINSTANCE.getEventConfiguration();
	}

	/**
	 * Unboxes the Boolean result of eGet, so the recurring attribute needs a non-null value or
	 * this call throws.
	 */
	public boolean isRecurring() {
		return (Boolean) eGet(SimulationPackage.eINSTANCE.getEventConfiguration_Recurring());
	}

	public void setRecurring(boolean value) {
		eSet(SimulationPackage.eINSTANCE.getEventConfiguration_Recurring(), value);
	}
}
