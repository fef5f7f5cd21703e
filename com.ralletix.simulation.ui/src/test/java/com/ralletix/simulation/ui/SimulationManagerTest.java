/*
 * Exercises SimulationManager's per-project experiment bookkeeping on a fresh manager for each
 * test. A listener records every added, removed and current-changed notification as a string, so
 * the tests can check which events fire and in what order. Experiments are test doubles whose
 * running flag is fixed at construction, and projects are bare proxies that are distinct only by
 * identity. The tests cover adding, replacing a finished experiment, refusing to replace a running
 * one, keeping the current experiment across a replacement, and removing every experiment that is
 * not running.
 */
package com.ralletix.simulation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import desmoj.core.simulator.Experiment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.junit.Before;
import org.junit.Test;

public class SimulationManagerTest {

	/** An experiment whose running state the test sets. */
	static class TestExperiment extends Experiment {
		/**
		 * Fixed by the constructor; isRunning reports it, so the manager treats the experiment as
		 * running or finished.
		 */
		boolean running;

		TestExperiment(String name, boolean running) {
			super(name, ".");
			this.running = running;
		}

		@Override
		public boolean isRunning() {
			return running;
		}

		@Override
		public String toString() {
			// Returns the name, so the events read like "added a".
			return getName();
		}
	}

	private SimulationManager manager;

	private final List<String> events = new ArrayList<String>();

	/**
	 * Three distinct projects used as keys; each compares equal only to itself.
	 */
	private final IProject p1 = project(), p2 = project(), p3 = project();

	private static IProject project() {
		// equals is identity and hashCode is the identity hash, so the proxies work as map keys.
		// Every other IProject method returns null.
		return (IProject) Proxy.newProxyInstance(IProject.class.getClassLoader(), new Class<?>[] { IProject.class },
				(proxy, method, args) -> method.getName().equals("equals") ? proxy == args[0]
						: method.getName().equals("hashCode") ? System.identityHashCode(proxy) : null);
	}

	@Before
	public void setUp() throws Exception {
		// The no-argument constructor is made accessible by reflection, so each test starts from a
		// new manager with only this test's listener.
		Constructor<SimulationManager> constructor = SimulationManager.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		manager = constructor.newInstance();
		manager.addListener(new ISimulationManagerListener() {
			public void experimentAdded(Experiment experiment) {
				events.add("added " + experiment);
			}

			public void experimentRemoved(Experiment experiment) {
				events.add("removed " + experiment);
			}

			public void currentExperimentChanged(Experiment old, Experiment current) {
				events.add("current " + old + "->" + current);
			}
		});
	}

	@Test
	public void addsExperimentPerProject() {
		Experiment a = new TestExperiment("a", false);
		assertTrue(manager.addExperiment(p1, a));
		assertSame(a, manager.getExperiment(p1));
		assertEquals(Arrays.asList(a), manager.getExperiments());
		assertEquals(Arrays.asList("added a"), events);
	}

	@Test
	public void replacesFinishedExperimentWithEventsInOrder() {
		Experiment a = new TestExperiment("a", false), b = new TestExperiment("b", false);
		manager.addExperiment(p1, a);
		manager.setCurrentExperiment(a);
		// Cleared so that only the events of the replacement are checked.
		events.clear();
		assertTrue(manager.addExperiment(p1, b));
		// The current experiment is cleared before a is removed, and b is added last; the manager
		// ends with no current experiment.
		assertEquals(Arrays.asList("current a->null", "removed a", "added b"), events);
		assertEquals(Arrays.asList(b), manager.getExperiments());
		assertNull(manager.getCurrentExperiment());
	}

	@Test
	public void refusesToReplaceRunningExperiment() {
		Experiment a = new TestExperiment("a", true);
		manager.addExperiment(p1, a);
		// A running experiment blocks replacement: addExperiment returns false and the list still
		// holds only a.
		assertFalse(manager.addExperiment(p1, new TestExperiment("b", false)));
		assertEquals(Arrays.asList(a), manager.getExperiments());
	}

	@Test
	public void currentFollowsItsExperimentWhenEarlierOneIsRemoved() {
		Experiment a = new TestExperiment("a", false), c = new TestExperiment("c", true);
		manager.addExperiment(p1, a);
		manager.addExperiment(p2, new TestExperiment("b", true));
		manager.addExperiment(p3, c);
		manager.setCurrentExperiment(c);
		// d replaces finished a at p1 while b and c keep running, and the current experiment stays
		// the same object, c.
		manager.addExperiment(p1, new TestExperiment("d", false));
		assertSame(c, manager.getCurrentExperiment());
	}

	@Test
	public void removesEveryExperimentThatIsNotRunning() {
		Experiment a = new TestExperiment("a", true), b = new TestExperiment("b", false);
		manager.addExperiment(p1, a);
		manager.addExperiment(p2, b);
		manager.addExperiment(p3, new TestExperiment("c", false));
		manager.setCurrentExperiment(b);
		events.clear();
		manager.removeAllCompleteExperiment();
		assertEquals(Arrays.asList(a), manager.getExperiments());
		assertNull(manager.getCurrentExperiment());
		// Three events in all. The order of "removed b" and "removed c" is not fixed; only
		// "current b->null" must come before "removed b".
		assertEquals(3, events.size());
		assertTrue(events.containsAll(Arrays.asList("current b->null", "removed b", "removed c")));
		assertTrue(events.indexOf("current b->null") < events.indexOf("removed b"));
		// Running a stays reachable through p1, while p2 loses its entry together with b.
		assertSame(a, manager.getExperiment(p1));
		assertNull(manager.getExperiment(p2));
	}
}
