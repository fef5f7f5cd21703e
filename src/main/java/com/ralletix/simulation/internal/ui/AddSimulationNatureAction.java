/*
 * Turns a project selected in the workbench into a simulation project. selectionChanged stores the
 * selection, and run resolves its first element to a project and calls addSimulationNature. That
 * method first makes the resources file and the configuration file. Each file is recorded in the
 * project preferences and, when absent, seeded with an empty model saved as XMI. Only then is the
 * simulation nature appended to the project description.
 */
package com.ralletix.simulation.internal.ui;

import com.ralletix.model.simulation.SimulationFactory;
import com.ralletix.model.simulation.SimulationPackage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.statushandlers.StatusManager;

public class AddSimulationNatureAction implements IObjectActionDelegate {

    /**
     * Last selection reported by the workbench; it is null until the first selectionChanged call,
     * and run then does nothing.
     */
    private ISelection selection;

    /*
     * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
     */
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {}

    /*
     * @see IActionDelegate#run(IAction)
     */
    public void run(IAction action) {
        if (selection instanceof IStructuredSelection) {
            Object element = ((IStructuredSelection)selection).getFirstElement();

            if (element instanceof IProject) {
                // simple case of a selected project
                addSimulationNature((IProject)element, "/simulation.resources", "/configuration.experiment");
            }
            else if (element instanceof IAdaptable) {
                // Elements that are not projects may still adapt to one; a null result means no
                // project can be derived and nothing is done.
                IProject project = ((IAdaptable)element).getAdapter(IProject.class);
                if (project != null) {
                    addSimulationNature(project, "/simulation.resources", "/configuration.experiment");
                }
            }
        }
    }

    /*
     * @see IActionDelegate#selectionChanged(IAction, ISelection)
     */
    public void selectionChanged(IAction action, ISelection selection) {
        this.selection = selection;
    }

    /**
     * Files are made before the nature is set; both helpers catch and print their own exceptions,
     * so the nature is still added when a file could not be written.
     */
    void addSimulationNature(IProject project, String resourcesPath, String configurationPath) {
        createResourcesFile(project, resourcesPath);
        createConfigurationFile(project, configurationPath);
        try {
            IProjectDescription description = project.getDescription();
            String[] natureIds = description.getNatureIds();
            // Copies the current nature ids into an array one longer and puts the simulation
            // nature last, e.g. two existing ids become three with the new one at index 2.
            String[] newNatureIds = new String[natureIds.length + 1];
            System.arraycopy(natureIds, 0, newNatureIds, 0, natureIds.length);
            newNatureIds[natureIds.length] = "com.ralletix.simulation.nature";
            description.setNatureIds(newNatureIds);
            project.setDescription(description, null);
        }
        catch (CoreException e) {
            // shown to the user, from whichever thread adds the nature
            StatusManager.getManager().handle(e.getStatus(), StatusManager.SHOW | StatusManager.LOG);
        }
    }

    /**
     * Records the file's project-relative path under the key ResourcesFile, then creates the file
     * with an empty resource model only when it exists neither in the workspace nor on disk.
     */
    private void createResourcesFile(IProject project, String path) {
        try {
            IScopeContext projectScope = new ProjectScope(project);
            IEclipsePreferences node = projectScope.getNode("com.ralletix.simulation.ui");

            IFile file = project.getFile(path);

            node.put("ResourcesFile", file.getProjectRelativePath().toString());
            node.flush();

            // Both checks must hold before anything is written: a file present on disk but unknown
            // to the workspace is left as it is and only picked up by the refresh below.
            if (!file.exists()) {
                File f = file.getLocation().toFile();
                if (!f.exists()) {
                    // Creates the workspace file with no content first; the model is then written
                    // straight to its disk location through java.io, outside the workspace API.
                    file.create(null, true, null);

                    // create a temp resource which can be saved to the file
                    EPackage.Registry.INSTANCE.put("http:///com/ralletix/model/simulation.ecore",
                            SimulationPackage.eINSTANCE);
                    Resource tmpResource = new XMIResourceImpl();
                    tmpResource.getContents().add(SimulationFactory.eINSTANCE.createResourceModel());

                    // save a new empty data model
                    OutputStream outputStream = new FileOutputStream(f);
                    try {
                        tmpResource.save(outputStream, null);
                        outputStream.flush();
                    }
                    finally {
                        outputStream.close();
                    }
                }
            }
            // Because content was written behind the workspace's back, refreshing the project's
            // direct children brings the workspace in line with the disk; this also runs when no
            // file was created.
            project.refreshLocal(IResource.DEPTH_ONE, null);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as createResourcesFile, but the path is stored under ConfigurationFile and the
     * file is seeded with an empty scenario instead of a resource model.
     */
    private void createConfigurationFile(IProject project, String path) {
        try {
            IScopeContext projectScope = new ProjectScope(project);
            IEclipsePreferences node = projectScope.getNode("com.ralletix.simulation.ui");

            IFile file = project.getFile(path);

            node.put("ConfigurationFile", file.getProjectRelativePath().toString());
            node.flush();

            if (!file.exists()) {
                File f = file.getLocation().toFile();
                if (!f.exists()) {
                    file.create(null, true, null);

                    // create a temp resource which can be saved to the file
                    EPackage.Registry.INSTANCE.put("http:///com/ralletix/model/simulation.ecore",
                            SimulationPackage.eINSTANCE);
                    Resource tmpResource = new XMIResourceImpl();
                    tmpResource.getContents().add(SimulationFactory.eINSTANCE.createScenario());

                    // save a new empty data model
                    OutputStream outputStream = new FileOutputStream(f);
                    try {
                        tmpResource.save(outputStream, null);
                        outputStream.flush();
                    }
                    finally {
                        outputStream.close();
                    }
                }
            }
            project.refreshLocal(IResource.DEPTH_ONE, null);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
