/*
 * Shows a rule violation's status message in an error dialog and brings up the Problems view, on
 * the UI thread.
 */
package com.ralletix.simulation.internal.ui;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.IStatusHandler;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.PlatformUI;

/**
 * A status handler for rule violation errors (shows the status message and opens the Problems view)
 */
public class RuleViolationErrorStatusHandler implements IStatusHandler {

    public Object handleStatus(final IStatus status, Object source) throws CoreException {
        Display.getDefault().syncExec(new Runnable() {

            public void run() {
                // Any failure, such as having no active window or page, is swallowed, so the
                // handler still returns normally.
                try {
                    MessageDialog.openError(Display.getDefault().getActiveShell(), "Error", status.getMessage());
                    PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
                            .showView(IPageLayout.ID_PROBLEM_VIEW);
                }
                catch (Exception e) {
                    // do nothing
                }
            }
        });
        // The answer is always FALSE, whatever happened in the dialog.
        return Boolean.FALSE;
    }
}
