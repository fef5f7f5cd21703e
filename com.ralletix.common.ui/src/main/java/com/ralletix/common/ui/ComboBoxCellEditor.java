/*
 * Edits a cell's value as the plain text of a CCombo: a picked item, or typed text when the style
 * allows typing, is the value, and Enter, focus loss or Escape end the edit.
 */
package com.ralletix.common.ui;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Cell editor with a combo box whose value is the text shown, an item or (when editable) typed.
 */
public class ComboBoxCellEditor extends CellEditor {

	private CCombo combo;

	public ComboBoxCellEditor(Composite parent, String[] items) {
		this(parent, items, SWT.NONE);
	}

	public ComboBoxCellEditor(Composite parent, String[] items, int style) {
		super(parent, style);
		// createControl has already run inside the CellEditor constructor, so combo is set by now.
		setItems(items);
	}

	public void setItems(String[] items) {
		combo.setItems(items);
	}

	@Override
	protected Control createControl(Composite parent) {
		combo = new CCombo(parent, getStyle());
		combo.setFont(parent.getFont());
		combo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				applyAndDeactivate();
			}
		});
		combo.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.character == SWT.ESC) {
					fireCancelEditor();
				}
			}
		});
		combo.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				applyAndDeactivate();
			}
		});
		return combo;
	}

	private void applyAndDeactivate() {
		// The guard makes the apply run once: deactivate hides the combo, which can raise a
		// focus-lost after a default selection has already applied.
		if (isActivated()) {
			markDirty();
			// Validity comes from the cell editor's validator, if any, applied to the current
			// text.
			setValueValid(isCorrect(doGetValue()));
			fireApplyEditorValue();
			deactivate();
		}
	}

	@Override
	protected Object doGetValue() {
		return combo.getText();
	}

	@Override
	protected void doSetFocus() {
		combo.setFocus();
	}

	@Override
	protected void doSetValue(Object value) {
		// null shows as an empty text; any other value must be a String.
		combo.setText(value == null ? "" : (String) value);
	}
}
