package com.ralletix.simulation.internal;

import com.ralletix.model.common.CommonResourceSetManager;
import com.ralletix.model.simulation.ResourceModel;
import com.ralletix.model.simulation.Scenario;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Finds a simulation project's resources and configuration files and loads their models through
 * the common resource set, so every caller shares one instance of each.
 */
public class SimulationUtil {

	/**
	 * @return the resources file named by the project preferences, null when it does not exist
	 */
	public static IFile getResourceModelFile(IProject project) {
		return getFile(project, "ResourcesFile", "simulation.resources");
	}

	/**
	 * @return the configuration file named by the project preferences, null when it does not exist
	 */
	public static IFile getExperimentFile(IProject project) {
		return getFile(project, "ConfigurationFile", "configuration.experiment");
	}

	/**
	 * @return the scenario of the project's configuration file, null when there is none
	 */
	public static Scenario getScenario(IProject project) {
		return (Scenario) getRoot(getExperimentFile(project));
	}

	/**
	 * @return the resource model of the project's resources file, null when there is none
	 */
	public static ResourceModel getResourceModel(IProject project) {
		return (ResourceModel) getRoot(getResourceModelFile(project));
	}

	private static IFile getFile(IProject project, String key, String def) {
		String name = new ProjectScope(project).getNode("com.ralletix.simulation.ui").get(key, def);
		IFile file = project.getFile(new Path(name));
		return file.exists() ? file : null;
	}

	/**
	 * The first root object of the file, loaded once into the common resource set.
	 */
	private static EObject getRoot(IFile file) {
		if (file == null)
			return null;
		// the same URI form as the tabs use when they save
		URI uri = URI.createPlatformResourceURI(file.getFullPath().toPortableString(), false);
		Resource resource = CommonResourceSetManager.getCommonResourceSet().getResource(uri, true);
		return resource.getContents().isEmpty() ? null : resource.getContents().get(0);
	}
}
