/*
 * Lets the workbench obtain, from a simulation editor, either a tabbed property sheet page or a
 * GEF CommandStack. The GEF stack is a facade over the editor's EMF command stack. GEF commands
 * are wrapped as EMF commands before they run, and GEF stack listeners are wrapped as EMF stack
 * listeners. History, undo and redo therefore live in the one EMF stack, and each adapter only
 * forwards calls.
 */
package com.ralletix.simulation.internal.ui.properties;

import com.ralletix.common.ui.properties.TabbedPropertySheetPage;
import com.ralletix.model.simulation.presentation.SimulationEditor;

import java.util.EventObject;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.common.command.CommandStackListener;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackEvent;
import org.eclipse.gef.commands.CommandStackEventListener;
import org.eclipse.ui.part.WorkbenchPart;
import org.eclipse.ui.views.properties.IPropertySheetPage;

/**
 * Adapts a SimulationEditor to a property sheet page or to a GEF CommandStack
 */
public class ResourcePropertyAdapterFactory implements IAdapterFactory {

	@Override
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		if (adapterType == IPropertySheetPage.class) {
			return new TabbedPropertySheetPage((WorkbenchPart) adaptableObject);
		}
		else if (adapterType == CommandStack.class) {
			// A CommandStack request assumes the adaptable is a SimulationEditor; each call builds
			// a new facade, but all of them share that editor's single EMF stack.
			SimulationEditor ed = (SimulationEditor) adaptableObject;
			return new EmfGefCommandStackAdapter(ed.getEditingDomain().getCommandStack()); 
		}
		
		return null;
	}
	
	
	@Override
	public Class<?>[] getAdapterList() {
		return new Class[]{ IPropertySheetPage.class };
	}
	
	private static class EmfGefCommandStackAdapter extends CommandStack {

		private org.eclipse.emf.common.command.CommandStack stack;

		public EmfGefCommandStackAdapter(org.eclipse.emf.common.command.CommandStack commandStack) {
			this.stack = commandStack;
		}

		@Override
		public void addCommandStackEventListener(CommandStackEventListener listener) {
			// Each registration wraps the listener in a new adapter. Removal relies on that
			// adapter's equals, which compares the wrapped listener, so the fresh wrapper built in
			// removeCommandStackEventListener matches the one added here.
			stack.addCommandStackListener(new GefEmfCommandStackListenerAdapter(listener));
		}

		@Override
		public boolean canRedo() {
			return stack.canRedo();
		}

		@Override
		public boolean canUndo() {			
			return stack.canUndo();
		}

		@Override
		public void execute(Command command) {
			// The GEF command is wrapped so that the EMF stack can execute, undo and redo it
			// through GefEmfCommandAdapter.
			stack.execute(new GefEmfCommandAdapter(command));
		}

		@Override
		public void flush() {
			stack.flush();
		}

		@Override
		public void redo() {
			stack.redo();
		}

		@Override
		public void removeCommandStackEventListener(CommandStackEventListener listener) {
			stack.removeCommandStackListener(new GefEmfCommandStackListenerAdapter(listener));
		}

		@Override
		public void undo() {
			stack.undo();
		}		
	}

	private static class GefEmfCommandStackListenerAdapter
			implements CommandStackListener {

		private CommandStackEventListener listener;

		public GefEmfCommandStackListenerAdapter(
				CommandStackEventListener listener) {
			
			this.listener = listener;
		}

		@Override
		public void commandStackChanged(EventObject event)
		{
			// Every EMF stack change, including undo and redo, is reported as POST_EXECUTE with no
			// command, on a new facade over the event's source stack.
			EmfGefCommandStackAdapter stack = new EmfGefCommandStackAdapter((org.eclipse.emf.common.command.CommandStack) event.getSource());
			listener.stackChanged(new CommandStackEvent(stack, null, CommandStack.POST_EXECUTE));
		}
		
		public boolean equals(Object object) {
			if (object instanceof GefEmfCommandStackListenerAdapter) {
				GefEmfCommandStackListenerAdapter other = (GefEmfCommandStackListenerAdapter) object;
				return listener.equals(other.listener);
			}
			else {
				return super.equals(object);
			}			
		}
	}

	/**
	 * Each EMF command method forwards to the wrapped GEF command, whose own logic does the work.
	 */
	private static class GefEmfCommandAdapter extends AbstractCommand {
		
		private Command command;

		public GefEmfCommandAdapter(Command command) {
			this.command = command;
		}

		@Override
		public boolean canExecute() {
			return command.canExecute();
		}

		@Override
		public boolean canUndo() {
			return command.canUndo();
		}

		@Override
		public void dispose() {
			command.dispose();
		}

		@Override
		public void execute() {
			command.execute();
		}

		@Override
		public String getLabel() {
			return command.getLabel();
		}

		@Override
		public void redo() {
			command.redo();
		}

		@Override
		public void undo() {
			command.undo();
		}		
	}

}
