/*
 * Describes a simulation resource: a generated id, a name, type, quantity and description, three
 * cost figures and an availability constraint, each stored as a reflective feature of Resource
 * through eGet and eSet. Costs and quantity are strings; the base cost and the utilization cost
 * each pair with their own TimeUnit, while cost per use has none. ActivityConfigurationImpl keys
 * its duration distribution map by these resources.
 */
package com.ralletix.model.simulation.impl;

import com.ralletix.model.common.ModelObjectImpl;
import com.ralletix.model.simulation.AvailabilityConstraint;
import com.ralletix.model.simulation.Resource;
import com.ralletix.model.simulation.ResourceType;
import com.ralletix.model.simulation.SimulationPackage;
import com.ralletix.model.simulation.TimeUnit;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.EcoreUtil;

/** Reflective implementation of {@link Resource}. */
public class ResourceImpl extends ModelObjectImpl implements Resource {

	/**
	 * Every new instance gets a fresh UUID string from EcoreUtil.generateUUID before any other
	 * feature is set, so no resource starts with a null id; a later setId replaces it.
	 */
	public ResourceImpl() {
		setId(EcoreUtil.generateUUID());
	}

	@Override
	protected EClass eStaticClass() {
		return SimulationPackage.eINSTANCE.getResource();
	}

	/**
	 * The id is a separate feature from the name, and nothing here ties the two together or checks
	 * names for duplicates.
	 */
	public String getId() {
		return (String) eGet(SimulationPackage.eINSTANCE.getResource_Id());
	}

	public void setId(String value) {
		eSet(SimulationPackage.eINSTANCE.getResource_Id(), value);
	}

	public String getName() {
		return (String) eGet(SimulationPackage.eINSTANCE.getResource_Name());
	}

	public void setName(String value) {
		eSet(SimulationPackage.eINSTANCE.getResource_Name(), value);
	}

	public ResourceType getType() {
		return (ResourceType) eGet(SimulationPackage.eINSTANCE.getResource_Type());
	}

	public void setType(ResourceType value) {
		eSet(SimulationPackage.eINSTANCE.getResource_Type(), value);
	}

	public String getQuantity() {
		return (String) eGet(SimulationPackage.eINSTANCE.getResource_Quantity());
	}

	public void setQuantity(String value) {
		eSet(SimulationPackage.eINSTANCE.getResource_Quantity(), value);
	}

	public String getDescription() {
		return (String) eGet(SimulationPackage.eINSTANCE.getResource_Description());
	}

	public void setDescription(String value) {
		eSet(SimulationPackage.eINSTANCE.getResource_Description(), value);
	}

	/**
	 * The base cost is a string whose unit is kept in a separate feature, getBaseCostTimeUnit, so
	 * changing one does not convert the other.
	 */
	public String getBaseCost() {
		return (String) eGet(SimulationPackage.eINSTANCE.getResource_BaseCost());
	}

	public void setBaseCost(String value) {
		eSet(SimulationPackage.eINSTANCE.getResource_BaseCost(), value);
	}

	public TimeUnit getBaseCostTimeUnit() {
		return (TimeUnit) eGet(SimulationPackage.eINSTANCE.getResource_BaseCostTimeUnit());
	}

	public void setBaseCostTimeUnit(TimeUnit value) {
		eSet(SimulationPackage.eINSTANCE.getResource_BaseCostTimeUnit(), value);
	}

	public String getUtilizationCost() {
		return (String) eGet(SimulationPackage.eINSTANCE.getResource_UtilizationCost());
	}

	public void setUtilizationCost(String value) {
		eSet(SimulationPackage.eINSTANCE.getResource_UtilizationCost(), value);
	}

	public TimeUnit getUtilizationCostTimeUnit() {
		return (TimeUnit) eGet(SimulationPackage.eINSTANCE.getResource_UtilizationCostTimeUnit());
	}

	public void setUtilizationCostTimeUnit(TimeUnit value) {
		eSet(SimulationPackage.eINSTANCE.getResource_UtilizationCostTimeUnit(), value);
	}

	/**
	 * Cost per use has no time-unit feature, unlike the base and utilization costs.
	 */
	public String getCostPerUse() {
		return (String) eGet(SimulationPackage.eINSTANCE.getResource_CostPerUse());
	}

	public void setCostPerUse(String value) {
		eSet(SimulationPackage.eINSTANCE.getResource_CostPerUse(), value);
	}

	/**
	 * Typed as the abstract AvailabilityConstraint, so any concrete kind, such as
	 * CycleConstraintImpl, can be attached.
	 */
	public AvailabilityConstraint getAvailability() {
		return (AvailabilityConstraint) eGet(SimulationPackage.eINSTANCE.getResource_Availability());
	}

	public void setAvailability(AvailabilityConstraint value) {
		eSet(SimulationPackage.eINSTANCE.getResource_Availability(), value);
	}
}
