/*
 * Creates simulation model objects by two routes. The reflective create(EClass) is the one EMF
 * calls when it builds objects from a classifier, as during loading. The typed createX methods are
 * for code. Both routes construct the same implementation classes with no extra setup, so any
 * initialisation lives in the constructors, as with a resource pool's generated id. Classifiers
 * absent from the switch, such as Configuration, Distribution and AvailabilityConstraint, are
 * rejected.
 */
package com.ralletix.model.simulation.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import com.ralletix.model.common.ModelFactoryImpl;

import com.ralletix.model.simulation.ActivityConfiguration;
import com.ralletix.model.simulation.ConditionConfiguration;
import com.ralletix.model.simulation.ConstantDistribution;
import com.ralletix.model.simulation.CycleConstraint;
import com.ralletix.model.simulation.DataManipulationConfiguration;
import com.ralletix.model.simulation.EvaluationConfiguration;
import com.ralletix.model.simulation.EventConfiguration;
import com.ralletix.model.simulation.ExceptionConfiguration;
import com.ralletix.model.simulation.ExponentialDistribution;
import com.ralletix.model.simulation.ExpressionConfiguration;
import com.ralletix.model.simulation.FileBasedInstanceDataSource;
import com.ralletix.model.simulation.InstanceConfiguration;
import com.ralletix.model.simulation.InstanceDataChange;
import com.ralletix.model.simulation.InstanceDataVariable;
import com.ralletix.model.simulation.IntervalConfiguration;
import com.ralletix.model.simulation.NormalDistribution;
import com.ralletix.model.simulation.Resource;
import com.ralletix.model.simulation.ResourceModel;
import com.ralletix.model.simulation.ResourcePool;
import com.ralletix.model.simulation.Scenario;
import com.ralletix.model.simulation.SimulationFactory;
import com.ralletix.model.simulation.UniformDistribution;

/** Creates the reflective implementations of the simulation package. */
public class SimulationFactoryImpl extends ModelFactoryImpl implements SimulationFactory {

	@Override
	public EObject create(EClass eClass) {
		// The package is compared by identity with this factory's package, so a class with a
		// matching name from any other package falls through to the exception rather than
		// producing a simulation object.
		if (eClass.getEPackage() == getEPackage()) {
			// Dispatch is by classifier name, so each case label must match the name in the loaded
			// Ecore model exactly. A renamed classifier would stop matching and be rejected below.
			switch (eClass.getName()) {
			case "Scenario":
				return new ScenarioImpl();
			case "IntervalConfiguration":
				return new IntervalConfigurationImpl();
			case "DataManipulationConfiguration":
				return new DataManipulationConfigurationImpl();
			case "ActivityConfiguration":
				return new ActivityConfigurationImpl();
			case "EvaluationConfiguration":
				return new EvaluationConfigurationImpl();
			case "ConditionConfiguration":
				return new ConditionConfigurationImpl();
			case "EventConfiguration":
				return new EventConfigurationImpl();
			case "ExceptionConfiguration":
				return new ExceptionConfigurationImpl();
			case "ExpressionConfiguration":
				return new ExpressionConfigurationImpl();
			case "InstanceConfiguration":
				return new InstanceConfigurationImpl();
			case "FileBasedInstanceDataSource":
				return new FileBasedInstanceDataSourceImpl();
			case "InstanceDataVariable":
				return new InstanceDataVariableImpl();
			// The two map-entry classes are created only through this reflective path, with no
			// typed creator below. They are reached when an EMap, such as an activity's duration
			// map, builds an entry from its entry class.
			case "LiteralToProbabilityMapEntry":
				return new LiteralToProbabilityMapEntryImpl();
			case "ResourceToDistributionMapEntry":
				return new ResourceToDistributionMapEntryImpl();
			case "InstanceDataChange":
				return new InstanceDataChangeImpl();
			case "ConstantDistribution":
				return new ConstantDistributionImpl();
			case "UniformDistribution":
				return new UniformDistributionImpl();
			case "NormalDistribution":
				return new NormalDistributionImpl();
			case "ExponentialDistribution":
				return new ExponentialDistributionImpl();
			case "ResourceModel":
				return new ResourceModelImpl();
			case "Resource":
				return new ResourceImpl();
			case "ResourcePool":
				return new ResourcePoolImpl();
			case "CycleConstraint":
				return new CycleConstraintImpl();
			// Unknown names leave the switch here and reach the same exception as a class from a
			// foreign package.
			default:
				break;
			}
		}
		// For example, asking for Distribution, which has no case, throws with a message naming
		// 'Distribution'.
		throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
	}

	/**
	 * The typed creators bypass create(EClass) and its name checks, so each one must be kept in
	 * step with its matching switch case by hand.
	 */
	public Scenario createScenario() {
		return new ScenarioImpl();
	}

	public IntervalConfiguration createIntervalConfiguration() {
		return new IntervalConfigurationImpl();
	}

	public DataManipulationConfiguration createDataManipulationConfiguration() {
		return new DataManipulationConfigurationImpl();
	}

	public ActivityConfiguration createActivityConfiguration() {
		return new ActivityConfigurationImpl();
	}

	public EvaluationConfiguration createEvaluationConfiguration() {
		return new EvaluationConfigurationImpl();
	}

	public ConditionConfiguration createConditionConfiguration() {
		return new ConditionConfigurationImpl();
	}

	public EventConfiguration createEventConfiguration() {
		return new EventConfigurationImpl();
	}

	public ExceptionConfiguration createExceptionConfiguration() {
		return new ExceptionConfigurationImpl();
	}

	public ExpressionConfiguration createExpressionConfiguration() {
		return new ExpressionConfigurationImpl();
	}

	public InstanceConfiguration createInstanceConfiguration() {
		return new InstanceConfigurationImpl();
	}

	public FileBasedInstanceDataSource createFileBasedInstanceDataSource() {
		return new FileBasedInstanceDataSourceImpl();
	}

	public InstanceDataVariable createInstanceDataVariable() {
		return new InstanceDataVariableImpl();
	}

	public InstanceDataChange createInstanceDataChange() {
		return new InstanceDataChangeImpl();
	}

	public ConstantDistribution createConstantDistribution() {
		return new ConstantDistributionImpl();
	}

	public UniformDistribution createUniformDistribution() {
		return new UniformDistributionImpl();
	}

	public NormalDistribution createNormalDistribution() {
		return new NormalDistributionImpl();
	}

	public ExponentialDistribution createExponentialDistribution() {
		return new ExponentialDistributionImpl();
	}

	public ResourceModel createResourceModel() {
		return new ResourceModelImpl();
	}

	public Resource createResource() {
		return new ResourceImpl();
	}

	public ResourcePool createResourcePool() {
		return new ResourcePoolImpl();
	}

	public CycleConstraint createCycleConstraint() {
		return new CycleConstraintImpl();
	}
}
