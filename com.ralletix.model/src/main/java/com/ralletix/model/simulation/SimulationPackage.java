/*
 * Exposes the simulation package's metadata. Each EClass getter returns one classifier, and each
 * Class_Feature getter returns that class's attribute or reference in the form reflective code
 * passes to eGet and eSet. Everything is reached through the eINSTANCE singleton, and the factory
 * through getSimulationFactory. The four EEnum getters at the end cover the enum types used by the
 * attributes.
 */
package com.ralletix.model.simulation;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

import com.ralletix.model.simulation.impl.SimulationPackageImpl;

/** The simulation package, loaded from model/simulation.ecore. */
public interface SimulationPackage extends EPackage {

	String eNAME = "simulation";

	/**
	 * Namespace URI naming this package; serialized model files refer to their classes through it.
	 */
	String eNS_URI = "http:///com/ralletix/model/simulation.ecore";

	String eNS_PREFIX = "simulation";

	/**
	 * Set when the interface is first used, by calling SimulationPackageImpl.init().
	 * CommonResourceSetManager and SimulationFactory.eINSTANCE both read this field, so either one
	 * triggers the initialization.
	 */
	SimulationPackage eINSTANCE = SimulationPackageImpl.init();

	SimulationFactory getSimulationFactory();

	EClass getScenario();

	EReference getScenario_Configurations();

	EClass getConfiguration();

	/**
	 * The configured BPMN element is typed as a plain EObject, so one configuration class can
	 * point at processes, flows or events alike.
	 */
	EReference getConfiguration_Element();

	EClass getIntervalConfiguration();

	EReference getIntervalConfiguration_IntervalDistribution();

	EClass getDataManipulationConfiguration();

	EReference getDataManipulationConfiguration_InstanceDataChanges();

	EClass getActivityConfiguration();

	EReference getActivityConfiguration_ResourcePool();

	EReference getActivityConfiguration_DurationDistributionMap();

	EReference getActivityConfiguration_LoopingNumberDistribution();

	EClass getEvaluationConfiguration();

	EAttribute getEvaluationConfiguration_ProbabilityBased();

	EClass getConditionConfiguration();

	EAttribute getConditionConfiguration_Probability();

	EAttribute getConditionConfiguration_BooleanExpression();

	EClass getEventConfiguration();

	EAttribute getEventConfiguration_Recurring();

	EClass getExceptionConfiguration();

	EAttribute getExceptionConfiguration_Probability();

	EReference getExceptionConfiguration_DelayDistribution();

	EClass getExpressionConfiguration();

	EAttribute getExpressionConfiguration_Expression();

	EClass getInstanceConfiguration();

	/**
	 * The attribute's values are InstanceDataSourceType literals such as "Generated" or "Excel
	 * File".
	 */
	EAttribute getInstanceConfiguration_InstanceDataSourceType();

	EReference getInstanceConfiguration_InstanceDataVariables();

	EReference getInstanceConfiguration_FileBaseInstanceDataSource();

	EClass getFileBasedInstanceDataSource();

	EAttribute getFileBasedInstanceDataSource_FileLocation();

	EAttribute getFileBasedInstanceDataSource_Delimitor();

	EAttribute getFileBasedInstanceDataSource_SheetName();

	EAttribute getFileBasedInstanceDataSource_SampleType();

	EClass getInstanceDataVariable();

	EAttribute getInstanceDataVariable_Name();

	EAttribute getInstanceDataVariable_Type();

	EReference getInstanceDataVariable_NumberDistribution();

	EAttribute getInstanceDataVariable_TrueProbability();

	EReference getInstanceDataVariable_LiteralProbabilityMap();

	/**
	 * The two map entry classes sit behind the String to String literal probability map and the
	 * Resource to Distribution duration map.
	 */
	EClass getLiteralToProbabilityMapEntry();

	EClass getResourceToDistributionMapEntry();

	EClass getInstanceDataChange();

	EAttribute getInstanceDataChange_Name();

	EAttribute getInstanceDataChange_Expression();

	EClass getDistribution();

	EAttribute getDistribution_TimeUnit();

	/**
	 * Holds the DistributionType literal, one per distribution class listed below.
	 */
	EAttribute getDistribution_Type();

	EClass getConstantDistribution();

	EAttribute getConstantDistribution_Value();

	EClass getUniformDistribution();

	EAttribute getUniformDistribution_MinimumValue();

	EAttribute getUniformDistribution_MaximumValue();

	EClass getNormalDistribution();

	EAttribute getNormalDistribution_MeanValue();

	EAttribute getNormalDistribution_StandardDeviation();

	EClass getExponentialDistribution();

	EAttribute getExponentialDistribution_Value();

	EClass getResourceModel();

	EAttribute getResourceModel_Name();

	EAttribute getResourceModel_Description();

	EReference getResourceModel_Resources();

	EReference getResourceModel_ResourcePools();

	EClass getResource();

	EAttribute getResource_Id();

	EAttribute getResource_Name();

	EAttribute getResource_Type();

	EAttribute getResource_Quantity();

	EAttribute getResource_Description();

	EAttribute getResource_BaseCost();

	EAttribute getResource_BaseCostTimeUnit();

	EAttribute getResource_UtilizationCost();

	EAttribute getResource_UtilizationCostTimeUnit();

	EAttribute getResource_CostPerUse();

	EReference getResource_Availability();

	EClass getResourcePool();

	EAttribute getResourcePool_Id();

	EAttribute getResourcePool_Name();

	EAttribute getResourcePool_Prioritized();

	EReference getResourcePool_Resources();

	EAttribute getResourcePool_Description();

	EClass getAvailabilityConstraint();

	EClass getCycleConstraint();

	EAttribute getCycleConstraint_CycleTimeUnit();

	EAttribute getCycleConstraint_CycleTiming();

	EAttribute getCycleConstraint_FirstCycleOn();

	/**
	 * A multi-valued attribute of Double lengths, exposed through CycleConstraint.getCycles as an
	 * EList.
	 */
	EAttribute getCycleConstraint_Cycles();

	/**
	 * If an enum is bound with ModelPackageLoader.bindEnum, each literal's integer value indexes
	 * the Java constants. The ecore values must then match declaration order, so value 1 of
	 * SampleType becomes RANDOM_LITERAL.
	 */
	EEnum getTimeUnit();

	EEnum getDistributionType();

	EEnum getInstanceDataSourceType();

	EEnum getSampleType();
}
