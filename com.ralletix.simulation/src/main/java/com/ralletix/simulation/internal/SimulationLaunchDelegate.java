/*
 * Builds and starts a simulation from a launch configuration. It resolves each selected "path,id"
 * entry to a process, fills SimulationModel.Settings from the tab attributes, and builds the
 * model. Every problem found while resolving or checking becomes an error marker on the resource
 * it concerns. All the problems are then joined into one RULE_VIOLATION status, which goes to the
 * registered status handler or is thrown as a CoreException when none answers. If there is no
 * problem, the pre-launch handler may still cancel the run. Otherwise the model runs on a daemon
 * thread, which afterwards writes the optional time series CSV and refreshes the project.
 */
package com.ralletix.simulation.internal;

import com.ralletix.model.bpmn.Diagram;
import com.ralletix.model.bpmn.Process;
import com.ralletix.model.common.CommonResourceSetManager;
import com.ralletix.model.simulation.TimeUnit;

import desmoj.core.simulator.Experiment;
import desmoj.core.simulator.SimTime;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.IStatusHandler;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Launches a simulation: reads the attributes of the Main, Tracing and Time Series tabs, loads and
 * checks the models (rule violations become problem markers and stop the launch), hands the
 * experiment to the pre-launch status handler and runs it on its own thread.
 */
public class SimulationLaunchDelegate implements ILaunchConfigurationDelegate {

	public static final String PLUGIN_ID = "com.ralletix.simulation";

	/** status code of the pre-launch handler; source Map with "experiment", "project", "modelfiles" */
	public static final int PRE_LAUNCH = 100;

	/** status code of rule violations found before the run; the message lists them */
	public static final int RULE_VIOLATION = 101;

	/** status code of an expression of the wrong type; source Object[]{experiment, expression} */
	public static final int EXPRESSION_TYPE_ERROR = 102;

	/**
	 * Marker type of every problem this launch creates; deleting it at the start clears only this
	 * delegate's own markers.
	 */
	private static final String MARKER = "com.ralletix.simulation.problem";

	/**
	 * Sentinel value of the reference time attribute meaning "keep the time the Settings object
	 * was built".
	 */
	private static final String CURRENT_TIME = "<CURRENT TIME>";

	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor)
			throws CoreException {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		String name = configuration.getAttribute("projectName", "");
		// An empty name yields null, and the null project is then passed to violation as the
		// handler's source.
		final IProject project = name.isEmpty() ? null : root.getProject(name);
		if (project == null || !project.isOpen()) {
			violation(project, "The simulation project '" + name + "' is not open.");
			return;
		}
		// Clears the markers of the previous launch from the project and all its members, so only
		// this launch's problems remain visible.
		project.deleteMarkers(MARKER, true, IResource.DEPTH_INFINITE);

		List<String> problems = new ArrayList<String>();
		List<Process> processes = new ArrayList<Process>();
		Set<IFile> files = new LinkedHashSet<IFile>();
		for (String entry : configuration.getAttribute("processList", new ArrayList<String>())) {
			// The entry is split at its last comma, so a path may contain commas but an id may
			// not. For example, "/P/a.bpmn,Proc_1" gives path "/P/a.bpmn" and id "Proc_1". Without
			// any comma, comma is -1, so Math.max leaves the path empty and the id is the whole
			// entry, which is then reported as missing.
			int comma = entry.lastIndexOf(',');
			String path = entry.substring(0, Math.max(comma, 0));
			String id = entry.substring(comma + 1);
			IFile file = path.isEmpty() ? null : root.getFile(new Path(path));
			Process process = file != null && file.exists() ? find(file, id) : null;
			// The marker goes on the file when it exists, otherwise on the project.
			if (process == null)
				problems.add(mark(file != null && file.exists() ? file : project, "The selected process '" + id + "' of "
						+ path + " is missing."));
			else {
				processes.add(process);
				// A LinkedHashSet keeps each model file once, in selection order, even when
				// several processes come from the same file.
				files.add(file);
			}
		}
		// This message is added only when nothing else was reported, so a list made only of
		// missing entries gets no extra message.
		if (processes.isEmpty() && problems.isEmpty())
			problems.add(mark(project, "No process is selected for the simulation."));

		int stopTime = configuration.getAttribute("simulationTime", 10000);
		SimulationModel.Settings settings = new SimulationModel.Settings();
		settings.stopTime = stopTime;
		String unit = configuration.getAttribute("simulationTimeUnit", "Minute");
		// An unknown literal leaves the Settings default, the minute unit.
		for (TimeUnit u : TimeUnit.values()) {
			if (u.getLiteral().equals(unit))
				settings.timeUnit = u;
		}
		try {
			settings.epsilon = Double.parseDouble(configuration.getAttribute("simulationEpsilon", "0.00001"));
		}
		catch (NumberFormatException e) {
			// the default stays
		}
		String reference = configuration.getAttribute("simulationReferenceTime", CURRENT_TIME);
		if (!CURRENT_TIME.equals(reference)) {
			try {
				// The value needs milliseconds and a numeric zone offset; a value that fails to
				// parse leaves the reference at the time the Settings object was built.
				settings.referenceTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(reference).getTime();
			}
			catch (ParseException e) {
				// now stays
			}
		}
		// Relative instance data file locations are resolved against the project folder.
		settings.directory = project.getLocation().toFile();

		final SimulationModel model = new SimulationModel(project.getName(), processes,
				SimulationUtil.getScenario(project), settings);
		// Each model rule violation is marked on the workspace file that holds its element, or on
		// the project.
		for (SimulationModel.Problem p : model.getRuleViolations())
			problems.add(mark(fileOf(p.element, project), p.message));
		// All problems go into one message, one per line, after their markers were already
		// created.
		if (!problems.isEmpty()) {
			violation(project, "The simulation cannot start:\n" + String.join("\n", problems));
			return;
		}

		// The experiment is named after the project, and the project folder is its output path.
		Experiment experiment = new Experiment(project.getName(), project.getLocation().toOSString());
		// Connecting also schedules the experiment's stop at settings.stopTime.
		model.connectToExperiment(experiment);
		if (configuration.getAttribute("enableTracing", false)) {
			// Tracing spans clock times from the start attribute to the end attribute; the end
			// defaults to the stop time.
			experiment.traceOn(new SimTime(configuration.getAttribute("tracingStartTime", 0)));
			experiment.traceOff(new SimTime(configuration.getAttribute("tracingEndTime", stopTime)));
		}
		Map<String, Object> source = new HashMap<String, Object>();
		source.put("experiment", experiment);
		source.put("project", project);
		source.put("modelfiles", files.toArray(new IFile[files.size()]));
		// Only an explicit Boolean.FALSE cancels. A missing handler (null) or any other answer
		// lets the run go on.
		if (Boolean.FALSE.equals(handle(new Status(IStatus.INFO, PLUGIN_ID, PRE_LAUNCH, "Simulation starts", null), source)))
			return;

		// The time series attributes are read here, on the launching thread, and captured as
		// finals for the run thread.
		final boolean timeSeries = configuration.getAttribute("enableTimeSeries", false);
		final int from = configuration.getAttribute("timeSeriesStartTime", 0);
		final int to = configuration.getAttribute("timeSeriesEndTime", stopTime);
		final int instanceData = configuration.getAttribute("timeSeriesInstanceData", 0);
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					model.run();
				}
				finally {
					try {
						// This sits in finally, so the CSV is written and the project refreshed
						// even when model.run throws. The default options of newBufferedWriter
						// overwrite an existing file.
						if (timeSeries) {
							File file = new File(project.getLocation().toFile(), project.getName() + "_timeseries.csv");
							try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
								model.writeTimeSeries(out, from, to, instanceData);
							}
						}
						// A depth-one refresh makes a CSV written in the project folder visible in
						// the workspace.
						project.refreshLocal(IResource.DEPTH_ONE, null);
					}
					catch (IOException | CoreException e) {
						DebugPlugin.log(e);
					}
				}
			}
		}, "Simulation " + project.getName());
		// As a daemon, the run thread does not keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * @return the process of that id in the diagram file, loaded through the common resource set
	 */
	private static Process find(IFile file, String id) {
		try {
			// The true flag loads the resource when the shared set does not hold it yet. Any
			// runtime exception while loading or reading counts as "no process".
			Resource resource = CommonResourceSetManager.getCommonResourceSet().getResource(
					URI.createPlatformResourceURI(file.getFullPath().toPortableString(), false), true);
			for (EObject root : resource.getContents()) {
				if (root instanceof Diagram) {
					// Every Diagram root is searched; the first process with an equal id wins.
					for (Process p : ((Diagram) root).getAllProcesses()) {
						if (id.equals(p.getId()))
							return p;
					}
				}
			}
		}
		catch (RuntimeException e) {
			// an unreadable file has no process
		}
		return null;
	}

	/**
	 * Only an element whose resource has a platform URI maps to a workspace file. An element with
	 * no resource, another URI or a file that no longer exists falls back to the project.
	 */
	private static IResource fileOf(EObject element, IProject project) {
		Resource resource = element.eResource();
		if (resource != null && resource.getURI().isPlatformResource()) {
			IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(resource.getURI().toPlatformString(true)));
			if (file.exists())
				return file;
		}
		return project;
	}

	/**
	 * Returns the message so that a caller can create the marker and collect the text in one
	 * expression.
	 */
	private static String mark(IResource resource, String message) throws CoreException {
		IMarker marker = resource.createMarker(MARKER);
		marker.setAttribute(IMarker.MESSAGE, message);
		marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
		return message;
	}

	/**
	 * When handle yields null, either because no handler is registered or because a handler
	 * answered null, the status is thrown. Any other answer ends the launch quietly.
	 */
	private static void violation(IProject project, String message) throws CoreException {
		IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, RULE_VIOLATION, message, null);
		if (handle(status, project) == null)
			throw new CoreException(status);
	}

	/**
	 * @return the handler's answer; null when no handler is registered for the status
	 */
	private static Object handle(IStatus status, Object source) throws CoreException {
		// The handler is looked up by the plugin id and code of the status.
		IStatusHandler handler = DebugPlugin.getDefault().getStatusHandler(status);
		if (handler == null)
			return null;
		return handler.handleStatus(status, source);
	}
}
