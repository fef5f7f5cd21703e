package com.ralletix.simulation;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;

/**
 * Nature of simulation projects. Its preferences name the project's resources file
 * ("ResourcesFile") and configuration file ("ConfigurationFile").
 */
public class SimulationNature implements IProjectNature {

	private IProject project;

	public void configure() {
	}

	public void deconfigure() {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}

	public IEclipsePreferences getPreferences() {
		return new ProjectScope(project).getNode("com.ralletix.simulation.ui");
	}
}
