/*
 * Shows and edits the ordered list of instance data variables of an instance configuration as a
 * two-column table under a toolbar of add, remove, move-up and move-down actions. Every change to
 * the list goes through the given command executive as a GEF command. setInstanceConfiguration
 * must be called before any action runs, because each handler reads the viewer input as the
 * configuration. After each change, onSelectionChanged enables only the actions that fit the
 * current row, so the move handlers can assume a neighbouring row exists.
 */
package com.ralletix.simulation.internalx.ui.properties;

import com.ralletix.common.ui.ComboBoxCellEditor;
import com.ralletix.common.ui.CommonUIPlugin;
import com.ralletix.common.ui.properties.ICommandExecutive;
import com.ralletix.gef.commands.AddCommand;
import com.ralletix.gef.commands.RemoveCommand;
import com.ralletix.model.simulation.ConstantDistribution;
import com.ralletix.model.simulation.DataType;
import com.ralletix.model.simulation.InstanceConfiguration;
import com.ralletix.model.simulation.InstanceDataVariable;
import com.ralletix.model.simulation.SimulationFactory;
import com.ralletix.model.simulation.SimulationPackage;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.ToolBar;

public class InstanceVariableComposite
	extends Composite {

	/**
	 * Runs every add, remove and move command, so the changes are made by commands rather than by
	 * writing to the model here.
	 */
	private ICommandExecutive executive;

	private TableViewer viewer;

	/**
	 * The four toolbar actions only forward to the private handlers; their icons and tooltips are
	 * set in the constructor.
	 */
	private Action add = new Action() {
		public void run() {
			onAdd();
		}
	};
	private Action remove = new Action() {
		public void run() {
			onRemove();
		}
	};
	private Action up = new Action() {
		public void run() {
			onUp();
		}
	};
	private Action down = new Action() {
		public void run() {
			onDown();
		}
	};

	public InstanceVariableComposite(Composite parent, ICommandExecutive executive) {
		super(parent, SWT.NONE);

		this.executive = executive;

		setBackground(parent.getBackground());
		setLayout(new FormLayout());

		// The toolbar sits in the top-right corner and the table is attached below it, filling the
		// rest of the composite.
		ToolBar bar = new ToolBar(this, SWT.FLAT);
		FormData barData = new FormData();
		barData.top = new FormAttachment(0, 0);
		barData.right = new FormAttachment(100, -0);
		bar.setLayoutData(barData);

		ToolBarManager manager = new ToolBarManager(bar);
		add.setImageDescriptor(CommonUIPlugin.getImageDescriptor("add.gif")); //$NON-NLS-1$
		add.setToolTipText("Add a Variable");//$NON-NLS-1$
		remove.setImageDescriptor(CommonUIPlugin.getImageDescriptor("remove.gif")); //$NON-NLS-1$
		remove.setToolTipText("Remove the Selected Variable");//$NON-NLS-1$
		up.setImageDescriptor(CommonUIPlugin.getImageDescriptor("up.gif")); //$NON-NLS-1$
		up.setToolTipText("Move Up the Selected Variable");//$NON-NLS-1$
		down.setImageDescriptor(CommonUIPlugin.getImageDescriptor("down.gif")); //$NON-NLS-1$
		down.setToolTipText("Move Down the Selected Variable");//$NON-NLS-1$
		manager.add(add);
		manager.add(remove);
		manager.add(new Separator());
		manager.add(up);
		manager.add(down);
		manager.update(true);

		Table table = new Table(this, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION | SWT.FLAT);
		FormData tableData = new FormData();
		tableData.top = new FormAttachment(bar, 0);
		tableData.bottom = new FormAttachment(100, -0);
		tableData.left = new FormAttachment(0, 0);
		tableData.right = new FormAttachment(100, -0);
		table.setLayoutData(tableData);

		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		// Each column carries the model feature it shows as its data.
		TableColumn variable = new TableColumn(table, SWT.NONE);
		variable.setText("Variable Name");//$NON-NLS-1$
		variable.setData(SimulationPackage.eINSTANCE.getInstanceDataVariable_Name());
		TableColumn dataType = new TableColumn(table, SWT.NONE);
		dataType.setText("Data Type");//$NON-NLS-1$
		dataType.setData(SimulationPackage.eINSTANCE.getInstanceDataVariable_Type());

		// Equal weights split the width evenly, with each column at least 100 pixels wide.
		TableLayout layout = new TableLayout();
		layout.addColumnData(new ColumnWeightData(50, 100));
		layout.addColumnData(new ColumnWeightData(50, 100));
		table.setLayout(layout);

		// Only a plain selection updates the actions; default selection, such as double-click or
		// Enter, is ignored.
		table.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				onSelectionChanged(e);
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		viewer = new TableViewer(table);
		// The column properties are the feature names, which the viewer hands to the cell modifier
		// to tell which column is being edited.
		viewer.setColumnProperties(new String[] { SimulationPackage.eINSTANCE.getInstanceDataVariable_Name().getName(),
				SimulationPackage.eINSTANCE.getInstanceDataVariable_Type().getName() });
		// The name column is edited as free text; the type column uses a read-only combo, so only
		// these four data type literals can be chosen, in this order.
		viewer.setCellEditors(new CellEditor[] {
				new TextCellEditor(table),
				new ComboBoxCellEditor(table,
						new String[] { DataType.REAL_LITERAL.getLiteral(), DataType.INTEGER_LITERAL.getLiteral(),
								DataType.BOOLEAN_LITERAL.getLiteral(), DataType.STRING_LITERAL.getLiteral() }, SWT.READ_ONLY) });
		viewer.setCellModifier(new InstanceVariableCellModifier(executive));
		viewer.setContentProvider(new InstanceVariableContentProvider());
		viewer.setLabelProvider(new InstanceVariableLabelProvider());
	}

	public void setInstanceConfiguration(InstanceConfiguration instanceConfiguration) {
		viewer.setInput(instanceConfiguration);
		// Runs after the tab has selected a row in the filled table, so no action stays enabled
		// without a selected row to act on.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				// the table may be gone by then, with the tab that showed it
				if (!isDisposed()) {
					onSelectionChanged(null);
				}
			}
		});
	}

	public TableViewer getTableViewer() {
		return viewer;
	}

	@Override
	public boolean setFocus() {
		// Passes focus straight to the table so keyboard input reaches the rows.
		return viewer.getTable().setFocus();
	}

	/**
	 * A new variable is named with the first free "variable" number, is typed as real and gets a
	 * constant distribution of 1.0.
	 */
	private void onAdd() {
		String variable = createUniqueName("variable"); //$NON-NLS-1$

		InstanceDataVariable idv = SimulationFactory.eINSTANCE.createInstanceDataVariable();
		idv.setName(variable);
		idv.setType(DataType.REAL_LITERAL);

		ConstantDistribution constantDistribution = SimulationFactory.eINSTANCE.createConstantDistribution();
		constantDistribution.setValue("1.0");//$NON-NLS-1$
		idv.setNumberDistribution(constantDistribution);

		final InstanceConfiguration instanceConfiguration = (InstanceConfiguration) viewer.getInput();
		// The list size before the add; the deferred edit below opens the element at this
		// position.
		final int index = instanceConfiguration.getInstanceDataVariables().size();
		AddCommand addCommand = new AddCommand(instanceConfiguration, idv,
				SimulationPackage.eINSTANCE.getInstanceConfiguration_InstanceDataVariables());
		executive.execute(addCommand, false);

		// Start editing the new row once the viewer has been refreshed
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				InstanceConfiguration instanceConfiguration = (InstanceConfiguration) viewer.getInput();
				viewer.editElement(instanceConfiguration.getInstanceDataVariables().get(index), 0);
				onSelectionChanged(null);
			}
		});
	}

	private void onRemove() {
		// Uses the single selected row; the remove action is enabled only while exactly one row is
		// selected.
		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
		Object selectedElement = selection.getFirstElement();
		EObject input = (EObject) viewer.getInput();

		RemoveCommand removeCommand = new RemoveCommand(input, selectedElement,
				SimulationPackage.eINSTANCE.getInstanceConfiguration_InstanceDataVariables());
		executive.execute(removeCommand, false);
		// The selected row is gone, so the actions are reset to match whatever is now selected.
		onSelectionChanged(null);
	}

	/**
	 * Moves the selected row one place up by removing it and adding it back one index earlier,
	 * chained into one command so one undo restores it. For example, a row at index 2 is removed
	 * and reinserted at index 1. The up action is disabled on the first row, so index - 1 is never
	 * negative here.
	 */
	private void onUp() {
		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
		Object selectedElement = selection.getFirstElement();

		InstanceConfiguration instanceConfiguration = (InstanceConfiguration) viewer.getInput();
		int index = instanceConfiguration.getInstanceDataVariables().indexOf(selectedElement);

		RemoveCommand removeCommand = new RemoveCommand(instanceConfiguration, index,
				SimulationPackage.eINSTANCE.getInstanceConfiguration_InstanceDataVariables());
		AddCommand addCommand = new AddCommand(instanceConfiguration, selectedElement,
				SimulationPackage.eINSTANCE.getInstanceConfiguration_InstanceDataVariables(), index - 1);
		Command command = removeCommand.chain(addCommand);
		executive.execute(command, false);

		// The table selection is set by hand to follow the moved row, then the actions are updated
		// for its new place.
		viewer.getTable().setSelection(index - 1);
		onSelectionChanged(null);
	}

	/**
	 * Moves the selected row one place down the same way. With three rows and the selection at
	 * index 1, the remove leaves two rows and the add at index 2 puts it last. The down action is
	 * disabled on the last row.
	 */
	private void onDown() {
		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
		Object selectedElement = selection.getFirstElement();

		InstanceConfiguration instanceConfiguration = (InstanceConfiguration) viewer.getInput();
		int index = instanceConfiguration.getInstanceDataVariables().indexOf(selectedElement);

		RemoveCommand removeCommand = new RemoveCommand(instanceConfiguration, index,
				SimulationPackage.eINSTANCE.getInstanceConfiguration_InstanceDataVariables());
		AddCommand addCommand = new AddCommand(instanceConfiguration, selectedElement,
				SimulationPackage.eINSTANCE.getInstanceConfiguration_InstanceDataVariables(), index + 1);
		Command command = removeCommand.chain(addCommand);
		executive.execute(command, false);

		viewer.getTable().setSelection(index + 1);
		onSelectionChanged(null);
	}

	/**
	 * The event is not used, which is why the other handlers call this with null.
	 */
	private void onSelectionChanged(SelectionEvent e) {
		if (viewer.getTable().getSelectionCount() == 1) {
			remove.setEnabled(true);
			int index = viewer.getTable().getSelectionIndex();
			int size = viewer.getTable().getItemCount();
			// A lone row is both first and last, so up and down are both disabled for it.
			if (index == 0) {
				up.setEnabled(false);
			} else {
				up.setEnabled(true);
			}
			if (index == size - 1) {
				down.setEnabled(false);
			} else {
				down.setEnabled(true);
			}
		} else {
			remove.setEnabled(false);
			up.setEnabled(false);
			down.setEnabled(false);
		}
	}

	/**
	 * Returns base plus the lowest positive number not already used by a name of the form base
	 * followed by a number. Only numbers from 1 to the current size mark a slot as taken; any
	 * other name lowers size by one. Example with "variable1", "variable3" and "foo": size starts
	 * at 3, slots 1 and 3 are marked, "foo" lowers size to 2, the scan finds slot 2 free and the
	 * result is "variable2". With "variable1" to "variable3" all slots are taken and the result is
	 * "variable4".
	 */
	private String createUniqueName(String base) {
		InstanceConfiguration config = (InstanceConfiguration) viewer.getInput();
		EList<InstanceDataVariable> dataVariables = config.getInstanceDataVariables();

		int blength = base.length();
		int size = dataVariables.size();
		boolean[] taken = new boolean[size];

		for (InstanceDataVariable idv : dataVariables) {
			String name = idv.getName();

			if (name.startsWith(base)) {
				// Whatever follows the base must parse as an int; a name equal to the base gives
				// an empty string, which fails to parse and is handled like any other name.
				String number = name.substring(blength);

				try {
					int index = Integer.parseInt(number);

					if ((index > 0) && (index <= size)) {
						taken[index - 1] = true;

						continue;
					}
				} catch (NumberFormatException ex) {
				}
			}

			--size;
		}

		int candidate = 1;

		// Counts up through the leading run of taken slots; the first free slot, or size + 1 if
		// none is free, becomes the number.
		for (int i = 0; (i < size) && taken[i]; ++i) {
			++candidate;
		}

		return base + candidate;
	}
}
