package com.ralletix.model.simulation.presentation;

import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.EditorActionBarContributor;

/**
 * Points the workbench's Undo, Redo and Delete at the active {@link SimulationEditor}.
 */
public class SimulationActionBarContributor extends EditorActionBarContributor {

	@Override
	public void setActiveEditor(IEditorPart part) {
		if (!(part instanceof SimulationEditor)) {
			// the error part of a file that does not load
			return;
		}
		SimulationEditor editor = (SimulationEditor) part;
		IActionBars bars = getActionBars();
		bars.setGlobalActionHandler(ActionFactory.UNDO.getId(), editor.undoAction);
		bars.setGlobalActionHandler(ActionFactory.REDO.getId(), editor.redoAction);
		bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), editor.deleteAction);
		bars.updateActionBars();
	}
}
