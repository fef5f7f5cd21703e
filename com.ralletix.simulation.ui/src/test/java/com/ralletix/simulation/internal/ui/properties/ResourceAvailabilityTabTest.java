/*
 * Drives the resource availability tab through real SWT widgets and checks the commands it hands
 * to its executive. One test clicks the Standard button and checks the weekly hour cycles the
 * command writes, and that undo takes them away again. The other checks that a click on the week
 * grid of a resource whose cycle constraint has no cycles yet starts from a week that is all off.
 * The executive only collects the commands, so the model changes only when a test executes them.
 */
package com.ralletix.simulation.internal.ui.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralletix.common.ui.properties.ICommandExecutive;
import com.ralletix.model.simulation.CycleConstraint;
import com.ralletix.model.simulation.CycleTimingType;
import com.ralletix.model.simulation.Resource;
import com.ralletix.model.simulation.ResourceType;
import com.ralletix.model.simulation.SimulationFactory;
import com.ralletix.model.simulation.TimeUnit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class ResourceAvailabilityTabTest {

	@Test
	public void standardWeekIsEncodedAsHourRunsFromSundayMidnight() {
		Shell shell = new Shell(Display.getDefault());
		try {
			List<Command> commands = new ArrayList<Command>();
			ResourceAvailabilityTab tab = new ResourceAvailabilityTab();
			// Recording commands instead of running them lets the test check that one click yields
			// exactly one command, and then run and undo it itself.
			tab.init((command, merge) -> commands.add(command));
			tab.createControl(shell);
			Resource resource = SimulationFactory.eINSTANCE.createResource();
			tab.setInput(resource);

			// Scans the tab's direct children for the button labelled Standard and fires a
			// selection on it, as a click would.
			for (Control control : ((Composite) tab.getControl()).getChildren()) {
				if (control instanceof Button && "Standard".equals(((Button) control).getText())) {
					control.notifyListeners(SWT.Selection, new Event());
				}
			}
			assertEquals(1, commands.size());
			commands.get(0).execute();

			CycleConstraint constraint = (CycleConstraint) resource.getAvailability();
			assertEquals(CycleTimingType.WEEKLY_LITERAL, constraint.getCycleTiming());
			assertEquals(TimeUnit.HOUR_LITERAL, constraint.getCycleTimeUnit());
			assertFalse(constraint.isFirstCycleOn());
			// off until Monday 8:00, then 8-12, 13-17 on each weekday, off from Friday 17:00
			List<Double> day = Arrays.asList(4.0, 1.0, 4.0);
			// Runs alternate and start with off because isFirstCycleOn is false. 32 is Sunday 0:00
			// to Monday 8:00 (24 + 8). Each weekday adds 4 on, 1 off and 4 on, then 15 off until
			// 8:00 the next day. Friday instead ends with 31: 7 hours to midnight plus all of
			// Saturday. The total is 32 + 45 + 60 + 31 = 168, one week.
			List<Double> expected = new ArrayList<Double>(List.of(32.0));
			for (int i = 0; i < 5; i++) {
				expected.addAll(day);
				expected.add(i < 4 ? 15.0 : 31.0);
			}
			assertEquals(expected, constraint.getCycles());

			commands.get(0).undo();
			// Undo leaves the resource with no availability, as it was before the click.
			assertNull(resource.getAvailability());
		}
		finally {
			shell.dispose();
		}
	}

	@Test
	public void resourceWithoutCyclesStartsFromAnEmptyWeek() {
		Shell shell = new Shell(Display.getDefault());
		try {
			final List<Command> commands = new ArrayList<Command>();
			ResourceAvailabilityTab tab = new ResourceAvailabilityTab();
			tab.init(new ICommandExecutive() {
				public void execute(Command command, boolean merge) {
					commands.add(command);
				}
			});
			tab.createControl(shell);
			// Showing a resource with no availability first and then switching the input checks
			// the tab copes with both kinds in turn. Neither setInput nor refresh may issue a
			// command, since exactly one is expected after the click.
			Resource alice = SimulationFactory.eINSTANCE.createResource();
			alice.setType(ResourceType.PEOPLE_LITERAL);
			tab.setInput(alice);
			tab.refresh();
			// a cycle constraint as the resources editor's New Child adds it: weekly, no cycles yet
			Resource bob = SimulationFactory.eINSTANCE.createResource();
			bob.setAvailability(SimulationFactory.eINSTANCE.createCycleConstraint());
			tab.setInput(bob);
			tab.refresh();

			// clicking Sunday 0:00-0:30 makes that half hour the only one on
			for (Control control : ((Composite) tab.getControl()).getChildren()) {
				if (control instanceof Canvas) {
					Event event = new Event();
					event.x = 5;
					event.y = 5;
					// Down and up at the same point mark a single half-hour cell.
					control.notifyListeners(SWT.MouseDown, event);
					control.notifyListeners(SWT.MouseUp, event);
				}
			}
			assertEquals(1, commands.size());
			commands.get(0).execute();
			CycleConstraint constraint = (CycleConstraint) bob.getAvailability();
			assertTrue(constraint.isFirstCycleOn());
			// On for 0.5 hour, then off for the other 167.5, which together make 168 hours.
			assertEquals(Arrays.asList(0.5, 167.5), constraint.getCycles());
		}
		finally {
			shell.dispose();
		}
	}
}
