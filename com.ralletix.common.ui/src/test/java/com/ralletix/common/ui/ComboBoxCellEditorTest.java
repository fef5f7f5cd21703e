package com.ralletix.common.ui;

import static org.junit.Assert.assertEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class ComboBoxCellEditorTest {

	@Test
	public void valueIsTheTextOfTheChosenItem() {
		Shell shell = new Shell(Display.getDefault());
		try {
			ComboBoxCellEditor editor = new ComboBoxCellEditor(shell, new String[] { "Real" }, SWT.READ_ONLY);
			editor.setItems(new String[] { "Integer", "Boolean" });
			editor.setValue("Integer");
			((CCombo) editor.getControl()).select(1);
			assertEquals("Boolean", editor.getValue());
		} finally {
			shell.dispose();
		}
	}
}
