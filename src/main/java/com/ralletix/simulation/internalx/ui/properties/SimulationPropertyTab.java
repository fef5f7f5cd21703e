/*
 * Base for property tabs that edit a project's simulation configuration for the selected diagram
 * element. Edits arrive as commands through execute, which runs the command, saves the
 * configuration resource named in the project's simulation nature preferences and refreshes the
 * tab. A workspace listener, registered in init and removed in dispose, refreshes the tab when the
 * project's resource model file changes content. The static helpers map an element to its
 * workspace project through its platform resource URI, and from there to the scenario,
 * configuration and resource model.
 */
package com.ralletix.simulation.internalx.ui.properties;

import com.ralletix.bpmn.internal.properties.BpmnPropertyTab;
import com.ralletix.common.ui.properties.ICommandExecutive;
import com.ralletix.model.common.CommonResourceSetManager;
import com.ralletix.model.simulation.Configuration;
import com.ralletix.model.simulation.ResourceModel;
import com.ralletix.model.simulation.Scenario;
import com.ralletix.simulation.SimulationConfiguration;
import com.ralletix.simulation.SimulationNature;
import com.ralletix.simulation.internal.SimulationUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public abstract class SimulationPropertyTab extends BpmnPropertyTab implements
  ICommandExecutive
{
  private ResourceTracker tracker = new ResourceTracker();
  /**
   * Set while a command runs and the tab refreshes; a nested call to execute during that time
   * returns at once, so its command is dropped, not queued, and never runs.
   */
  private boolean executing = false;

  @Override
  public void init(ICommandExecutive executive)
  {
    super.init(executive);
    ResourcesPlugin.getWorkspace().addResourceChangeListener(tracker);
  }

  /**
   * The merge flag is not used; each command runs and is saved on its own.
   */
  public void execute(Command command, boolean merge)
  {
    if (executing) {
      return;
    }
    executing = true;

    try {
      command.execute();
      try {
        IProject project = getProject(selected);
        SimulationNature nature = (SimulationNature) project.getNature("com.ralletix.simulation.nature");
        String configurationFileName = nature.getPreferences().get("ConfigurationFile", null);
        URI configurationURI = URI.createPlatformResourceURI(
          project.getFile(new Path(configurationFileName)).getFullPath().toPortableString(), false);
        // Loads the configuration resource if needed and saves it whole after each command. A save
        // failure is shown to the user and does not stop the refresh.
        CommonResourceSetManager.getCommonResourceSet().getResource(configurationURI, true).save(null);
      } catch (Exception e) {
        MessageDialog.openError(composite.getShell(), "Error",
          "The simulation configuration could not be saved: " + e);
      }

      // The refresh runs even when the save failed, so the tab shows the command's in-memory
      // result.
      refresh();
    } finally {
      // Cleared in finally so an exception from the command or the refresh does not leave every
      // later command blocked.
      executing = false;
    }
  }

  @Override
  protected EObject getEditingTarget()
  {
    return getConfiguration(selected);
  }

  @Override
  public void dispose()
  {
    ResourcesPlugin.getWorkspace().removeResourceChangeListener(tracker);
    super.dispose();
  }

  private class ResourceTracker implements IResourceChangeListener,
    IResourceDeltaVisitor
  {
    private IFile resourceFile = null;
    private IFile experimentFile = null;

    public void resourceChanged(final IResourceChangeEvent event)
    {
      // syncExec runs the check and refresh on the UI thread and blocks the notifying thread until
      // it is done; a disposed or hidden tab ignores the event.
      Display.getDefault().syncExec(new Runnable()
      {
        public void run()
        {
          if (SimulationPropertyTab.this.composite.isDisposed()
            || !SimulationPropertyTab.this.composite.isVisible())
            return;

          IResourceDelta delta = event.getDelta();
          try {
            IProject project = getProject(selected);

            // The two files are kept in fields so visit can read them; if either is missing, the
            // delta is not visited at all.
            resourceFile = SimulationUtil.getResourceModelFile(project);
            if (resourceFile == null) {
              return;
            }
            experimentFile = SimulationUtil.getExperimentFile(project);
            if (experimentFile == null) {
              return;
            }

            if (delta != null) {
              delta.accept(ResourceTracker.this);
            }

            resourceFile = null;
            experimentFile = null;
          } catch (CoreException cex) {
            /* ignore */
          }
        }
      });
    }

    /**
     * Returns true to keep walking down the delta tree for every other resource; for the resource
     * model file it refreshes only on a content change and stops there, as a file has no children.
     */
    public boolean visit(IResourceDelta delta) throws CoreException
    {
      if (!delta.getResource().equals(resourceFile)) {
        return true;
      }
      
      if (delta.getKind() == IResourceDelta.CHANGED
        && (delta.getFlags() & IResourceDelta.CONTENT) != 0) {
        refresh();
      }
      return false;
    }
  }

  protected static Configuration getConfiguration(EObject eObject)
  {    
    return SimulationConfiguration.getSimulationConfiguration(
      eObject, getScenario(eObject));
  }
  
  protected static IProject getProject(EObject eObject)
  {
    // Drops the 18-character "platform:/resource" prefix, so "platform:/resource/demo/a.bpmn"
    // becomes "/demo/a.bpmn" and the project is demo; the element's resource must use that URI
    // form.
    String uriString = eObject.eResource().getURI().toString().substring(18);
    IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(uriString));
    return file.getProject();
  }
  
  protected static Scenario getScenario(EObject eObject)
  {
    return SimulationUtil.getScenario(getProject(eObject));
  }
  
  protected static ResourceModel getResourceModel(EObject eObject)
  {
    return SimulationUtil.getResourceModel(getProject(eObject));
  }
}
