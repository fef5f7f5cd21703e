package com.ralletix.simulation;

import com.ralletix.model.bpmn.Activity;
import com.ralletix.model.bpmn.Gateway;
import com.ralletix.model.bpmn.IntermediateEvent;
import com.ralletix.model.bpmn.Process;
import com.ralletix.model.bpmn.SequenceFlow;
import com.ralletix.model.bpmn.StartEvent;
import com.ralletix.model.simulation.ActivityConfiguration;
import com.ralletix.model.simulation.Configuration;
import com.ralletix.model.simulation.ConstantDistribution;
import com.ralletix.model.simulation.ExceptionConfiguration;
import com.ralletix.model.simulation.InstanceConfiguration;
import com.ralletix.model.simulation.IntervalConfiguration;
import com.ralletix.model.simulation.Scenario;
import com.ralletix.model.simulation.SimulationFactory;
import com.ralletix.model.simulation.TimeUnit;

import org.eclipse.emf.ecore.EObject;

/**
 * Looks up the simulation configuration of a BPMN element in a scenario, creating it with
 * defaults on first use.
 */
public class SimulationConfiguration {

	/**
	 * @return the configuration of element in scenario, created with defaults and added to the
	 *         scenario when missing; null for an element that takes no configuration
	 */
	public static Configuration getSimulationConfiguration(EObject element, Scenario scenario) {
		for (Configuration configuration : scenario.getConfigurations()) {
			if (configuration.getElement() == element)
				return configuration;
		}
		Configuration configuration = createDefault(element);
		if (configuration != null) {
			configuration.setElement(element);
			scenario.getConfigurations().add(configuration);
		}
		return configuration;
	}

	private static Configuration createDefault(EObject element) {
		SimulationFactory factory = SimulationFactory.eINSTANCE;
		if (element instanceof Process) {
			// the Instance Data tab edits the file source in place
			InstanceConfiguration configuration = factory.createInstanceConfiguration();
			configuration.setFileBaseInstanceDataSource(factory.createFileBasedInstanceDataSource());
			return configuration;
		}
		if (element instanceof StartEvent || (element instanceof IntermediateEvent
				&& !((IntermediateEvent) element).getTargetSequenceFlows().isEmpty())) {
			IntervalConfiguration configuration = factory.createIntervalConfiguration();
			configuration.setIntervalDistribution(constant("1.0"));
			return configuration;
		}
		if (element instanceof IntermediateEvent) {
			return createException();
		}
		if (element instanceof Activity) {
			// without a resource pool the duration is the interval distribution
			ActivityConfiguration configuration = factory.createActivityConfiguration();
			configuration.setIntervalDistribution(constant("1.0"));
			configuration.setLoopingNumberDistribution(constant("2.0"));
			return configuration;
		}
		if (element instanceof Gateway) {
			return factory.createEvaluationConfiguration();
		}
		if (element instanceof SequenceFlow) {
			if (((SequenceFlow) element).getBoundaryEvent() != null)
				return createException();
			return factory.createConditionConfiguration();
		}
		return null;
	}

	/**
	 * The tabs copy the time unit of the delay distribution they replace, so one is set here.
	 */
	private static ExceptionConfiguration createException() {
		ExceptionConfiguration configuration = SimulationFactory.eINSTANCE.createExceptionConfiguration();
		configuration.setDelayDistribution(constant("1.0"));
		return configuration;
	}

	private static ConstantDistribution constant(String value) {
		ConstantDistribution distribution = SimulationFactory.eINSTANCE.createConstantDistribution();
		distribution.setValue(value);
		distribution.setTimeUnit(TimeUnit.MINUTE_LITERAL);
		return distribution;
	}
}
