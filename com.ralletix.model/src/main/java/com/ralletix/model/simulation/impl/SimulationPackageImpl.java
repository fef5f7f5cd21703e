/*
 * Builds the simulation Ecore package at run time from the model/simulation.ecore file. It then
 * binds each named classifier to its Java interface or enum values and places the package in the
 * global registry under its namespace URI. init is the only way to get an instance. After that,
 * every getter locates a classifier or feature by its string name on each call, so these strings,
 * the file and the factory's switch labels must all use the same names. Each feature is returned
 * by a cast to EAttribute or EReference, which fixes the kind it must be declared as in the file.
 */
package com.ralletix.model.simulation.impl;

import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EReference;

import com.ralletix.model.common.ModelPackageLoader;
import com.ralletix.model.simulation.ActivityConfiguration;
import com.ralletix.model.simulation.AvailabilityConstraint;
import com.ralletix.model.simulation.ConditionConfiguration;
import com.ralletix.model.simulation.Configuration;
import com.ralletix.model.simulation.ConstantDistribution;
import com.ralletix.model.simulation.CycleConstraint;
import com.ralletix.model.simulation.CycleTimingType;
import com.ralletix.model.simulation.DataManipulationConfiguration;
import com.ralletix.model.simulation.DataType;
import com.ralletix.model.simulation.Distribution;
import com.ralletix.model.simulation.DistributionType;
import com.ralletix.model.simulation.EvaluationConfiguration;
import com.ralletix.model.simulation.EventConfiguration;
import com.ralletix.model.simulation.ExceptionConfiguration;
import com.ralletix.model.simulation.ExponentialDistribution;
import com.ralletix.model.simulation.ExpressionConfiguration;
import com.ralletix.model.simulation.FileBasedInstanceDataSource;
import com.ralletix.model.simulation.InstanceConfiguration;
import com.ralletix.model.simulation.InstanceDataChange;
import com.ralletix.model.simulation.InstanceDataSourceType;
import com.ralletix.model.simulation.InstanceDataVariable;
import com.ralletix.model.simulation.IntervalConfiguration;
import com.ralletix.model.simulation.NormalDistribution;
import com.ralletix.model.simulation.Resource;
import com.ralletix.model.simulation.ResourceModel;
import com.ralletix.model.simulation.ResourcePool;
import com.ralletix.model.simulation.ResourceType;
import com.ralletix.model.simulation.SampleType;
import com.ralletix.model.simulation.Scenario;
import com.ralletix.model.simulation.SimulationFactory;
import com.ralletix.model.simulation.SimulationPackage;
import com.ralletix.model.simulation.TimeUnit;
import com.ralletix.model.simulation.UniformDistribution;

/** The simulation package: the classifiers of model/simulation.ecore bound to this bundle's interfaces, enums and factory. */
public class SimulationPackageImpl extends ModelPackageLoader implements SimulationPackage {

	/**
	 * Private so that construction happens only inside init, where loading, binding and
	 * registration follow. The new factory is passed to the superclass so that
	 * getSimulationFactory can later cast it back.
	 */
	private SimulationPackageImpl() {
		super(eNS_URI, new SimulationFactoryImpl());
	}

	/** The registered instance; loads and registers the package on first call. */
	public static synchronized SimulationPackage init() {
		// Reuses an instance of this class already in the registry, so repeated calls return one
		// package and one factory. synchronized stops two concurrent first callers from each
		// loading and registering a separate copy.
		Object registered = Registry.INSTANCE.get(eNS_URI);
		// Anything else stored under the same URI, such as a registry descriptor or a package of
		// another class, is not reused; a fresh package is built and registered instead.
		if (registered instanceof SimulationPackageImpl) {
			return (SimulationPackage) registered;
		}
		SimulationPackageImpl p = new SimulationPackageImpl();
		// The file is read before any bind call, so the names bound below refer to classifiers of
		// the loaded model.
		p.load("model/simulation.ecore");
		// Configuration, Distribution and AvailabilityConstraint are bound here although the
		// factory has no case for them. They serve as types that other classes and features build
		// on, not as creatable classes.
		bind(p, "Scenario", Scenario.class);
		bind(p, "Configuration", Configuration.class);
		bind(p, "IntervalConfiguration", IntervalConfiguration.class);
		bind(p, "DataManipulationConfiguration", DataManipulationConfiguration.class);
		bind(p, "ActivityConfiguration", ActivityConfiguration.class);
		bind(p, "EvaluationConfiguration", EvaluationConfiguration.class);
		bind(p, "ConditionConfiguration", ConditionConfiguration.class);
		bind(p, "EventConfiguration", EventConfiguration.class);
		bind(p, "ExceptionConfiguration", ExceptionConfiguration.class);
		bind(p, "ExpressionConfiguration", ExpressionConfiguration.class);
		bind(p, "InstanceConfiguration", InstanceConfiguration.class);
		bind(p, "FileBasedInstanceDataSource", FileBasedInstanceDataSource.class);
		bind(p, "InstanceDataVariable", InstanceDataVariable.class);
		// Both map-entry classifiers are bound to Map.Entry, following the Ecore convention that
		// makes a many-valued reference to such a class behave as an EMap. This is how an
		// activity's duration map supports put and get by Resource key.
		bind(p, "LiteralToProbabilityMapEntry", Map.Entry.class);
		bind(p, "ResourceToDistributionMapEntry", Map.Entry.class);
		bind(p, "InstanceDataChange", InstanceDataChange.class);
		bind(p, "Distribution", Distribution.class);
		bind(p, "ConstantDistribution", ConstantDistribution.class);
		bind(p, "UniformDistribution", UniformDistribution.class);
		bind(p, "NormalDistribution", NormalDistribution.class);
		bind(p, "ExponentialDistribution", ExponentialDistribution.class);
		bind(p, "ResourceModel", ResourceModel.class);
		bind(p, "Resource", Resource.class);
		bind(p, "ResourcePool", ResourcePool.class);
		bind(p, "AvailabilityConstraint", AvailabilityConstraint.class);
		bind(p, "CycleConstraint", CycleConstraint.class);
		// Enums are bound to their literal arrays from values(), so the loaded EEnum literals map
		// onto these Java constants. The test relies on this when it expects the same
		// TimeUnit.HOUR_LITERAL object after reloading.
		bindEnum(p, "TimeUnit", TimeUnit.values());
		bindEnum(p, "DistributionType", DistributionType.values());
		bindEnum(p, "DataType", DataType.values());
		bindEnum(p, "ResourceType", ResourceType.values());
		bindEnum(p, "CycleTimingType", CycleTimingType.values());
		bindEnum(p, "InstanceDataSourceType", InstanceDataSourceType.values());
		bindEnum(p, "SampleType", SampleType.values());
		// Registration is the last step, so the registry does not return this package under its
		// URI until loading and binding have finished.
		p.register();
		return p;
	}

	/**
	 * The cast holds only while the loader keeps the SimulationFactoryImpl given in the
	 * constructor as the factory instance.
	 */
	public SimulationFactory getSimulationFactory() {
		return (SimulationFactory) getEFactoryInstance();
	}

	/**
	 * Classifier getters search the package by name on every call, with no caching. A name absent
	 * from the file yields null, which the cast passes on to the caller.
	 */
	public EClass getScenario() {
		return (EClass) getEClassifier("Scenario");
	}

	/**
	 * Feature getters go through the class getter and then EClass.getEStructuralFeature, which
	 * also finds inherited features and returns null for an unknown name. A feature declared as
	 * the other kind would fail the cast with ClassCastException.
	 */
	public EReference getScenario_Configurations() {
		return (EReference) getScenario().getEStructuralFeature("configurations");
	}

	public EClass getConfiguration() {
		return (EClass) getEClassifier("Configuration");
	}

	/**
	 * The configured model element. The test sets it to an activity in one configuration and to a
	 * sequence flow in another, so its type must admit both.
	 */
	public EReference getConfiguration_Element() {
		return (EReference) getConfiguration().getEStructuralFeature("element");
	}

	public EClass getIntervalConfiguration() {
		return (EClass) getEClassifier("IntervalConfiguration");
	}

	public EReference getIntervalConfiguration_IntervalDistribution() {
		return (EReference) getIntervalConfiguration().getEStructuralFeature("intervalDistribution");
	}

	public EClass getDataManipulationConfiguration() {
		return (EClass) getEClassifier("DataManipulationConfiguration");
	}

	public EReference getDataManipulationConfiguration_InstanceDataChanges() {
		return (EReference) getDataManipulationConfiguration().getEStructuralFeature("instanceDataChanges");
	}

	public EClass getActivityConfiguration() {
		return (EClass) getEClassifier("ActivityConfiguration");
	}

	/**
	 * The test points this at a pool held in a separate resources file, so after a reload it is
	 * resolved across files.
	 */
	public EReference getActivityConfiguration_ResourcePool() {
		return (EReference) getActivityConfiguration().getEStructuralFeature("resourcePool");
	}

	/**
	 * Holds entries of the ResourceToDistributionMapEntry class, each mapping a Resource to a
	 * Distribution. After a reload, a lookup by the reloaded resource finds the stored entry.
	 */
	public EReference getActivityConfiguration_DurationDistributionMap() {
		return (EReference) getActivityConfiguration().getEStructuralFeature("durationDistributionMap");
	}

	public EReference getActivityConfiguration_LoopingNumberDistribution() {
		return (EReference) getActivityConfiguration().getEStructuralFeature("loopingNumberDistribution");
	}

	public EClass getEvaluationConfiguration() {
		return (EClass) getEClassifier("EvaluationConfiguration");
	}

	public EAttribute getEvaluationConfiguration_ProbabilityBased() {
		return (EAttribute) getEvaluationConfiguration().getEStructuralFeature("probabilityBased");
	}

	public EClass getConditionConfiguration() {
		return (EClass) getEClassifier("ConditionConfiguration");
	}

	/**
	 * ExceptionConfiguration below declares its own attribute also named probability. The two are
	 * looked up on different classes and are distinct features.
	 */
	public EAttribute getConditionConfiguration_Probability() {
		return (EAttribute) getConditionConfiguration().getEStructuralFeature("probability");
	}

	public EAttribute getConditionConfiguration_BooleanExpression() {
		return (EAttribute) getConditionConfiguration().getEStructuralFeature("booleanExpression");
	}

	public EClass getEventConfiguration() {
		return (EClass) getEClassifier("EventConfiguration");
	}

	public EAttribute getEventConfiguration_Recurring() {
		return (EAttribute) getEventConfiguration().getEStructuralFeature("recurring");
	}

	public EClass getExceptionConfiguration() {
		return (EClass) getEClassifier("ExceptionConfiguration");
	}

	public EAttribute getExceptionConfiguration_Probability() {
		return (EAttribute) getExceptionConfiguration().getEStructuralFeature("probability");
	}

	public EReference getExceptionConfiguration_DelayDistribution() {
		return (EReference) getExceptionConfiguration().getEStructuralFeature("delayDistribution");
	}

	public EClass getExpressionConfiguration() {
		return (EClass) getEClassifier("ExpressionConfiguration");
	}

	public EAttribute getExpressionConfiguration_Expression() {
		return (EAttribute) getExpressionConfiguration().getEStructuralFeature("expression");
	}

	public EClass getInstanceConfiguration() {
		return (EClass) getEClassifier("InstanceConfiguration");
	}

	public EAttribute getInstanceConfiguration_InstanceDataSourceType() {
		return (EAttribute) getInstanceConfiguration().getEStructuralFeature("instanceDataSourceType");
	}

	public EReference getInstanceConfiguration_InstanceDataVariables() {
		return (EReference) getInstanceConfiguration().getEStructuralFeature("instanceDataVariables");
	}

	public EReference getInstanceConfiguration_FileBaseInstanceDataSource() {
		return (EReference) getInstanceConfiguration().getEStructuralFeature("fileBaseInstanceDataSource");
	}

	public EClass getFileBasedInstanceDataSource() {
		return (EClass) getEClassifier("FileBasedInstanceDataSource");
	}

	public EAttribute getFileBasedInstanceDataSource_FileLocation() {
		return (EAttribute) getFileBasedInstanceDataSource().getEStructuralFeature("fileLocation");
	}

	public EAttribute getFileBasedInstanceDataSource_Delimitor() {
		return (EAttribute) getFileBasedInstanceDataSource().getEStructuralFeature("delimitor");
	}

	public EAttribute getFileBasedInstanceDataSource_SheetName() {
		return (EAttribute) getFileBasedInstanceDataSource().getEStructuralFeature("sheetName");
	}

	public EAttribute getFileBasedInstanceDataSource_SampleType() {
		return (EAttribute) getFileBasedInstanceDataSource().getEStructuralFeature("sampleType");
	}

	public EClass getInstanceDataVariable() {
		return (EClass) getEClassifier("InstanceDataVariable");
	}

	public EAttribute getInstanceDataVariable_Name() {
		return (EAttribute) getInstanceDataVariable().getEStructuralFeature("name");
	}

	public EAttribute getInstanceDataVariable_Type() {
		return (EAttribute) getInstanceDataVariable().getEStructuralFeature("type");
	}

	public EReference getInstanceDataVariable_NumberDistribution() {
		return (EReference) getInstanceDataVariable().getEStructuralFeature("numberDistribution");
	}

	public EAttribute getInstanceDataVariable_TrueProbability() {
		return (EAttribute) getInstanceDataVariable().getEStructuralFeature("trueProbability");
	}

	public EReference getInstanceDataVariable_LiteralProbabilityMap() {
		return (EReference) getInstanceDataVariable().getEStructuralFeature("literalProbabilityMap");
	}

	/**
	 * Only the classifier is exposed for the two map-entry classes. Code that needs their key and
	 * value features must find them on the returned EClass.
	 */
	public EClass getLiteralToProbabilityMapEntry() {
		return (EClass) getEClassifier("LiteralToProbabilityMapEntry");
	}

	public EClass getResourceToDistributionMapEntry() {
		return (EClass) getEClassifier("ResourceToDistributionMapEntry");
	}

	public EClass getInstanceDataChange() {
		return (EClass) getEClassifier("InstanceDataChange");
	}

	public EAttribute getInstanceDataChange_Name() {
		return (EAttribute) getInstanceDataChange().getEStructuralFeature("name");
	}

	public EAttribute getInstanceDataChange_Expression() {
		return (EAttribute) getInstanceDataChange().getEStructuralFeature("expression");
	}

	public EClass getDistribution() {
		return (EClass) getEClassifier("Distribution");
	}

	/**
	 * Read through the Distribution interface. The test gets HOUR_LITERAL back from it on a
	 * reloaded ConstantDistribution.
	 */
	public EAttribute getDistribution_TimeUnit() {
		return (EAttribute) getDistribution().getEStructuralFeature("timeUnit");
	}

	/**
	 * UniformDistributionImpl does not read this attribute, because its getType returns
	 * UNIFORM_LITERAL directly.
	 */
	public EAttribute getDistribution_Type() {
		return (EAttribute) getDistribution().getEStructuralFeature("type");
	}

	public EClass getConstantDistribution() {
		return (EClass) getEClassifier("ConstantDistribution");
	}

	public EAttribute getConstantDistribution_Value() {
		return (EAttribute) getConstantDistribution().getEStructuralFeature("value");
	}

	public EClass getUniformDistribution() {
		return (EClass) getEClassifier("UniformDistribution");
	}

	/**
	 * The uniform bounds are String-typed, as UniformDistributionImpl casts them, so nothing at
	 * this level parses them or checks that the minimum is not above the maximum.
	 */
	public EAttribute getUniformDistribution_MinimumValue() {
		return (EAttribute) getUniformDistribution().getEStructuralFeature("minimumValue");
	}

	public EAttribute getUniformDistribution_MaximumValue() {
		return (EAttribute) getUniformDistribution().getEStructuralFeature("maximumValue");
	}

	public EClass getNormalDistribution() {
		return (EClass) getEClassifier("NormalDistribution");
	}

	public EAttribute getNormalDistribution_MeanValue() {
		return (EAttribute) getNormalDistribution().getEStructuralFeature("meanValue");
	}

	public EAttribute getNormalDistribution_StandardDeviation() {
		return (EAttribute) getNormalDistribution().getEStructuralFeature("standardDeviation");
	}

	public EClass getExponentialDistribution() {
		return (EClass) getEClassifier("ExponentialDistribution");
	}

	public EAttribute getExponentialDistribution_Value() {
		return (EAttribute) getExponentialDistribution().getEStructuralFeature("value");
	}

	public EClass getResourceModel() {
		return (EClass) getEClassifier("ResourceModel");
	}

	public EAttribute getResourceModel_Name() {
		return (EAttribute) getResourceModel().getEStructuralFeature("name");
	}

	public EAttribute getResourceModel_Description() {
		return (EAttribute) getResourceModel().getEStructuralFeature("description");
	}

	/**
	 * resources and resourcePools are two separate lists of a resource model. The test places the
	 * same resource both in the model's list and in a pool's list.
	 */
	public EReference getResourceModel_Resources() {
		return (EReference) getResourceModel().getEStructuralFeature("resources");
	}

	public EReference getResourceModel_ResourcePools() {
		return (EReference) getResourceModel().getEStructuralFeature("resourcePools");
	}

	public EClass getResource() {
		return (EClass) getEClassifier("Resource");
	}

	public EAttribute getResource_Id() {
		return (EAttribute) getResource().getEStructuralFeature("id");
	}

	public EAttribute getResource_Name() {
		return (EAttribute) getResource().getEStructuralFeature("name");
	}

	public EAttribute getResource_Type() {
		return (EAttribute) getResource().getEStructuralFeature("type");
	}

	public EAttribute getResource_Quantity() {
		return (EAttribute) getResource().getEStructuralFeature("quantity");
	}

	public EAttribute getResource_Description() {
		return (EAttribute) getResource().getEStructuralFeature("description");
	}

	public EAttribute getResource_BaseCost() {
		return (EAttribute) getResource().getEStructuralFeature("baseCost");
	}

	public EAttribute getResource_BaseCostTimeUnit() {
		return (EAttribute) getResource().getEStructuralFeature("baseCostTimeUnit");
	}

	public EAttribute getResource_UtilizationCost() {
		return (EAttribute) getResource().getEStructuralFeature("utilizationCost");
	}

	public EAttribute getResource_UtilizationCostTimeUnit() {
		return (EAttribute) getResource().getEStructuralFeature("utilizationCostTimeUnit");
	}

	public EAttribute getResource_CostPerUse() {
		return (EAttribute) getResource().getEStructuralFeature("costPerUse");
	}

	/**
	 * Availability is a reference, unlike the other Resource features. AvailabilityConstraint has
	 * a classifier getter here, while only CycleConstraint can be created by the factory.
	 */
	public EReference getResource_Availability() {
		return (EReference) getResource().getEStructuralFeature("availability");
	}

	public EClass getResourcePool() {
		return (EClass) getEClassifier("ResourcePool");
	}

	/**
	 * The ResourcePoolImpl constructor fills this with a generated UUID, so every new pool starts
	 * with a distinct id.
	 */
	public EAttribute getResourcePool_Id() {
		return (EAttribute) getResourcePool().getEStructuralFeature("id");
	}

	public EAttribute getResourcePool_Name() {
		return (EAttribute) getResourcePool().getEStructuralFeature("name");
	}

	/**
	 * Read by ResourcePoolImpl.isPrioritized, which unboxes the stored value into a boolean.
	 */
	public EAttribute getResourcePool_Prioritized() {
		return (EAttribute) getResourcePool().getEStructuralFeature("prioritized");
	}

	public EReference getResourcePool_Resources() {
		return (EReference) getResourcePool().getEStructuralFeature("resources");
	}

	public EAttribute getResourcePool_Description() {
		return (EAttribute) getResourcePool().getEStructuralFeature("description");
	}

	public EClass getAvailabilityConstraint() {
		return (EClass) getEClassifier("AvailabilityConstraint");
	}

	public EClass getCycleConstraint() {
		return (EClass) getEClassifier("CycleConstraint");
	}

	public EAttribute getCycleConstraint_CycleTimeUnit() {
		return (EAttribute) getCycleConstraint().getEStructuralFeature("cycleTimeUnit");
	}

	public EAttribute getCycleConstraint_CycleTiming() {
		return (EAttribute) getCycleConstraint().getEStructuralFeature("cycleTiming");
	}

	public EAttribute getCycleConstraint_FirstCycleOn() {
		return (EAttribute) getCycleConstraint().getEStructuralFeature("firstCycleOn");
	}

	public EAttribute getCycleConstraint_Cycles() {
		return (EAttribute) getCycleConstraint().getEStructuralFeature("cycles");
	}

	/**
	 * Typed getters exist for four of the seven enums bound in init. DataType, ResourceType and
	 * CycleTimingType are reachable only by name through getEClassifier.
	 */
	public EEnum getTimeUnit() {
		return (EEnum) getEClassifier("TimeUnit");
	}

	public EEnum getDistributionType() {
		return (EEnum) getEClassifier("DistributionType");
	}

	public EEnum getInstanceDataSourceType() {
		return (EEnum) getEClassifier("InstanceDataSourceType");
	}

	public EEnum getSampleType() {
		return (EEnum) getEClassifier("SampleType");
	}
}
