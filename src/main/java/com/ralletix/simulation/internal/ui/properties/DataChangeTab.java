/*
 * Builds the tab for a data-manipulation configuration: a table of instance data changes on the
 * left 30% and an expression editor for the selected change on the right. refresh rebinds the
 * table to the configuration, restores a row selection, refills the variable combo and syncs the
 * editor. The table's post-selection listener reruns the same sync followed by a base refresh. The
 * expression field is tied to whichever change is selected by storing that change under the
 * editingTarget key.
 */
package com.ralletix.simulation.internal.ui.properties;

import com.ralletix.common.ui.ComboBoxCellEditor;
import com.ralletix.model.simulation.DataManipulationConfiguration;
import com.ralletix.model.simulation.InstanceConfiguration;
import com.ralletix.model.simulation.InstanceDataChange;
import com.ralletix.model.simulation.InstanceDataSourceType;
import com.ralletix.model.simulation.InstanceDataVariable;
import com.ralletix.model.simulation.SimulationPackage;
import com.ralletix.simulation.internalx.ui.properties.InstanceDataChangeComposite;
import com.ralletix.simulation.internalx.ui.properties.SimulationPropertyTab;

import java.util.Iterator;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Control for the data changes tab.
 * 
 *
 */
public class DataChangeTab extends SimulationPropertyTab {

	
	private CLabel expressionLabel;
	
	private Text expression;
	
	private InstanceDataChangeComposite variables;
	
	private Composite expressionComposite;
	
	@Override
	protected void initTabControl() 
	{
		createConfigurationComposite();
		
		createExpressionComposite();
	}
	
	@Override
	public void refresh() 
	{
		DataManipulationConfiguration configuration = (DataManipulationConfiguration) getEditingTarget();
		// The row index is read before the table is rebound so that the same row can be selected
		// again.
		int selected = variables.getTableViewer().getTable().getSelectionIndex();
		variables.setDataManipulationConfiguration(configuration);
		if (!configuration.getInstanceDataChanges().isEmpty())
		{
			int sel = -1;
			// A kept index past the end is clamped to the last row; for example, 5 with three
			// changes becomes 2. With no prior selection, the first row is chosen, and an empty
			// list gets no selection at all.
			if (selected >= 0)
			{
				if (configuration.getInstanceDataChanges().size() <= selected)
					selected = configuration.getInstanceDataChanges().size() - 1;
				sel = selected; 
			}
			else
			{
				sel = 0;
			}
			variables.getTableViewer().getTable().setSelection(sel);
			
		}
		
		updateVariableOptions();
		
		// Passing false skips the base refresh here, because refresh calls it once itself at the
		// end.
		onVariableSelectionChanged(false);
		
		super.refresh();
	}
	
	private void createConfigurationComposite()
	{
		variables = new InstanceDataChangeComposite(composite, this);
		FormData formData1 = new FormData();
		formData1.left = new FormAttachment(0, 0);
		formData1.right = new FormAttachment(30, -5);
		formData1.top = new FormAttachment(0, 5);
		formData1.bottom = new FormAttachment(100, -5);
		variables.setLayoutData(formData1);
		
		// Each post-selection change resyncs the expression editor and then refreshes the base
		// tab.
		variables.getTableViewer().addPostSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				onVariableSelectionChanged(true);
			}
			});
	}

	private void createExpressionComposite()
	{
		this.expressionComposite = new Composite(composite, SWT.NONE);
		this.expressionComposite.setBackground(super.composite.getBackground());
		this.expressionComposite.setLayout(new GridLayout(1, false));
		FormData formData2 = new FormData();
		formData2.left = new FormAttachment(30, 5);
		formData2.right = new FormAttachment(100, -5);
		formData2.top = new FormAttachment(0, 0);
		formData2.bottom = new FormAttachment(100, -5);
		this.expressionComposite.setLayoutData(formData2);
		
		expressionLabel = new CLabel(expressionComposite, SWT.NONE);
		expressionLabel.setBackground(expressionComposite.getBackground());
		expressionLabel.setText("Expression:");
		
		expression = new Text(expressionComposite, SWT.MULTI | SWT.BORDER);
		// The model attribute is stored as the field's data, and focus loss and default selection
		// are routed to this tab as listener.
		expression.setData(SimulationPackage.eINSTANCE.getInstanceDataChange_Expression());
		expression.addListener(SWT.FocusOut, this);
		expression.addListener(SWT.DefaultSelection, this);
		GridData gData= new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.FILL_VERTICAL);
		gData.grabExcessHorizontalSpace = true;
		gData.grabExcessVerticalSpace = true;
		expression.setLayoutData(gData);
	}
	
	private void onVariableSelectionChanged(boolean refresh)
	{
		// Only a single selected row binds the editor, making the selected change the field's
		// editingTarget. With no rows or several rows selected, the editor is hidden only when the
		// configuration has no changes; otherwise it keeps its previous visibility and target.
		if (variables.getTableViewer().getTable().getSelectionCount() == 1)
		{
			IStructuredSelection vars = (IStructuredSelection) variables.getTableViewer().getSelection();
			InstanceDataChange data = (InstanceDataChange) vars.getFirstElement();
			expressionComposite.setVisible(true);
			expression.setData("editingTarget", data);
		}
		else
		{
			DataManipulationConfiguration configuration = (DataManipulationConfiguration) getEditingTarget();
			if (configuration.getInstanceDataChanges().isEmpty())
				expressionComposite.setVisible(false);
		}
		if (refresh)
			super.refresh();
	}
	
	private void updateVariableOptions()
	{
		// Column 0 of the table is expected to use a combo cell editor that lists variable names.
		ComboBoxCellEditor cellEditor = (ComboBoxCellEditor) variables.getTableViewer().getCellEditors()[0];
		
		InstanceConfiguration configuration = (InstanceConfiguration) getConfiguration(getProcess());
		// Names are refreshed only when the process's instance data is generated; otherwise the
		// combo keeps whatever items it already had. The array is sized to the variable count and
		// filled in list order.
		if (configuration.getInstanceDataSourceType() == InstanceDataSourceType.GENERATED_LITERAL)
		{
			String[] names = new String[configuration.getInstanceDataVariables().size()];
			int idx = 0;
			Iterator<InstanceDataVariable> iter = configuration.getInstanceDataVariables().iterator();
			while(iter.hasNext())
			{
				InstanceDataVariable var = iter.next();
				names[idx] = var.getName();
				idx++;
			}
			
			cellEditor.setItems(names);
		}
	}
}
