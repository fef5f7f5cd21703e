/*
 * Configures how instance data is produced: a source type, a list of instance data variables and a
 * file-based source, all accessed reflectively through InstanceConfiguration features. The source
 * type and the file-based source are separate features, and nothing here keeps them consistent, so
 * setting one leaves the other untouched.
 */
package com.ralletix.model.simulation.impl;

import com.ralletix.model.simulation.FileBasedInstanceDataSource;
import com.ralletix.model.simulation.InstanceConfiguration;
import com.ralletix.model.simulation.InstanceDataSourceType;
import com.ralletix.model.simulation.InstanceDataVariable;
import com.ralletix.model.simulation.SimulationPackage;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/** Reflective implementation of {@link InstanceConfiguration}. */
public class InstanceConfigurationImpl extends ConfigurationImpl implements InstanceConfiguration {

	public InstanceConfigurationImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return SimulationPackage.eINSTANCE.getInstanceConfiguration();
	}

	public InstanceDataSourceType getInstanceDataSourceType() {
		return (InstanceDataSourceType) eGet(SimulationPackage.eINSTANCE.getInstanceConfiguration_InstanceDataSourceType());
	}

	public void setInstanceDataSourceType(InstanceDataSourceType value) {
		eSet(SimulationPackage.eINSTANCE.getInstanceConfiguration_InstanceDataSourceType(), value);
	}

	/**
	 * The variable list has no setter; each entry is an InstanceDataVariable carrying its own
	 * name, type, distribution and probabilities.
	 */
	@SuppressWarnings("unchecked")
	public EList<InstanceDataVariable> getInstanceDataVariables() {
		return (EList<InstanceDataVariable>) eGet(SimulationPackage.eINSTANCE.getInstanceConfiguration_InstanceDataVariables());
	}

	public FileBasedInstanceDataSource getFileBaseInstanceDataSource() {
		return (FileBasedInstanceDataSource) eGet(SimulationPackage.eINSTANCE.getInstanceConfiguration_FileBaseInstanceDataSource());
	}

	public void setFileBaseInstanceDataSource(FileBasedInstanceDataSource value) {
		eSet(SimulationPackage.eINSTANCE.getInstanceConfiguration_FileBaseInstanceDataSource(), value);
	}
}
