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

/**
 * Holds at most one experiment per project, a list in the order they were added, and an index into
 * that list for the current one.
 */
public class SimulationManager {

	/**
	 * The unique instance.
	 */
	private static SimulationManager INSTANCE = null;

	/**
	 * hold all created experiments
	 */
	private List<Experiment> experiements = new ArrayList<Experiment>();

	/**
	 * hold the mapping of project and experiement
	 */
	private Map<IProject, Experiment> project2experiement = new HashMap<IProject, Experiment>();

	/**
	 * hold the experiement manager listeners
	 */
	private Set<ISimulationManagerListener> experiementListeners = new HashSet<ISimulationManagerListener>();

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
		if (experiementListeners.contains(listener))
			return false;
		experiementListeners.add(listener);
		return true;
	}

	public synchronized boolean removeListener(
			ISimulationManagerListener listener) {
		if (!experiementListeners.contains(listener))
			return false;
		experiementListeners.remove(listener);
		return true;
	}

	/**
	 * A non-running experiment for the same project is removed, with its events, before the new
	 * one is added. A running one blocks the add and false is returned.
	 */
	public synchronized boolean addExperiment(IProject key, Experiment exp) {
		if(project2experiement.keySet().contains(key))
		{
			if(project2experiement.get(key).isRunning())
				return false;
			else
				removeExperiment(key);
		}
		project2experiement.put(key, exp);
		experiements.add(exp);

		// Iterating a copy lets a listener add or remove listeners during the callback without a
		// ConcurrentModificationException.
		for (ISimulationManagerListener listener : new ArrayList<ISimulationManagerListener>(
				experiementListeners)) {
			listener.experimentAdded(exp);
		}
		return true;
	}

	public synchronized void removeAllCompleteExperiment() {
		for (IProject key : new ArrayList<IProject>(project2experiement.keySet())) {
			if (!project2experiement.get(key).isRunning())
				removeExperiment(key);
		}
	}

	public synchronized Experiment getExperiment(IProject key) {
		return project2experiement.get(key);
	}

	public synchronized Experiment getCurrentExperiment() {
		if (current == -1) {
			return null;
		} else if (current >= experiements.size())
			return null;
		else {
			return experiements.get(current);
		}
	}

	public synchronized void setCurrentExperiment(Experiment exp) {
		Experiment old = getCurrentExperiment();
		// An experiment that was never added cannot be current: listeners hear null, as recorded.
		if (!experiements.contains(exp))
			exp = null;
		// Compared by identity, so asking for the current experiment again sends no event.
		if (old == exp)
			return;
		current = -1;
		if (exp != null) {
			current = experiements.indexOf(exp);
		}
		for (ISimulationManagerListener listener : new ArrayList<ISimulationManagerListener>(
				experiementListeners)) {
			listener.currentExperimentChanged(old, exp);
		}
	}

	public synchronized List<Experiment> getExperiments() {
		// A read-only view that follows later adds and removes.
		return Collections.unmodifiableList(experiements);
	}

	private SimulationManager() {
	}

	private void removeExperiment(IProject key) {
		Experiment exp = project2experiement.get(key);
		// The removed experiment was current: listeners hear it become null before they hear it
		// was removed.
		if (current == experiements.indexOf(exp)) {
			current = -1;
			for (ISimulationManagerListener listener : new ArrayList<ISimulationManagerListener>(
					experiementListeners)) {
				listener.currentExperimentChanged(exp, null);
			}
		} else if (experiements.indexOf(exp) < current) {
			// keep pointing at the same experiment after the list shifts
			current--;
		}
		experiements.remove(exp);
		project2experiement.remove(key);
		for (ISimulationManagerListener listener : new ArrayList<ISimulationManagerListener>(
				experiementListeners)) {
			listener.experimentRemoved(exp);
		}
	}

}
