/*
 * Configuration holding a list of instance data changes, each a name and expression pair, read
 * through reflective eGet keyed by the DataManipulationConfiguration feature.
 */
package com.ralletix.model.simulation.impl;

import com.ralletix.model.simulation.DataManipulationConfiguration;
import com.ralletix.model.simulation.InstanceDataChange;
import com.ralletix.model.simulation.SimulationPackage;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/** Reflective implementation of {@link DataManipulationConfiguration}. */
public class DataManipulationConfigurationImpl extends ConfigurationImpl implements DataManipulationConfiguration {

	public DataManipulationConfigurationImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return SimulationPackage.eINSTANCE.getDataManipulationConfiguration();
	}

	/**
	 * ActivityConfigurationImpl reads this same feature object, so renaming or removing it affects
	 * both classes.
	 */
	@SuppressWarnings("unchecked")
	public EList<InstanceDataChange> getInstanceDataChanges() {
		return (EList<InstanceDataChange>) eGet(SimulationPackage.eINSTANCE.getDataManipulationConfiguration_InstanceDataChanges());
	}
}
