/*
 * Shows the instance data changes of a DataManipulationConfiguration in a one-column editable
 * table under a toolbar with add, remove, move-up and move-down actions. The viewer takes rows
 * from InstanceDataChangeContentProvider, text from InstanceDataChangeLabelProvider and name edits
 * from InstanceDataChangeCellModifier. Each toolbar action builds AddCommand or RemoveCommand
 * objects and runs them through the shared ICommandExecutive. setDataManipulationConfiguration has
 * to set the input before any action runs, since every action reads the viewer's input.
 * onSelectionChanged recomputes which actions are enabled, and runs on user selection and after
 * each action.
 */
package com.ralletix.simulation.internalx.ui.properties;

import com.ralletix.common.ui.ComboBoxCellEditor;
import com.ralletix.common.ui.CommonUIPlugin;
import com.ralletix.common.ui.properties.ICommandExecutive;
import com.ralletix.gef.commands.AddCommand;
import com.ralletix.gef.commands.RemoveCommand;
import com.ralletix.model.simulation.DataManipulationConfiguration;
import com.ralletix.model.simulation.InstanceDataChange;
import com.ralletix.model.simulation.SimulationFactory;
import com.ralletix.model.simulation.SimulationPackage;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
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

public class InstanceDataChangeComposite extends Composite {

    /**
     * Shared with the cell modifier, so name edits and toolbar actions go through the same
     * executive.
     */
    private ICommandExecutive executive;

    private TableViewer viewer;

    /**
     * Each action only delegates to a private handler; icons and tooltips are set in the
     * constructor.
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

    /**
     * Creates a new <code>InstanceDataChangeComposite</code>.
     *
     * @param parent the parent <code>Composite</code>
     * @param executive the <code>ICommandExecutive</code>
     */
    public InstanceDataChangeComposite(Composite parent,
            ICommandExecutive executive) {
        super(parent, SWT.NONE);
        this.executive = executive;
        this.setBackground(parent.getBackground());
        this.setLayout(new FormLayout());

        ToolBar bar = new ToolBar(this, SWT.FLAT);
        FormData formData = new FormData();
        formData.top = new FormAttachment(0, 0);
        formData.right = new FormAttachment(100, 0);
        bar.setLayoutData(formData);

        ToolBarManager manager = new ToolBarManager(bar);

        add.setImageDescriptor(CommonUIPlugin
            .getImageDescriptor("add.gif"));
        add.setToolTipText("Add a Variable");
        remove
            .setImageDescriptor(CommonUIPlugin
                .getImageDescriptor("remove.gif"));
        remove.setToolTipText("Remove the Selected Variable");
        up.setImageDescriptor(CommonUIPlugin.getImageDescriptor("up.gif"));
        up.setToolTipText("Move Up the Selected Variable");
        down
            .setImageDescriptor(CommonUIPlugin.getImageDescriptor("down.gif"));
        down.setToolTipText("Move Down the Selected Variable");

        manager.add(add);
        manager.add(remove);
        manager.add(new Separator());
        manager.add(up);
        manager.add(down);
        // Forces the toolbar items to be created now for the actions added above.
        manager.update(true);

        // SWT.SINGLE keeps the selection to one row at most, which the handlers rely on when they
        // take only the first selected element.
        Table table = new Table(this, SWT.FULL_SELECTION | SWT.SINGLE
            | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FLAT);
        formData = new FormData();
        formData.top = new FormAttachment(bar, 0);
        formData.bottom = new FormAttachment(100, 0);
        formData.left = new FormAttachment(0, 0);
        formData.right = new FormAttachment(100, 0);
        table.setLayoutData(formData);
        table.setHeaderVisible(true);
        table.setLinesVisible(true);

        TableColumn column = new TableColumn(table, SWT.NONE);
        column.setText("Variable Name");
        column.setData(SimulationPackage.eINSTANCE
            .getInstanceDataChange_Name());

        TableLayout layout = new TableLayout();
        // The only column takes all the weight, so it fills the table width but never shrinks
        // below 100 pixels.
        layout.addColumnData(new ColumnWeightData(100, 100));
        table.setLayout(layout);
        table.addSelectionListener(new SelectionListener() {

            public void widgetSelected(SelectionEvent e) {
                onSelectionChanged(e);
            }

            // Double-click or Enter changes nothing here, so the action state is left as it is.
            public void widgetDefaultSelected(SelectionEvent e) {}
        });

        viewer = new TableViewer(table);
        // The column property is the name attribute's name; the viewer passes this string to the
        // cell modifier as the property of each edit.
        viewer
            .setColumnProperties(new String[] { SimulationPackage.eINSTANCE
                .getInstanceDataChange_Name().getName() });
        viewer.setCellEditors(new CellEditor[] { new ComboBoxCellEditor(
                table, new String[] {}) });
        viewer.setCellModifier(new InstanceDataChangeCellModifier(executive));
        viewer.setContentProvider(new InstanceDataChangeContentProvider());
        viewer.setLabelProvider(new InstanceDataChangeLabelProvider());
    }

    /**
     * Populates the <code>TableViewer</code> of this <code>Composite</code>.
     *
     * @param input the <code>DataManipulationConfiguration</code> whose
     *            instance data changes fill the <code>Table</code>
     */
    public void setDataManipulationConfiguration(
            DataManipulationConfiguration input) {
        // The content provider casts the input, so it must be a DataManipulationConfiguration.
        viewer.setInput(input);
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

    /**
     * Returns the TableViewer included in this Composite.
     *
     * @return the TableViewer included in this Composite.
     */
    public TableViewer getTableViewer() {
        return viewer;
    }

    @Override
    public boolean setFocus() {
        return viewer.getTable().setFocus();
    }

    /**
     * Every new entry is named "Variable"; nothing here checks it against existing names.
     */
    private void onAdd() {
        final String name = "Variable";

        InstanceDataChange change = SimulationFactory.eINSTANCE
            .createInstanceDataChange();
        change.setName(name);
        final DataManipulationConfiguration input = (DataManipulationConfiguration) viewer
            .getInput();
        // The list size before the add; the deferred edit opens the element at this index, which
        // is the new one when the command appends to the end. Example: with three entries the
        // index is 3.
        final int index = input.getInstanceDataChanges().size();

        AddCommand cmd = new AddCommand(
            input,
            change,
            SimulationPackage.eINSTANCE
                .getDataManipulationConfiguration_InstanceDataChanges());
        executive.execute(cmd, false);
        // Deferred to a later UI turn, where the input is read again from the viewer, the element
        // at the saved index is opened for editing, and the action state is recomputed.
        Display.getDefault().asyncExec(new Runnable() {

            public void run() {
                DataManipulationConfiguration curInput = (DataManipulationConfiguration) viewer
                    .getInput();
                viewer.editElement(curInput.getInstanceDataChanges()
                    .get(index), 0);
                onSelectionChanged(null);
            }
        });
    }

    /**
     * Runs only while remove is enabled, that is with exactly one row selected, so the first
     * selected element is the one to delete.
     */
    private void onRemove() {

        Object element = ((IStructuredSelection) viewer.getSelection())
            .getFirstElement();
        EObject input = (EObject) viewer.getInput();

        RemoveCommand cmd = new RemoveCommand(
            input,
            element,
            SimulationPackage.eINSTANCE
                .getDataManipulationConfiguration_InstanceDataChanges());
        executive.execute(cmd, false);
        onSelectionChanged(null);
    }

    /**
     * Moves by removing at the old index and reinserting at the one before it, chained into a
     * single command. Example: the entry at index 2 is removed and added back at index 1. Up is
     * disabled on row 0, so the target index never goes below 0.
     */
    private void onUp() {

        Object element = ((IStructuredSelection) viewer.getSelection())
            .getFirstElement();
        DataManipulationConfiguration input = (DataManipulationConfiguration) viewer
            .getInput();
        int oldIndex = input.getInstanceDataChanges().indexOf(element);
        EReference ref = SimulationPackage.eINSTANCE
            .getDataManipulationConfiguration_InstanceDataChanges();

        Command cmd = new RemoveCommand(input, oldIndex, ref).chain(new AddCommand(
            input, element, ref, oldIndex - 1));

        executive.execute(cmd, false);
        // A programmatic setSelection sends no selection event, so the action state is recomputed
        // by hand afterwards.
        viewer.getTable().setSelection(oldIndex - 1);
        onSelectionChanged(null);
    }

    /**
     * Mirror of onUp: the entry at index 0 of three is removed and added back at index 1. Down is
     * disabled on the last row, so the target never passes the end.
     */
    private void onDown() {

        Object element = ((IStructuredSelection) viewer.getSelection())
            .getFirstElement();
        DataManipulationConfiguration input = (DataManipulationConfiguration) viewer
            .getInput();
        int oldIndex = input.getInstanceDataChanges().indexOf(element);
        EReference ref = SimulationPackage.eINSTANCE
            .getDataManipulationConfiguration_InstanceDataChanges();

        Command cmd = new RemoveCommand(input, oldIndex, ref).chain(new AddCommand(
            input, element, ref, oldIndex + 1));

        executive.execute(cmd, false);
        viewer.getTable().setSelection(oldIndex + 1);
        onSelectionChanged(null);
    }

    /**
     * The event is not read, so callers pass null. Remove needs exactly one selected row, up is
     * off on the first row and down is off on the last. Example: one row selected in a one-row
     * table gives index 0 and size 1, so remove is on and both moves are off. The add action is
     * never disabled here.
     */
    private void onSelectionChanged(SelectionEvent e) {

        if (viewer.getTable().getSelectionCount() == 1) {
            remove.setEnabled(true);

            int currIndex = viewer.getTable().getSelectionIndex();
            int size = viewer.getTable().getItemCount();
            if (currIndex == 0) {
                up.setEnabled(false);
            } else {
                up.setEnabled(true);
            }
            if (currIndex == size - 1) {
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
}
