package com.ralletix.bpmn.internal.editor;

import com.ralletix.bpmn.editor.GraphicalLayerFactory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.Layer;
import org.eclipse.draw2d.ScalableFreeformLayeredPane;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;

/**
 * Root of the BPMN viewers. Adds the layer of every factory on the extension point
 * <code>com.ralletix.bpmn.graphicalLayers</code> above the diagram and registers the factories
 * once the viewer shows its contents. Its deactivation (the viewer's control is disposed) tells
 * the factories' listeners to unregister.
 */
public class BpmnRootEditPart extends ScalableFreeformRootEditPart {

	public static final String EXTENSION_POINT = "com.ralletix.bpmn.graphicalLayers"; //$NON-NLS-1$

	/** Shared by all roots: one factory instance serves every editor. */
	private static List<GraphicalLayerFactory> factories;

	@Override
	protected ScalableFreeformLayeredPane createScaledLayers() {
		ScalableFreeformLayeredPane layers = super.createScaledLayers();
		// above the diagram and its connections, below the feedback
		int index = layers.getChildren().indexOf(getPrintableLayers()) + 1;
		for (GraphicalLayerFactory factory : getFactories()) {
			Layer layer = factory.createLayer(this);
			if (layer != null) {
				layers.add(layer, factory, index++);
			}
		}
		return layers;
	}

	@Override
	public void setContents(EditPart editpart) {
		super.setContents(editpart);
		if (editpart != null) {
			for (GraphicalLayerFactory factory : getFactories()) {
				factory.register(this);
			}
		}
	}

	private static synchronized List<GraphicalLayerFactory> getFactories() {
		if (factories == null) {
			factories = new ArrayList<GraphicalLayerFactory>();
			for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
				try {
					factories.add((GraphicalLayerFactory) element.createExecutableExtension("class")); //$NON-NLS-1$
				}
				catch (CoreException e) {
					Platform.getLog(BpmnRootEditPart.class).log(e.getStatus());
				}
			}
		}
		return factories;
	}
}
