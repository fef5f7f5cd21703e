/*
 * Draws a process as a gray-bordered box, titled with its name, around its flow objects and the
 * boundary events of its activities. The model stores no size for the box: refreshVisuals derives
 * it on each refresh from the union of its children's bounds. nodes is shared with
 * DiagramEditPart, so both list their children the same way.
 */
package com.ralletix.bpmn.internal.editor.editparts;

import com.ralletix.model.bpmn.Activity;
import com.ralletix.model.bpmn.BpmnFlowObject;
import com.ralletix.model.bpmn.Process;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * A process: a box with its name around its flow objects, which keep their own coordinates.
 */
public class ProcessEditPart extends AbstractGraphicalEditPart {

	/**
	 * Space added on every side around the union of the children's bounds.
	 */
	private static final int MARGIN = 20;

	/**
	 * Extra height above the box for the name drawn at its top.
	 */
	private static final int TITLE = 15;

	/** The flow objects, then the boundary events of the activities among them (drawn on top). */
	static List<BpmnFlowObject> nodes(List<BpmnFlowObject> flowObjects) {
		// Copied first, so adding boundary events leaves the model's list unchanged.
		List<BpmnFlowObject> nodes = new ArrayList<BpmnFlowObject>(flowObjects);
		for (BpmnFlowObject flowObject : flowObjects) {
			if (flowObject instanceof Activity) {
				// Boundary events come after all flow objects in the list.
				nodes.addAll(((Activity) flowObject).getBoundaryEvents());
			}
		}
		return nodes;
	}

	@Override
	protected IFigure createFigure() {
		return new ProcessFigure();
	}

	@Override
	protected void createEditPolicies() {
		FlowObjectEditPart.installSelectionPolicy(this);
	}

	@Override
	protected List<BpmnFlowObject> getModelChildren() {
		return nodes(((Process) getModel()).getFlowObjects());
	}

	@Override
	protected void refreshVisuals() {
		Rectangle bounds = null;
		for (BpmnFlowObject node : getModelChildren()) {
			Rectangle r = new Rectangle(node.getX(), node.getY(), node.getWidth(), node.getHeight());
			bounds = bounds == null ? r : bounds.union(r);
		}
		// Children at 100,100 50x30 and 200,100 50x30 give the union 100,100 150x30. The margin
		// turns this into 80,80 190x70, and the title into 80,65 190x85. With no children, a
		// 200x60 box at the origin is used and then raised by the title in the same way.
		bounds = bounds == null ? new Rectangle(0, 0, 200, 60) : bounds.expand(MARGIN, MARGIN);
		bounds.y -= TITLE;
		bounds.height += TITLE;
		((ProcessFigure) getFigure()).name = ((Process) getModel()).getName();
		((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), bounds);
	}

	private static class ProcessFigure extends Figure {

		private String name;

		ProcessFigure() {
			setLayoutManager(new FreeformLayout());
			setBorder(new LineBorder(ColorConstants.gray));
		}

		@Override
		protected void paintFigure(Graphics graphics) {
			super.paintFigure(graphics);
			if (name != null) {
				// Drawn at the top left inside the border, within the strip that TITLE adds.
				graphics.drawText(name, getBounds().x + 5, getBounds().y + 3);
			}
		}
	}
}
