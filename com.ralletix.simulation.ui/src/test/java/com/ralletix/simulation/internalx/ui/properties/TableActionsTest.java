/*
 * Each test shows a two-row table in its composite, selects an end row, and then presses the
 * toolbar's remove action until no rows are left, reading the toolbar's enabled states after every
 * step. The test executive remembers the selected row, runs the command, refills the composite
 * from the same configuration and calls selectNearestRow, so the states read afterward are the
 * ones that follow the reselection. actionStates and click locate the toolbar as the composite's
 * first ToolBar child.
 */
package com.ralletix.simulation.internalx.ui.properties;

import static org.junit.Assert.assertEquals;

import com.ralletix.common.ui.properties.ICommandExecutive;
import com.ralletix.model.simulation.ActivityConfiguration;
import com.ralletix.model.simulation.InstanceConfiguration;
import com.ralletix.model.simulation.InstanceDataChange;
import com.ralletix.model.simulation.InstanceDataVariable;
import com.ralletix.model.simulation.SimulationFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The add, remove, up and down actions of the instance data tables, driven the way their tabs drive
 * them: each command is followed by a refill of the table and the selection of the nearest row.
 */
public class TableActionsTest {

	private static final SimulationFactory FACTORY = SimulationFactory.eINSTANCE;

	private Shell shell;

	@Before
	public void setUp() {
		shell = new Shell(Display.getDefault());
	}

	@After
	public void tearDown() {
		shell.dispose();
	}

	@Test
	public void variableActionsFollowTheSelectedRow() {
		final InstanceConfiguration configuration = FACTORY.createInstanceConfiguration();
		configuration.getInstanceDataVariables().add(variable("a"));
		configuration.getInstanceDataVariables().add(variable("b"));
		// The executive is built before the composite exists, so it reaches the composite through
		// this one-element holder, which is filled right after construction.
		final List<InstanceVariableComposite> holder = new ArrayList<InstanceVariableComposite>();
		InstanceVariableComposite composite = new InstanceVariableComposite(shell, new ICommandExecutive() {
			public void execute(Command command, boolean merge) {
				Table table = holder.get(0).getTableViewer().getTable();
				int row = table.getSelectionIndex();
				command.execute();
				holder.get(0).setInstanceConfiguration(configuration);
				// The size is read after the command has run, so a removal is already counted when
				// the nearest row is chosen.
				selectNearestRow(table, row, configuration.getInstanceDataVariables().size());
			}
		});
		holder.add(composite);
		Table table = composite.getTableViewer().getTable();

		// a freshly shown table whose tab selects the last row: nothing below it to move down to
		composite.setInstanceConfiguration(configuration);
		table.setSelection(1);
		// Lets anything the composite queued on the display run before the states are read.
		settle();
		// Row 1 of 2 is the last row, so up is enabled and down is not.
		assertEquals(Arrays.asList(true, true, true, false), actionStates(composite));

		// removing it selects the only row left, which can neither move up nor down
		click(composite, 1);
		assertEquals(Arrays.asList(true, true, false, false), actionStates(composite));
		// Row 0 is selected and the command leaves size 0, so selectNearestRow selects nothing and
		// only add stays enabled.
		click(composite, 1);
		assertEquals(Arrays.asList(true, false, false, false), actionStates(composite));
	}

	@Test
	public void dataChangeActionsFollowTheSelectedRow() {
		final ActivityConfiguration configuration = FACTORY.createActivityConfiguration();
		configuration.getInstanceDataChanges().add(change("a"));
		configuration.getInstanceDataChanges().add(change("b"));
		final List<InstanceDataChangeComposite> holder = new ArrayList<InstanceDataChangeComposite>();
		InstanceDataChangeComposite composite = new InstanceDataChangeComposite(shell, new ICommandExecutive() {
			public void execute(Command command, boolean merge) {
				Table table = holder.get(0).getTableViewer().getTable();
				int row = table.getSelectionIndex();
				command.execute();
				holder.get(0).setDataManipulationConfiguration(configuration);
				selectNearestRow(table, row, configuration.getInstanceDataChanges().size());
			}
		});
		holder.add(composite);
		Table table = composite.getTableViewer().getTable();

		composite.setDataManipulationConfiguration(configuration);
		table.setSelection(0);
		settle();
		// Row 0 is the first row, so up is disabled and down is enabled, the mirror of the
		// variable test.
		assertEquals(Arrays.asList(true, true, false, true), actionStates(composite));

		// Removing row 0 leaves one row; selectNearestRow picks min(max(0, 0), 0) = 0, which can
		// move neither way.
		click(composite, 1);
		assertEquals(Arrays.asList(true, true, false, false), actionStates(composite));
		click(composite, 1);
		assertEquals(Arrays.asList(true, false, false, false), actionStates(composite));
	}

	private static InstanceDataVariable variable(String name) {
		InstanceDataVariable variable = FACTORY.createInstanceDataVariable();
		variable.setName(name);
		return variable;
	}

	private static InstanceDataChange change(String name) {
		InstanceDataChange change = FACTORY.createInstanceDataChange();
		change.setName(name);
		return change;
	}

	/** As the tabs' refresh does: the row selected before the command, or the last one left. */
	private static void selectNearestRow(Table table, int row, int size) {
		if (size > 0) {
			// Clamps into 0..size-1. For example, row 1 with size 1 gives 0, and row -1 (nothing
			// selected) with size 2 gives 0. With size 0 the selection is left untouched.
			table.setSelection(Math.min(Math.max(row, 0), size - 1));
		}
	}

	private static void settle() {
		// readAndDispatch returns false once no event is pending, so the loop ends when the
		// display queue is empty.
		while (Display.getDefault().readAndDispatch()) {
		}
	}

	private static ToolBar toolBar(Composite composite) {
		for (Control control : composite.getChildren()) {
			if (control instanceof ToolBar) {
				return (ToolBar) control;
			}
		}
		// Fails the test outright when the composite has no tool bar among its direct children.
		throw new AssertionError("no tool bar");
	}

	/** Enabled states of add, remove, up and down. */
	private static List<Boolean> actionStates(Composite composite) {
		List<Boolean> states = new ArrayList<Boolean>();
		for (ToolItem item : toolBar(composite).getItems()) {
			// Separators are skipped, so list positions count only actions, while click's index
			// counts every item.
			if ((item.getStyle() & SWT.SEPARATOR) == 0) {
				states.add(item.getEnabled());
			}
		}
		return states;
	}

	private static void click(Composite composite, int action) {
		ToolItem item = toolBar(composite).getItem(action);
		// Asserting the item is enabled keeps the test from firing an action a user could not
		// press.
		assertEquals(true, item.getEnabled());
		item.notifyListeners(SWT.Selection, new Event());
	}
}
