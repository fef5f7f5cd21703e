package com.ralletix.simulation.internalx.ui.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class SimulationPropertyTabTest {

	/** A tab with no widgets of its own; its refresh only counts. */
	private static class CountingTab extends SimulationPropertyTab {
		int refreshes;

		@Override
		protected void initTabControl() {
		}

		@Override
		public void refresh() {
			refreshes++;
		}
	}

	@Test
	public void commandAfterAFailedOneStillRuns() {
		final Display display = Display.getDefault();
		final Shell shell = new Shell(display);
		try {
			CountingTab tab = new CountingTab();
			tab.createControl(shell);
			try {
				tab.execute(new Command() {
					@Override
					public void execute() {
						throw new IllegalStateException("failed");
					}
				}, false);
				fail("the command's exception is not passed on");
			}
			catch (IllegalStateException expected) {
			}

			// The element is in no workspace project, so the save fails and its error dialog opens;
			// it is closed as soon as it shows.
			display.asyncExec(new Runnable() {
				public void run() {
					for (Shell open : display.getShells()) {
						if (open != shell && open.isVisible()) {
							open.close();
						}
					}
				}
			});
			final List<String> executed = new ArrayList<String>();
			tab.execute(new Command() {
				@Override
				public void execute() {
					executed.add("second");
				}
			}, false);
			assertEquals(1, executed.size());
			assertEquals(1, tab.refreshes);
		}
		finally {
			shell.dispose();
		}
	}
}
