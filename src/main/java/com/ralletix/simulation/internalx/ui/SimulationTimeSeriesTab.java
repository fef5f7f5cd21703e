/*
 * Edits the time-series settings of a launch configuration: a record switch, a start and end time,
 * and an instance-data choice of 0, 1 or 2. The fields enabled and instanceData hold the tab's
 * state. Widget listeners change those fields and call updateUI, which pushes the state back into
 * the widgets and refreshes the launch dialog. initializeFrom loads the attributes into the fields
 * and boxes, and performApply writes them back. Both use widgets built in createControl, which
 * must therefore run first.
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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SimulationTimeSeriesTab extends AbstractLaunchConfigurationTab {

	private Text startTxt;

	private Text endTxt;

	private Label startTL;

	private Label endTL;

	private Button noInstanceData;

	private Button instanceDataAtStart;

	private Button instanceDataAtEnd;

	private Button enableTS;

	/**
	 * Whether recording is on; the check box mirrors it, and it decides whether the time boxes and
	 * radio buttons are enabled.
	 */
	private boolean enabled;

	/** 0 = no instance data, 1 = at the start, 2 = at the end of the instance */
	private int instanceData;

	/**
	 * A missing end time falls back to the simulationTime attribute, and if that is missing too,
	 * to 10000. On a CoreException, whatever was read before the failure stays set, the rest keeps
	 * its old value, and updateUI still runs.
	 */
	public void initializeFrom(ILaunchConfiguration config) {
		try {
			enabled = config.getAttribute("enableTimeSeries", false);
			instanceData = config.getAttribute(
					"timeSeriesInstanceData",
					0);
			startTxt.setText(String.valueOf(config.getAttribute("timeSeriesStartTime", 0)));
			endTxt.setText(String.valueOf(config.getAttribute("timeSeriesEndTime",
					config.getAttribute("simulationTime", 10000))));
		}
		catch (CoreException e) {
			e.printStackTrace();
		}

		updateUI();
	}

	/**
	 * Ends with updateUI so the widgets match the fields from the start: before initializeFrom
	 * runs, recording is off and instanceData is 0.
	 */
	public void createControl(Composite parent) {
		Composite figureArea = new Composite(parent, SWT.NONE);
		setControl(figureArea);
		figureArea.setLayout(new GridLayout(1, true));

		enableTS = new Button(figureArea, SWT.CHECK);
		enableTS.setText("Record time series");
		enableTS.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		enableTS.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				enabled = enableTS.getSelection();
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
		// Selecting the whole value on focus lets a typed number replace it instead of being added
		// to it.
		startTxt.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				Text t = (Text) e.widget;
				t.selectAll();
				super.focusGained(e);
			}
		});
		// Only edits that leave the box all digits or empty get through. A deletion (empty e.text)
		// always passes. An insertion passes only if it is digits and the text with the range
		// e.start..e.end replaced by it is still digits. Example: with "12", typing "5" at
		// position 2 gives "125" and is kept, while pasting "3a" or "-1" is refused.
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
		// Same digit-only rule as the start box, checked against the end box's own text.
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

		Group instanceDataG = new Group(startTimeArea, SWT.NONE);
		instanceDataG.setText("Instance Data");
		GridData instanceDataLD = new GridData(GridData.FILL_HORIZONTAL);
		// Spanning both grid columns puts the group below the label and box pairs instead of in a
		// single cell.
		instanceDataLD.horizontalSpan = 2;
		instanceDataLD.grabExcessHorizontalSpace = true;
		instanceDataG.setLayoutData(instanceDataLD);
		instanceDataG.setLayout(new GridLayout(1, true));
		noInstanceData = new Button(instanceDataG, SWT.RADIO);
		noInstanceData.setText("Do not include instance data");
		// A radio button also fires when it loses its selection, so only the button that becomes
		// selected sets instanceData.
		noInstanceData.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				if (noInstanceData.getSelection()) {
					instanceData = 0;
					updateUI();
				}

			}

		});

		instanceDataAtStart = new Button(instanceDataG, SWT.RADIO);
		instanceDataAtStart.setText("Include instance data at the start of the instance");
		instanceDataAtStart.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				if (instanceDataAtStart.getSelection()) {
					instanceData = 1;
					updateUI();
				}
			}

		});

		instanceDataAtEnd = new Button(instanceDataG, SWT.RADIO);
		instanceDataAtEnd.setText("Include instance data at the end of the instance");
		instanceDataAtEnd.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				if (instanceDataAtEnd.getSelection()) {
					instanceData = 2;
					updateUI();
				}
			}

		});

		Label separator2 = new Label(figureArea, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		updateUI();

	}

	/**
	 * Copies enabled and instanceData into the widgets; every listener and initializeFrom end
	 * here.
	 */
	private void updateUI() {
		enableTS.setSelection(enabled);

		startTL.setEnabled(enabled);
		startTxt.setEnabled(enabled);
		endTL.setEnabled(enabled);
		endTxt.setEnabled(enabled);

		noInstanceData.setEnabled(enabled);
		instanceDataAtStart.setEnabled(enabled);
		instanceDataAtEnd.setEnabled(enabled);

		// An instanceData outside 0..2 matches no case and leaves the radio selections as they
		// are.
		switch (instanceData) {
		case 0:
			noInstanceData.setSelection(true);
			instanceDataAtStart.setSelection(false);
			instanceDataAtEnd.setSelection(false);
			break;
		case 1:
			noInstanceData.setSelection(false);
			instanceDataAtStart.setSelection(true);
			instanceDataAtEnd.setSelection(false);
			break;
		case 2:
			noInstanceData.setSelection(false);
			instanceDataAtStart.setSelection(false);
			instanceDataAtEnd.setSelection(true);
			break;
		}

		// Focus moves to the start box whenever recording is on, including each time a radio
		// button is picked.
		if (enabled) {
			startTxt.setFocus();
		}
		// Asks the launch dialog to refresh its buttons and messages after the change.
		updateLaunchConfigurationDialog();
	}

	public String getName() {
		return "Time &Series";
	}

	/**
	 * A blank start or end time is stored as 0. For the end time this is 0, not the simulationTime
	 * default. A time beyond the int range is stored as the largest int.
	 */
	public void performApply(ILaunchConfigurationWorkingCopy config) {
		config.setAttribute(
				"enableTimeSeries",
				enabled);

		String s = startTxt.getText();
		if (s.trim().equals("")) { //$NON-NLS-1$
			s = "0"; //$NON-NLS-1$
		}
		// Parsing as a double lets a digit string too long for an int still parse. Example:
		// "3000000000" gives 3.0E9, min caps it at 2147483647.0, and the cast stores 2147483647.
		config.setAttribute("timeSeriesStartTime", (int) Math.min(Double.parseDouble(s), Integer.MAX_VALUE));

		s = endTxt.getText();
		if (s.trim().equals("")) { //$NON-NLS-1$
			s = "0"; //$NON-NLS-1$
		}
		config.setAttribute("timeSeriesEndTime", (int) Math.min(Double.parseDouble(s), Integer.MAX_VALUE));
		// The radio choice is stored as the same 0, 1 or 2 that initializeFrom reads back.
		config.setAttribute("timeSeriesInstanceData", instanceData);

	}

	/**
	 * Recording off, start 0, no instance data. The end time keeps an existing timeSeriesEndTime,
	 * else takes simulationTime, else 10000.
	 */
	public void setDefaults(ILaunchConfigurationWorkingCopy config) {
		config.setAttribute(
				"enableTimeSeries",
				false);
		config.setAttribute("timeSeriesStartTime",
				0);
		try {
			config.setAttribute("timeSeriesEndTime",
					config.getAttribute("timeSeriesEndTime",
							config.getAttribute("simulationTime", 
									10000)));
		} catch (CoreException e) {
			e.printStackTrace();
		}
		config.setAttribute("timeSeriesInstanceData",
				0);
	}

}
