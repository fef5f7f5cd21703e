/*
 * Shows a modal date picker and time picker filled from a calendar and, on OK, writes the picked
 * date and time back into that calendar, which getCalendar then returns.
 */
package com.ralletix.common.ui;

import java.util.Calendar;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog picking a date and a time of day. Without a calendar it starts at the current time;
 * after OK, {@link #getCalendar()} holds the choice.
 */
public class TimerDialog extends Dialog {

	private final Calendar calendar;
	private DateTime date;
	private DateTime time;

	public TimerDialog(Shell parentShell, Calendar calendar) {
		super(parentShell);
		// The caller's calendar is cloned and never changed; without OK the copy keeps its
		// starting value.
		this.calendar = calendar == null ? Calendar.getInstance() : (Calendar) calendar.clone();
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Reference Time");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		new Label(area, SWT.NONE).setText("Date:");
		date = new DateTime(area, SWT.DATE | SWT.DROP_DOWN | SWT.BORDER);
		// Calendar.MONTH and DateTime both count months from 0, so no conversion is needed.
		date.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		new Label(area, SWT.NONE).setText("Time:");
		time = new DateTime(area, SWT.TIME | SWT.BORDER);
		time.setTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
		return area;
	}

	@Override
	protected void okPressed() {
		// The widgets are read before super.okPressed closes the dialog and disposes them.
		calendar.set(date.getYear(), date.getMonth(), date.getDay(), time.getHours(), time.getMinutes(),
				time.getSeconds());
		// set keeps the milliseconds of the starting instant, e.g. 437 from Calendar.getInstance,
		// so they are zeroed.
		calendar.set(Calendar.MILLISECOND, 0);
		super.okPressed();
	}

	public Calendar getCalendar() {
		return calendar;
	}
}
