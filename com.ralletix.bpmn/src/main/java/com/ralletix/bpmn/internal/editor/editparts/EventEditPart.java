/*
 * Draws a BPMN event as a circle whose outline follows the model's event subclass, and anchors
 * connections on the circle itself.
 */
package com.ralletix.bpmn.internal.editor.editparts;

import com.ralletix.model.bpmn.EndEvent;
import com.ralletix.model.bpmn.IntermediateEvent;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.Ellipse;
import org.eclipse.draw2d.EllipseAnchor;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;

/**
 * An event: a circle, thick for end events, double for intermediate ones.
 */
public class EventEditPart extends FlowObjectEditPart {

	@Override
	protected IFigure createFigure() {
		final boolean intermediate = getModel() instanceof IntermediateEvent;
		Ellipse figure = new Ellipse() {
			@Override
			protected void outlineShape(Graphics graphics) {
				super.outlineShape(graphics);
				if (intermediate) {
					// getCopy leaves the figure's bounds untouched. For bounds 30x30 at 0,0,
					// shrink gives 3,3 24x24 and resize makes it 23x23.
					graphics.drawOval(getBounds().getCopy().shrink(3, 3).resize(-1, -1));
				}
			}
		};
		figure.setLineWidth(getModel() instanceof EndEvent ? 3 : 1);
		return figure;
	}

	@Override
	protected ConnectionAnchor getAnchor() {
		// Connections end on the circle rather than on its bounding box.
		return new EllipseAnchor(getFigure());
	}
}
