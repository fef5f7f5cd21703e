/*
 * Reports an expression whose value had an unexpected type, stops the run that evaluated it and
 * refreshes the control view's buttons, all on the UI thread.
 */
package com.ralletix.simulation.internal.ui;

import com.ralletix.simulation.internal.SimulationModel;

import desmoj.core.simulator.Experiment;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.IStatusHandler;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;

/**
 * A status handler that reports an expression of an unexpected data type and terminates the simulation
 */
public class ExpressionTypeErrorStatusHandler implements IStatusHandler {

    public Object handleStatus(IStatus status, final Object source) throws CoreException {
        // syncExec blocks the calling thread until the dialog is closed and the model terminated.
        Display.getDefault().syncExec(new Runnable() {

            public void run() {
                // The source must be an array with the experiment at index 0 and the expression
                // text at index 1; anything else fails with a cast or index exception.
                Object[] obj = (Object[])source;

                String message = "Expression '" + ((String)obj[1]) + "' is not the expected data type!";
                MessageDialog.openError(Display.getDefault().getActiveShell(), "Error", message);
                ((SimulationModel)((Experiment)obj[0]).getModel()).terminate();
                // the control view shows the run as terminated
                IViewPart view = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
                        .findView(SimulationControlView.ID);
                if (view != null)
                    ((SimulationControlView)view).updateActions();
            }
        });
        return Boolean.FALSE;
    }
}
