/*
 * Draws an activity as a rounded box labelled with its name, with a small plus marker at the
 * bottom centre for an embedded sub-process. refreshVisuals sets the marker flag on the private
 * figure. performRequest reaches the hosting editor through the viewer property that BpmnEditor
 * sets, and opens a further BPMN editor on the sub-process.
 */
package com.ralletix.bpmn.internal.editor.editparts;

import com.ralletix.bpmn.internal.editor.BpmnEditor;
import com.ralletix.bpmn.internal.editor.EmbeddedSubprocessEditorInput;
import com.ralletix.model.bpmn.Activity;
import com.ralletix.model.bpmn.ActivityType;
import com.ralletix.model.bpmn.SubProcessType;

import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.RoundedRectangle;
import org.eclipse.draw2d.StackLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;

/**
 * A task or sub-process: a rounded box with its name; an embedded sub-process has a "+" marker and
 * opens its inner flow in an editor of its own on double-click.
 */
public class ActivityEditPart extends FlowObjectEditPart {

	@Override
	protected IFigure createFigure() {
		return new ActivityFigure();
	}

	@Override
	protected void refreshVisuals() {
		super.refreshVisuals();
		ActivityFigure figure = (ActivityFigure) getFigure();
		// A missing name shows as empty text rather than passing null to the label.
		figure.label.setText(getActivity().getName() == null ? "" : getActivity().getName()); //$NON-NLS-1$
		// Set after super.refreshVisuals has placed the figure; outlineShape reads it when the
		// figure is next painted.
		figure.collapsed = isEmbeddedSubProcess();
	}

	public Activity getActivity() {
		return (Activity) getModel();
	}

	private boolean isEmbeddedSubProcess() {
		return getActivity().getActivityType() == ActivityType.SUB_PROCESS
				&& getActivity().getSubProcessType() == SubProcessType.EMBEDDED;
	}

	@Override
	public void performRequest(Request request) {
		// Other requests are ignored, and so are open requests on tasks or on sub-processes that
		// are not embedded.
		if (RequestConstants.REQ_OPEN.equals(request.getType()) && isEmbeddedSubProcess()) {
			IEditorPart editor = (IEditorPart) getViewer().getProperty(BpmnEditor.WORKBENCH_PART);
			try {
				// Inputs of the same sub-process compare equal, so the workbench page brings
				// forward an editor already open on it rather than opening a second one.
				editor.getSite().getPage().openEditor(new EmbeddedSubprocessEditorInput(editor, getActivity()), BpmnEditor.ID);
			}
			catch (PartInitException e) {
				// A failure to open is only logged; the double-click then has no other effect.
				Platform.getLog(getClass()).log(e.getStatus());
			}
		}
	}

	private static class ActivityFigure extends RoundedRectangle {

		private final Label label = new Label();

		private boolean collapsed;

		ActivityFigure() {
			setCornerDimensions(new Dimension(12, 12));
			setLayoutManager(new StackLayout());
			add(label);
		}

		@Override
		protected void outlineShape(Graphics graphics) {
			super.outlineShape(graphics);
			if (collapsed) {
				Rectangle r = getBounds();
				// The marker is a 10x10 square centred horizontally, 3 pixels above the bottom
				// edge. For bounds x=0, width=100, height=60 this gives x=45 and y=47, so the
				// square spans 45..55 and 47..57, and the plus lines run from 2 to 8 pixels inside
				// it.
				int x = r.x + r.width / 2 - 5;
				int y = r.bottom() - 13;
				graphics.drawRectangle(x, y, 10, 10);
				graphics.drawLine(x + 2, y + 5, x + 8, y + 5);
				graphics.drawLine(x + 5, y + 2, x + 5, y + 8);
			}
		}
	}
}
