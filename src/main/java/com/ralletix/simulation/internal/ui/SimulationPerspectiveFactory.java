/*
 * Sets up the simulation perspective as two view folders to the right of the editor area, plus
 * entries in its Show View menu. The properties folder is split off the editor first, and the
 * control folder is then split off the properties folder, so the order of the two createFolder
 * calls matters.
 */
package com.ralletix.simulation.internal.ui;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class SimulationPerspectiveFactory implements IPerspectiveFactory {

	public static final String PERSPECTIVE_ID = "com.ralletix.simulation.ui.perspective";
	
	public static final String CONTROL_FOLDER_ID = "simulation.control";
	
	public static final String PROPERTIES_FOLDER_ID = "simulation.properties";
	
	public void createInitialLayout(IPageLayout layout) {
		IFolderLayout folder;
		
		// With RIGHT and 0.66, the editor keeps about two thirds of the width and this folder
		// takes the rest.
		folder = layout.createFolder(PROPERTIES_FOLDER_ID,
				IPageLayout.RIGHT, 0.66f, layout.getEditorArea());
		folder.addView(IPageLayout.ID_PROP_SHEET);
		// A placeholder opens no view at start; it only reserves this folder as the place the
		// Problems view appears when it is shown.
		folder.addPlaceholder(IPageLayout.ID_PROBLEM_VIEW);
		folder.addView("com.ralletix.bpmn.internal.editor.views.ReviewView");
		
		// The control folder is placed relative to PROPERTIES_FOLDER_ID, so it takes the left
		// third of the space that folder got above, which lies between the editor and the property
		// views.
		folder = layout.createFolder(CONTROL_FOLDER_ID,
				IPageLayout.LEFT, 0.33f, PROPERTIES_FOLDER_ID);
		folder.addView("com.ralletix.simulation.ui.control");
		folder.addPlaceholder(IPageLayout.ID_PROJECT_EXPLORER);
		
		// Show-view shortcuts only add these views to this perspective's Show View menu and do not
		// open them.
		layout.addShowViewShortcut("com.ralletix.simulation.ui.control");
		layout.addShowViewShortcut("com.ralletix.explorer");
		layout.addShowViewShortcut(IPageLayout.ID_PROJECT_EXPLORER);
		layout.addShowViewShortcut(IPageLayout.ID_PROP_SHEET);
		layout.addShowViewShortcut(IPageLayout.ID_PROBLEM_VIEW);
	}

}
