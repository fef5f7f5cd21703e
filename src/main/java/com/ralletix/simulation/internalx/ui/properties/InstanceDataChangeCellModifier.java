/*
 * Lets a JFace table edit the name of an InstanceDataChange in place. Every cell is editable and
 * editing starts from the current name. A committed value is trimmed, dropped if unchanged,
 * refused with an error dialog if empty, or otherwise applied as a SetCommand through the
 * executive so the change runs on the command stack.
 */
package com.ralletix.simulation.internalx.ui.properties;

import com.ralletix.common.ui.properties.ICommandExecutive;
import com.ralletix.gef.commands.SetCommand;
import com.ralletix.model.simulation.InstanceDataChange;
import com.ralletix.model.simulation.SimulationPackage;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TableItem;

public class InstanceDataChangeCellModifier implements ICellModifier {

    private ICommandExecutive executive;

    /**
     * Creates a new <code>InstanceDataChangeCellModifier</code>
     *
     * @param executive the <code>ICommandExecutive</code> to manage the Command Stack
     */
    public InstanceDataChangeCellModifier(ICommandExecutive executive) {
        this.executive = executive;
    }

    /**
     * The property is ignored, so any column of any row may be edited.
     */
    public boolean canModify(Object element, String property) {
        return true;
    }

    public Object getValue(Object element, String property) {

        InstanceDataChange change = (InstanceDataChange) element;
        return change.getName();
    }

    public void modify(Object element, String property, Object value) {

        // Unlike getValue, this receives the TableItem, so the model object is read from its data.
        TableItem item = (TableItem) element;
        InstanceDataChange change = (InstanceDataChange) item.getData();
        // Trimming comes first: "Var " matches a current "Var" and returns, while "   " becomes
        // empty and is refused.
        String newName = ((String) value).trim();
        if (newName.equals(change.getName())) {
            return;
        }
        if (newName.length() == 0) {

            Status s = new Status(IStatus.ERROR, "com.ralletix.simulation.ui",
                IStatus.ERROR, "The new instance variable name is empty.",
                null);

            ErrorDialog
                .openError(Display.getDefault().getActiveShell(),
                    Messages.INSTANCE_VARIABLE_NAME,
                    Messages.EMPTY_VARIABLE_NAME, s);
        } else {

            EAttribute feature = SimulationPackage.eINSTANCE
                .getInstanceDataChange_Name();
            SetCommand cmd = new SetCommand(change, feature, newName);
            executive.execute(cmd, false);
        }
    }
}
