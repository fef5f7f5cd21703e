/*
 * Runs small BPMN processes through SimulationModel and checks its counters, queues, trace file,
 * status and time-series output. Helpers build a single process that starts at one start event and
 * attach configurations to a shared scenario; all distributions are constants in minutes, so each
 * run is deterministic apart from probability splits. model() wraps the process with seed 7 and an
 * Experiment that writes into the temporary folder, and run() also requires that validation found
 * no rule violations. Tests build the whole model first, then call model() or run().
 */
package com.ralletix.simulation.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralletix.model.bpmn.Activity;
import com.ralletix.model.bpmn.BpmnFactory;
import com.ralletix.model.bpmn.BpmnFlowObject;
import com.ralletix.model.bpmn.ConditionType;
import com.ralletix.model.bpmn.Gateway;
import com.ralletix.model.bpmn.GatewayControlType;
import com.ralletix.model.bpmn.IntermediateEvent;
import com.ralletix.model.bpmn.LoopType;
import com.ralletix.model.bpmn.Process;
import com.ralletix.model.bpmn.SequenceFlow;
import com.ralletix.model.bpmn.StartEvent;
import com.ralletix.model.bpmn.TriggerType;
import com.ralletix.model.simulation.ActivityConfiguration;
import com.ralletix.model.simulation.Configuration;
import com.ralletix.model.simulation.ConstantDistribution;
import com.ralletix.model.simulation.CycleConstraint;
import com.ralletix.model.simulation.CycleTimingType;
import com.ralletix.model.simulation.DataType;
import com.ralletix.model.simulation.ExceptionConfiguration;
import com.ralletix.model.simulation.FileBasedInstanceDataSource;
import com.ralletix.model.simulation.InstanceConfiguration;
import com.ralletix.model.simulation.InstanceDataChange;
import com.ralletix.model.simulation.InstanceDataSourceType;
import com.ralletix.model.simulation.InstanceDataVariable;
import com.ralletix.model.simulation.Resource;
import com.ralletix.model.simulation.ResourcePool;
import com.ralletix.model.simulation.ResourceType;
import com.ralletix.model.simulation.Scenario;
import com.ralletix.model.simulation.SimulationFactory;
import com.ralletix.model.simulation.TimeUnit;
import com.ralletix.simulation.SimulationConfiguration;

import desmoj.core.simulator.Experiment;
import desmoj.core.simulator.SimTime;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.eclipse.emf.ecore.EObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimulationModelTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final BpmnFactory bpmn = BpmnFactory.eINSTANCE;

	private final SimulationFactory sim = SimulationFactory.eINSTANCE;

	private final Scenario scenario = sim.createScenario();

	private final Process process = bpmn.createProcess();

	/**
	 * Field initializers run in declaration order, so process already exists when add() puts the
	 * start event into it.
	 */
	private final StartEvent start = add(bpmn.createStartEvent());

	/**
	 * Created on first use by variable(), so all variables of a test share one instance
	 * configuration for the process; the CSV test assigns it directly instead.
	 */
	private InstanceConfiguration instances;

	{
		// The process name shows up as the second column of the time-series rows checked at the
		// end.
		process.setName("P");
	}

	// ---------------------------------------------------------------- model building

	private <T extends BpmnFlowObject> T add(T o) {
		process.getFlowObjects().add(o);
		return o;
	}

	/**
	 * Adds without checking for an existing entry, so configuring the same element twice leaves
	 * two configurations in the scenario.
	 */
	private <T extends Configuration> T configure(EObject element, T c) {
		c.setElement(element);
		scenario.getConfigurations().add(c);
		return c;
	}

	private ConstantDistribution constant(String value) {
		ConstantDistribution d = sim.createConstantDistribution();
		d.setValue(value);
		d.setTimeUnit(TimeUnit.MINUTE_LITERAL);
		return d;
	}

	private SequenceFlow flow(BpmnFlowObject from, BpmnFlowObject to) {
		SequenceFlow f = bpmn.createSequenceFlow();
		f.setSource(from);
		f.setTarget(to);
		process.getSequenceFlows().add(f);
		return f;
	}

	private SequenceFlow condition(BpmnFlowObject from, BpmnFlowObject to, String expression) {
		SequenceFlow f = flow(from, to);
		f.setConditionType(ConditionType.EXPRESSION);
		configure(f, sim.createConditionConfiguration()).setBooleanExpression(expression);
		return f;
	}

	private void arrivals(String minutes) {
		configure(start, sim.createIntervalConfiguration()).setIntervalDistribution(constant(minutes));
	}

	private Activity task(String minutes) {
		Activity a = add(bpmn.createActivity());
		configure(a, sim.createActivityConfiguration()).setIntervalDistribution(constant(minutes));
		return a;
	}

	private Gateway gateway(GatewayControlType type) {
		Gateway g = add(bpmn.createGateway());
		g.setType(type);
		return g;
	}

	private InstanceDataVariable variable(String name, DataType type, String value) {
		// Lazily creates the one instance configuration and ties it to the process itself, not to
		// a flow object.
		if (instances == null)
			instances = configure(process, sim.createInstanceConfiguration());
		InstanceDataVariable v = sim.createInstanceDataVariable();
		v.setName(name);
		v.setType(type);
		v.setNumberDistribution(constant(value));
		instances.getInstanceDataVariables().add(v);
		return v;
	}

	/**
	 * Relies on config(a) finding the configuration that task() created. Every given resource
	 * joins the pool named "Clerks" and gets the same service duration in the activity's duration
	 * map. With no resources the pool stays empty, which the validation test depends on.
	 */
	private ActivityConfiguration pooled(Activity a, String minutes, Resource... resources) {
		ResourcePool pool = sim.createResourcePool();
		pool.setName("Clerks");
		ActivityConfiguration c = config(a);
		c.setResourcePool(pool);
		for (Resource r : resources) {
			pool.getResources().add(r);
			c.getDurationDistributionMap().put(r, constant(minutes));
		}
		return c;
	}

	/**
	 * Matches by identity and returns the first hit, or null when the element has no
	 * configuration.
	 */
	private ActivityConfiguration config(Activity a) {
		for (Configuration c : scenario.getConfigurations()) {
			if (c.getElement() == a)
				return (ActivityConfiguration) c;
		}
		return null;
	}

	/** An exception flow from an error boundary event of the activity to the handler. */
	private SequenceFlow exceptionFlow(Activity a, Activity handler) {
		// Builds an error event attached to the activity and a flow from the activity to the
		// handler marked with that event.
		IntermediateEvent error = bpmn.createIntermediateEvent();
		error.setTriggerType(TriggerType.ERROR);
		a.getBoundaryEvents().add(error);
		SequenceFlow f = flow(a, handler);
		f.setBoundaryEvent(error);
		return f;
	}

	/** Exception settings of an error event or its flow that interrupt every execution after half a minute. */
	private void interruptAfterHalfAMinute(EObject element) {
		ExceptionConfiguration c = configure(element, sim.createExceptionConfiguration());
		// Probability 1 together with a 0.5-minute delay means every execution longer than half a
		// minute is cut off.
		c.setProbability("1");
		c.setDelayDistribution(constant("0.5"));
	}

	private Resource resource() {
		Resource r = sim.createResource();
		r.setName("Clerk");
		r.setType(ResourceType.EQUIPMENT_LITERAL);
		r.setQuantity("1");
		return r;
	}

	private SimulationModel model(double stopTime) {
		SimulationModel.Settings settings = new SimulationModel.Settings();
		settings.stopTime = stopTime;
		// A fixed seed keeps the probability-weighted split within its tolerance from run to run.
		settings.seed = 7L;
		SimulationModel model = new SimulationModel("test", Collections.singletonList(process), scenario, settings);
		// The experiment writes its output, such as test_trace.txt, into the temporary folder.
		model.connectToExperiment(new Experiment("test", folder.getRoot().getPath()));
		return model;
	}

	private SimulationModel run(double stopTime) {
		SimulationModel model = model(stopTime);
		assertEquals(0, model.getRuleViolations().size());
		model.run();
		return model;
	}

	// ---------------------------------------------------------------- tests

	@Test
	public void busyPoolMakesTheTaskQueueGrow() {
		arrivals("1.0");
		Activity a = task("0");
		flow(start, a);
		pooled(a, "3.0", resource());

		SimulationModel model = run(30);

		// 31 arrivals, one served every 3 minutes
		assertEquals(31, model.getTaskWaitingQueue(a).getObservations());
		// By minute 30 at most about 11 of the 31 arrivals can have started service with one clerk
		// taking 3 minutes each, so at least 20 are still waiting.
		assertTrue(model.getTaskWaitingQueue(a).length() >= 20);
		assertEquals(0, model.getResourceWaitingQueue(a).length());
		assertEquals(31, model.getObservations(a));
	}

	@Test
	public void weeklyAvailabilityWithoutHoursKeepsTheTaskWaiting() {
		arrivals("1.0");
		Activity a = task("0");
		Activity after = task("0");
		flow(start, a);
		flow(a, after);
		Resource r = resource();
		CycleConstraint never = sim.createCycleConstraint();
		never.setCycleTiming(CycleTimingType.WEEKLY_LITERAL);
		never.setCycleTimeUnit(TimeUnit.HOUR_LITERAL);
		// A weekly cycle measured in hours whose only value is 168, one whole week; the test
		// expects no available hours from it.
		never.getCycles().add(168.0);
		r.setAvailability(never);
		pooled(a, "1.0", r);

		SimulationModel model = run(100);

		// Arrivals at minutes 0 through 100 give 101 instances, and none of them ever gets the
		// resource.
		assertEquals(101, model.getTaskWaitingQueue(a).length());
		assertEquals(0, model.getObservations(after));
	}

	@Test
	public void exclusiveGatewaySplitsByProbabilityWeights() {
		arrivals("1.0");
		Gateway g = gateway(GatewayControlType.EXCLUSIVE);
		configure(g, sim.createEvaluationConfiguration()).setProbabilityBased(true);
		Activity a = task("0");
		Activity b = task("0");
		flow(start, g);
		configure(flow(g, a), sim.createConditionConfiguration()).setProbability("3");
		configure(flow(g, b), sim.createConditionConfiguration()).setProbability("1");

		// Arrivals at minutes 0 through 1999 give 2000 instances, and the 3:1 weights should send
		// about 1500 of them to a, within 60.
		SimulationModel model = run(1999);

		assertEquals(2000, model.getObservations(a) + model.getObservations(b));
		assertEquals(1500, model.getObservations(a), 60);
	}

	@Test
	public void exclusiveGatewayTakesTheFirstTrueConditionElseTheDefault() throws Exception {
		arrivals("1.0");
		File csv = folder.newFile("data.csv");
		// Three rows, x = 20, 5 and 1, separated by semicolons; with a stop time of 2 the arrivals
		// at 0, 1 and 2 supply three instances.
		Files.write(csv.toPath(), "x;name\n20;a\n5;b\n1;c\n".getBytes());
		instances = configure(process, sim.createInstanceConfiguration());
		instances.setInstanceDataSourceType(InstanceDataSourceType.CSV_FILE_LITERAL);
		FileBasedInstanceDataSource source = sim.createFileBasedInstanceDataSource();
		source.setFileLocation(csv.getPath());
		source.setDelimitor(";");
		instances.setFileBaseInstanceDataSource(source);
		Gateway g = gateway(GatewayControlType.EXCLUSIVE);
		Activity[] to = { task("0"), task("0"), task("0"), task("0") };
		flow(start, g);
		condition(g, to[0], "x > 10");
		condition(g, to[1], "x > 3");
		condition(g, to[2], "x > 4");
		flow(g, to[3]).setConditionType(ConditionType.DEFAULT);

		SimulationModel model = run(2);

		// x = 20 meets "x > 10" first; x = 5 meets "x > 3" before the equally true "x > 4", so
		// to[2] is never taken; x = 1 meets no condition and takes the default flow.
		long[] expected = { 1, 1, 0, 1 };
		for (int i = 0; i < to.length; i++)
			assertEquals(expected[i], model.getObservations(to[i]));
	}

	@Test
	public void parallelJoinWaitsForBothBranches() {
		// With arrivals 100 minutes apart and a stop time of 50, only the instance at minute 0
		// runs, and the join should pass it on once, after the 3-minute branch.
		arrivals("100");
		Gateway split = gateway(GatewayControlType.PARALLEL);
		Gateway join = gateway(GatewayControlType.PARALLEL);
		Activity quick = task("1.0");
		Activity slow = task("3.0");
		Activity after = task("0");
		flow(start, split);
		flow(split, quick);
		flow(split, slow);
		flow(quick, join);
		flow(slow, join);
		flow(join, after);

		SimulationModel model = run(50);

		assertEquals(1, model.getObservations(after));
	}

	@Test
	public void exceptionFlowWithoutProbabilityTakesItsBoundaryEventsSettings() {
		arrivals("100");
		Activity a = task("2.0");
		Activity handler = task("0");
		flow(start, a);
		SequenceFlow exception = exceptionFlow(a, handler);
		interruptAfterHalfAMinute(exception.getBoundaryEvent());
		// what selecting the flow in the diagram creates: a default with no probability
		SimulationConfiguration.getSimulationConfiguration(exception, scenario);

		// The handler is reached once, which shows the probability-1 settings of the boundary
		// event apply even though the flow has its own configuration.
		assertEquals(1, run(50).getObservations(handler));
	}

	@Test
	public void interruptedServiceLeavesNoLineInTheTrace() throws Exception {
		arrivals("1.0");
		Activity check = task("0");
		check.setName("Check");
		Activity reject = task("0");
		reject.setName("Reject");
		flow(start, check);
		interruptAfterHalfAMinute(exceptionFlow(check, reject));
		// Two clerks with a 2.5-minute service, so each service runs past the half-minute
		// interruption.
		pooled(check, "2.5", resource(), resource());
		SimulationModel model = model(10);
		model.getExperiment().traceOn(new SimTime(0));

		model.run();

		String trace = new String(Files.readAllBytes(new File(folder.getRoot(), "test_trace.txt").toPath()));
		// The trace must record the interrupted instance reaching Reject and must contain no line
		// for service at Check.
		assertTrue(trace.contains("instance 10 reaches Reject"));
		assertTrue(!trace.contains(" at Check"));
	}

	@Test
	public void loopRunsTheDrawnNumberOfTimes() {
		arrivals("100");
		Activity a = task("1.0");
		a.setLoopType(LoopType.STANDARD);
		// The constant loop count of 3 should produce three observations of the single instance.
		config(a).setLoopingNumberDistribution(constant("3"));
		flow(start, a);

		assertEquals(3, run(50).getObservations(a));
	}

	@Test
	public void dataChangeSetsAVariableALaterConditionReads() {
		arrivals("100");
		// x starts at 1 and the change adds 10, so the gateway sees 11, which is more than 5, and
		// takes the big branch.
		variable("x", DataType.INTEGER_LITERAL, "1");
		Activity a = task("1.0");
		InstanceDataChange change = sim.createInstanceDataChange();
		change.setName("x");
		change.setExpression("x + 10");
		config(a).getInstanceDataChanges().add(change);
		Gateway g = gateway(GatewayControlType.EXCLUSIVE);
		Activity big = task("0");
		Activity small = task("0");
		flow(start, a);
		flow(a, g);
		condition(g, big, "x > 5");
		flow(g, small).setConditionType(ConditionType.DEFAULT);

		SimulationModel model = run(50);

		assertEquals(1, model.getObservations(big));
		assertEquals(0, model.getObservations(small));
	}

	@Test
	public void conditionOfWrongTypeTerminatesTheModel() {
		arrivals("1.0");
		variable("x", DataType.REAL_LITERAL, "2");
		Gateway g = gateway(GatewayControlType.INCLUSIVE);
		Activity a = task("0");
		Activity b = task("0");
		flow(start, g);
		// "x + 1" yields a number, not a boolean; the run ends with status 4 before any instance
		// reaches either task.
		condition(g, a, "x + 1");
		flow(g, b);

		SimulationModel model = run(50);

		assertEquals(4, model.getStatus());
		assertEquals(0, model.getObservations(a) + model.getObservations(b));
	}

	@Test
	public void validationReportsUnparsableValuesAndEmptyPools() {
		// "1,5" uses a comma as the decimal point and cannot be parsed, and the pool gets no
		// resources; the two violations are expected in that order.
		arrivals("1,5");
		Activity a = task("0");
		flow(start, a);
		pooled(a, "1.0");

		SimulationModel model = model(10);

		assertEquals(2, model.getRuleViolations().size());
		assertTrue(model.getRuleViolations().get(0).message.contains("'1,5'"));
		assertTrue(model.getRuleViolations().get(1).message.startsWith("Clerks:"));
	}

	@Test
	public void suspendResumeAndTerminateFromAnotherThread() throws Exception {
		arrivals("1.0");
		flow(start, task("1.0"));
		// A stop time of 1e9 and a 1 ms delay per step keep the run going long enough for the
		// other thread to control it.
		final SimulationModel model = model(1e9);
		model.getExperiment().setDelayInMillis(1);
		Thread thread = new Thread(model::run);
		thread.start();
		Thread.sleep(50);

		model.suspend();
		assertEquals(3, model.getStatus());
		// The pause gives the simulation thread time to actually stop before the clock is read and
		// compared 50 ms later.
		Thread.sleep(20);
		double time = model.currentTime().getTimeValue();
		Thread.sleep(50);
		assertEquals(time, model.currentTime().getTimeValue(), 0);
		model.resume();
		assertEquals(2, model.getStatus());
		model.terminate();
		thread.join(2000);
		assertEquals(4, model.getStatus());
		assertTrue(!thread.isAlive());
	}

	@Test
	public void finishedRunWritesOneRowPerFinishedInstance() throws Exception {
		arrivals("1.0");
		variable("x", DataType.INTEGER_LITERAL, "4");
		flow(start, task("0.5"));

		SimulationModel model = run(10);

		// Status 5 is what a run that reaches its stop time is expected to end with.
		assertEquals(5, model.getStatus());
		File file = folder.newFile("series.csv");
		try (java.io.Writer out = Files.newBufferedWriter(file.toPath())) {
			model.writeTimeSeries(out, 0, 10, 1);
		}
		// arrivals at 0..10, the last one still running at the stop time
		assertEquals(11, Files.readAllLines(file.toPath()).size());
		// Arrivals at 0 through 9 finish their 0.5-minute task before time 10; the row read here
		// is instance 2, which arrives at 1.0, ends at 1.5 and still carries x = 4.
		assertEquals("2,P,1.0,1.5,4", Files.readAllLines(file.toPath()).get(2));
	}
}
