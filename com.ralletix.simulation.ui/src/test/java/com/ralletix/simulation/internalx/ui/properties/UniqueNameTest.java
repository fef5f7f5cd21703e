/*
 * Presses the add button of the variable composite and of the string literal composite and checks
 * the name given to each new row. The executive runs each command at once, so the model shows the
 * new row as soon as pressAdd returns. tearDown dispatches pending events before disposing the
 * shell.
 */
package com.ralletix.simulation.internalx.ui.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralletix.common.ui.properties.ICommandExecutive;
import com.ralletix.model.simulation.InstanceConfiguration;
import com.ralletix.model.simulation.InstanceDataVariable;
import com.ralletix.model.simulation.SimulationFactory;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The add buttons of the variable and literal tables name new rows base + the smallest free number.
 */
public class UniqueNameTest {

	private static final SimulationFactory F = SimulationFactory.eINSTANCE;

	/**
	 * Runs each command immediately without an undo stack; the merge flag is ignored.
	 */
	private final ICommandExecutive executive = (command, merge) -> command.execute();

	private Display display;

	private Shell shell;

	@Before
	public void setUp() {
		display = Display.getDefault();
		shell = new Shell(display);
	}

	@After
	public void tearDown() {
		// runs the deferred cell editing before the widgets go
		while (display.readAndDispatch()) {
		}
		shell.dispose();
	}

	/** Presses the first tool item, the add button. */
	private static void pressAdd(Composite composite) {
		((ToolBar) composite.getChildren()[0]).getItem(0).notifyListeners(SWT.Selection, new Event());
	}

	@Test
	public void variableGetsSmallestFreeNumber() {
		InstanceConfiguration config = F.createInstanceConfiguration();
		// "other" has no number suffix, so only 1 and 3 are taken.
		for (String name : new String[] { "variable1", "variable3", "other" }) {
			InstanceDataVariable variable = F.createInstanceDataVariable();
			variable.setName(name);
			config.getInstanceDataVariables().add(variable);
		}
		InstanceVariableComposite composite = new InstanceVariableComposite(shell, executive);
		composite.setInstanceConfiguration(config);

		pressAdd(composite);
		assertEquals(4, config.getInstanceDataVariables().size());
		// The new variable is appended at index 3, and 2 is the smallest number not yet taken.
		assertEquals("variable2", config.getInstanceDataVariables().get(3).getName());
		pressAdd(composite);
		// With variable2 now present, 1, 2 and 3 are all taken, so the next add gives 4.
		assertEquals("variable4", config.getInstanceDataVariables().get(4).getName());
	}

	@Test
	public void literalIgnoresNumbersBeyondTheKeyCount() {
		InstanceDataVariable variable = F.createInstanceDataVariable();
		variable.getLiteralProbabilityMap().put("literal1", "1.0");
		variable.getLiteralProbabilityMap().put("literal2", "1.0");
		variable.getLiteralProbabilityMap().put("literal5", "1.0");
		StringLiteralComposite composite = new StringLiteralComposite(shell, executive);
		composite.setInstanceDataVariable(variable);

		pressAdd(composite);
		// Keys are compared as a set, so the test does not depend on where the new entry sits in
		// the map.
		Set<String> keys = new HashSet<String>(variable.getLiteralProbabilityMap().keySet());
		assertEquals(4, keys.size());
		assertTrue(keys.contains("literal3"));
		// The new literal gets the probability "1.0".
		assertEquals("1.0", variable.getLiteralProbabilityMap().get("literal3"));
	}
}
