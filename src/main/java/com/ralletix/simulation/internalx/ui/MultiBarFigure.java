/*
 * Draws a small square chart of vertical bars, one per slot, each in its own color and scaled
 * against that slot's maximum. The arrays of maximums, values, colors, titles and tooltip labels
 * share one index. Setters change one slot and repaint; all but setColor also refresh the hover
 * tooltip. The tooltip is built on the first value, maximum or title change and lists one line per
 * slot, each with a colored box icon and the slot's title followed by its value. The icons come
 * from a static cache keyed by RGB that every instance shares.
 */
package com.ralletix.simulation.internalx.ui;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.Border;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class MultiBarFigure extends Figure {

	private static final Point ICON_SIZE = new Point(8, 8);
	private static final RGB OUTLINE_COLOR = new RGB(0, 0, 0);

	private static final Border TOOLTIP_BORDER = new MarginBorder(0, 2, 0, 2);
	/**
	 * Width in pixels of one bar slot; the figure is this times the slot count on each side, so 3
	 * slots give 45 by 45.
	 */
	private static final int SIZE_PER_VALUE = 15;
	/**
	 * Slot i takes entry i modulo 6, so a seventh slot repeats dark red.
	 */
	private static final int[] DEFAULT_COLORS = new int[] { SWT.COLOR_DARK_RED, SWT.COLOR_DARK_YELLOW, SWT.COLOR_DARK_GREEN, SWT.COLOR_DARK_BLUE, SWT.COLOR_DARK_CYAN, SWT.COLOR_DARK_MAGENTA };
	
	/**
	 * Static, so shared by every instance; RGB compares by value, so equal colors from different
	 * Color objects reuse one image.
	 */
	private static Map<RGB, Image> imageMap = new HashMap<RGB, Image>();

	private long[] maximums;
	private long[] values;
	private Color[] colors;
	private String[] tooltipTitles;
	private Label[] tooltipLabels;
	
	public MultiBarFigure() {
		// The titles can only be filled after this(3), because that constructor allocates the
		// array.
		this(3);
		tooltipTitles[0] = "Tasks in Queue: ";
		tooltipTitles[1] = "Idle Resources: ";
		tooltipTitles[2] = "Observations: ";
	}

	public MultiBarFigure(int valueCount) {
		int size = SIZE_PER_VALUE * valueCount;
		this.setSize(new Dimension(size, size));
		
		maximums = new long[valueCount];
		values = new long[valueCount];
		colors = new Color[valueCount];
		tooltipTitles = new String[valueCount];
		tooltipLabels = new Label[valueCount];
		
		for (int i = 0; i < values.length; i++) {
			// Starting maximum; paintFigure raises it as larger values arrive, and the raised
			// value is what getMaximumValue later returns.
			maximums[i] = 5;
			colors[i] = Display.getDefault().getSystemColor(DEFAULT_COLORS[i%DEFAULT_COLORS.length]);
		}
	}
	
	public long getValue(int index) {
		return values[index];
	}
	
	public void setValue(long value, int index) {
		values[index] = value;
		
		// The first call here builds the tooltip and its labels.
		updateToolTip();
		repaint();
	}
	
	public long getMaximumValue(int index) {
		return maximums[index];
	}
	
	public void setMaximumValue(long maximum, int index) {
		maximums[index] = maximum;
		
		updateToolTip();
		repaint();
	}
	
	public Color getColor(int index) {
		return colors[index];
	}
	
	public void setColor(Color color, int index) {
		colors[index] = color;
		// The tooltip labels only exist once the tooltip has been created; it picks up the color then
		if (tooltipLabels[index] != null) {
			tooltipLabels[index].setIcon(getImage(color));
		}
		
		repaint();
	}
	
	public String getTooltipLabel(int index) {
		return tooltipTitles[index];
	}
	
	public void setTooltipLabel(String label, int index) {
		tooltipTitles[index] = label;
		
		updateToolTip();
		repaint();
	}
	
	@Override
	protected void paintFigure(Graphics graphics) {
		// Clears the whole area with the current background color before the outline and bars.
		graphics.fillRectangle(getBounds());

		graphics.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_GRAY));
		// Cropping one pixel from the right and bottom keeps the outline's right and bottom edges
		// inside the figure.
		Rectangle rect = getBounds().getCropped(new Insets(0, 0, 1, 1));
		graphics.drawRectangle(rect);

		// Start of slot 0; x moves right by one slot per index.
		Point origin = rect.getBottomLeft();
		int height = values.length * SIZE_PER_VALUE;
		for (int i = 0; i < values.length; i++) {
			// Zero or negative values draw no bar, but the loop still advances to the next slot.
			if (values[i] > 0) {
				// Maximums only ever grow here; a maximum below 1 restarts from 1 so that doubling
				// ends. Value 12 with maximum 5 goes 10, then 20.
				while (values[i] >= maximums[i]) {
					// Rescale, so that the value is always displayed
					maximums[i] = Math.max(maximums[i] + maximums[i], 1);
				}
				
				graphics.setBackgroundColor(colors[i]);
				// Each bar leaves 3 pixels on each side of its slot and rises from one pixel above
				// the bottom edge by value/maximum of height-1 pixels; with three slots (height
				// 45), value 5 over maximum 10 gives 5*44/10 = 22 pixels. Because the loop leaves
				// value below maximum, a bar stays short of the top edge.
				graphics.fillRectangle(new Rectangle(new Point(origin.x + 3, origin.y - 1), new Point(origin.x - 3 + SIZE_PER_VALUE, origin.y - values[i] * (height - 1) / maximums[i])));
			}

			// Advances for every slot so each bar keeps a fixed column.
			origin.x += SIZE_PER_VALUE;
		}
	}

	private IFigure createToolTip() {
		Figure toolTipFigure = new Figure() {
			@Override
			public Dimension getPreferredSize(int wHint, int hHint) {
				// Ignores the size hints so the tooltip always takes its natural size.
				return super.getPreferredSize(-1, -1);
			}
		};
		toolTipFigure.setOpaque(true);
		toolTipFigure.setBorder(TOOLTIP_BORDER);
		// ToolbarLayout stacks the labels vertically, one line per slot.
		toolTipFigure.setLayoutManager(new ToolbarLayout());

		for (int i = 0; i < values.length; i++) {
			tooltipLabels[i] = new Label();
			tooltipLabels[i].setLabelAlignment(PositionConstants.LEFT);
			tooltipLabels[i].setIcon(getImage(colors[i]));
			toolTipFigure.add(tooltipLabels[i]);
		}
		
		return toolTipFigure;
	}

	private void updateToolTip() {
		if (getToolTip() == null) {
			// Creation also fills tooltipLabels, which the loop below and setColor rely on.
			setToolTip(createToolTip());
		}
		
		for (int i = 0; i < values.length; i++) {
			// For example "Idle Resources: 4".
			tooltipLabels[i].setText(tooltipTitles[i]+values[i]);
		}
	}
	
	private static Image getImage(Color color) {
		RGB rgb = color.getRGB();

		if (!imageMap.containsKey(rgb)) {
			ColorBoxImageDescriptor descriptor = new ColorBoxImageDescriptor(rgb);
			Image image = descriptor.createImage();
			imageMap.put(rgb, image);
		}

		return imageMap.get(rgb);
	}
	
	private static class ColorBoxImageDescriptor extends ImageDescriptor {

		private RGB rgb;

		public ColorBoxImageDescriptor(RGB rgb) {
			this.rgb = rgb;
		}

		public ImageData getImageData() {
			// A one-bit 8 by 8 image whose palette index 0 is the fill color and index 1 is black;
			// pixels start at 0, so the loops below only need to write the border.
			ImageData data = new ImageData(ICON_SIZE.x, ICON_SIZE.y, 1, new PaletteData(new RGB[] {rgb, OUTLINE_COLOR}));
			
			// Sets the left, right, top and bottom edges to outline index 1.
			for (int i=0; i<ICON_SIZE.y; i++) {
				data.setPixel(0, i, 1);
			}
			for (int i=0; i<ICON_SIZE.y; i++) {
				data.setPixel(ICON_SIZE.x-1, i, 1);
			}
			for (int i=0; i<ICON_SIZE.x; i++) {
				data.setPixel(i, 0, 1);
			}
			for (int i=0; i<ICON_SIZE.x; i++) {
				data.setPixel(i, ICON_SIZE.y-1, 1);
			}
			
			return data;
		}
	}
	
}
