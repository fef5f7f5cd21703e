/*
 * Keeps one shared registry of DESMO-J experiments, at most one per project, in the order they
 * were added, plus an index to the current one. Public methods other than getInstance are
 * synchronized on the instance. Listeners are told of each change while that lock is held, through
 * a copy of the listener set, so a callback may add or remove listeners.
 */
package com.ralletix.simulation.ui;

import desmoj.core.simulator.Experiment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;

public class SimulationManager {

	/**
	 * The unique instance.
	 */
	private static SimulationManager INSTANCE = null;

	/**
	 * hold all created experiments
	 */
	private List<Experiment> experiments = new ArrayList<Experiment>();

	/**
	 * hold the mapping of project and experiment
	 */
	private Map<IProject, Experiment> project2experiment = new HashMap<IProject, Experiment>();

	/**
	 * hold the experiment manager listeners
	 */
	private Set<ISimulationManagerListener> experimentListeners = new HashSet<ISimulationManagerListener>();

	/**
	 * index of the current experiment, -1 if none
	 */
	private int current = -1;

	/**
	 * Return the instance.
	 * 
	 * @return The one and only instance.
	 */
	public static SimulationManager getInstance() {
		if (null == INSTANCE) {
			INSTANCE = new SimulationManager();
		}
		return INSTANCE;
	}

	public synchronized boolean addListener(ISimulationManagerListener listener) {
		if (experimentListeners.contains(listener))
			return false;
		experimentListeners.add(listener);
		return true;
	}

	public synchronized boolean removeListener(
			ISimulationManagerListener listener) {
		if (!experimentListeners.contains(listener))
			return false;
		experimentListeners.remove(listener);
		return true;
	}

	public synchronized boolean addExperiment(IProject key, Experiment exp) {
		// A project's experiment is replaced only when the old one is not running; a running one
		// makes this return false with nothing changed.
		if(project2experiment.keySet().contains(key))
		{
			if(project2experiment.get(key).isRunning())
				return false;
			else
				removeExperiment(key);
		}
		project2experiment.put(key, exp);
		experiments.add(exp);

		for (ISimulationManagerListener listener : new ArrayList<ISimulationManagerListener>(
				experimentListeners)) {
			listener.experimentAdded(exp);
		}
		return true;
	}

	public synchronized void removeAllCompleteExperiment() {
		// Iterates a copy of the keys because removeExperiment deletes from the map, which would
		// break a live HashMap key iteration.
		for (IProject key : new ArrayList<IProject>(project2experiment.keySet())) {
			if (!project2experiment.get(key).isRunning())
				removeExperiment(key);
		}
	}

	public synchronized Experiment getExperiment(IProject key) {
		return project2experiment.get(key);
	}

	public synchronized Experiment getCurrentExperiment() {
		// Returns null both when no index is set and when the index is past the end of the list.
		if (current == -1) {
			return null;
		} else if (current >= experiments.size())
			return null;
		else {
			return experiments.get(current);
		}
	}

	public synchronized void setCurrentExperiment(Experiment exp) {
		Experiment old = getCurrentExperiment();
		// An experiment that was never added cannot be current: listeners hear null, as recorded.
		if (!experiments.contains(exp))
			exp = null;
		// Compared by identity, so re-selecting the current experiment, or passing null when none
		// is current, sends no event.
		if (old == exp)
			return;
		current = -1;
		if (exp != null) {
			current = experiments.indexOf(exp);
		}
		for (ISimulationManagerListener listener : new ArrayList<ISimulationManagerListener>(
				experimentListeners)) {
			listener.currentExperimentChanged(old, exp);
		}
	}

	public synchronized List<Experiment> getExperiments() {
		// A read-only view, so later adds and removes show through it.
		return Collections.unmodifiableList(experiments);
	}

	private SimulationManager() {
	}

	private void removeExperiment(IProject key) {
		Experiment exp = project2experiment.get(key);
		// The index must be read before the list removal shifts later entries. Removing the
		// current experiment clears the index and reports the change to null before
		// experimentRemoved. For example, with current at 2, removing the entry at index 0 makes
		// current 1.
		if (current == experiments.indexOf(exp)) {
			current = -1;
			for (ISimulationManagerListener listener : new ArrayList<ISimulationManagerListener>(
					experimentListeners)) {
				listener.currentExperimentChanged(exp, null);
			}
		} else if (experiments.indexOf(exp) < current) {
			// keep pointing at the same experiment after the list shifts
			current--;
		}
		experiments.remove(exp);
		project2experiment.remove(key);
		for (ISimulationManagerListener listener : new ArrayList<ISimulationManagerListener>(
				experimentListeners)) {
			listener.experimentRemoved(exp);
		}
	}

}
