/*
 * Holds a scenario's configurations as one reflective many-valued feature. The returned list is
 * the object's own, so adding to it, as the cross-file test does, attaches configurations directly
 * and keeps their insertion order.
 */
package com.ralletix.model.simulation.impl;

import com.ralletix.model.common.ModelObjectImpl;
import com.ralletix.model.simulation.Configuration;
import com.ralletix.model.simulation.Scenario;
import com.ralletix.model.simulation.SimulationPackage;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/** Reflective implementation of {@link Scenario}. */
public class ScenarioImpl extends ModelObjectImpl implements Scenario {

	public ScenarioImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return SimulationPackage.eINSTANCE.getScenario();
	}

	@SuppressWarnings("unchecked")
	public EList<Configuration> getConfigurations() {
		return (EList<Configuration>) eGet(SimulationPackage.eINSTANCE.getScenario_Configurations());
	}
}
