/*
 * Edits a launch configuration's tracing settings: an on/off switch and a start and end time. The
 * field enabled is the tab's state. The check box listener changes it and calls updateUI, which
 * enables or disables the time widgets and refreshes the dialog. initializeFrom loads the
 * attributes into the widgets and performApply writes them back; both use widgets built in
 * createControl, which must run first.
 */
package com.ralletix.simulation.internalx.ui;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SimulationTraceTab extends AbstractLaunchConfigurationTab {

	private Text startTxt;

	private Text endTxt;

	private Label startTL;

	private Label endTL;

	private Button enableTra;

	/**
	 * Whether tracing is on; the check box shows it, and it decides whether the time boxes take
	 * input.
	 */
	private boolean enabled;

	/**
	 * A missing end time falls back to simulationTime, then to 10000. After a CoreException,
	 * values not yet read keep their old state, but updateUI still runs.
	 */
	public void initializeFrom(ILaunchConfiguration config) {
		try {
			enabled = config.getAttribute("enableTracing", false);
			startTxt.setText(String.valueOf(config.getAttribute("tracingStartTime", 0)));
			endTxt.setText(String.valueOf(config.getAttribute("tracingEndTime",
					config.getAttribute("simulationTime", 10000))));
		}
		catch (CoreException e) {
			e.printStackTrace();
		}

		updateUI();
	}

	/**
	 * Ends with updateUI; before initializeFrom runs, enabled is false, so the time widgets start
	 * disabled.
	 */
	public void createControl(Composite parent) {
		Composite figureArea = new Composite(parent, SWT.NONE);
		setControl(figureArea);
		figureArea.setLayout(new GridLayout(1, true));

		enableTra = new Button(figureArea, SWT.CHECK);
		enableTra.setText("Enable tracing");
		enableTra.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		enableTra.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				enabled = enableTra.getSelection();
				updateUI();
			}

		});

		Label separator = new Label(figureArea, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Composite startTimeArea = new Composite(figureArea, SWT.NONE);
		startTimeArea.setLayout(new GridLayout(2, false));
		startTimeArea.setLayoutData(new GridData(GridData.FILL_BOTH));

		startTL = new Label(startTimeArea, SWT.NONE);
		startTL.setLayoutData(new GridData(GridData.BEGINNING));
		startTL.setText("Start time:");

		startTxt = new Text(startTimeArea, SWT.BORDER);
		startTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Selecting all on focus makes typing replace the old time.
		startTxt.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				Text t = (Text) e.widget;
				t.selectAll();
				super.focusGained(e);
			}
		});
		// Deletions always pass; an insertion must be digits and keep the whole text digits.
		// Example: with "900", typing "0" at the end gives "9000" and is kept, while "." or "-" is
		// refused, so only whole non-negative times can be entered.
		startTxt.addVerifyListener(new VerifyListener() {

			public void verifyText(VerifyEvent e) {
				if (e.text.length() == 0) {
					return;
				}

				e.doit = false;
				if (e.text.matches("\\d+")) { //$NON-NLS-1$
					String s = startTxt.getText();
					StringBuffer sb = new StringBuffer();
					sb.append(s.substring(0, e.start));
					sb.append(e.text);
					sb.append(s.substring(e.end, s.length()));
					e.doit = sb.toString().trim().matches("\\d+"); //$NON-NLS-1$
				}
			}

		});

		// The dialog is refreshed once the text has changed, after deletions as after insertions.
		ModifyListener refresh = new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				updateLaunchConfigurationDialog();
			}
		};
		startTxt.addModifyListener(refresh);

		endTL = new Label(startTimeArea, SWT.NONE);
		endTL.setLayoutData(new GridData(GridData.BEGINNING));
		endTL.setText("End time:");

		endTxt = new Text(startTimeArea, SWT.BORDER);
		endTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		endTxt.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				Text t = (Text) e.widget;
				t.selectAll();
				super.focusGained(e);
			}
		});
		// The same digit-only check, run against the end box's text.
		endTxt.addVerifyListener(new VerifyListener() {

			public void verifyText(VerifyEvent e) {
				if (e.text.length() == 0) {
					return;
				}

				e.doit = false;
				if (e.text.matches("\\d+")) { //$NON-NLS-1$
					String s = endTxt.getText();
					StringBuffer sb = new StringBuffer();
					sb.append(s.substring(0, e.start));
					sb.append(e.text);
					sb.append(s.substring(e.end, s.length()));
					e.doit = sb.toString().trim().matches("\\d+"); //$NON-NLS-1$
				}
			}

		});

		endTxt.addModifyListener(refresh);

		Label separator2 = new Label(figureArea, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		updateUI();

	}

	private void updateUI() {
		enableTra.setSelection(enabled);

		startTL.setEnabled(enabled);
		startTxt.setEnabled(enabled);
		endTL.setEnabled(enabled);
		endTxt.setEnabled(enabled);

		// Focus moves to the start box whenever tracing is on, after the check box is ticked as
		// well as after initializeFrom.
		if (enabled) {
			startTxt.setFocus();
		}
		updateLaunchConfigurationDialog();
	}

	public String getName() {
		return "&Tracing";
	}

	/**
	 * A blank start or end time is stored as 0, not as the simulationTime default, and one beyond
	 * the int range as the largest int.
	 */
	public void performApply(ILaunchConfigurationWorkingCopy config) {
		config.setAttribute(
				"enableTracing", 
				enabled);

		String s = startTxt.getText();
		if (s.trim().equals("")) { //$NON-NLS-1$
			s = "0"; //$NON-NLS-1$
		}
		// Leading zeros pass the digit check and parse away: "0042" is stored as 42.
		config.setAttribute("tracingStartTime", (int) Math.min(Double.parseDouble(s), Integer.MAX_VALUE));

		s = endTxt.getText();
		if (s.trim().equals("")) { //$NON-NLS-1$
			s = "0"; //$NON-NLS-1$
		}
		config.setAttribute("tracingEndTime", (int) Math.min(Double.parseDouble(s), Integer.MAX_VALUE));

	}

	/**
	 * Tracing off and start 0. The end time keeps an existing tracingEndTime, else takes
	 * simulationTime, else 10000.
	 */
	public void setDefaults(ILaunchConfigurationWorkingCopy config) {
		config.setAttribute(
				"enableTracing",
				false);
		config.setAttribute("tracingStartTime",
				0);
		try {
			config.setAttribute("tracingEndTime",
					config.getAttribute("tracingEndTime",
							config.getAttribute("simulationTime", 10000)));
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}

}
