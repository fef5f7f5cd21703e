/*
 * Turns each model object a GEF viewer asks about into a new edit part. The object given as the
 * viewer's contents becomes the diagram part, and every other object is matched by its model type.
 */
package com.ralletix.bpmn.internal.editor;

import com.ralletix.bpmn.internal.editor.editparts.ActivityEditPart;
import com.ralletix.bpmn.internal.editor.editparts.DiagramEditPart;
import com.ralletix.bpmn.internal.editor.editparts.EventEditPart;
import com.ralletix.bpmn.internal.editor.editparts.GatewayEditPart;
import com.ralletix.bpmn.internal.editor.editparts.ProcessEditPart;
import com.ralletix.bpmn.internal.editor.editparts.SequenceFlowEditPart;
import com.ralletix.model.bpmn.Activity;
import com.ralletix.model.bpmn.BpmnEvent;
import com.ralletix.model.bpmn.Gateway;
import com.ralletix.model.bpmn.Process;
import com.ralletix.model.bpmn.SequenceFlow;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.RootEditPart;

/**
 * Edit parts of the BPMN model. The viewer's contents (a diagram, or an embedded sub-process shown
 * in its own editor) get a {@link DiagramEditPart}.
 */
public class BpmnEditPartFactory implements EditPartFactory {

	public EditPart createEditPart(EditPart context, Object model) {
		EditPart part;
		// The test is on the context, not the model. The viewer's contents therefore get a
		// DiagramEditPart whether they are a Diagram or the Activity of an embedded sub-process,
		// while an Activity met further down takes the Activity branch.
		if (context == null || context instanceof RootEditPart) {
			part = new DiagramEditPart();
		}
		else if (model instanceof Process) {
			part = new ProcessEditPart();
		}
		else if (model instanceof Activity) {
			part = new ActivityEditPart();
		}
		else if (model instanceof BpmnEvent) {
			part = new EventEditPart();
		}
		else if (model instanceof Gateway) {
			part = new GatewayEditPart();
		}
		else if (model instanceof SequenceFlow) {
			part = new SequenceFlowEditPart();
		}
		else {
			// Any other model type gets no edit part, and setModel is skipped.
			return null;
		}
		part.setModel(model);
		return part;
	}
}
