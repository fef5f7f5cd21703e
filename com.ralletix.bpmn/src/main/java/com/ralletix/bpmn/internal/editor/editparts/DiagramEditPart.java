package com.ralletix.bpmn.internal.editor.editparts;

import com.ralletix.model.bpmn.Activity;
import com.ralletix.model.bpmn.Diagram;

import java.util.List;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * The contents of a viewer: the processes of a diagram, or the inner flow of an embedded
 * sub-process shown in its own editor.
 */
public class DiagramEditPart extends AbstractGraphicalEditPart {

	@Override
	protected IFigure createFigure() {
		FreeformLayer layer = new FreeformLayer();
		layer.setLayoutManager(new FreeformLayout());
		return layer;
	}

	@Override
	protected void createEditPolicies() {
	}

	@Override
	protected List<?> getModelChildren() {
		if (getModel() instanceof Diagram) {
			return ((Diagram) getModel()).getProcesses();
		}
		return ProcessEditPart.nodes(((Activity) getModel()).getFlowObjects());
	}
}
