/*
 * Edits an instance data variable's literal-to-probability map as a two-column table of literal
 * and weight, with a toolbar to add and remove entries. Adds and removes go to the command
 * executive as commands rather than straight into the model, and cell edits go through the cell
 * modifier the viewer holds. setInstanceDataVariable must be called before any toolbar action
 * runs, because adding, removing and naming all cast the viewer's input to that variable. After
 * each change, the remove action is enabled only while exactly one row is selected.
 */
package com.ralletix.simulation.internalx.ui.properties;

import com.ralletix.common.ui.CommonUIPlugin;
import com.ralletix.common.ui.properties.ICommandExecutive;
import com.ralletix.gef.commands.AddCommand;
import com.ralletix.gef.commands.RemoveCommand;
import com.ralletix.model.simulation.InstanceDataVariable;
import com.ralletix.model.simulation.SimulationFactory;
import com.ralletix.model.simulation.SimulationPackage;
import com.ralletix.model.simulation.impl.LiteralToProbabilityMapEntryImpl;

import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.Action;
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

public class StringLiteralComposite extends Composite {

    /**
     * Column property names in table column order; the viewer hands them to the cell modifier to
     * identify which column is being edited.
     */
    public static final String PROPERTIES[] = { "Literal", "Probability" };

    private TableViewer viewer;
    private ICommandExecutive executive;

    public StringLiteralComposite(Composite parent, ICommandExecutive executive) {
        super(parent, SWT.NONE);
        this.executive = executive;
        this.setBackground(parent.getBackground());
        this.setLayout(new FormLayout());

        ToolBar toolBar = new ToolBar(this, SWT.FLAT);
        FormData toolbarFormData = new FormData();
        toolbarFormData.top = new FormAttachment(0, 0);
        toolbarFormData.right = new FormAttachment(100, 0);
        toolBar.setLayoutData(toolbarFormData);
        ToolBarManager toolBarManager = new ToolBarManager(toolBar);
        // Field initializers run before this constructor body, so add and remove are already set
        // here.
        add.setImageDescriptor(CommonUIPlugin
                .getImageDescriptor("add.gif"));
        add.setToolTipText("Add a Variable");

        remove.setImageDescriptor(CommonUIPlugin.getImageDescriptor("remove.gif"));
        remove.setToolTipText("Remove the Selected Variable");

        toolBarManager.add(add);
        toolBarManager.add(remove);
        toolBarManager.update(true);

        Table table = new Table(this, SWT.FLAT | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.SINGLE | SWT.FULL_SELECTION);
        FormData tableFormData = new FormData();
        // The table starts below the toolbar and fills the rest of the composite.
        tableFormData.top = new FormAttachment(toolBar, 0);
        tableFormData.bottom = new FormAttachment(100, 0);
        tableFormData.left = new FormAttachment(0, 0);
        tableFormData.right = new FormAttachment(100, 0);
        table.setLayoutData(tableFormData);

        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        new TableColumn(table, SWT.NONE).setText("Literal");
        new TableColumn(table, SWT.NONE).setText("Probability Weight");
        TableLayout layout = new TableLayout();
        layout.addColumnData(new ColumnWeightData(30, 100));
        layout.addColumnData(new ColumnWeightData(70, 100));
        table.setLayout(layout);
        // A click on a row re-checks the selection count that gates remove; a double click or
        // Enter does nothing.
        table.addSelectionListener(new SelectionListener() {

            public void widgetSelected(SelectionEvent e) {
                onSelectionChanged(e);
            }

            public void widgetDefaultSelected(SelectionEvent e) {

            }
        });
        // setup the table viewer
        this.viewer = new TableViewer(table);
        this.viewer.setColumnProperties(PROPERTIES);
        // Both columns edit as plain text, so a weight is typed in as a string.
        this.viewer.setCellEditors(new CellEditor[] { new TextCellEditor(table), new TextCellEditor(table) });
        this.viewer.setCellModifier(new StringLiteralCellModifier(executive));
        this.viewer.setContentProvider(new StringLiteralContentProvider());
        this.viewer.setLabelProvider(new StringLiteralLabelProvider());
    }

    public void setInstanceDataVariable(InstanceDataVariable variable) {
        this.viewer.setInput(variable);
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
     * @return Returns the tableViewer.
     */
    public TableViewer getTableViewer() {
        return this.viewer;
    }

    @Override
    public boolean setFocus() {
        return this.viewer.getTable().setFocus();
    }

    private Action add = new Action() {

        @Override
        public void run() {
            onAdd();
        }
    };
    private Action remove = new Action() {

        @Override
        public void run() {
            onRemove();
        }
    };

    private void onAdd() {
        LiteralToProbabilityMapEntryImpl value = (LiteralToProbabilityMapEntryImpl)SimulationFactory.eINSTANCE.create(SimulationPackage.eINSTANCE
                .getLiteralToProbabilityMapEntry());
        // A new entry gets the next free name, such as literal3, and a starting weight of "1.0"
        // kept as text.
        value.setKey(createUniqueName("literal"));
        value.setValue("1.0");
        InstanceDataVariable instanceDataVariable = (InstanceDataVariable) viewer.getInput();
        // The size is taken before the add; the deferred step reads the entry at this position to
        // open it for editing.
        final int index = instanceDataVariable.getLiteralProbabilityMap().size();
        AddCommand ac = new AddCommand(instanceDataVariable, value,
                SimulationPackage.eINSTANCE.getInstanceDataVariable_LiteralProbabilityMap());
        this.executive.execute(ac, false);

        // asyncExec defers this to a later turn of the event loop, after the current action has
        // returned.
        Display.getDefault().asyncExec(new Runnable() {
            /*
             * (non-Javadoc)
             * @see java.lang.Runnable#run()
             */
            public void run() {
                InstanceDataVariable _instanceDataVariable = (InstanceDataVariable) viewer.getInput();
                // Opens the cell editor on column 0 so the new literal can be renamed at once.
                viewer.editElement(_instanceDataVariable.getLiteralProbabilityMap().get(index), 0);
                onSelectionChanged(null);
            }
        });
    }

    private void onRemove() {
        // The table allows single selection only, and remove is enabled only with one row
        // selected, so the first element is the row to delete.
        Object toRemove = ((IStructuredSelection) this.viewer.getSelection()).getFirstElement();
        EObject instanceDataVariable = (EObject) this.viewer.getInput();
        RemoveCommand rc = new RemoveCommand(instanceDataVariable, toRemove,
                SimulationPackage.eINSTANCE.getInstanceDataVariable_LiteralProbabilityMap());
        this.executive.execute(rc, false);

        onSelectionChanged(null);
    }

    /**
     * The event is ignored, so callers pass null; only the table's current selection count
     * decides.
     */
    private void onSelectionChanged(SelectionEvent e) {
        if (viewer.getTable().getSelectionCount() == 1) {
            this.remove.setEnabled(true);
        } else {
            this.remove.setEnabled(false);
        }
    }

    /**
     * Marks slot i when some key is prefix+(i+1), then returns the prefix with the first unmarked
     * number, or one past the bound if every slot up to it is marked. Each key that doesn't parse
     * to a number within numberOfNames lowers that bound for later keys and for the final scan.
     * Example: keys literal1, literal2 and foo give size 3; foo lowers the bound to 2, slots 1 and
     * 2 are marked, so the result is literal3. A lone key literal2 exceeds bound 1, the bound
     * drops to 0, and the result is literal1.
     */
    private String createUniqueName(String prefix) {
        InstanceDataVariable variable = (InstanceDataVariable) this.viewer.getInput();
        int prefixSize = prefix.length();
        Set<String> names = variable.getLiteralProbabilityMap().keySet();
        int numberOfNames = names.size();
        int originalSize = names.size();
        // One slot per existing key; a number is marked only up to numberOfNames, which never
        // exceeds this length.
        boolean usedNumbers[] = new boolean[originalSize];
        for (String name : names) {
            if (name.startsWith(prefix)) {
                // literalX throws and falls through to the decrement, as do literal0 and
                // literal-3, which parse but fail index > 0.
                String numberString = name.substring(prefixSize);
                try {
                    int index = Integer.parseInt(numberString);
                    if (index > 0 && index <= numberOfNames) {
                        usedNumbers[index - 1] = true;
                        continue;
                    }
                } catch (NumberFormatException e) {
                }
            }
            numberOfNames--;
        }
        int candidate = 1;
        for (int i = 0; i < numberOfNames; i++) {
            if (usedNumbers[i])
                candidate++;
            else
                break;
        }
        return prefix + candidate;
    }
}
