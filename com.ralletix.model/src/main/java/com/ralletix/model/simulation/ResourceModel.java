/*
 * Groups a project's resources and resource pools in two separate lists, alongside a name and a
 * description.
 */
package com.ralletix.model.simulation;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** The resources of a project. */
public interface ResourceModel extends EObject {

	String getName();
	void setName(String value);

	String getDescription();
	void setDescription(String value);

	EList<Resource> getResources();

	EList<ResourcePool> getResourcePools();
}
