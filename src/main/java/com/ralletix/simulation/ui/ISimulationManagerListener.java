/*
 * Callbacks a SimulationManager sends as experiments are added, removed, or replace the current
 * one.
 */
package com.ralletix.simulation.ui;

import desmoj.core.simulator.Experiment;

public interface ISimulationManagerListener {

	public void experimentAdded(Experiment experiment);

	public void experimentRemoved(Experiment experiment);

	public void currentExperimentChanged(Experiment old, Experiment current);
}
