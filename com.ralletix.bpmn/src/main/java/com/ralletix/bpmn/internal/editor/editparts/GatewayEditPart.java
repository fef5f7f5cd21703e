/*
 * Draws a gateway as a diamond inscribed in its bounds, with the same polygon used for fill and
 * outline.
 */
package com.ralletix.bpmn.internal.editor.editparts;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A gateway: a diamond in its bounds.
 */
public class GatewayEditPart extends FlowObjectEditPart {

	@Override
	protected IFigure createFigure() {
		return new Shape() {
			// Corners sit at the middles of the four sides, and right and bottom are pulled in by
			// 1 so the outline stays inside the bounds. For example, 40x40 at 0,0 gives 20,0 then
			// 39,20 then 20,39 then 0,20.
			private PointList diamond() {
				Rectangle r = getBounds();
				PointList points = new PointList(4);
				points.addPoint(r.x + r.width / 2, r.y);
				points.addPoint(r.right() - 1, r.y + r.height / 2);
				points.addPoint(r.x + r.width / 2, r.bottom() - 1);
				points.addPoint(r.x, r.y + r.height / 2);
				return points;
			}

			@Override
			protected void fillShape(Graphics graphics) {
				graphics.fillPolygon(diamond());
			}

			@Override
			protected void outlineShape(Graphics graphics) {
				graphics.drawPolygon(diamond());
			}
		};
	}
}
