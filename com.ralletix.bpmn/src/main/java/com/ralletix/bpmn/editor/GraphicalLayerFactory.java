package com.ralletix.bpmn.editor;

import com.ralletix.bpmn.internal.editor.BpmnRootEditPart;

import org.eclipse.draw2d.Layer;

/**
 * Contributes a layer above the diagram of every BPMN editor (extension point
 * <code>com.ralletix.bpmn.graphicalLayers</code>). One instance serves all editors.
 */
public interface GraphicalLayerFactory {

	/** Creates the layer of the given root; called while the root is constructed, before it has a viewer. */
	Layer createLayer(BpmnRootEditPart root);

	/** Called once the root's viewer shows its contents. */
	void register(BpmnRootEditPart root);

	void unregister(BpmnRootEditPart root);
}
