/*
 * Paints a bar figure whose bar 1 has a maximum of 0 and a value of 3 onto a 45 by 45 image, then
 * checks that painting raised that maximum above 3. The GC and the image are disposed even when
 * painting or the assertion fails.
 */
package com.ralletix.simulation.internalx.ui;

import static org.junit.Assert.assertTrue;

import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;

public class MultiBarFigureTest {

	@Test
	public void barWithAZeroMaximumIsRescaledToShowItsValue() {
		Image image = new Image(Display.getDefault(), 45, 45);
		GC gc = new GC(image);
		try {
			MultiBarFigure figure = new MultiBarFigure();
			figure.setMaximumValue(0, 1);
			figure.setValue(3, 1);
			figure.paintFigure(new SWTGraphics(gc));
			assertTrue(figure.getMaximumValue(1) > 3);
		}
		finally {
			gc.dispose();
			image.dispose();
		}
	}
}
