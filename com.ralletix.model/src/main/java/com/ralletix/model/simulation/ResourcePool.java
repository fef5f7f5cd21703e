/*
 * A pool has an id, a name, a prioritized flag, a description and its own list of resources,
 * separate from the ResourceModel list.
 */
package com.ralletix.model.simulation;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** A pool of resources an activity draws from. */
public interface ResourcePool extends EObject {

	String getId();
	void setId(String value);

	String getName();
	void setName(String value);

	boolean isPrioritized();
	void setPrioritized(boolean value);

	EList<Resource> getResources();

	String getDescription();
	void setDescription(String value);
}
