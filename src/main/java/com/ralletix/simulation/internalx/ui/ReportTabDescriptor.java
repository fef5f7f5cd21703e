/*
 * Wraps one contributed configuration element for a report tab and lazily reads its id, its
 * display name and the tab object, caching each once a value is found.
 */
package com.ralletix.simulation.internalx.ui;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

class ReportTabDescriptor {
	
	private IConfigurationElement config;

	private String id = null;
	private String name = null;
	private ILaunchConfigurationTab tab = null;
	
	ReportTabDescriptor(IConfigurationElement config) {
		this.config = config;
	}
	
	String getId() {
		if (id == null) {
			id = config.getAttribute("id");
		}
		
		return id;
	}
	
	String getName() {
		if (name == null) {
			// Matches elements of the report extension point by this id; if several match, the
			// last one seen wins, and if none match the name stays null and the scan runs again on
			// the next call.
			IExtensionPoint reportExtensionPoint = Platform.getExtensionRegistry().getExtensionPoint("com.ralletix.simulation", "report");
			IExtension[] extensions = reportExtensionPoint.getExtensions();
			for (int i = 0; i < extensions.length; i++) {
				IConfigurationElement[] elements = extensions[i].getConfigurationElements();
				for (int ii = 0; ii < elements.length; ii++) {
					IConfigurationElement element = elements[ii];
					if (element.getAttribute("id").equals(getId())) {
						name = element.getAttribute("name");
					}
				}	
			}
		}
		return name;
	}
	
	ILaunchConfigurationTab getTab() throws CoreException {
		if (tab == null) {
			// Instantiates the class named by the class attribute once; later calls return the
			// same tab, and if creation throws, nothing is cached so the next call tries again.
			tab = (ILaunchConfigurationTab)config.createExecutableExtension("class");
		}
		
		return tab;
	}

}
