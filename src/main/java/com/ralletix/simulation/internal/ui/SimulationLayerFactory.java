/*
 * Adds a simulation overlay layer to BPMN diagrams and lets callers turn each diagram's simulation
 * display on or off. createLayer builds one SimulationViewer per root edit part, records it in a
 * map and returns its layer. register and unregister look the viewer up by root and do nothing for
 * roots that are not mapped. One shared listener is attached to every root and, when that root is
 * deactivated, unregisters its viewer and drops it from the map.
 */
package com.ralletix.simulation.internal.ui;

import com.ralletix.bpmn.editor.GraphicalLayerFactory;
import com.ralletix.bpmn.internal.editor.BpmnRootEditPart;
import com.ralletix.simulation.internalx.ui.SimulationViewer;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.Layer;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartListener;

/**
 * Factory of simulation overlay layer
 */
public class SimulationLayerFactory implements GraphicalLayerFactory {

	/**
	 * Maps each root edit part to the viewer created for it; entries are added in createLayer and
	 * removed only by the deactivation listener.
	 */
	private Map<BpmnRootEditPart, SimulationViewer> simulationViewerMap = new HashMap<BpmnRootEditPart, SimulationViewer>();

	private EditPartListener listener = new EditPartListener.Stub() {
		public void partDeactivated(EditPart editPart) {
			BpmnRootEditPart root = (BpmnRootEditPart) editPart;
			// Unregistering must come before the removal below, because unregister finds the
			// viewer through this map and would silently skip it once the entry is gone.
			unregister(root);
			simulationViewerMap.remove(editPart);
		}
	};

	public Layer createLayer(BpmnRootEditPart root) {
		SimulationViewer simulationViewer = new SimulationViewer(root);
		simulationViewerMap.put(root, simulationViewer);
		// The same listener instance is added to every root, so one handler serves all diagrams.
		root.addEditPartListener(listener);
		return simulationViewer.getLayer();
	}

	public void register( BpmnRootEditPart root ) {
		SimulationViewer viewer = simulationViewerMap.get(root);
		if(viewer != null) {
			viewer.register();
		}
	}
	
	public void unregister( BpmnRootEditPart root ) {
		SimulationViewer viewer = simulationViewerMap.get(root);
		if(viewer != null) {
			viewer.unregister();
		}
	}
}
