/*
 * Wizard with one page that, on Finish, creates and opens a workspace project from the page's name
 * and location, then adds the simulation nature with the page's resources and configuration paths.
 * The page values are read before the work starts, and the work runs as one workspace operation in
 * the wizard's container with progress and cancel. An error or a cancel keeps the wizard open.
 */
package com.ralletix.simulation.internal.ui;

import com.ralletix.simulation.internalx.ui.SimulationWizardNewProjectMainPage;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * New Simulation Project wizard: creates the project, then adds the simulation nature with the
 * resources and configuration files named on the page, as {@link AddSimulationNatureAction} does.
 */
public class SimulationProjectWizard extends Wizard implements INewWizard {

    private SimulationWizardNewProjectMainPage page;

    public SimulationProjectWizard() {
        setWindowTitle("New Simulation Project");
        setNeedsProgressMonitor(true);
    }

    public void init(IWorkbench workbench, IStructuredSelection selection) {}

    @Override
    public void addPages() {
        page = new SimulationWizardNewProjectMainPage();
        page.setTitle("Simulation Project");
        page.setDescription("Create a new simulation project.");
        addPage(page);
    }

    @Override
    public boolean performFinish() {
        // A wrong suffix keeps Finish disabled; it is checked here again, and the page then shows
        // its error.
        if (!page.isPageComplete()) {
            return false;
        }
        // The page values are read here on the UI thread, because the operation below runs forked
        // and must not touch the page's widgets.
        final IProject project = page.getProjectHandle();
        final IProjectDescription description = project.getWorkspace().newProjectDescription(project.getName());
        // With the default location no URI is set, and the project goes under the workspace root.
        if (!page.useDefaults()) {
            description.setLocationURI(page.getLocationURI());
        }
        final String resourcesPath = page.getResourcesPath();
        final String configurationPath = page.getConfigFilePath();

        WorkspaceModifyOperation operation = new WorkspaceModifyOperation() {
            @Override
            protected void execute(IProgressMonitor monitor) throws CoreException {
                // Create, then open, then add the nature: the project has to exist and be open
                // before its description can change.
                project.create(description, monitor);
                project.open(monitor);
                new AddSimulationNatureAction().addSimulationNature(project, resourcesPath, configurationPath);
            }
        };
        try {
            // The first true forks the operation off the UI thread. The second lets the user
            // cancel it.
            getContainer().run(true, true, operation);
        }
        catch (InvocationTargetException e) {
            // A CoreException thrown in execute arrives wrapped here, and its message goes into
            // the dialog; returning false keeps the wizard open.
            MessageDialog.openError(getShell(), "Error", e.getTargetException().getMessage());
            return false;
        }
        catch (InterruptedException e) {
            // Cancelled: the wizard stays open.
            return false;
        }
        return true;
    }
}
