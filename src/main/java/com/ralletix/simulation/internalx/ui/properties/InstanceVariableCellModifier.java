/*
 * Lets a JFace table edit an InstanceDataVariable in place, with the property string deciding the
 * column: the name attribute's name selects the name column, and any other property is treated as
 * the type column. Name edits are trimmed, dropped if unchanged, refused with an error dialog if
 * empty, and otherwise applied as a SetCommand through the executive. Type edits map the chosen
 * literal string to a DataType and apply it the same way.
 */
package com.ralletix.simulation.internalx.ui.properties;

import com.ralletix.common.ui.properties.ICommandExecutive;
import com.ralletix.gef.commands.SetCommand;
import com.ralletix.model.simulation.DataType;
import com.ralletix.model.simulation.InstanceDataVariable;
import com.ralletix.model.simulation.SimulationPackage;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TableItem;

public class InstanceVariableCellModifier implements ICellModifier {

    private ICommandExecutive executive;

    /**
     * Creates a new <code>InstanceVariableCellModifier</code>.
     *
     * @param executive the <code>ICommandExecutive</code> to manage the Command Stack
     */
    public InstanceVariableCellModifier(ICommandExecutive executive) {
        this.executive = executive;
    }

    public boolean canModify(Object element, String property) {

        return true;
    }

    public Object getValue(Object element, String property) {

        InstanceDataVariable var = (InstanceDataVariable) element;
        // getValue returns the type as its literal string, the same form that modify compares
        // against in its type branch.
        if (property == SimulationPackage.eINSTANCE.getInstanceDataVariable_Name()
            .getName()) {
            return var.getName();
        } else {
            return var.getType().getLiteral();
        }
    }

    public void modify(Object element, String property, Object value) {

        TableItem item = (TableItem) element;
        InstanceDataVariable var = (InstanceDataVariable) item.getData();

        if (property == SimulationPackage.eINSTANCE
            .getInstanceDataVariable_Name().getName()) {
            // Trimming first means "  count " is stored as "count", and a value made only of
            // spaces is refused.
            String newName = ((String) value).trim();
            if (newName.equals(var.getName())) {
                return;
            }
            if ("".equals(newName)) {

                Status s = new Status(IStatus.ERROR,
                    "com.ralletix.simulation.ui", IStatus.ERROR,
                    "The new instance variable name is empty.", null);

                ErrorDialog
                    .openError(Display.getDefault().getActiveShell(),
                        "Instance Variable Name",
                        "The instance variable name cannot be empty.", s);
            } else {

                EAttribute feature = SimulationPackage.eINSTANCE
                    .getInstanceDataVariable_Name();
                SetCommand cmd = new SetCommand(var, feature, newName);
                executive.execute(cmd, false);
            }
        } else {
            // Returns early when the value is the current type's literal, so reselecting the same
            // type adds no command.
            if (value == var.getType().getLiteral()) {
                return;
            }
            DataType type = null;

            // Each literal is tested in turn. Example: a value equal to the integer literal sets
            // type to INTEGER_LITERAL, and the string and boolean tests that follow leave it
            // alone.
            if (value.equals(DataType.REAL_LITERAL.getLiteral())) {
                type = DataType.REAL_LITERAL;
            } else if (value.equals(DataType.INTEGER_LITERAL
                .getLiteral())) {
                type = DataType.INTEGER_LITERAL;
            }

            if (value.equals(DataType.STRING_LITERAL.getLiteral())) {
                type = DataType.STRING_LITERAL;
            }
            if (value.equals(DataType.BOOLEAN_LITERAL.getLiteral())) {
                type = DataType.BOOLEAN_LITERAL;
            }
            EAttribute feature = SimulationPackage.eINSTANCE
                .getInstanceDataVariable_Type();
            SetCommand cmd = new SetCommand(var, feature, type);
            executive.execute(cmd, false);
        }
    }
}
