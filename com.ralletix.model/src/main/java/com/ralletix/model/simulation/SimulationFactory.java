/*
 * Declares one creation method for each concrete class of the simulation model, covering the
 * scenario, the configuration kinds, instance data, the four distributions, resources, pools and
 * cycle constraints. Callers reach the factory through eINSTANCE instead of constructing
 * implementations directly, so every new object belongs to the loaded package.
 */
package com.ralletix.model.simulation;

import org.eclipse.emf.ecore.EFactory;

/** Creates the objects of the simulation package. */
public interface SimulationFactory extends EFactory {

	/**
	 * Taken from the package singleton, so the first use of this constant initializes
	 * SimulationPackage first.
	 */
	SimulationFactory eINSTANCE = SimulationPackage.eINSTANCE.getSimulationFactory();

	Scenario createScenario();

	IntervalConfiguration createIntervalConfiguration();

	DataManipulationConfiguration createDataManipulationConfiguration();

	ActivityConfiguration createActivityConfiguration();

	EvaluationConfiguration createEvaluationConfiguration();

	ConditionConfiguration createConditionConfiguration();

	EventConfiguration createEventConfiguration();

	ExceptionConfiguration createExceptionConfiguration();

	ExpressionConfiguration createExpressionConfiguration();

	InstanceConfiguration createInstanceConfiguration();

	FileBasedInstanceDataSource createFileBasedInstanceDataSource();

	InstanceDataVariable createInstanceDataVariable();

	InstanceDataChange createInstanceDataChange();

	ConstantDistribution createConstantDistribution();

	UniformDistribution createUniformDistribution();

	NormalDistribution createNormalDistribution();

	ExponentialDistribution createExponentialDistribution();

	ResourceModel createResourceModel();

	Resource createResource();

	ResourcePool createResourcePool();

	CycleConstraint createCycleConstraint();
}
