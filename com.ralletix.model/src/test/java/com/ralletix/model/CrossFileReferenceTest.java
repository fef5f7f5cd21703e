/*
 * Builds a small process diagram, a resource model and a scenario that refers into both, then
 * saves each root to its own file. It reloads only the scenario file into a fresh resource set. It
 * then checks that every cross-file reference resolves to a new, non-proxy copy carrying the
 * original's ID. The duration-map lookup checks that map keys survive the reload. The flow-target
 * checks confirm that the activity's list of incoming flows contains the reloaded flow.
 */
package com.ralletix.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.util.Collections;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ralletix.model.bpmn.Activity;
import com.ralletix.model.bpmn.ActivityType;
import com.ralletix.model.bpmn.BpmnFactory;
import com.ralletix.model.bpmn.Diagram;
import com.ralletix.model.bpmn.Process;
import com.ralletix.model.bpmn.SequenceFlow;
import com.ralletix.model.bpmn.StartEvent;
import com.ralletix.model.common.CommonResourceSetManager;
import com.ralletix.model.simulation.ActivityConfiguration;
import com.ralletix.model.simulation.ConditionConfiguration;
import com.ralletix.model.simulation.ConstantDistribution;
import com.ralletix.model.simulation.Distribution;
import com.ralletix.model.simulation.Resource;
import com.ralletix.model.simulation.ResourceModel;
import com.ralletix.model.simulation.ResourcePool;
import com.ralletix.model.simulation.Scenario;
import com.ralletix.model.simulation.SimulationFactory;
import com.ralletix.model.simulation.TimeUnit;

/** A scenario saved beside its diagram and resources loads back with every reference resolved. */
public class CrossFileReferenceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void referencesAcrossFilesResolveAfterReload() throws Exception {
		BpmnFactory bpmn = BpmnFactory.eINSTANCE;
		SimulationFactory sim = SimulationFactory.eINSTANCE;
		Diagram diagram = bpmn.createDiagram();
		Process process = bpmn.createProcess();
		StartEvent start = bpmn.createStartEvent();
		Activity task = bpmn.createActivity();
		task.setActivityType(ActivityType.SUB_PROCESS);
		SequenceFlow flow = bpmn.createSequenceFlow();
		flow.setSource(start);
		flow.setTarget(task);
		process.getFlowObjects().add(start);
		process.getFlowObjects().add(task);
		process.getSequenceFlows().add(flow);
		diagram.getProcesses().add(process);

		ResourceModel resources = sim.createResourceModel();
		Resource clerk = sim.createResource();
		ResourcePool pool = sim.createResourcePool();
		// The clerk is added to both lists, so after a reload the pool's first resource is the key
		// under which the duration was stored.
		pool.getResources().add(clerk);
		resources.getResources().add(clerk);
		resources.getResourcePools().add(pool);

		Scenario scenario = sim.createScenario();
		ActivityConfiguration taskConfig = sim.createActivityConfiguration();
		taskConfig.setElement(task);
		taskConfig.setResourcePool(pool);
		ConstantDistribution duration = sim.createConstantDistribution();
		duration.setValue("2.5");
		duration.setTimeUnit(TimeUnit.HOUR_LITERAL);
		// The clerk is the map key, so after a reload the lookup succeeds only if the key resolves
		// to the same loaded object that the pool returns.
		taskConfig.getDurationDistributionMap().put(clerk, duration);
		ConditionConfiguration flowConfig = sim.createConditionConfiguration();
		flowConfig.setElement(flow);
		scenario.getConfigurations().add(taskConfig);
		scenario.getConfigurations().add(flowConfig);

		ResourceSet saving = CommonResourceSetManager.getCommonResourceSet();
		// Saving order matters. The scenario is saved last, after the diagram and resource objects
		// it points at already belong to saved resources, so its references can be written as
		// links to those files.
		save(saving, "p.bpm", diagram);
		save(saving, "p.resources", resources);
		URI experimentUri = save(saving, "p.experiment", scenario);

		// A fresh set shares no objects with the saving set, which is why the loaded objects must
		// differ from the originals. The wildcard factory is needed because a new set has no
		// parser registered for these extensions.
		ResourceSet loading = new ResourceSetImpl();
		loading.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new XMIResourceFactoryImpl());
		Scenario loaded = (Scenario) loading.getResource(experimentUri, true).getContents().get(0);
		// Only the experiment file was requested. resolveAll loads the diagram and resources files
		// that its links point to.
		EcoreUtil.resolveAll(loading);

		ActivityConfiguration loadedTask = (ActivityConfiguration) loaded.getConfigurations().get(0);
		Activity loadedActivity = (Activity) loadedTask.getElement();
		assertResolvedCopy(task, loadedActivity);
		assertResolvedCopy(flow, loaded.getConfigurations().get(1).getElement());
		ResourcePool loadedPool = loadedTask.getResourcePool();
		assertResolvedCopy(pool, loadedPool);
		Resource loadedClerk = loadedPool.getResources().get(0);
		Distribution loadedDuration = loadedTask.getDurationDistributionMap().get(loadedClerk);
		assertEquals("2.5", ((ConstantDistribution) loadedDuration).getValue());
		assertSame(TimeUnit.HOUR_LITERAL, loadedDuration.getTimeUnit());
		assertSame(ActivityType.SUB_PROCESS, loadedActivity.getActivityType());
		// Following the reloaded flow's target lands on the very activity found through the
		// configuration, so both files' links resolve to one object.
		assertSame(loadedActivity, ((SequenceFlow) loaded.getConfigurations().get(1).getElement()).getTarget());
		assertSame(loadedActivity.getTargetSequenceFlows().get(0), loaded.getConfigurations().get(1).getElement());
	}

	private URI save(ResourceSet set, String name, EObject root) throws Exception {
		URI uri = URI.createFileURI(new File(folder.getRoot(), name).getAbsolutePath());
		org.eclipse.emf.ecore.resource.Resource resource = set.createResource(uri);
		resource.getContents().add(root);
		resource.save(Collections.emptyMap());
		return uri;
	}

	/**
	 * A resolved copy is not a proxy, is a different object from the saved one, and has the same
	 * EcoreUtil ID, so its identity survived the round trip through the files.
	 */
	private static void assertResolvedCopy(EObject original, EObject loaded) {
		assertFalse(loaded.eIsProxy());
		assertFalse(original == loaded);
		assertEquals(EcoreUtil.getID(original), EcoreUtil.getID(loaded));
	}
}
