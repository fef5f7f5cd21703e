package com.ralletix.simulation.internal.ui;

import com.ralletix.simulation.ui.SimulationManager;

import desmoj.core.simulator.Experiment;

import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.IStatusHandler;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * Handles the pre-launch status of a simulation.
 * <p>
 * It registers the experiment, switches to simulation perspective and opens all model files of the executed
 * project (passed in the {@link Map} object)
 */
public class PreLaunchStatusHandler implements IStatusHandler {

    /**
     * The source must be a Map holding the keys "experiment", "project" and "modelfiles". A
     * missing "modelfiles" entry makes the editor loop fail, and that failure is swallowed.
     */
    @SuppressWarnings("unchecked")
    public Object handleStatus(IStatus status, Object source) throws CoreException {
        Map<String, Object> prelaunchResult = (Map<String, Object>)source;
        final Experiment experiment = (Experiment)prelaunchResult.get("experiment");
        final IProject project = (IProject)prelaunchResult.get("project");
        final IFile[] files = (IFile[])prelaunchResult.get("modelfiles");

        // The experiment is registered and made current before any UI work, so the control view
        // can pick it up. The manager refuses it while the project's last run is still going.
        if (!SimulationManager.getInstance().addExperiment(project, experiment))
            return Boolean.FALSE;

        SimulationManager.getInstance().setCurrentExperiment(experiment);

        // Blocks the launching thread until the perspective is shown and the editors are opened.
        Display.getDefault().syncExec(new Runnable() {

            public void run() {
                try {
                    IWorkbench wb = PlatformUI.getWorkbench();
                    IWorkbenchWindow window = wb.getActiveWorkbenchWindow();
                    IWorkbenchPage p = window.getActivePage();
                    // This runs inside the try block, so an error here, or on any editor, skips
                    // the remaining files while the launch still goes ahead.
                    wb.showPerspective("com.ralletix.simulation.ui.perspective", window);

                    // open all editors that contained by the execution project
                    for (int i = 0; i < files.length; i++) {
                        // open editor
                        IDE.openEditor(p, files[i], "com.ralletix.bpmn.editor", true);
                    }
                }
                catch (Exception e) {
                    // do nothing
                }
            }
        });
        // TRUE lets the launch start the run; FALSE, above, stops it.
        return Boolean.TRUE;
    }
}
