/*
 * Lets the user pick an ordered list of resources for a resource pool, showing every resource of
 * the enclosing resource model on the left and the pool's chosen resources on the right. The
 * constructor copies the pool's resources into a working list, and every button handler edits only
 * that list, so the pool is not changed by this class and the result is read back through
 * getValues. Add and Remove move items between the two tables, Up and Down reorder the right one,
 * and a double-click in either table is routed to Add or Remove. Both tables share one content
 * provider and one label provider.
 */
package com.ralletix.simulation.internalx.ui.properties;

import com.ralletix.common.ui.label.EObjectLabelService;
import com.ralletix.model.simulation.Resource;
import com.ralletix.model.simulation.ResourceModel;
import com.ralletix.model.simulation.ResourcePool;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.ui.EMFEditUIPlugin;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

public class ResourceSelectionDialog extends Dialog
{
  private ResourceModel model;
  /**
   * Working copy of the pool's resources in display order; every edit in the dialog happens here
   * and it is what getValues returns.
   */
  private EList<Resource> values;
  /**
   * Live resource list of the model; it is only the input of the left table and no handler in this
   * class changes it.
   */
  private EList<Resource> choices;

  public ResourceSelectionDialog(Shell parentShell, ResourcePool pool)
  {
    super(parentShell);
    // The pool's container is cast to ResourceModel, so a pool held by any other kind of object
    // fails here with a ClassCastException.
    model = (ResourceModel) pool.eContainer();
    // Copying means adding, removing and reordering in the dialog never reach the pool's own list
    // through this class.
    values = new BasicEList<Resource>(pool.getResources());
    choices = model.getResources();
  }
  
  /**
   * Returns the working list itself, not a copy, in the final order chosen with Up and Down.
   */
  public EList<Resource> getValues()
  {
    return values;
  }

  @Override
  protected Control createDialogArea(final Composite parent)
  {
    getShell().setText("Resource Selection");
    
    // The base dialog area's grid is reused and set to three columns: the choices table, a column
    // of buttons, and the chosen-resources table, with the area stretched to fill the shell.
    final Composite dialogComposite = (Composite) super.createDialogArea(parent);
    ((GridLayout) dialogComposite.getLayout()).numColumns = 3;
    GridData dialogGridData = (GridData) dialogComposite.getLayoutData();
    dialogGridData.horizontalAlignment = GridData.FILL;
    dialogGridData.verticalAlignment = GridData.FILL;
    
    // Choices Table
    Composite choiceTableComposite = new Composite(dialogComposite, SWT.NONE);
    GridData choiceTableGridData = new GridData(
      GridData.FILL, GridData.FILL, true, true);
    choiceTableGridData.horizontalAlignment = GridData.END;
    choiceTableComposite.setLayoutData(choiceTableGridData);
    
    GridLayout choiceTableLayout = new GridLayout();
    choiceTableGridData.horizontalAlignment = GridData.FILL;
    choiceTableLayout.marginHeight = 0;
    choiceTableLayout.marginWidth = 0;
    choiceTableLayout.numColumns = 1;
    choiceTableComposite.setLayout(choiceTableLayout);

    Label chooseLabel = new Label(choiceTableComposite, SWT.NONE);
    chooseLabel.setText("Resources");
    GridData chooseLabelGridData = new GridData();
    chooseLabelGridData.verticalAlignment = SWT.FILL;
    chooseLabelGridData.horizontalAlignment = GridData.FILL;
    chooseLabel.setLayoutData(chooseLabelGridData);

    final Table choiceTable = new Table(choiceTableComposite, SWT.BORDER | SWT.MULTI);
    GridData choiceTableData = new GridData();
    // Each table asks for a fifth of the screen width and a third of its height, e.g. 384 by 360
    // pixels on a 1920 by 1080 display.
    choiceTableData.widthHint = Display.getCurrent().getBounds().width / 5;
    choiceTableData.heightHint = Display.getCurrent().getBounds().height / 3;
    choiceTableData.verticalAlignment = GridData.FILL;
    choiceTableData.horizontalAlignment = GridData.FILL;
    choiceTableData.grabExcessHorizontalSpace = true;
    choiceTableData.grabExcessVerticalSpace = true;
    choiceTable.setLayoutData(choiceTableData);
    final TableViewer choiceTableViewer = new TableViewer(choiceTable);
    if (choiceTableViewer != null) {
      choiceTableViewer.setContentProvider(new ResourceContentProvider());
      choiceTableViewer.setLabelProvider(new ResourceLabelProvider());
      // The left table lists every resource of the model, including ones already chosen; Add
      // filters duplicates instead.
      choiceTableViewer.setInput(choices);
    }
    
    Composite buttonsComposite = new Composite(dialogComposite, SWT.NONE);
    GridData buttonGridData = new GridData();
    buttonGridData.verticalAlignment = GridData.FILL;
    buttonGridData.horizontalAlignment = GridData.FILL;
    buttonsComposite.setLayoutData(buttonGridData);

    GridLayout buttonLayout = new GridLayout();
    buttonsComposite.setLayout(buttonLayout);
    
    // The empty first cell pushes the buttons down so they start level with the tables rather than
    // with the title labels above them.
    new Label(buttonsComposite, SWT.NONE);
    final Button addButton = new Button(buttonsComposite, SWT.PUSH);
    addButton.setText("Add");
    GridData addButtonGridData = new GridData();
    addButtonGridData.verticalAlignment = GridData.FILL;
    addButtonGridData.horizontalAlignment = GridData.FILL;
    addButton.setLayoutData(addButtonGridData);
    
    final Button removeButton = new Button(buttonsComposite, SWT.PUSH);
    removeButton.setText("Remove");
    GridData removeButtonGridData = new GridData();
    removeButtonGridData.verticalAlignment = GridData.FILL;
    removeButtonGridData.horizontalAlignment = GridData.FILL;
    removeButton.setLayoutData(removeButtonGridData);
    
    Label spacer = new Label(buttonsComposite, SWT.NONE);
    GridData spacerGridData = new GridData();
    // Spanning two rows leaves a gap that sets Add and Remove apart from Up and Down.
    spacerGridData.verticalSpan = 2;
    spacer.setLayoutData(spacerGridData);
    
    final Button upButton = new Button(buttonsComposite, SWT.PUSH);
    upButton.setText("Up");
    GridData upButtonGridData = new GridData();
    upButtonGridData.verticalAlignment = GridData.FILL;
    upButtonGridData.horizontalAlignment = GridData.FILL;
    upButton.setLayoutData(upButtonGridData);
    
    final Button downButton = new Button(buttonsComposite, SWT.PUSH);
    downButton.setText("Down");
    GridData downButtonGridData = new GridData();
    downButtonGridData.verticalAlignment = GridData.FILL;
    downButtonGridData.horizontalAlignment = GridData.FILL;
    downButton.setLayoutData(downButtonGridData);

    // Selected Resources Table
    Composite resultTableComposite = new Composite(dialogComposite, SWT.NONE);
    GridData resultTableGridData = new GridData(
      GridData.FILL, GridData.FILL, true, true);
    resultTableGridData.horizontalAlignment = GridData.END;
    resultTableComposite.setLayoutData(resultTableGridData);

    GridLayout resultTableLayout = new GridLayout();
    resultTableGridData.horizontalAlignment = GridData.FILL;
    resultTableLayout.marginHeight = 0;
    resultTableLayout.marginWidth = 0;
    resultTableLayout.numColumns = 1;
    resultTableComposite.setLayout(resultTableLayout);

    Label resultLabel = new Label(resultTableComposite, SWT.NONE);
    // The right table's title is taken from the EMF edit UI plugin's string resources rather than
    // written here.
    resultLabel.setText(EMFEditUIPlugin.INSTANCE.getString("_UI_Feature_label"));
    GridData resultLabelGridData = new GridData();
    resultLabelGridData.horizontalSpan = 2;
    resultLabelGridData.horizontalAlignment = GridData.FILL;
    resultLabelGridData.verticalAlignment = GridData.FILL;
    resultLabel.setLayoutData(resultLabelGridData);

    final Table resultTable = new Table(resultTableComposite, SWT.BORDER | SWT.MULTI);
    GridData resultTableData = new GridData();
    resultTableData.widthHint = Display.getCurrent().getBounds().width / 5;
    resultTableData.heightHint = Display.getCurrent().getBounds().height / 3;
    resultTableData.verticalAlignment = GridData.FILL;
    resultTableData.horizontalAlignment = GridData.FILL;
    resultTableData.grabExcessHorizontalSpace = true;
    resultTableData.grabExcessVerticalSpace = true;
    resultTable.setLayoutData(resultTableData);
    
    final TableViewer resultTableViewer = new TableViewer(resultTable);
    resultTableViewer.setContentProvider(new ResourceContentProvider());
    resultTableViewer.setLabelProvider(new ResourceLabelProvider());
    resultTableViewer.setInput(values);
    
    // The first chosen resource is preselected so Up, Down and Remove have a target as soon as the
    // dialog opens; an empty list leaves nothing selected.
    if (!values.isEmpty()) {
      resultTableViewer.setSelection(new StructuredSelection(values.get(0)));
    }

    // A double-click on a model resource acts as Add by firing the Add button's Selection
    // listeners, but only while that button is enabled.
    choiceTableViewer.addDoubleClickListener(new IDoubleClickListener()
    {
      public void doubleClick(DoubleClickEvent event)
      {
        if (addButton.isEnabled()) {
          addButton.notifyListeners(SWT.Selection, null);
        }
      }
    });
    
    // Likewise a double-click on a chosen resource acts as Remove.
    resultTableViewer.addDoubleClickListener(new IDoubleClickListener()
    {
      public void doubleClick(DoubleClickEvent event)
      {
        if (removeButton.isEnabled()) {
          removeButton.notifyListeners(SWT.Selection, null);
        }
      }
    });
    
    upButton.addSelectionListener(new SelectionAdapter()
    {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
        // Each selected item moves up one place, in selection order; currentIndex is the first
        // slot not yet taken by an item already handled, so a selected item never jumps over one
        // placed before it. Example with [A,B,C,D] and B, D selected: B moves from 1 to
        // max(0,0)=0, giving [B,A,C,D], then D moves from 3 to max(2,1)=2, giving [B,A,D,C]. With
        // A and B selected both stay, since max(-1,0)=0 and max(0,1)=1.
        IStructuredSelection selection = (IStructuredSelection) resultTableViewer.getSelection();
        int currentIndex = 0;
        for (Object object : selection) {
          int index = values.indexOf(object);
          values.move(Math.max(index - 1, currentIndex++), (Resource) object);
        }
        resultTableViewer.refresh();
      }
    });
    
    downButton.addSelectionListener(new SelectionAdapter()
    {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
        IStructuredSelection selection = (IStructuredSelection) resultTableViewer.getSelection();
        // currentIndex starts at the first slot of the bottom block the selection could fill and
        // counts up, capping each move down. Example with [A,B,C,D] and A, C selected:
        // currentIndex is 2; A moves to min(1,2)=1, giving [B,A,C,D], then C moves to min(3,3)=3,
        // giving [B,A,D,C].
        int currentIndex = values.size() - selection.size();
        for (Object object : selection) {
          int index = values.indexOf(object);
          values.move(Math.min(index + 1, currentIndex++), (Resource) object);
        }
        resultTableViewer.refresh();
      }
    });
    
    addButton.addSelectionListener(new SelectionAdapter()
    {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
        // Each selected model resource is appended at the end unless it is already chosen, so this
        // button never creates duplicates; reusing the selection on the right then highlights the
        // added items.
        IStructuredSelection selection = (IStructuredSelection) choiceTableViewer.getSelection();
        for (Object object : selection) {
          if (!values.contains(object)) {
            values.add((Resource) object);
          }
        }
        resultTableViewer.refresh();
        resultTableViewer.setSelection(selection);
      }
    });
    
    removeButton.addSelectionListener(new SelectionAdapter()
    {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
        // Every selected resource is taken out of the working list; then the first remaining one
        // is selected, or nothing if the list is now empty, and the removed items are selected in
        // the left table.
        IStructuredSelection selection = (IStructuredSelection) resultTableViewer.getSelection();
        Object first = null;
        for (Object object : selection) {
          if (first == null) {
            first = object;
          }
          values.remove((Resource) object);
        }
        if (!values.isEmpty()) {
          resultTableViewer.setSelection(new StructuredSelection(values.get(0)));
        }
        resultTableViewer.refresh();
        choiceTableViewer.setSelection(selection);
      }
    });
    
    return dialogComposite;
  }

  /**
   * Turns an EList input into an array of its elements; any other input gives an empty table. It
   * keeps no state, so dispose and inputChanged have nothing to do.
   */
  private class ResourceContentProvider implements IStructuredContentProvider
  {
    public Object[] getElements(Object inputElement)
    {
      if (inputElement instanceof EList<?>) {
        EList<?> list = (EList<?>) inputElement;
        return list.toArray();
      } else {
        return new Object[] {};
      }
    }

    public void dispose()
    {
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
    }
  }

  /**
   * Gives every column the same image and type-qualified text from the shared label service;
   * elements are cast to EObject, so any other element type throws.
   */
  private static class ResourceLabelProvider extends LabelProvider implements ITableLabelProvider
  {
    public Image getColumnImage(Object object, int columnIndex)
    {
      return EObjectLabelService.getInstance().getImage((EObject) object);
    }

    public String getColumnText(Object object, int columnIndex)
    {
      return EObjectLabelService.getInstance().getTextWithType((EObject) object);
    }
  }
}
