package com.ralletix.model.simulation;

import org.eclipse.emf.common.util.EList;

/** A configuration that changes instance data. */
public interface DataManipulationConfiguration extends Configuration {

	EList<InstanceDataChange> getInstanceDataChanges();
}
