/*
 * Base for filters that decide whether an element gets the simulation property tabs. isValid
 * accepts only elements stored under a platform URI in a project with the simulation nature, and
 * as a side effect creates the project's experiment file and resource model file, each with one
 * empty root object, when they do not yet exist. Any exception during these steps makes the
 * element invalid instead of reaching the caller.
 */
package com.ralletix.simulation.internalx.ui.properties;

import com.ralletix.common.ui.properties.IPropertyFilter;
import com.ralletix.model.common.CommonResourceSetManager;
import com.ralletix.model.simulation.Configuration;
import com.ralletix.model.simulation.ResourceModel;
import com.ralletix.model.simulation.Scenario;
import com.ralletix.model.simulation.SimulationFactory;
import com.ralletix.simulation.SimulationNature;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

public abstract class SimulationPropertyTabFilter implements IPropertyFilter
{
  protected static boolean isValid(EObject eObject)
  {
    try {
      URI uri = eObject.eResource().getURI();
      // A URI with no scheme makes scheme() return null and this call throw, which the catch below
      // turns into false.
      if (!uri.scheme().equals("platform")) {
        return false;
      }
      // Strips the "platform:/resource" prefix, as in SimulationPropertyTab.getProject, to leave a
      // workspace path such as "/demo/a.bpmn".
      String uriString = uri.toString().substring(18);
      IFile diagramFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(uriString));

      SimulationNature nature = (SimulationNature) diagramFile.getProject().getNature(
        "com.ralletix.simulation.nature");
      if (nature == null) {
        return false;
      }
      
      IProject project = diagramFile.getProject();
      // Without a stored preference the experiment file is configuration.experiment, taken
      // relative to the project.
      String experiment = nature.getPreferences().get("ConfigurationFile",
        "configuration.experiment");
      
      IFile experimentFile = project.getFile(new Path(experiment));
      if (!experimentFile.exists()) {
        URI experimentURI = URI.createPlatformResourceURI(
            experimentFile.getFullPath().toPortableString(), false);
        // A missing file cannot be loaded, so a resource the set does not hold yet is created.
        Resource experimentResource = CommonResourceSetManager
          .getCommonResourceSet().getResource(experimentURI, false);
        if (experimentResource == null) {
          experimentResource = CommonResourceSetManager.getCommonResourceSet().createResource(experimentURI);
        }
        
        // A new experiment file gets a single empty Scenario root and is written with UTF-8
        // encoding, so on later calls the file exists and this branch is skipped.
        Scenario scenario = SimulationFactory.eINSTANCE.createScenario();
        experimentResource.getContents().add(scenario);
                
        Map<String, String> options = new HashMap<String, String>();
        options.put("ENCODING", "UTF-8");
        experimentResource.save(options);
      }
      
      // Without a stored preference the resource model file is simulation.resources, relative to
      // the project.
      String resourceModel = nature.getPreferences().get("ResourcesFile",
        "simulation.resources");
        
      IFile resourceModelFile = project.getFile(new Path(resourceModel));
      if (!resourceModelFile.exists()) {
        URI resourceModelURI = URI.createPlatformResourceURI(
            resourceModelFile.getFullPath().toPortableString(), false);
        // A missing file cannot be loaded, so a resource the set does not hold yet is created.
        Resource resourceModelResource = CommonResourceSetManager
          .getCommonResourceSet().getResource(resourceModelURI, false);
        if (resourceModelResource == null) {
          resourceModelResource = CommonResourceSetManager.getCommonResourceSet().createResource(resourceModelURI);
        }
        
        // A new resource model file gets a single empty ResourceModel root, written the same way.
        ResourceModel model = SimulationFactory.eINSTANCE.createResourceModel();
        resourceModelResource.getContents().add(model);
                
        Map<String, String> options = new HashMap<String, String>();
        options.put("ENCODING", "UTF-8");
        resourceModelResource.save(options);
      }

    } catch (Exception e) {
      // A failure in any step, including either save, makes isValid return false.
      return false;
    }
    return true;
  }
  
  protected Configuration getConfiguration(EObject eObject)
  {
    return SimulationPropertyTab.getConfiguration(eObject);
  }
}
