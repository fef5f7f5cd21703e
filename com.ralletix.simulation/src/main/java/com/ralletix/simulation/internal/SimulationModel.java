/*
 * Runs instances of processes as a discrete-event simulation on DESMO-J. Every top-level start
 * event without incoming flows schedules recurring arrivals, and each arrival creates an Instance
 * whose tokens move through flow objects via events. The constructor indexes the scenario's
 * configurations by element, parses distributions once into a cache and collects problems instead
 * of throwing. A Scope counts live tokens; when the count reaches zero its callback finishes the
 * instance or resumes the enclosing embedded activity. Pooled activities wait in arrival order for
 * idle resource units, whose availability follows weekly on-hours measured from the reference
 * time. The status, guarded by lock, is checked before each event, so other threads can suspend,
 * resume or terminate the run.
 */
package com.ralletix.simulation.internal;

import com.ralletix.model.bpmn.Activity;
import com.ralletix.model.bpmn.ActivityType;
import com.ralletix.model.bpmn.BpmnEvent;
import com.ralletix.model.bpmn.BpmnFlowObject;
import com.ralletix.model.bpmn.ConditionType;
import com.ralletix.model.bpmn.ExclusiveGatewayType;
import com.ralletix.model.bpmn.Gateway;
import com.ralletix.model.bpmn.GatewayControlType;
import com.ralletix.model.bpmn.IntermediateEvent;
import com.ralletix.model.bpmn.LoopType;
import com.ralletix.model.bpmn.Process;
import com.ralletix.model.bpmn.SequenceFlow;
import com.ralletix.model.bpmn.StartEvent;
import com.ralletix.model.bpmn.SubProcessType;
import com.ralletix.model.bpmn.TriggerType;
import com.ralletix.model.common.EConnection;
import com.ralletix.model.simulation.ActivityConfiguration;
import com.ralletix.model.simulation.AvailabilityConstraint;
import com.ralletix.model.simulation.ConditionConfiguration;
import com.ralletix.model.simulation.Configuration;
import com.ralletix.model.simulation.ConstantDistribution;
import com.ralletix.model.simulation.CycleConstraint;
import com.ralletix.model.simulation.CycleTimingType;
import com.ralletix.model.simulation.DataType;
import com.ralletix.model.simulation.Distribution;
import com.ralletix.model.simulation.EvaluationConfiguration;
import com.ralletix.model.simulation.ExponentialDistribution;
import com.ralletix.model.simulation.ExceptionConfiguration;
import com.ralletix.model.simulation.InstanceConfiguration;
import com.ralletix.model.simulation.InstanceDataChange;
import com.ralletix.model.simulation.InstanceDataSourceType;
import com.ralletix.model.simulation.InstanceDataVariable;
import com.ralletix.model.simulation.IntervalConfiguration;
import com.ralletix.model.simulation.NormalDistribution;
import com.ralletix.model.simulation.Resource;
import com.ralletix.model.simulation.ResourcePool;
import com.ralletix.model.simulation.ResourceType;
import com.ralletix.model.simulation.SampleType;
import com.ralletix.model.simulation.Scenario;
import com.ralletix.model.simulation.TimeUnit;
import com.ralletix.model.simulation.UniformDistribution;

import desmoj.core.simulator.Event;
import desmoj.core.simulator.Experiment;
import desmoj.core.simulator.Model;
import desmoj.core.simulator.ProcessQueue;
import desmoj.core.simulator.SimTime;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.JexlException;
import org.apache.commons.jexl3.JexlExpression;
import org.apache.commons.jexl3.MapContext;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IStatusHandler;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * The simulation engine: runs instances of the selected processes through their flow objects,
 * with the timings, resources, branching and instance data of the scenario and resource model.
 * Built on plain objects, so it needs no workspace; {@link #getRuleViolations()} lists what
 * stops a run, {@link #run()} runs the connected experiment on the calling thread.
 */
public class SimulationModel extends Model {

	/** Run settings; the defaults are those of the launch tabs. */
	public static class Settings {
		/** stop time, in the clock's unit */
		public double stopTime = 10000;
		/**
		 * Also the unit used when a launch gives an unknown unit literal.
		 */
		public TimeUnit timeUnit = TimeUnit.MINUTE_LITERAL;
		/** times closer than this count as equal */
		public double epsilon = 0.00001;
		/** calendar time (ms) of clock 0, for weekly availability */
		public long referenceTime = System.currentTimeMillis();
		/** fixed random seed, null for a random one */
		public Long seed;
		/** folder for relative instance data file locations */
		public File directory;
	}

	/** A rule violation found before the run: the element it is about and the message. */
	public static class Problem {
		public final EObject element;
		public final String message;

		Problem(EObject element, String message) {
			this.element = element;
			this.message = message;
		}
	}

	/**
	 * Status codes as getStatus returns them; the value moves from NEW to RUNNING, may alternate
	 * with SUSPENDED, and ends as TERMINATED or FINISHED.
	 */
	private static final int NEW = 0;

	private static final int RUNNING = 2;

	public static final int SUSPENDED = 3;

	public static final int TERMINATED = 4;

	public static final int FINISHED = 5;

	/**
	 * Hours in a week; weekly on-hours lie in [0, 168) counted from Sunday 0:00.
	 */
	private static final double WEEK = 168;

	/** Unwinds an event routine once the model terminated on an expression error. */
	private static final class Stop extends RuntimeException {
		/**
		 * Stop is thrown only by typeError and caught in later's event routine, so the current
		 * event ends without the exception reaching the scheduler.
		 */
		private static final long serialVersionUID = 1L;
	}

	/** A parsed distribution; factor converts its values to the clock's unit. */
	private static final class ParsedDistribution {
		/**
		 * Kind 0 is constant, 1 uniform, 2 normal and 3 exponential.
		 */
		final int kind;
		/**
		 * Parameter a is the constant, the uniform minimum, the normal mean or the exponential
		 * mean; b is the uniform maximum or the normal deviation.
		 */
		final double a;
		final double b;
		final double factor;
		/**
		 * When true, samples are multiplied by factor and clamped at zero.
		 */
		final boolean time;

		ParsedDistribution(int kind, double a, double b, double factor, boolean time) {
			this.kind = kind;
			this.a = a;
			this.b = b;
			this.factor = factor;
			this.time = time;
		}
	}

	/** One process instance and its data. */
	private static final class Instance {
		final int id;
		final Process process;
		/**
		 * The live data that activities change; startData and endData are copies taken at creation
		 * and at finish.
		 */
		final Map<String, Object> data;
		final Map<String, Object> startData;
		final double start;
		Map<String, Object> endData;
		double end;

		Instance(int id, Process process, Map<String, Object> data, double start) {
			this.id = id;
			this.process = process;
			this.data = data;
			this.startData = new LinkedHashMap<String, Object>(data);
			this.start = start;
		}
	}

	/** The tokens of an instance in a process or one run of an embedded sub-process. */
	private static final class Scope {
		final Instance instance;
		final Scope parent;
		final Runnable done;
		/**
		 * Arrival counts per parallel join gateway. They are kept per scope, so each run of an
		 * embedded sub-process joins only its own tokens.
		 */
		final Map<Gateway, Integer> joins = new HashMap<Gateway, Integer>();
		/**
		 * Live tokens in this scope; when follow brings the count to zero, done runs.
		 */
		int tokens;
		boolean cancelled;

		Scope(Instance instance, Scope parent, Runnable done) {
			this.instance = instance;
			this.parent = parent;
			this.done = done;
		}

		boolean alive() {
			// A cancelled scope also makes every nested scope dead, since each one checks up its
			// chain of parents.
			return !cancelled && (parent == null || parent.alive());
		}
	}

	/** A token performing an activity: the iterations left, the unit it holds, its service ends and checks. */
	private static final class Execution {
		final Scope scope;
		final Activity activity;
		/**
		 * Pending events to cancel when the activity ends: service ends and exception checks.
		 */
		final List<Event> steps = new ArrayList<Event>();
		/**
		 * Iterations still to start; iterate decrements it before each one.
		 */
		int left;
		boolean done;
		Unit unit;
		/**
		 * Scope of the current embedded iteration, cancelled by interrupt.
		 */
		Scope inner;

		Execution(Scope scope, Activity activity) {
			this.scope = scope;
			this.activity = activity;
		}
	}

	/** A resource with its units and its weekly on-hours (null: always on). */
	private static final class PooledResource {
		final Resource resource;
		final List<Pool> pools = new ArrayList<Pool>();
		final List<Unit> units = new ArrayList<Unit>();
		/**
		 * Start/end hour pairs of the week as built by onHours; an empty array means never on.
		 */
		double[] on;

		PooledResource(Resource resource) {
			this.resource = resource;
		}
	}

	private static final class Unit {
		final PooledResource res;
		/**
		 * True while the unit serves. A unit of a resource shared by several pools sits in the
		 * idle queue of each of them.
		 */
		boolean busy;

		Unit(PooledResource res) {
			this.res = res;
		}
	}

	private static final class Pool {
		final ResourcePool pool;
		final List<PooledResource> resources = new ArrayList<PooledResource>();
		/**
		 * Executions waiting for a unit, in arrival order; allocate serves only from its head.
		 */
		final List<Execution> waiting = new ArrayList<Execution>();
		/**
		 * Idle units, kept in step with the busy flags by allocate and release.
		 */
		final ProcessQueue<Unit> idle;
		/**
		 * Clock time of the pending on-shift retry, or -1 when none is scheduled.
		 */
		double retry = -1;

		Pool(ResourcePool pool, ProcessQueue<Unit> idle) {
			this.pool = pool;
			this.idle = idle;
		}
	}

	private final List<Process> processes;

	private final Settings settings;

	private final Random random;

	/**
	 * Strict and not silent, so undefined variables and evaluation errors throw JexlException,
	 * which evaluate turns into a type error.
	 */
	private final JexlEngine jexl = new JexlBuilder().strict(true).silent(false).create();

	/**
	 * Compiled expressions keyed by their text, so each distinct text is parsed once.
	 */
	private final Map<String, JexlExpression> expressions = new HashMap<String, JexlExpression>();

	/**
	 * For an element with several configurations, the last one in the scenario wins.
	 */
	private final Map<EObject, Configuration> configurations = new HashMap<EObject, Configuration>();

	private final Map<Distribution, ParsedDistribution> dists = new HashMap<Distribution, ParsedDistribution>();

	/**
	 * Default for a missing time distribution: one minute in clock units, for example 1/60 when
	 * the clock counts hours.
	 */
	private final ParsedDistribution oneMinute;

	private final List<Problem> problems = new ArrayList<Problem>();

	private final Map<Activity, ProcessQueue<Execution>> taskQueues = new HashMap<Activity, ProcessQueue<Execution>>();

	private final Map<Activity, Pool> poolOf = new HashMap<Activity, Pool>();

	private final Map<ResourcePool, Pool> pools = new HashMap<ResourcePool, Pool>();

	private final Map<Resource, PooledResource> resources = new HashMap<Resource, PooledResource>();

	/**
	 * One counter per activity checked by walk; iterate adds one per iteration.
	 */
	private final Map<Activity, AtomicLong> observations = new HashMap<Activity, AtomicLong>();

	/**
	 * Rows of the instance data file per process, read during the check.
	 */
	private final Map<Process, List<Map<String, Object>>> rows = new HashMap<Process, List<Map<String, Object>>>();

	/**
	 * Index of the next row handed out per process; it also advances in random sampling.
	 */
	private final Map<Process, Integer> nextRow = new HashMap<Process, Integer>();

	/**
	 * Finished instances, in the order they finished.
	 */
	private final List<Instance> finished = new ArrayList<Instance>();

	private final Object lock = new Object();

	/**
	 * Volatile, so getStatus sees the latest value from any thread without taking the lock.
	 */
	private volatile int status = NEW;

	/**
	 * Last instance id handed out; ids start at 1.
	 */
	private int instances = 0;

	/**
	 * Builds the model and checks it; rule violations are collected, not thrown. Resource pools
	 * are reached through the activity configurations.
	 */
	public SimulationModel(String name, List<Process> processes, Scenario scenario, Settings settings) {
		super(name);
		this.processes = processes;
		this.settings = settings;
		// A fixed seed makes runs repeatable.
		this.random = settings.seed == null ? new Random() : new Random(settings.seed);
		// The factor is 60 divided by the clock unit's seconds: 1 for minutes, 60 for seconds,
		// 1/60 for hours.
		this.oneMinute = new ParsedDistribution(0, 1, 0, 60 / seconds(settings.timeUnit), true);
		if (scenario != null) {
			for (Configuration c : scenario.getConfigurations()) {
				if (c.getElement() != null)
					configurations.put(c.getElement(), c);
			}
		}
		for (Process p : processes) {
			// check reads or validates instance data; walk validates the flow objects and descends
			// into embedded sub-processes through check(Activity).
			check(p);
			walk(p.getFlowObjects(), true);
		}
	}

	/**
	 * @return the rule violations that stop a run, empty when it may start
	 */
	public List<Problem> getRuleViolations() {
		return problems;
	}

	@Override
	public void connectToExperiment(Experiment e) {
		super.connectToExperiment(e);
		// The stop time is scheduled when connecting, so the experiment ends at stopTime without
		// any event of its own.
		e.stop(new SimTime(settings.stopTime));
	}

	@Override
	public String description() {
		return "Simulation of " + processes.size() + " process(es)";
	}

	@Override
	public void init() {
	}

	@Override
	public void doInitialSchedules() {
		for (final Process p : processes) {
			for (BpmnFlowObject o : p.getFlowObjects()) {
				// Only start events without incoming flows at the process level get arrivals; the
				// first one comes at time 0.
				if (o instanceof StartEvent && o.getTargetSequenceFlows().isEmpty()) {
					final StartEvent start = (StartEvent) o;
					later(null, 0, label(start) + " starts", new Runnable() {
						@Override
						public void run() {
							arrive(p, start);
						}
					});
				}
			}
		}
	}

	/**
	 * Runs the connected experiment on this thread until the stop time or {@link #terminate()};
	 * the status is 5 afterwards unless terminated.
	 */
	public void run() {
		// The model runs only once: any call after the first, or after terminate, returns at once.
		synchronized (lock) {
			if (status != NEW)
				return;
			status = RUNNING;
		}
		try {
			getExperiment().start();
		} finally {
			synchronized (lock) {
				// A terminate that happened during the run keeps TERMINATED. notifyAll wakes
				// threads waiting on the lock.
				if (status != TERMINATED)
					status = FINISHED;
				lock.notifyAll();
			}
		}
	}

	/**
	 * @return 0 new, 2 running, 3 suspended, 4 terminated, 5 finished
	 */
	public int getStatus() {
		return status;
	}

	/** Holds the run thread before its next event until {@link #resume()}. */
	public void suspend() {
		synchronized (lock) {
			// Suspending only takes effect from RUNNING; the run thread then blocks in proceed
			// before its next event routine.
			if (status == RUNNING)
				status = SUSPENDED;
		}
	}

	public void resume() {
		synchronized (lock) {
			if (status == SUSPENDED) {
				status = RUNNING;
				lock.notifyAll();
			}
		}
	}

	/** Stops the run; may be called from any thread. */
	public void terminate() {
		synchronized (lock) {
			// Setting TERMINATED and waking a thread blocked in proceed makes it return false, so
			// no further event routine runs.
			if (status == TERMINATED || status == FINISHED)
				return;
			status = TERMINATED;
			lock.notifyAll();
		}
		// The experiment is null until connectToExperiment was called.
		if (getExperiment() != null)
			getExperiment().stop();
	}

	/**
	 * @return the instances waiting for a resource of the activity's pool, null without pool
	 */
	public ProcessQueue<?> getTaskWaitingQueue(Activity activity) {
		return taskQueues.get(activity);
	}

	/**
	 * @return the idle resource units of the activity's pool, null without pool
	 */
	public ProcessQueue<?> getResourceWaitingQueue(Activity activity) {
		Pool pool = poolOf.get(activity);
		return pool == null ? null : pool.idle;
	}

	/**
	 * @return how many times instances entered the activity
	 */
	public long getObservations(Activity activity) {
		AtomicLong count = observations.get(activity);
		// Null for an activity that check never saw.
		return count == null ? 0 : count.get();
	}

	/**
	 * Writes one CSV row per instance finished between from and to (clock time), with its
	 * instance data at its start (1), its end (2) or none (0).
	 */
	public void writeTimeSeries(Writer out, double from, double to, int instanceData) throws IOException {
		List<Instance> selected = new ArrayList<Instance>();
		Set<String> names = new LinkedHashSet<String>();
		for (Instance i : finished) {
			// The window is widened by epsilon on both sides. For example, with from 0, to 100 and
			// epsilon 0.00001, an end at 100.000005 is included.
			if (i.end >= from - settings.epsilon && i.end <= to + settings.epsilon) {
				selected.add(i);
				// The columns are the union of the selected instances' variable names in
				// first-seen order; an instance lacking one gets an empty cell.
				if (instanceData != 0)
					names.addAll(data(i, instanceData).keySet());
			}
		}
		StringBuilder b = new StringBuilder("Instance,Process,Start,End");
		for (String n : names)
			b.append(',').append(csv(n));
		out.write(b.append('\n').toString());
		for (Instance i : selected) {
			b = new StringBuilder().append(i.id).append(',').append(csv(label(i.process))).append(',')
					.append(i.start).append(',').append(i.end);
			for (String n : names) {
				Object v = data(i, instanceData).get(n);
				b.append(',').append(v == null ? "" : csv(v.toString()));
			}
			out.write(b.append('\n').toString());
		}
	}

	private static Map<String, Object> data(Instance i, int instanceData) {
		// Mode 1 means start data; any other mode means end data, which writeTimeSeries reads only
		// when the mode is not 0.
		return instanceData == 1 ? i.startData : i.endData;
	}

	private static String csv(String s) {
		// A value containing a comma, quote or newline is quoted, with its quotes doubled: a"b,c
		// becomes "a""b,c".
		return s.matches("[^,\"\n]*") ? s : '"' + s.replace("\"", "\"\"") + '"';
	}

	/**
	 * For generated data, only parseability is checked (number distributions are cached). For a
	 * file source, the rows are read now, so an unreadable file stops the launch.
	 */
	private void check(Process p) {
		InstanceConfiguration c = configuration(p, InstanceConfiguration.class);
		if (c == null)
			return;
		if (c.getInstanceDataSourceType() == InstanceDataSourceType.GENERATED_LITERAL) {
			for (InstanceDataVariable v : c.getInstanceDataVariables()) {
				if (v.getType() == DataType.REAL_LITERAL || v.getType() == DataType.INTEGER_LITERAL)
					dist(v.getNumberDistribution(), v, "number distribution", false);
				else if (v.getType() == DataType.BOOLEAN_LITERAL)
					probability(v.getTrueProbability(), v, "probability of true");
				else
					for (Map.Entry<String, String> e : v.getLiteralProbabilityMap())
						probability(e.getValue(), v, "probability of '" + e.getKey() + "'");
			}
		}
		else if (c.getFileBaseInstanceDataSource() != null) {
			try {
				rows.put(p, InstanceDataFile.read(c.getFileBaseInstanceDataSource(), settings.directory,
						c.getInstanceDataSourceType() == InstanceDataSourceType.EXCEL_FILE_LITERAL));
			}
			catch (Exception e) {
				// Any exception while reading becomes a problem carrying its message.
				problem(c, label(p) + ": the instance data file cannot be read (" + e.getMessage() + ")");
			}
		}
	}

	private void walk(List<BpmnFlowObject> objects, boolean top) {
		for (BpmnFlowObject o : objects) {
			// Parsing the interval caches it, so arrivals and delays later get the same parsed
			// distribution.
			if ((o instanceof StartEvent && top) || delaying(o))
				interval(o);
			if (o instanceof Activity)
				check((Activity) o);
			boolean exclusive = o instanceof Gateway && ((Gateway) o).getType() == GatewayControlType.EXCLUSIVE;
			for (SequenceFlow f : o.getSourceSequenceFlows()) {
				ConditionConfiguration c = configuration(f, ConditionConfiguration.class);
				// An exclusive gateway that is probability-based checks every configured outgoing
				// flow. Other objects check only expression flows marked probability-based,
				// matching what exclusive and conditional sample at run time.
				if (c != null && (exclusive ? probabilityBased((Gateway) o)
						: f.getConditionType() == ConditionType.EXPRESSION && c.isProbabilityBased()))
					probability(c.getProbability(), c, "probability");
			}
		}
	}

	/**
	 * Pooled activities get a task queue and a duration per resource. Activities without a pool
	 * use their interval distribution as service time. Embedded sub-processes get neither; their
	 * inner flow is walked instead.
	 */
	private void check(Activity a) {
		observations.put(a, new AtomicLong());
		ActivityConfiguration c = configuration(a, ActivityConfiguration.class);
		if (a.getLoopType() != LoopType.NONE && c != null)
			dist(c.getLoopingNumberDistribution(), a, "looping number distribution", false);
		for (SequenceFlow f : a.getSourceSequenceFlows()) {
			ExceptionConfiguration e = exception(f);
			if (e != null) {
				probability(e.getProbability(), e, "exception probability");
				dist(e.getDelayDistribution(), f, "delay distribution", true);
			}
		}
		if (embedded(a)) {
			walk(a.getFlowObjects(), false);
			return;
		}
		// A non-null pool implies a non-null configuration, which duration relies on.
		ResourcePool rp = c == null ? null : c.getResourcePool();
		if (rp == null) {
			interval(a);
			return;
		}
		poolOf.put(a, pool(rp));
		taskQueues.put(a, new ProcessQueue<Execution>(this, label(a)));
		for (Resource r : rp.getResources())
			duration(a, r);
	}

	/**
	 * Each ResourcePool is built once. A resource shared by several pools keeps one PooledResource
	 * and the same units, whose idle entries go into each pool's queue.
	 */
	private Pool pool(ResourcePool rp) {
		Pool pool = pools.get(rp);
		if (pool != null)
			return pool;
		pool = new Pool(rp, new ProcessQueue<Unit>(this, label(rp)));
		pools.put(rp, pool);
		if (rp.getResources().isEmpty())
			problem(rp, label(rp) + ": the resource pool has no resources");
		for (Resource r : rp.getResources()) {
			PooledResource res = resources.get(r);
			if (res == null) {
				res = new PooledResource(r);
				resources.put(r, res);
				res.on = onHours(r);
				// A blank quantity means one unit. An unparsable one is reported and also leaves
				// one unit; zero or a negative value gives none.
				int quantity = 1;
				String q = r.getQuantity();
				if (q != null && q.trim().length() > 0) {
					try {
						quantity = Integer.parseInt(q.trim());
					}
					catch (NumberFormatException e) {
						problem(r, label(r) + ": the quantity has the unparsable value '" + q + "'");
					}
				}
				for (int i = 0; i < quantity; i++)
					res.units.add(new Unit(res));
			}
			res.pools.add(pool);
			pool.resources.add(res);
			for (Unit u : res.units)
				pool.idle.insert(u);
		}
		return pool;
	}

	/**
	 * The on-hours of a week from Sunday 0:00 as start/end pairs; null when always available.
	 * Without a constraint people work Monday to Friday 8-12 and 13-17, as the availability tab shows.
	 */
	private static double[] onHours(Resource r) {
		AvailabilityConstraint a = r.getAvailability();
		List<Double> on = new ArrayList<Double>();
		if (a == null) {
			if (r.getType() != ResourceType.PEOPLE_LITERAL)
				return null;
			// Days 1 to 5 are Monday to Friday. Day 1, for example, gives 32-36 and 37-41.
			for (int d = 1; d < 6; d++)
				Collections.addAll(on, d * 24 + 8.0, d * 24 + 12.0, d * 24 + 13.0, d * 24 + 17.0);
		}
		else if (a instanceof CycleConstraint && ((CycleConstraint) a).getCycleTiming() == CycleTimingType.WEEKLY_LITERAL) {
			CycleConstraint c = (CycleConstraint) a;
			// Cycle lengths are converted to hours and alternate on and off from isFirstCycleOn,
			// cut at the end of the week. With hour units, cycles [8, 16] and first on give
			// on-hours 0-8; the rest of the week is off.
			double hours = seconds(c.getCycleTimeUnit()) / 3600, t = 0;
			boolean state = c.isFirstCycleOn();
			for (Double length : c.getCycles()) {
				double end = Math.min(WEEK, t + length * hours);
				if (state && end > t)
					Collections.addAll(on, t, end);
				t = end;
				state = !state;
			}
		}
		else
			return null;
		double[] result = new double[on.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = on.get(i);
		return result;
	}

	private void probability(String value, EObject where, String what) {
		// A blank value is allowed; only parseability is checked, not the range.
		if (value != null && value.trim().length() > 0) {
			try {
				Double.parseDouble(value.trim());
			}
			catch (NumberFormatException e) {
				problem(where, owner(where) + ": the " + what + " has the unparsable value '" + value + "'");
			}
		}
	}

	private void problem(EObject element, String message) {
		problems.add(new Problem(element, message));
	}

	/**
	 * Parses a distribution once; unparsable values become problems (and a zero distribution).
	 */
	private ParsedDistribution dist(Distribution d, EObject owner, String what, boolean time) {
		// A missing time distribution means one minute; a missing number distribution means
		// constant 0.
		if (d == null)
			return time ? oneMinute : new ParsedDistribution(0, 0, 0, 1, false);
		ParsedDistribution result = dists.get(d);
		if (result != null)
			return result;
		int kind;
		String[] values;
		if (d instanceof ConstantDistribution) {
			kind = 0;
			values = new String[] { ((ConstantDistribution) d).getValue() };
		}
		else if (d instanceof UniformDistribution) {
			kind = 1;
			values = new String[] { ((UniformDistribution) d).getMinimumValue(), ((UniformDistribution) d).getMaximumValue() };
		}
		else if (d instanceof NormalDistribution) {
			kind = 2;
			values = new String[] { ((NormalDistribution) d).getMeanValue(), ((NormalDistribution) d).getStandardDeviation() };
		}
		else {
			kind = 3;
			values = new String[] { ((ExponentialDistribution) d).getValue() };
		}
		double[] p = new double[2];
		for (int i = 0; i < values.length; i++) {
			try {
				p[i] = Double.parseDouble(values[i].trim());
			}
			catch (RuntimeException e) {
				// A null or unparsable value (the null case throws too) is reported, and a
				// constant zero is returned that is never cached.
				problem(d, owner(owner) + ": the " + what + " has the unparsable value '" + values[i] + "'");
				return new ParsedDistribution(0, 0, 0, 1, false);
			}
		}
		// For example, a duration in hours on a minute clock gives 3600 / 60 = 60, so 1.5 becomes
		// 90.
		double factor = time ? seconds(d.getTimeUnit()) / seconds(settings.timeUnit) : 1;
		result = new ParsedDistribution(kind, p[0], p[1], factor, time);
		dists.put(d, result);
		return result;
	}

	private static double seconds(TimeUnit unit) {
		// Every unit other than hour and minute counts as one second.
		return unit == TimeUnit.HOUR_LITERAL ? 3600 : unit == TimeUnit.MINUTE_LITERAL ? 60 : 1;
	}

	private <T extends Configuration> T configuration(EObject element, Class<T> type) {
		Configuration c = configurations.get(element);
		// A configuration of another type counts as none.
		return type.isInstance(c) ? type.cast(c) : null;
	}

	private ParsedDistribution interval(BpmnFlowObject o) {
		IntervalConfiguration c = configuration(o, IntervalConfiguration.class);
		return dist(c == null ? null : c.getIntervalDistribution(), o, "interval distribution", true);
	}

	private ParsedDistribution duration(Activity a, Resource r) {
		ActivityConfiguration c = configuration(a, ActivityConfiguration.class);
		// Callers make sure the configuration exists: it is called only for activities that have a
		// pool.
		return dist(c.getDurationDistributionMap().get(r), a, "duration distribution of " + label(r), true);
	}

	/** The exception flow's configuration when its probability is set, else its boundary event's; null for other flows. */
	private ExceptionConfiguration exception(SequenceFlow f) {
		// Only flows leaving a boundary event are exception flows.
		if (f.getBoundaryEvent() == null)
			return null;
		ExceptionConfiguration c = configuration(f, ExceptionConfiguration.class);
		if (c != null && c.getProbability() != null && c.getProbability().trim().length() > 0)
			return c;
		return configuration(f.getBoundaryEvent(), ExceptionConfiguration.class);
	}

	private static boolean embedded(Activity a) {
		// Ad-hoc and other sub-process types are served like tasks.
		return a.getActivityType() == ActivityType.SUB_PROCESS && a.getSubProcessType() == SubProcessType.EMBEDDED
				&& !a.isAdHoc();
	}

	/** Events that wait: triggered intermediate events in the flow and triggered inner start events. */
	private static boolean delaying(BpmnFlowObject o) {
		if (!(o instanceof IntermediateEvent || o instanceof StartEvent))
			return false;
		TriggerType t = ((BpmnEvent) o).getTriggerType();
		// None, error and link triggers pass straight through.
		if (t == TriggerType.NONE || t == TriggerType.ERROR || t == TriggerType.LINK)
			return false;
		// A triggered start event delays only inside an activity; top-level ones schedule arrivals
		// instead.
		if (o instanceof StartEvent)
			return o.eContainer() instanceof Activity;
		// An intermediate event waits only when it has incoming flows and its container is not an
		// EConnection.
		return !o.getTargetSequenceFlows().isEmpty() && !(o.eContainer() instanceof EConnection);
	}

	private boolean probabilityBased(Gateway g) {
		if (g.getType() != GatewayControlType.EXCLUSIVE)
			return false;
		EvaluationConfiguration c = configuration(g, EvaluationConfiguration.class);
		// Event-based exclusive gateways always choose by probability.
		return g.getExclusiveGatewayType() == ExclusiveGatewayType.EVENT_BASED || (c != null && c.isProbabilityBased());
	}

	private static String label(EObject e) {
		// The first non-blank of name and id is used, otherwise the class name.
		for (String feature : new String[] { "name", "id" }) {
			EStructuralFeature f = e.eClass().getEStructuralFeature(feature);
			Object v = f == null ? null : e.eGet(f);
			if (v != null && v.toString().trim().length() > 0)
				return v.toString();
		}
		return e.eClass().getName();
	}

	/** The label of the element a configuration (or what it contains) belongs to. */
	private static String owner(EObject e) {
		// Walks up the containers to the first Configuration that has an element.
		for (EObject o = e; o != null; o = o.eContainer()) {
			if (o instanceof Configuration && ((Configuration) o).getElement() != null)
				return label(((Configuration) o).getElement());
		}
		return label(e);
	}

	private double now() {
		return currentTime().getTimeValue();
	}

	private double sample(ParsedDistribution d) {
		double v;
		switch (d.kind) {
		case 0:
			v = d.a;
			break;
		case 1:
			v = d.a + random.nextDouble() * (d.b - d.a);
			break;
		case 2:
			v = d.a + random.nextGaussian() * d.b;
			break;
		default:
			// Inverse transform with mean a: -a·ln(1-u).
			v = -d.a * Math.log(1 - random.nextDouble());
		}
		// Time samples are scaled and clamped, so a normal draw of -1 becomes 0.
		return d.time ? Math.max(0, v * d.factor) : v;
	}

	private static double number(String s) {
		// A blank value counts as 0.
		return s == null || s.trim().length() == 0 ? 0 : Double.parseDouble(s.trim());
	}

	/** Picks an index by weights; equal chances when no weight is positive. */
	private int pick(double[] weights) {
		double total = 0;
		for (double w : weights)
			total += Math.max(0, w);
		if (total <= 0)
			return random.nextInt(weights.length);
		// With weights [1, 3], the total is 4: r below 1 picks 0, otherwise 1. Negative weights
		// count as zero.
		double r = random.nextDouble() * total;
		for (int i = 0; i < weights.length; i++) {
			r -= Math.max(0, weights[i]);
			if (r < 0)
				return i;
		}
		// Reached only when rounding leaves r at zero after the last weight.
		return weights.length - 1;
	}

	/** Schedules an event step; steps of a cancelled scope count as cancelled. */
	private Event later(final Scope scope, double delay, String name, final Runnable routine) {
		Event event = new Event(this, name) {
			@Override
			public boolean isCancelled() {
				// The event counts as cancelled once its scope or any enclosing scope is
				// cancelled.
				return super.isCancelled() || (scope != null && !scope.alive());
			}

			@Override
			public void eventRoutine() {
				// The routine runs only while the model is running; a terminated model skips it.
				if (!proceed())
					return;
				try {
					routine.run();
				}
				catch (Stop e) {
					// terminated
				}
			}
		};
		// A delay below epsilon, including a negative one, is scheduled at zero.
		event.schedule(new SimTime(delay < settings.epsilon ? 0 : delay));
		return event;
	}

	/** Waits while suspended; false once terminated. */
	private boolean proceed() {
		synchronized (lock) {
			while (status == SUSPENDED) {
				try {
					lock.wait();
				}
				catch (InterruptedException e) {
					// An interrupt keeps the thread's flag set and skips the event.
					Thread.currentThread().interrupt();
					return false;
				}
			}
			// False after TERMINATED or FINISHED.
			return status == RUNNING;
		}
	}

	private void arrive(final Process p, final StartEvent start) {
		final Instance instance = new Instance(++instances, p, newData(p), now());
		Scope scope = new Scope(instance, null, new Runnable() {
			@Override
			public void run() {
				finish(instance);
			}
		});
		// One token for the start event itself; it ends when follow passes it on.
		scope.tokens = 1;
		// The next arrival is scheduled before the token enters, so arrivals go on whatever this
		// instance does. It uses the start event's interval (one minute by default).
		later(null, sample(interval(start)), label(start) + " starts", new Runnable() {
			@Override
			public void run() {
				arrive(p, start);
			}
		});
		enter(scope, start);
	}

	private void finish(Instance instance) {
		instance.end = now();
		instance.endData = new LinkedHashMap<String, Object>(instance.data);
		finished.add(instance);
	}

	private Map<String, Object> newData(Process p) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		InstanceConfiguration c = configuration(p, InstanceConfiguration.class);
		if (c == null)
			return data;
		if (c.getInstanceDataSourceType() != InstanceDataSourceType.GENERATED_LITERAL) {
			List<Map<String, Object>> list = rows.get(p);
			if (list != null && !list.isEmpty()) {
				int next = nextRow.getOrDefault(p, 0);
				nextRow.put(p, next + 1);
				boolean sequential = c.getFileBaseInstanceDataSource().getSampleType() != SampleType.RANDOM_LITERAL;
				// In sequential mode the rows wrap around: with 3 rows, instances get rows 0, 1,
				// 2, 0 and so on.
				data.putAll(list.get(sequential ? next % list.size() : random.nextInt(list.size())));
			}
			return data;
		}
		for (InstanceDataVariable v : c.getInstanceDataVariables()) {
			Object value;
			if (v.getType() == DataType.REAL_LITERAL)
				value = sample(dist(v.getNumberDistribution(), v, "", false));
			else if (v.getType() == DataType.INTEGER_LITERAL)
				value = Math.round(sample(dist(v.getNumberDistribution(), v, "", false)));
			else if (v.getType() == DataType.BOOLEAN_LITERAL)
				value = random.nextDouble() < number(v.getTrueProbability());
			else {
				List<String> literals = new ArrayList<String>();
				double[] weights = new double[v.getLiteralProbabilityMap().size()];
				for (Map.Entry<String, String> e : v.getLiteralProbabilityMap()) {
					weights[literals.size()] = number(e.getValue());
					literals.add(e.getKey());
				}
				// A string variable with no literals gets null.
				value = literals.isEmpty() ? null : literals.get(pick(weights));
			}
			data.put(v.getName(), value);
		}
		return data;
	}

	/** A token arrives at a flow object. */
	private void enter(final Scope s, final BpmnFlowObject o) {
		// Activities and gateways handle the token themselves; a delaying event holds it for a
		// sampled interval; any other object passes it on at once.
		if (o instanceof Activity)
			activity(s, (Activity) o);
		else if (o instanceof Gateway)
			gateway(s, (Gateway) o);
		else if (delaying(o))
			later(s, sample(interval(o)), label(o) + " delays instance " + s.instance.id, new Runnable() {
				@Override
				public void run() {
					leave(s, o);
				}
			});
		else
			leave(s, o);
	}

	/** The token leaves a flow object that is not a gateway. */
	private void leave(Scope s, BpmnFlowObject o) {
		List<SequenceFlow> out = new ArrayList<SequenceFlow>();
		for (SequenceFlow f : o.getSourceSequenceFlows()) {
			// Boundary flows are left to arm, which takes them only on an exception.
			if (f.getBoundaryEvent() == null)
				out.add(f);
		}
		// One or no flow is followed unconditionally; with no flow, the token simply ends.
		follow(s, out.size() <= 1 ? out : conditional(s, out));
	}

	/** Sends a token down each flow; the current token ends. */
	private void follow(final Scope s, List<SequenceFlow> flows) {
		for (SequenceFlow f : flows) {
			final BpmnFlowObject target = f.getTarget();
			// Counting each new token before the current one ends keeps done from running early.
			// For example, one token with two flows goes 1 → 3 → 2.
			s.tokens++;
			later(s, 0, "instance " + s.instance.id + " reaches " + label(target), new Runnable() {
				@Override
				public void run() {
					enter(s, target);
				}
			});
		}
		if (--s.tokens == 0)
			s.done.run();
	}

	private void gateway(Scope s, Gateway g) {
		List<SequenceFlow> out = g.getSourceSequenceFlows();
		if (g.getType() == GatewayControlType.PARALLEL) {
			int incoming = g.getTargetSequenceFlows().size();
			// With one incoming flow, a parallel gateway only splits.
			if (incoming > 1) {
				int arrived = s.joins.getOrDefault(g, 0) + 1;
				// Every arrival but the last ends its token.
				if (arrived < incoming) {
					s.joins.put(g, arrived);
					follow(s, Collections.<SequenceFlow> emptyList());
					return;
				}
				// The last arrival subtracts incoming instead of clearing the count, so extra
				// arrivals count toward the next round. With 2 incoming flows, the first stores 1
				// and the second stores 0 and goes on.
				s.joins.put(g, arrived - incoming);
			}
			follow(s, out);
		}
		else if (out.size() <= 1)
			follow(s, out);
		else if (g.getType() == GatewayControlType.EXCLUSIVE)
			follow(s, exclusive(s, g, out));
		else
			follow(s, conditional(s, out));
	}

	private List<SequenceFlow> exclusive(Scope s, Gateway g, List<SequenceFlow> out) {
		if (probabilityBased(g)) {
			double[] weights = new double[out.size()];
			for (int i = 0; i < weights.length; i++) {
				ConditionConfiguration c = configuration(out.get(i), ConditionConfiguration.class);
				weights[i] = c == null ? 0 : number(c.getProbability());
			}
			return Collections.singletonList(out.get(pick(weights)));
		}
		SequenceFlow otherwise = null;
		// The first flow, in list order, whose condition holds wins. If none holds the default
		// flow is taken, and without a default the token ends.
		for (SequenceFlow f : out) {
			if (f.getConditionType() == ConditionType.DEFAULT)
				otherwise = f;
			else {
				ConditionConfiguration c = configuration(f, ConditionConfiguration.class);
				if (c != null && holds(s.instance, c.getBooleanExpression()))
					return Collections.singletonList(f);
			}
		}
		return otherwise == null ? Collections.<SequenceFlow> emptyList() : Collections.singletonList(otherwise);
	}

	/** Every unconditional flow, every expression flow whose condition holds, else the default flow. */
	private List<SequenceFlow> conditional(Scope s, List<SequenceFlow> out) {
		List<SequenceFlow> result = new ArrayList<SequenceFlow>();
		SequenceFlow otherwise = null;
		for (SequenceFlow f : out) {
			if (f.getConditionType() == ConditionType.DEFAULT)
				otherwise = f;
			else if (f.getConditionType() != ConditionType.EXPRESSION)
				result.add(f);
			else {
				ConditionConfiguration c = configuration(f, ConditionConfiguration.class);
				// Probability flows are drawn independently, so several or none may be taken.
				if (c != null && (c.isProbabilityBased() ? random.nextDouble() < number(c.getProbability())
						: holds(s.instance, c.getBooleanExpression())))
					result.add(f);
			}
		}
		if (result.isEmpty() && otherwise != null)
			result.add(otherwise);
		return result;
	}

	private void activity(Scope s, Activity a) {
		Execution x = new Execution(s, a);
		x.left = 1;
		if (a.getLoopType() != LoopType.NONE) {
			ActivityConfiguration c = configuration(a, ActivityConfiguration.class);
			// A loop without a distribution runs twice. A sampled count is rounded and clamped at
			// 0, and 0 completes the activity at once.
			x.left = c == null || c.getLoopingNumberDistribution() == null ? 2
					: (int) Math.max(0, Math.round(sample(dist(c.getLoopingNumberDistribution(), a, "", false))));
		}
		// Exception checks are armed once per execution, so they span all iterations.
		for (SequenceFlow f : a.getSourceSequenceFlows())
			arm(x, f);
		iterate(x);
	}

	/** Starts the next iteration of an activity, or completes it. */
	private void iterate(final Execution x) {
		final Activity a = x.activity;
		// Post-decrement: left 2 runs twice, then at 0 the activity completes.
		if (x.left-- <= 0) {
			end(x);
			// Pending steps are cancelled first; data changes apply once, after the last
			// iteration.
			changeData(x);
			leave(x.scope, a);
			return;
		}
		observations.get(a).incrementAndGet();
		Pool pool = poolOf.get(a);
		if (embedded(a)) {
			final Scope inner = new Scope(x.scope.instance, x.scope, new Runnable() {
				@Override
				public void run() {
					iterate(x);
				}
			});
			x.inner = inner;
			for (final BpmnFlowObject o : a.getFlowObjects()) {
				// Each inner start event without incoming flows adds one token; done runs when
				// they have all ended.
				if (o instanceof StartEvent && o.getTargetSequenceFlows().isEmpty()) {
					inner.tokens++;
					later(inner, 0, label(a) + " starts for instance " + x.scope.instance.id, new Runnable() {
						@Override
						public void run() {
							enter(inner, o);
						}
					});
				}
			}
			// An embedded sub-process without such start events completes its iteration at once.
			if (inner.tokens == 0)
				iterate(x);
		}
		else if (pool != null) {
			taskQueues.get(a).insert(x);
			pool.waiting.add(x);
			allocate(pool);
		}
		else
			x.steps.add(later(x.scope, sample(interval(a)), label(a) + " serves instance " + x.scope.instance.id, new Runnable() {
				@Override
				public void run() {
					iterate(x);
				}
			}));
	}

	/** Gives free units of the pool to its waiting tasks in arrival order. */
	private void allocate(Pool pool) {
		while (!pool.waiting.isEmpty()) {
			final Execution x = pool.waiting.get(0);
			// Executions already done or in a dead scope are only dropped from the head.
			if (!x.done && x.scope.alive()) {
				final Unit u = free(pool);
				// Without a free unit the head keeps waiting, and every later execution waits
				// behind it.
				if (u == null)
					return;
				u.busy = true;
				for (Pool p : u.res.pools)
					p.idle.remove(u);
				x.unit = u;
				// The service event has no scope, so when an enclosing scope is cancelled it still
				// runs and releases the unit before checking the scope.
				x.steps.add(later(null, sample(duration(x.activity, u.res.resource)),
						label(u.res.resource) + " serves instance " + x.scope.instance.id + " at " + label(x.activity), new Runnable() {
							@Override
							public void run() {
								x.unit = null;
								release(u);
								if (x.scope.alive())
									iterate(x);
							}
						}));
			}
			// Reached both after serving and after dropping the head.
			pool.waiting.remove(0);
			taskQueues.get(x.activity).remove(x);
		}
	}

	/** A free unit on shift (first in list order when prioritized), else null and a retry when one comes on shift. */
	private Unit free(final Pool pool) {
		List<Unit> free = new ArrayList<Unit>();
		double next = Double.POSITIVE_INFINITY;
		for (PooledResource r : pool.resources) {
			boolean on = onShift(r);
			for (Unit u : r.units) {
				if (u.busy)
					continue;
				if (!on) {
					// The units of a resource share one shift, so one check covers them all.
					next = Math.min(next, nextOnShift(r));
					break;
				}
				// A prioritized pool takes the first idle on-shift unit in resource order; other
				// pools pick at random among all of them.
				if (pool.pool.isPrioritized())
					return u;
				free.add(u);
			}
		}
		if (!free.isEmpty())
			return free.get(random.nextInt(free.size()));
		// A retry is scheduled unless one is already pending at or before the next on-shift time.
		// When every unit is busy, next stays infinite and release triggers the next allocation
		// instead.
		if (next < Double.POSITIVE_INFINITY && !(pool.retry >= now() && pool.retry <= next)) {
			pool.retry = next;
			later(null, next - now(), label(pool.pool) + " comes on shift", new Runnable() {
				@Override
				public void run() {
					pool.retry = -1;
					allocate(pool);
				}
			});
		}
		return null;
	}

	private void release(Unit u) {
		u.busy = false;
		for (Pool p : u.res.pools)
			p.idle.insert(u);
		// Every pool holding the resource is re-run, since the unit is idle in each of them.
		for (Pool p : u.res.pools)
			allocate(p);
	}

	/** Hour of the week (Sunday 0:00 = 0) at the current clock time. */
	private double weekHour() {
		long millis = settings.referenceTime + Math.round(now() * seconds(settings.timeUnit) * 1000);
		ZonedDateTime t = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault());
		// DayOfWeek runs from Monday 1 to Sunday 7, and %7 maps Sunday to 0. For example, Monday
		// 09:30 gives 24 + 9 + 0.5 = 33.5.
		return t.getDayOfWeek().getValue() % 7 * 24 + t.getHour() + t.getMinute() / 60.0
				+ (t.getSecond() + t.getNano() / 1e9) / 3600;
	}

	private double epsilonHours() {
		return settings.epsilon * seconds(settings.timeUnit) / 3600;
	}

	private boolean onShift(PooledResource r) {
		if (r.on == null)
			return true;
		// Adding epsilon counts a time just before a shift start as on; the intervals are
		// half-open.
		double h = weekHour() + epsilonHours();
		for (int i = 0; i < r.on.length; i += 2) {
			if (r.on[i] <= h && h < r.on[i + 1])
				return true;
		}
		return false;
	}

	private double nextOnShift(PooledResource r) {
		if (r.on.length == 0)
			return Double.POSITIVE_INFINITY;
		// The default is the first start of next week. For example, on a minute clock at Friday
		// 17:00 (hour 137) with the default people hours, start is 32 + 168 = 200, so the result
		// is now + 63 × 60 = now + 3780.
		double h = weekHour() + epsilonHours(), start = r.on[0] + WEEK;
		for (int i = 0; i < r.on.length; i += 2) {
			if (r.on[i] > h) {
				start = r.on[i];
				break;
			}
		}
		return now() + (start - weekHour()) * 3600 / seconds(settings.timeUnit);
	}

	/** Schedules an exception flow of the activity: with its probability after its delay. */
	private void arm(final Execution x, final SequenceFlow f) {
		final ExceptionConfiguration c = exception(f);
		// An exception flow without a delay distribution is never armed.
		if (c == null || c.getDelayDistribution() == null)
			return;
		x.steps.add(later(x.scope, sample(dist(c.getDelayDistribution(), f, "", true)), label(f.getBoundaryEvent()) + " checks instance "
				+ x.scope.instance.id, new Runnable() {
					@Override
					public void run() {
						// On each check a draw below the probability interrupts; otherwise a
						// recurring check is armed again with a fresh delay.
						if (random.nextDouble() < number(c.getProbability()))
							interrupt(x, f);
						else if (c.isRecurring())
							arm(x, f);
					}
				}));
	}

	/** Marks the execution done and cancels its pending service end and checks. */
	private void end(Execution x) {
		// The done flag lets allocate drop the execution if it still waits.
		x.done = true;
		for (Event step : x.steps)
			step.cancel();
	}

	private void interrupt(Execution x, SequenceFlow f) {
		end(x);
		// The execution leaves the pool's waiting list and queue, gives back its unit and cancels
		// its inner scope, which makes the inner scope's events count as cancelled.
		Pool pool = poolOf.get(x.activity);
		if (pool != null && pool.waiting.remove(x))
			taskQueues.get(x.activity).remove(x);
		if (x.unit != null) {
			Unit u = x.unit;
			x.unit = null;
			release(u);
		}
		if (x.inner != null)
			x.inner.cancelled = true;
		// The activity's token goes down the exception flow, and its data changes are not applied.
		follow(x.scope, Collections.singletonList(f));
	}

	private void changeData(Execution x) {
		ActivityConfiguration c = configuration(x.activity, ActivityConfiguration.class);
		if (c == null)
			return;
		Instance instance = x.scope.instance;
		// Changes apply in order against the live data, so a later expression sees earlier
		// results.
		for (InstanceDataChange change : c.getInstanceDataChanges()) {
			String expression = change.getExpression();
			if (change.getName() == null || expression == null || expression.trim().length() == 0)
				continue;
			Object value = evaluate(instance, expression);
			DataType type = declaredType(instance.process, change.getName());
			if (type == DataType.REAL_LITERAL || type == DataType.INTEGER_LITERAL) {
				if (!(value instanceof Number))
					typeError(expression);
				// Integers truncate through longValue, so 2.7 is stored as 2. Names not declared
				// as generated variables store the value as evaluated.
				value = type == DataType.REAL_LITERAL ? (Object) ((Number) value).doubleValue()
						: (Object) ((Number) value).longValue();
			}
			else if ((type == DataType.BOOLEAN_LITERAL && !(value instanceof Boolean))
					|| (type == DataType.STRING_LITERAL && !(value instanceof String)))
				typeError(expression);
			instance.data.put(change.getName(), value);
		}
	}

	private DataType declaredType(Process p, String name) {
		InstanceConfiguration c = configuration(p, InstanceConfiguration.class);
		// Only generated variables have a declared type; file data is never checked.
		if (c == null || c.getInstanceDataSourceType() != InstanceDataSourceType.GENERATED_LITERAL)
			return null;
		for (InstanceDataVariable v : c.getInstanceDataVariables()) {
			if (name.equals(v.getName()))
				return v.getType();
		}
		return null;
	}

	private boolean holds(Instance instance, String expression) {
		// A blank condition never holds.
		if (expression == null || expression.trim().length() == 0)
			return false;
		Object value = evaluate(instance, expression);
		if (!(value instanceof Boolean))
			typeError(expression);
		return (Boolean) value;
	}

	private Object evaluate(Instance instance, String expression) {
		try {
			JexlExpression e = expressions.get(expression);
			if (e == null) {
				e = jexl.createExpression(expression);
				expressions.put(expression, e);
			}
			// The context is built over the instance's live data map.
			return e.evaluate(new MapContext(instance.data));
		}
		catch (JexlException e) {
			// Any JEXL error, including an undefined variable under strict mode, is treated as a
			// type error.
			typeError(expression);
			return null;
		}
	}

	/**
	 * Reports an expression of the wrong type to its status handler, which terminates the model;
	 * without a handler the model terminates itself.
	 */
	private void typeError(String expression) {
		IStatus status = new Status(IStatus.ERROR, SimulationLaunchDelegate.PLUGIN_ID,
				SimulationLaunchDelegate.EXPRESSION_TYPE_ERROR, "Expression '" + expression
						+ "' is not the expected data type!", null);
		DebugPlugin debug = DebugPlugin.getDefault();
		IStatusHandler handler = debug == null ? null : debug.getStatusHandler(status);
		if (handler != null) {
			try {
				// The handler receives the experiment and the expression text; a CoreException it
				// throws is ignored.
				handler.handleStatus(status, new Object[] { getExperiment(), expression });
			}
			catch (CoreException e) {
				// terminated below
			}
		}
		// Terminating first makes every later event skip. Stop then unwinds to later's routine
		// wrapper, so typeError never returns normally.
		terminate();
		throw new Stop();
	}
}
