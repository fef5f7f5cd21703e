/*
 * Edits the instance-data settings of the process's simulation configuration. initTabControl
 * builds the widgets on a form layout and tags each text or combo with the model feature it edits.
 * refresh then points the file widgets at the configuration's file-based source. Depending on the
 * source type, it shows either the variable table with a per-variable editor or the file fields.
 * Selecting a variable row calls onVariableSelectionChanged, which picks the number, string or
 * boolean editor for that variable's type. getCommand turns a Browse click or a distribution-type
 * choice into a SetCommand and passes every other widget to the superclass; initTabControl must
 * run before refresh, which dereferences the widget fields.
 */
package com.ralletix.simulation.internal.ui.properties;

import com.ralletix.gef.commands.SetCommand;
import com.ralletix.model.simulation.ConstantDistribution;
import com.ralletix.model.simulation.DataType;
import com.ralletix.model.simulation.Distribution;
import com.ralletix.model.simulation.ExponentialDistribution;
import com.ralletix.model.simulation.InstanceConfiguration;
import com.ralletix.model.simulation.InstanceDataVariable;
import com.ralletix.model.simulation.NormalDistribution;
import com.ralletix.model.simulation.SimulationFactory;
import com.ralletix.model.simulation.SimulationPackage;
import com.ralletix.model.simulation.UniformDistribution;
import com.ralletix.simulation.internalx.ui.properties.DistributionComposite;
import com.ralletix.simulation.internalx.ui.properties.InstanceVariableComposite;
import com.ralletix.simulation.internalx.ui.properties.SimulationPropertyTab;
import com.ralletix.simulation.internalx.ui.properties.StringLiteralComposite;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Instance data property tab
 */
public class InstanceDataTab extends SimulationPropertyTab {

	// Variables:
	/** Simulation Instance data source type */
	private Combo sourceType;

	/** Internal sampling type label */
	private CLabel sampleTypeLabel;

	/** Internal sampling type */
	private Combo sampleType;

	/** File location label */
	private CLabel fileLocationLabel;

	/** File location text box */
	private Text fileLocation;

	/** CSV Delimitor label */
	private CLabel delimitorLabel;

	/** CSV Delimitor */
	private Text delimitor;

	/** Excel Sheet name label */
	private CLabel sheetLabel;

	/** Excel Sheet name */
	private Text sheet;

	/** Browse location button */
	private Button browse;

	/** Probability of true text label */
	private CLabel probabilityLabel;

	/** Probability of true text box */
	private Text probability;

	/** Instance-data variable list in configure mode */
	private InstanceVariableComposite variables;

	/** String literal list */
	private StringLiteralComposite literals;

	/** Boolean literal composite */
	private Composite booleans;

	/** Number distribution composite */
	private DistributionComposite numberDistr;

	/**
	 * Initialize the tab
	 */
	protected void initTabControl() {
		// The selection index of this combo is the data source type value: refresh() switches on
		// its type, and getCommand() treats index 2 as the spreadsheet case.
		sourceType = itemCombo(
				SimulationPackage.eINSTANCE.getInstanceConfiguration_InstanceDataSourceType());
		sourceType.setLayoutData(layoutText());
		itemLabel("Instance Data Source", sourceType);

		sampleType = itemCombo(
				SimulationPackage.eINSTANCE.getFileBasedInstanceDataSource_SampleType());
		sampleType.setLayoutData(layoutText(sourceType));
		// The label is kept in a field so refresh can hide it together with its combo.
		sampleTypeLabel = itemLabel("Sampling method", sampleType);

		// Create the browse button
		browse = itemBox("Browse...");
		FormData data = new FormData();
		// The button is pinned 5 pixels from the right edge and 2 pixels below the bottom of
		// sampleType.
		data.right = new FormAttachment(100, -5);
		data.top = new FormAttachment(sampleType, 2);
		browse.setLayoutData(data);

		fileLocation = itemText(); // Create the file locaiton text
		// The widget is tagged with the feature it edits; the object that owns the feature is
		// attached later in refresh under the "editingTarget" key.
		fileLocation.setData(SimulationPackage.eINSTANCE.getFileBasedInstanceDataSource_FileLocation());
		data = new FormData();
		// The text starts at getLabelSpace (150 pixels) to leave room for its label and ends 5
		// pixels before Browse; its top and bottom match the button's, so both sit on one row.
		data.left = new FormAttachment(0, getLabelSpace());
		data.right = new FormAttachment(browse, -5);
		data.top = new FormAttachment(browse, 0, SWT.TOP);
		data.bottom = new FormAttachment(browse, 0, SWT.BOTTOM);
		fileLocation.setLayoutData(data);
		fileLocationLabel = itemLabel("File Location", fileLocation);

		// Create the delimitor composite
		delimitor = itemText();
		delimitor.setData(SimulationPackage.eINSTANCE.getFileBasedInstanceDataSource_Delimitor());
		// Delimitor and sheet are both placed relative to fileLocation and share a slot; refresh
		// shows delimitor only for CSV and sheet only for Excel.
		delimitor.setLayoutData(layoutText(fileLocation));
		delimitorLabel = itemLabel("Delimitor", delimitor);

		// Create the sheet name composite
		sheet = itemText();
		sheet.setData(SimulationPackage.eINSTANCE.getFileBasedInstanceDataSource_SheetName());
		sheet.setLayoutData(layoutText(fileLocation));
		sheetLabel = itemLabel("Sheet Name", sheet);

		// The variable table takes the left part of the tab, while the three per-variable editors
		// created next all occupy the right part; visibility decides which one shows.
		createConfigurationComposite();

		createDistributionComposite(); // distribution list

		createStringLiteralComposite();

		createBooleanLiteralComposite();
	}

	/**
	 * Refresh the tab
	 */
	@Override
	public void refresh() {

		final InstanceConfiguration editingTarget = (InstanceConfiguration) getEditingTarget();

		// Set the file based instance data source deps
		sampleType.setData("editingTarget", editingTarget.getFileBaseInstanceDataSource());
		// The targets are reset on every refresh, so edits go to the file-based source of the
		// configuration being shown now.
		fileLocation.setData("editingTarget", editingTarget.getFileBaseInstanceDataSource());
		sheet.setData("editingTarget", editingTarget.getFileBaseInstanceDataSource());
		delimitor.setData("editingTarget", editingTarget.getFileBaseInstanceDataSource());

		// The old row index is read before setInstanceConfiguration reloads the table so that the
		// row can be restored. Example: with index 4 and three variables, the index is clamped to
		// 2. No prior selection (-1) becomes 0, and an empty list leaves the table unselected.
		int selection = variables.getTableViewer().getTable().getSelectionIndex();
		variables.setInstanceConfiguration(editingTarget);
		if (!editingTarget.getInstanceDataVariables().isEmpty()) {
			if (selection >= 0) {
				if (editingTarget.getInstanceDataVariables().size() <= selection) {
					selection = editingTarget.getInstanceDataVariables().size() - 1;
				}
			} else {
				selection = 0;
			}
			variables.getTableViewer().getTable().setSelection(selection);
		}

		// Generated data shows the variable table, a CSV file shows file fields with a delimitor,
		// an Excel file shows file fields with a sheet name.
		switch (editingTarget.getInstanceDataSourceType()) {
		// Generated data hides only the file widgets; onVariableSelectionChanged chooses the
		// right-hand editor, and false avoids a second super.refresh because one runs at the end.
		case GENERATED_LITERAL: {
			variables.setVisible(true);
			delimitor.setVisible(false);
			delimitorLabel.setVisible(false);
			fileLocation.setVisible(false);
			fileLocationLabel.setVisible(false);
			browse.setVisible(false);
			sampleType.setVisible(false);
			sampleTypeLabel.setVisible(false);
			sheet.setVisible(false);
			sheetLabel.setVisible(false);
			onVariableSelectionChanged(false);
			break;

		}
		// The file cases also hide all three per-variable editors, since they sit beside the
		// hidden table.
		case CSV_FILE_LITERAL: {
			variables.setVisible(false);
			numberDistr.setVisible(false);
			literals.setVisible(false);
			booleans.setVisible(false);
			delimitor.setVisible(true);
			delimitorLabel.setVisible(true);
			fileLocation.setVisible(true);
			fileLocationLabel.setVisible(true);
			browse.setVisible(true);
			sampleType.setVisible(true);
			sampleTypeLabel.setVisible(true);
			sheet.setVisible(false);
			sheetLabel.setVisible(false);
			break;
		}
		case EXCEL_FILE_LITERAL: {
			variables.setVisible(false);
			numberDistr.setVisible(false);
			literals.setVisible(false);
			booleans.setVisible(false);
			delimitor.setVisible(false);
			delimitorLabel.setVisible(false);
			fileLocation.setVisible(true);
			fileLocationLabel.setVisible(true);
			browse.setVisible(true);
			sampleType.setVisible(true);
			sampleTypeLabel.setVisible(true);
			sheet.setVisible(true);
			sheetLabel.setVisible(true);
			break;

		}
		}

		// This runs last, after every widget has its target and visibility set.
		super.refresh();
	}

	/**
	 * Get a command for the "input" widget according to the user modification
	 * 
	 * @param widget "input" widget
	 * 
	 * @return a command for the "input" widget according to the user modification
	 */
	@Override
	protected Command getCommand(final Widget widget) {
		if (widget == browse) {
			final FileDialog dialog = new FileDialog(Display.getCurrent().getActiveShell(), SWT.OPEN);
			// Index 2 is the Excel source, so only that case restricts the dialog to .xls; the CSV
			// case gets no filter.
			if (sourceType.getSelectionIndex() == 2) {
				dialog.setFilterExtensions(new String[] { "*.xls" });
				dialog.setFilterNames(new String[] { "Microsoft Excel Files (*.xls)" });
			}
			// The dialog starts from whatever path is already typed.
			dialog.setFilterPath(fileLocation.getText());

			final String path = dialog.open();

			// FileDialog.open returns null on cancel; that case and an empty path produce no
			// command.
			if (path != null && !path.equals("")) {
				final InstanceConfiguration editingTarget = (InstanceConfiguration) getEditingTarget();
				return new SetCommand(editingTarget.getFileBaseInstanceDataSource(),
						SimulationPackage.eINSTANCE.getFileBasedInstanceDataSource_FileLocation(), path);
			}
			return null;
		} else if (widget == numberDistr.getDistributionType()) {
			// The first selected row of the variable table is the variable whose distribution is
			// replaced.
			final InstanceDataVariable var = (InstanceDataVariable) ((IStructuredSelection) variables.getTableViewer()
					.getSelection()).getFirstElement();
			final Distribution distribution = var.getNumberDistribution();
			// Combo indexes 0 to 3 map to constant, uniform, normal and exponential. Choosing the
			// type already in place returns null, so nothing is executed. Example: a constant
			// variable switched to index 2 gets a new NormalDistribution with mean "1.0",
			// deviation "0.2" and the old time unit.
			switch (numberDistr.getDistributionType().getSelectionIndex()) {
			case 0:
				if (!(distribution instanceof ConstantDistribution)) {
					final ConstantDistribution newDistribution = SimulationFactory.eINSTANCE
							.createConstantDistribution();
					// The existing distribution must be non-null because its time unit is copied
					// into the replacement.
					newDistribution.setTimeUnit(distribution.getTimeUnit());
					newDistribution.setValue("1.0");
					return new SetCommand(var,
							SimulationPackage.eINSTANCE.getInstanceDataVariable_NumberDistribution(), newDistribution);
				} else {
					return null;
				}

			case 1:
				if (!(distribution instanceof UniformDistribution)) {
					final UniformDistribution newDistribution = SimulationFactory.eINSTANCE.createUniformDistribution();
					newDistribution.setTimeUnit(distribution.getTimeUnit());
					// Uniform defaults span 0.5 to 1.5, centred on the constant default of 1.0.
					newDistribution.setMaximumValue("1.5");
					newDistribution.setMinimumValue("0.5");
					return new SetCommand(var,
							SimulationPackage.eINSTANCE.getInstanceDataVariable_NumberDistribution(), newDistribution);
				} else {
					return null;
				}
			case 2:
				if (!(distribution instanceof NormalDistribution)) {
					final NormalDistribution newDistribution = SimulationFactory.eINSTANCE.createNormalDistribution();
					newDistribution.setTimeUnit(distribution.getTimeUnit());
					newDistribution.setMeanValue("1.0");
					newDistribution.setStandardDeviation("0.2");
					return new SetCommand(var,
							SimulationPackage.eINSTANCE.getInstanceDataVariable_NumberDistribution(), newDistribution);
				} else {
					return null;
				}
			case 3:
				if (!(distribution instanceof ExponentialDistribution)) {
					final ExponentialDistribution newDistribution = SimulationFactory.eINSTANCE
							.createExponentialDistribution();
					newDistribution.setTimeUnit(distribution.getTimeUnit());
					newDistribution.setValue("1.0");
					return new SetCommand(var,
							SimulationPackage.eINSTANCE.getInstanceDataVariable_NumberDistribution(), newDistribution);
				} else {
					return null;
				}
			// An index of -1 (no combo selection) or any unknown index yields no command.
			default:
				return null;
			}
		} else {
			// The feature-tagged texts, the two combos and the probability text are all turned
			// into commands by the superclass.
			return super.getCommand(widget);
		}
	}

	/**
	 * Get the editing target
	 * 
	 * @return an editing target
	 */
	@Override
	protected EObject getEditingTarget() {
		// refresh, getCommand and onVariableSelectionChanged all cast this object to
		// InstanceConfiguration.
		return getConfiguration(getProcess());
	}

	/**
	 * Get the label space for the tab
	 * 
	 * @return the label space for the tab
	 */
	protected int getLabelSpace() {
		// This value is the left offset of the file location text.
		return 150;
	}

	/**
	 * Create the variable list composite
	 */
	private void createConfigurationComposite() {
		// Create a instance variable table
		variables = new InstanceVariableComposite(composite, this);
		FormData data = new FormData();
		data.left = new FormAttachment(0, 0);
		// The table ends 5 pixels left of the 40% mark and the right-hand editors start 5 pixels
		// right of it, which leaves a 10-pixel gap.
		data.right = new FormAttachment(40, -5);
		data.top = new FormAttachment(sourceType, 5);
		data.bottom = new FormAttachment(100, 0);
		variables.setLayoutData(data);

		// add listener when selection changed
		variables.getTableViewer().addPostSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// A user selection re-picks the editor and refreshes the tab, unlike the call from
				// refresh.
				onVariableSelectionChanged(true);

			}
		});
	}

	/**
	 * Create a new distribution composite for configuring variable
	 */
	private void createDistributionComposite() {

		// Create a new distribution composite
		numberDistr = new DistributionComposite(composite, SWT.BORDER, false);
		// Registering the tab as listener lets getCommand receive changes to the composite's type
		// combo.
		numberDistr.addListener(this);
		numberDistr.SetDistributionLabel("Distribution:");
		final FormData distrData = new FormData();
		distrData.left = new FormAttachment(40, 5);
		distrData.right = new FormAttachment(100, -5);
		distrData.top = new FormAttachment(sourceType, 27);
		distrData.bottom = new FormAttachment(100, 0);
		numberDistr.setLayoutData(distrData);
	}

	/**
	 * create a composite for string literal selection probability
	 */
	private void createStringLiteralComposite() {
		literals = new StringLiteralComposite(composite, this);
		final FormData literalLayoutData = new FormData();
		literalLayoutData.left = new FormAttachment(40, 5);
		literalLayoutData.right = new FormAttachment(100, -5);
		literalLayoutData.top = new FormAttachment(sourceType, 5);
		literalLayoutData.bottom = new FormAttachment(100, 0);
		literals.setLayoutData(literalLayoutData);
	}

	/**
	 * create a composite for boolean literal selection probability
	 */
	private void createBooleanLiteralComposite() {
		// The boolean editor shares the right-hand region and the 27-pixel top offset with the
		// distribution composite.
		booleans = new Composite(composite, SWT.BORDER);
		booleans.setBackground(composite.getBackground());
		booleans.setLayout(new GridLayout(2, false));

		final FormData formData = new FormData();
		formData.left = new FormAttachment(40, 5);
		formData.right = new FormAttachment(100, -5);
		formData.top = new FormAttachment(sourceType, 27);
		formData.bottom = new FormAttachment(100, 0);
		booleans.setLayoutData(formData);

		probabilityLabel = new CLabel(booleans, SWT.NONE);
		probabilityLabel.setBackground(booleans.getBackground());
		probabilityLabel.setText("Probability of True:");

		probability = new Text(booleans, SWT.SINGLE | SWT.BORDER);
		// The probability text edits the variable's true-probability feature. Leaving the field or
		// pressing Enter notifies the tab, and its target variable is set in
		// onVariableSelectionChanged.
		probability.setData(SimulationPackage.eINSTANCE.getInstanceDataVariable_TrueProbability());
		probability.addListener(SWT.FocusOut, this);
		probability.addListener(SWT.DefaultSelection, this);
		GridData textData = new GridData();
		textData.grabExcessHorizontalSpace = true;
		textData.horizontalAlignment = GridData.FILL;
		probability.setLayoutData(textData);
	}

	// ----------------------------Support-----------Methods---------------------------------/
	/**
	 * When selection in the variable list composite changed
	 * 
	 * @param doRefresh if the tab should be refreshed
	 */
	private void onVariableSelectionChanged(boolean doRefresh) {
		// when a value is selected in the list
		if (variables.getTableViewer().getTable().getSelectionCount() == 1) {
			// This branch runs only when exactly one row is selected; no selection or a multiple
			// selection falls to the else branch.
			final InstanceDataVariable variable = (InstanceDataVariable) ((IStructuredSelection) variables
					.getTableViewer().getSelection()).getFirstElement();

			// when number is selected
			if (variable.getType() == DataType.REAL_LITERAL || variable.getType() == DataType.INTEGER_LITERAL) {
				// Real and integer variables share the distribution editor.
				numberDistr.setVisible(true);
				numberDistr.setDistribution(variable.getNumberDistribution());
				literals.setVisible(false);
				booleans.setVisible(false);

				// when boolean is selected
			} else if (variable.getType() == DataType.BOOLEAN_LITERAL) {
				numberDistr.setVisible(false);
				literals.setVisible(false);
				booleans.setVisible(true);
				probability.setData("editingTarget", variable);
			} else {
				// when string is selected
				numberDistr.setVisible(false);
				booleans.setVisible(false);
				literals.setVisible(true);
				// The literal table restores its row with the same clamp as the variable table.
				// Example: index 3 with two literals becomes 1.
				int selection = literals.getTableViewer().getTable().getSelectionIndex();
				literals.setInstanceDataVariable(variable);
				if (!variable.getLiteralProbabilityMap().isEmpty()) {
					if (selection >= 0) {
						if (variable.getLiteralProbabilityMap().size() <= selection) {
							selection = variable.getLiteralProbabilityMap().size() - 1;
						}
					} else {
						selection = 0;
					}
					literals.getTableViewer().getTable().setSelection(selection);
				}

			}
		} else {
			// When rows exist but none is selected, the editors keep their current visibility;
			// everything is hidden only when the configuration has no variables.
			final InstanceConfiguration config = (InstanceConfiguration) getEditingTarget();
			if (config.getInstanceDataVariables().isEmpty()) {
				numberDistr.setVisible(false);
				literals.setVisible(false);
				booleans.setVisible(false);
			}
		}

		// True comes from the table listener and false from refresh, which calls super.refresh
		// itself.
		if (doRefresh) {
			super.refresh();
		}
	}
}
