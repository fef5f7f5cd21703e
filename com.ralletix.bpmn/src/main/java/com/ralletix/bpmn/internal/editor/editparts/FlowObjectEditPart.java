/*
 * Shared base of the node edit parts. It places each figure at the model's x, y, width and height
 * in the parent's layout, gives it a name tooltip and selection-only handling, and hands GEF the
 * sequence flows that start and end at it. All four anchor methods go through getAnchor, so a
 * subclass changes where connections meet it by overriding that one method.
 */
package com.ralletix.bpmn.internal.editor.editparts;

import com.ralletix.model.bpmn.Activity;
import com.ralletix.model.bpmn.BpmnFlowObject;
import com.ralletix.model.bpmn.SequenceFlow;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;

/**
 * A flow object drawn at its bounds, the end of its sequence flows. An exception flow leaves from
 * its boundary event, though its source is the activity.
 */
public abstract class FlowObjectEditPart extends AbstractGraphicalEditPart implements NodeEditPart {

	@Override
	protected void createEditPolicies() {
		installSelectionPolicy(this);
	}

	/** Selection handles only: the display is read-only. */
	static void installSelectionPolicy(AbstractGraphicalEditPart part) {
		NonResizableEditPolicy policy = new NonResizableEditPolicy();
		// With dragging off, the policy gives selection feedback but no move.
		policy.setDragAllowed(false);
		part.installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, policy);
	}

	protected BpmnFlowObject getFlowObject() {
		return (BpmnFlowObject) getModel();
	}

	@Override
	protected void refreshVisuals() {
		BpmnFlowObject flowObject = getFlowObject();
		String name = flowObject.getName();
		// An empty or missing name gives no tooltip at all rather than an empty one.
		getFigure().setToolTip(name == null || name.length() == 0 ? null : new Label(name));
		((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(),
				new Rectangle(flowObject.getX(), flowObject.getY(), flowObject.getWidth(), flowObject.getHeight()));
	}

	@Override
	protected List<SequenceFlow> getModelSourceConnections() {
		// A new list on each call, so the model's own flow list is left as it is.
		List<SequenceFlow> flows = new ArrayList<SequenceFlow>();
		for (SequenceFlow flow : getFlowObject().getSourceSequenceFlows()) {
			// Flows tied to a boundary event are left out here and are drawn from that event
			// instead.
			if (flow.getBoundaryEvent() == null) {
				flows.add(flow);
			}
		}
		// For a boundary event of an activity, this adds the activity's flows that name this
		// event. An exception flow therefore starts at the event, though the model records the
		// activity as its source.
		if (getFlowObject().eContainer() instanceof Activity) {
			Activity activity = (Activity) getFlowObject().eContainer();
			if (activity.getBoundaryEvents().contains(getModel())) {
				for (SequenceFlow flow : activity.getSourceSequenceFlows()) {
					if (flow.getBoundaryEvent() == getModel()) {
						flows.add(flow);
					}
				}
			}
		}
		return flows;
	}

	@Override
	protected List<SequenceFlow> getModelTargetConnections() {
		// Targets need no split, so the model's list is returned directly.
		return getFlowObject().getTargetSequenceFlows();
	}

	/**
	 * The default anchor uses the figure's bounding box; EventEditPart overrides it for its
	 * circle.
	 */
	protected ConnectionAnchor getAnchor() {
		return new ChopboxAnchor(getFigure());
	}

	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
		return getAnchor();
	}

	public ConnectionAnchor getSourceConnectionAnchor(Request request) {
		return getAnchor();
	}

	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
		return getAnchor();
	}

	public ConnectionAnchor getTargetConnectionAnchor(Request request) {
		return getAnchor();
	}
}
