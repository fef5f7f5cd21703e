/*
 * Shows a resource's weekly availability as a 7-by-48 grid of half-hour slots, starting Sunday
 * 00:00, and writes edits back to the model. refresh decodes the resource's weekly CycleConstraint
 * into the checked array. The canvas paints that array, and mouse drags or the preset buttons
 * change it. Every change ends in constraintChanged, which run-length encodes the whole grid into
 * a new constraint and sets it on the selection through execute. The checked array is the state
 * shared by decoding, painting, editing and encoding.
 */
package com.ralletix.simulation.internal.ui.properties;

import com.ralletix.bpmn.internal.properties.BpmnPropertyTab;
import com.ralletix.gef.commands.SetCommand;
import com.ralletix.model.simulation.AvailabilityConstraint;
import com.ralletix.model.simulation.CycleConstraint;
import com.ralletix.model.simulation.CycleTimingType;
import com.ralletix.model.simulation.Resource;
import com.ralletix.model.simulation.ResourceType;
import com.ralletix.model.simulation.SimulationFactory;
import com.ralletix.model.simulation.SimulationPackage;
import com.ralletix.model.simulation.TimeUnit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Layout;

public class ResourceAvailabilityTab extends BpmnPropertyTab {
	
	/**
	 * Side of a painted cell in pixels; with its one-pixel grid line each row and column takes
	 * SIZE + 1 = 17 pixels, the pitch every layout offset, paint loop and hit test uses.
	 */
	private static final int SIZE = 16;
	private static final String[] DAYS = {"Su", "Mo", "Tu", "We", "Th", "Fr", "Sa"};
	private static final String[] DAYS_LONG = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
	
	private Canvas canvas;
	/**
	 * Availability by day (0 = Sunday, matching DAYS) and half-hour slot (0 = 00:00-00:30, 47 =
	 * 23:30-24:00).
	 */
	private boolean[][] checked = new boolean[7][48];
	/**
	 * Set by a press inside the grid and cleared on release; while set, cells the pointer crosses
	 * take newValue.
	 */
	private boolean mouseDown = false;
	/**
	 * The state the pressed cell was toggled to, so a drag turns every crossed cell on, or every
	 * one off, instead of toggling each.
	 */
	private boolean newValue;
	/**
	 * Shows the day and time of the slot under the pointer; its bottom edge also anchors the day
	 * labels and the canvas.
	 */
	private CLabel span;
	private CLabel hours;
	
	@Override
	protected void initTabControl() {
		final Color background = composite.getBackground();
		
		span = new CLabel(composite, SWT.NONE);
		span.setBackground(background);
		FormData data = new FormData();
		data.left = new FormAttachment(0, 37);
		data.right = new FormAttachment(0, 325);
		data.top = new FormAttachment(0, 5);
		span.setLayoutData(data);
		
		hours = new CLabel(composite, SWT.NONE);
		hours.setAlignment(SWT.RIGHT);
		hours.setBackground(background);
		data = new FormData();
		data.left = new FormAttachment(0, 341);
		data.right = new FormAttachment(0, 854);
		data.top = new FormAttachment(0, 5);
		hours.setLayoutData(data);
		
		for (int i = 0; i < 7; ++ i) {
			CLabel day = new CLabel(composite, SWT.NONE);
			day.setBackground(background);
			day.setText(DAYS[i]);
			data = new FormData();
			data.left = new FormAttachment(0, 5);
			data.right = new FormAttachment(0, 37);
			// Each day label is one 17-pixel row high and starts at the same 5-pixel offset below
			// span as the canvas, so it lines up with its grid row.
			data.top = new FormAttachment(span, 5 + i * (SIZE + 1));
			data.bottom = new FormAttachment(span, 5 + (i + 1) * (SIZE + 1), SWT.BOTTOM);
			day.setLayoutData(data);
		}
		
		// A second column of day labels sits at x = 860, just right of the canvas, which ends at
		// 854.
		for (int i = 0; i < 7; ++ i) {
			CLabel day = new CLabel(composite, SWT.NONE);
			day.setBackground(background);
			day.setText(DAYS[i]);
			data = new FormData();
			data.left = new FormAttachment(0, 860);
			data.top = new FormAttachment(span, 5 + i * (SIZE + 1));
			data.bottom = new FormAttachment(span, 5 + (i + 1) * (SIZE + 1), SWT.BOTTOM);
			day.setLayoutData(data);
		}
		
		canvas = new Canvas(composite, SWT.NONE);
		canvas.setBackground(background);
		canvas.addPaintListener(new PaintListener() {
			@Override
			public void paintControl(PaintEvent e) {
				paintCanvas(e.gc);
			}
		});
		canvas.addMouseListener(new MouseListener() {
			@Override
			public void mouseDoubleClick(MouseEvent e) {
				// nothing
			}
			@Override
			public void mouseDown(MouseEvent e) {
				onMouseDown(e.x, e.y);
			}
			@Override
			public void mouseUp(MouseEvent e) {
				onMouseUp();
			}
		});
		canvas.addMouseMoveListener(new MouseMoveListener() {
			@Override
			public void mouseMove(MouseEvent e) {
				onMouseMove(e.x, e.y);				
			}
		});
		data = new FormData();
		data.left = new FormAttachment(0, 37);
		// The canvas is 817 pixels wide, 48 * 17 + 1, so the closing vertical line fits; the
		// bottom offset 7 * 17 + 6 likewise gives a height of 7 * 17 + 1 = 120.
		data.right = new FormAttachment(0, 854);
		data.top = new FormAttachment(span, 5);
		data.bottom = new FormAttachment(span, (SIZE + 1) * 7 + 6, SWT.BOTTOM);
		canvas.setLayoutData(data);
		
		Button standard = new Button(composite, SWT.NONE);
		standard.setBackground(background);
		standard.setText("Standard");
		data = new FormData();
		data.left = new FormAttachment(0, 37);
		data.top = new FormAttachment(canvas, 5);
		standard.setLayoutData(data);
		
		Button night = new Button(composite, SWT.NONE);
		night.setBackground(background);
		night.setText("Night Shift");
		data = new FormData();
		data.left = new FormAttachment(standard, 5);
		data.top = new FormAttachment(canvas, 5);
		night.setLayoutData(data);
		
		Button all = new Button(composite, SWT.NONE);
		all.setBackground(background);
		all.setText("All");
		data = new FormData();
		data.left = new FormAttachment(night, 5);
		data.top = new FormAttachment(canvas, 5);
		all.setLayoutData(data);
		
		Button none = new Button(composite, SWT.NONE);
		none.setBackground(background);
		none.setText("None");
		data = new FormData();
		data.left = new FormAttachment(all, 5);
		data.top = new FormAttachment(canvas, 5);
		none.setLayoutData(data);
		
		// Each preset button rewrites the whole grid and commits it at once; widgetDefaultSelected
		// behaves like a plain click.
		standard.addSelectionListener(new SelectionListener() {			
			@Override
			public void widgetSelected(SelectionEvent e) {
				setStandardAvailability();
				constraintChanged();
			}			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);	
			}
		});
		
		night.addSelectionListener(new SelectionListener() {			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Night shift: Monday 23:00-24:00, Tuesday to Friday 00:00-03:00, 04:00-08:00 and
				// 23:00-24:00, and Saturday 00:00-03:00 and 04:00-08:00, so the week totals 1 + 4
				// * 8 + 7 = 40 hours.
				for (int i = 0; i < 7; ++ i) {
					for (int j = 0; j < 48; ++ j) {
						checked[i][j] = false;
						
						if (i == 1 && j > 45) {
							checked[i][j] = true;
						}
						
						if (i == 6) {
							if (j < 6) {
								checked[i][j] = true;
							}
							if (j > 7 && j < 16) {
								checked[i][j] = true;
							}
						}
						
						if (i > 1 && i < 6) {
							if (j > 45) {
								checked[i][j] = true;
							}
							if (j < 6) {
								checked[i][j] = true;
							}
							if (j > 7 && j < 16) {
								checked[i][j] = true;
							}
						}
					}
				}	
				constraintChanged();
			}			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);	
			}
		});
		
		all.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setAllAvailability();
				constraintChanged();
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
		
		none.addSelectionListener(new SelectionListener() {			
			@Override
			public void widgetSelected(SelectionEvent e) {
				for (int i = 0; i < 7; ++ i) {
					for (int j = 0; j < 48; ++ j) {
						checked[i][j] = false;
					}
				}
				constraintChanged();
			}			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
	}
	
	@Override
	public void refresh() {
		super.refresh();
		
		// For any other selection the grid and both labels keep what they showed before.
		if (selected instanceof Resource) {
			float weekHours = 0;
			
			final Resource resource = (Resource) selected;
			AvailabilityConstraint constraint = resource.getAvailability();
			// Slots the constraint does not set stay off, not as the last resource shown left them.
			checked = new boolean[7][48];
			
			// Any constraint that is not a CycleConstraint with weekly timing leaves every slot
			// off and the label at 0.0 hours, and this path does not redraw the canvas.
			if (constraint instanceof CycleConstraint) {
				CycleConstraint cycleConstraint = (CycleConstraint) constraint;
				
				if (cycleConstraint.getCycleTiming() == CycleTimingType.WEEKLY_LITERAL) {
					// Cycles alternate on and off, starting from firstCycleOn. Each is a length in
					// hours, consumed in half-hour steps that fill slots row by row; for example,
					// firstCycleOn true with cycles [168.0] fills all 336 slots and counts 168
					// hours.
					int i = 0, j = 0;
					boolean state = cycleConstraint.isFirstCycleOn();
					
					for (Object cycle : cycleConstraint.getCycles()) {
						double cycleLength = (Double) cycle;
						// The threshold just under 0.5 absorbs rounding error in the stored
						// doubles; a leftover shorter than that fills no slot and is dropped.
						while (cycleLength > 0.499999) {
							cycleLength -= 0.5;							
							checked[i][j++] = state;
							if (state) {
								weekHours += 0.5;
							}
							if (j == 48) {
								i++;
								j = 0;
							}
						}
						state = !state;
					}
					// 816 = 48 * 17 covers the grid's full width and more than its 120-pixel
					// height.
					canvas.redraw(0, 0, 816, 816, true);
				}
			}
			else if (constraint == null){
				// With no constraint a default is only displayed, not written to the model: people
				// get the standard 40-hour week and other types all 168 hours, with the totals set
				// directly rather than counted.
				if (resource.getType() == ResourceType.PEOPLE_LITERAL) {
					setStandardAvailability();
					weekHours = 40;
				}
				else {
					setAllAvailability();
					weekHours = 168;
				}
				canvas.redraw(0, 0, 816, 816, true);				
			}
			// Totals of 1 or less, such as 0.0, 0.5 or 1.0, use the singular; Float.toString gives
			// text like "40.0".
			if (weekHours > 1) {
				hours.setText(Float.toString(weekHours) + " hours per week");
			}
			else {
				hours.setText(Float.toString(weekHours) + " hour per week");
			}
		}
	}
	
	@Override
	protected Layout createLayout() {
		return new FormLayout();
	}
	
	private void paintCanvas(GC gc) {
		gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
		// Eight horizontal lines at y = 0, 17, ..., 119 bound the seven rows; the limit 7 * 17 + 1
		// includes the last one.
		for (int i = 0; i < (SIZE + 1) * 7 + 1; i += SIZE + 1) {
			gc.drawLine(0, i, 48 * (SIZE + 1), i);
		}
		// 49 vertical lines from x = 0 to 816 bound the 48 slots.
		for (int i = 0; i < 48 * (SIZE + 1) + 1; i += SIZE + 1) {
			gc.drawLine(i, 0, i, 7 * (SIZE + 1));
		}
		gc.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GREEN));
		// Fills cover the 16-pixel interior inside the lines, so slot j of day i starts at (1 + 17
		// * j, 1 + 17 * i), the origin the mouse handlers repaint.
		int x = 1, y = 1;
		for (int i = 0; i < 7; ++ i) {
			for (int j = 0; j < 48; ++ j) {
				if (checked[i][j]) {
					gc.fillRectangle(x, y, SIZE, SIZE);
				}
				x += SIZE + 1;
			}
			x = 1;
			y += SIZE + 1;		
		}
	}
	
	private void onMouseDown(int x, int y) {
		// The slot comes from x and the day from y. For example, x = 50 gives 50 / 17 = 2,
		// slot 2 (1:00-1:30). Negative x or y must be rejected explicitly: integer division
		// truncates toward zero, so x = -5 would map to slot 0.
		int slot = x / (SIZE + 1);
		int day = y / (SIZE + 1);
		// ignore clicks on the outer grid border
		if (x < 0 || y < 0 || slot >= 48 || day >= 7) {
			return;
		}
		checked[day][slot] = !checked[day][slot];
		// Repaints only the toggled cell; 1 + SIZE * slot + slot equals the origin 1 + 17 * slot
		// used by paintCanvas.
		canvas.redraw(1 + SIZE * slot + slot, 1 + SIZE * day + day, SIZE, SIZE, true);
		mouseDown = true;
		newValue = checked[day][slot];
	}
	
	private void onMouseUp() {
		// Release commits the whole grid through one constraintChanged call, so a drag across many
		// cells is a single command.
		mouseDown = false;
		constraintChanged();
	}
	
	private void onMouseMove(int x, int y) {
		int slot = x / (SIZE + 1);
		int day = y / (SIZE + 1);
		// ignore positions outside the grid
		if (x < 0 || y < 0 || slot >= 48 || day >= 7) {
			return;
		}
		
		String text = DAYS_LONG[day] + " ";
		// Even slots are the first half hour and odd slots the second. For example, slot 17 reads
		// "8:30 - 9:00".
		if (slot % 2 == 0) {
			text += Integer.toString(slot / 2) + ":00 - " + Integer.toString(slot / 2) + ":30";
		}
		else {
			text += Integer.toString(slot / 2) + ":30 - " + Integer.toString(slot / 2 + 1) + ":00"; 
		}
		span.setText(text);
		
		// Only cells that differ from newValue change, so moving within the pressed cell or over
		// cells already set causes no repaint.
		if (mouseDown && newValue != checked[day][slot]) {
			checked[day][slot] = newValue;
			canvas.redraw(1 + SIZE * slot + slot, 1 + SIZE * day + day, SIZE, SIZE, true);
		}
	}
	
	/**
	 * Monday to Friday, slots 16-23 (08:00-12:00) and 26-33 (13:00-17:00), give 8 hours a day and
	 * 40 a week; weekends and the 12:00-13:00 break stay off.
	 */
	private void setStandardAvailability() {	
		for (int i = 0; i < 7; ++ i) {
			for (int j = 0; j < 48; ++ j) {
				checked[i][j] = false;
				if (i > 0 && i < 6) {
					if (j > 15 && j < 24) {
						checked[i][j] = true;
					}
					if (j > 25 && j < 34) {
						checked[i][j] = true;
					}
				}
			}
		}
	}
	
	private void setAllAvailability() {
		for (int i = 0; i < 7; ++ i) {
			for (int j = 0; j < 48; ++ j) {
				checked[i][j] = true;
			}
		}
	}
	
	private void constraintChanged() {
		CycleConstraint constraint = SimulationFactory.eINSTANCE.createCycleConstraint();
		constraint.setCycleTimeUnit(TimeUnit.HOUR_LITERAL);
		constraint.setCycleTiming(CycleTimingType.WEEKLY_LITERAL);
		double cycleLength = 0;
		// Runs are measured from Sunday slot 0 through Saturday slot 47, each slot adding 0.5
		// hours; a flip closes the run and starts a new one at 0.5. The standard week yields
		// firstCycleOn false and cycles 32.0, 4.0, 1.0, 4.0, 15.0, ..., ending with 31.0, always
		// summing to 168.
		boolean state = checked[0][0];
		constraint.setFirstCycleOn(state);
		for (int i = 0; i < 7; ++ i) {
			for (int j = 0; j < 48; ++ j) {
				if (checked[i][j] == state) {
					cycleLength += .5;
				}
				else {
					constraint.getCycles().add(Double.valueOf(cycleLength));
					state = !state;
					cycleLength = .5;
				}
			}
		}
		// The final run is never closed by a flip, so it is added here; an all-on or all-off grid
		// produces just this one cycle of 168.0.
		constraint.getCycles().add(Double.valueOf(cycleLength));
		// The new constraint replaces the selection's availability through a SetCommand passed to
		// execute rather than by setting the feature directly.
		execute(new SetCommand("Change Availability", selected, SimulationPackage.eINSTANCE.getResource_Availability(), constraint));		
	}
}
