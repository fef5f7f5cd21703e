/*
 * Checks how SimulationConfiguration.getSimulationConfiguration picks the configuration kind for
 * an element and records it in a scenario. Each test builds bare elements from the BPMN factory
 * and looks them up against this instance's scenario, which JUnit creates fresh for every test
 * method, so the size check only counts that test's lookups.
 */
package com.ralletix.simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralletix.model.bpmn.BpmnFactory;
import com.ralletix.model.bpmn.IntermediateEvent;
import com.ralletix.model.bpmn.SequenceFlow;
import com.ralletix.model.simulation.ActivityConfiguration;
import com.ralletix.model.simulation.ConditionConfiguration;
import com.ralletix.model.simulation.Configuration;
import com.ralletix.model.simulation.ConstantDistribution;
import com.ralletix.model.simulation.ExceptionConfiguration;
import com.ralletix.model.simulation.IntervalConfiguration;
import com.ralletix.model.simulation.Scenario;
import com.ralletix.model.simulation.SimulationFactory;
import com.ralletix.model.simulation.TimeUnit;

import org.junit.Test;

public class SimulationConfigurationTest {

	private final Scenario scenario = SimulationFactory.eINSTANCE.createScenario();

	private final BpmnFactory bpmn = BpmnFactory.eINSTANCE;

	/**
	 * Every lookup goes through the shared scenario field, so configurations created by earlier
	 * lookups in the same test are found again there.
	 */
	private Configuration lookup(org.eclipse.emf.ecore.EObject element) {
		return SimulationConfiguration.getSimulationConfiguration(element, scenario);
	}

	@Test
	public void activityGetsDefaultsOnceAndKeepsThem() {
		com.ralletix.model.bpmn.Activity activity = bpmn.createActivity();
		ActivityConfiguration configuration = (ActivityConfiguration) lookup(activity);

		assertSame(activity, configuration.getElement());
		ConstantDistribution duration = (ConstantDistribution) configuration.getIntervalDistribution();
		assertEquals("1.0", duration.getValue());
		assertEquals(TimeUnit.MINUTE_LITERAL, duration.getTimeUnit());
		assertEquals("2.0", ((ConstantDistribution) configuration.getLoopingNumberDistribution()).getValue());
		// The second lookup must return the stored object and not add a new one; the size check
		// that follows confirms only one configuration was recorded.
		assertSame(configuration, lookup(activity));
		assertEquals(1, scenario.getConfigurations().size());
	}

	@Test
	public void intermediateEventKindFollowsIncomingFlows() {
		IntermediateEvent handler = bpmn.createIntermediateEvent();
		IntermediateEvent delay = bpmn.createIntermediateEvent();
		// The only difference between the two events is this one incoming flow: with none the
		// event gets exception settings, and with one it gets interval settings.
		delay.getTargetSequenceFlows().add(bpmn.createSequenceFlow());

		assertTrue(lookup(handler) instanceof ExceptionConfiguration);
		assertTrue(lookup(delay) instanceof IntervalConfiguration);
	}

	@Test
	public void sequenceFlowKindFollowsBoundaryEvent() {
		SequenceFlow normal = bpmn.createSequenceFlow();
		SequenceFlow exception = bpmn.createSequenceFlow();
		// Setting a boundary event is all that makes this flow an exception flow instead of a
		// conditional one.
		exception.setBoundaryEvent(bpmn.createIntermediateEvent());

		assertTrue(lookup(normal) instanceof ConditionConfiguration);
		ExceptionConfiguration configuration = (ExceptionConfiguration) lookup(exception);
		assertEquals(TimeUnit.MINUTE_LITERAL, configuration.getDelayDistribution().getTimeUnit());
	}
}
