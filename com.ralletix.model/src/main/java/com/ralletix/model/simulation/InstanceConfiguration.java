/*
 * Describes where a process's instance data come from. The source type selects either the
 * generated variables list or the file-based source, and the two are kept as separate features.
 */
package com.ralletix.model.simulation;

import org.eclipse.emf.common.util.EList;

/** The instance data of a process. */
public interface InstanceConfiguration extends Configuration {

	InstanceDataSourceType getInstanceDataSourceType();
	void setInstanceDataSourceType(InstanceDataSourceType value);

	EList<InstanceDataVariable> getInstanceDataVariables();

	FileBasedInstanceDataSource getFileBaseInstanceDataSource();
	void setFileBaseInstanceDataSource(FileBasedInstanceDataSource value);
}
