/*
 * Describes a resource as a set of plain properties: id, name, type, quantity, description, three
 * cost figures, the time units for two of them, and an availability constraint. Quantities and
 * costs are strings, not numbers, so any parsing happens in the code that reads them.
 */
package com.ralletix.model.simulation;

import org.eclipse.emf.ecore.EObject;

/** A resource: people or equipment with costs and availability. */
public interface Resource extends EObject {

	String getId();
	void setId(String value);

	String getName();
	void setName(String value);

	ResourceType getType();
	void setType(ResourceType value);

	String getQuantity();
	void setQuantity(String value);

	String getDescription();
	void setDescription(String value);

	String getBaseCost();
	void setBaseCost(String value);

	TimeUnit getBaseCostTimeUnit();
	void setBaseCostTimeUnit(TimeUnit value);

	String getUtilizationCost();
	void setUtilizationCost(String value);

	TimeUnit getUtilizationCostTimeUnit();
	void setUtilizationCostTimeUnit(TimeUnit value);

	String getCostPerUse();
	void setCostPerUse(String value);

	AvailabilityConstraint getAvailability();
	void setAvailability(AvailabilityConstraint value);
}
