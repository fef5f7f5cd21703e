/*
 * Drives a small BpmnPropertyTab subclass on a real SWT shell against one Activity. The tests
 * check that refresh fills a text, a combo and a check box from the model, and that an edited text
 * gives an undoable command while an unchanged one gives none. They also check that the
 * editingTarget widget data switches the object a widget reads and writes, and that getProcess
 * climbs through nested flow objects.
 */
package com.ralletix.bpmn.internal.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralletix.model.bpmn.Activity;
import com.ralletix.model.bpmn.ActivityType;
import com.ralletix.model.bpmn.BpmnFactory;
import com.ralletix.model.bpmn.BpmnPackage;
import com.ralletix.model.bpmn.LoopType;
import com.ralletix.model.bpmn.Process;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BpmnPropertyTabTest {

	private static final BpmnPackage BPMN = BpmnPackage.eINSTANCE;

	/** A tab with a text, an enumeration combo and a check box of an activity. */
	private static class TestTab extends BpmnPropertyTab {
		/**
		 * Each widget carries its feature: the text and the check box through setData, the combo
		 * by passing the feature to itemCombo.
		 */
		Text name;
		Combo loopType;
		Button adHoc;

		@Override
		protected void initTabControl() {
			name = itemText();
			name.setData(BPMN.getBpmnFlowObject_Name());
			name.setLayoutData(layoutText());
			itemLabel("Name", name);
			loopType = itemCombo(BPMN.getActivity_LoopType());
			loopType.setLayoutData(layoutText(name));
			adHoc = itemCBox();
			adHoc.setData(BPMN.getActivity_AdHoc());
			adHoc.setLayoutData(layoutButton(loopType));
		}
	}

	private Shell shell;
	private TestTab tab;
	/**
	 * Receives every command the tab executes, so tests can undo it or ask canUndo.
	 */
	private final CommandStack stack = new CommandStack();
	private Activity activity;

	@Before
	public void setUp() {
		shell = new Shell(Display.getDefault());
		tab = new TestTab();
		// The merge flag is ignored; each command is executed on its own on the stack.
		tab.init((command, merge) -> stack.execute(command));
		tab.createControl(shell);
		activity = BpmnFactory.eINSTANCE.createActivity();
		activity.setName("Check");
		activity.setLoopType(LoopType.MULTI_INSTANCE);
		activity.setAdHoc(true);
		tab.setInput(activity);
		tab.refresh();
	}

	@After
	public void tearDown() {
		tab.dispose();
		shell.dispose();
	}

	@Test
	public void refreshFillsWidgetsFromTheModel() {
		assertEquals("Check", tab.name.getText());
		// The test expects the combo to show the literal's name, e.g. MULTI_INSTANCE.
		assertEquals("MULTI_INSTANCE", tab.loopType.getText());
		assertTrue(tab.adHoc.getSelection());
	}

	@Test
	public void textChangeSetsFeatureAndUndoes() {
		tab.name.setText("Approve");
		// The edit is committed on focus-out, so the test sends that event by hand.
		tab.name.notifyListeners(SWT.FocusOut, null);
		assertEquals("Approve", activity.getName());
		stack.undo();
		assertEquals("Check", activity.getName());
	}

	@Test
	public void unchangedValueGivesNoCommand() {
		tab.name.notifyListeners(SWT.FocusOut, null);
		// A focus-out with the text still "Check" must leave nothing to undo.
		assertFalse(stack.canUndo());
	}

	@Test
	public void editingTargetDataRedirectsWidget() {
		Activity other = BpmnFactory.eINSTANCE.createActivity();
		other.setName("Other");
		tab.name.setData("editingTarget", other);
		tab.refresh();
		assertEquals("Other", tab.name.getText());
		tab.name.setText("Renamed");
		// getCommand is called directly here, so the command skips the stack and is executed by
		// hand.
		Command command = tab.getCommand(tab.name);
		command.execute();
		assertEquals("Renamed", other.getName());
		assertEquals("Check", activity.getName());
	}

	@Test
	public void getProcessFindsProcessOfNestedElement() {
		Process process = BpmnFactory.eINSTANCE.createProcess();
		Activity subProcess = BpmnFactory.eINSTANCE.createActivity();
		subProcess.setActivityType(ActivityType.SUB_PROCESS);
		process.getFlowObjects().add(subProcess);
		// activity now sits two levels deep: in the process, then in the sub-process's flow
		// objects.
		subProcess.getFlowObjects().add(activity);
		assertSame(process, tab.getProcess());
		// An activity with no container has no process, so getProcess gives null.
		tab.setInput(BpmnFactory.eINSTANCE.createActivity());
		assertNull(tab.getProcess());
	}
}
