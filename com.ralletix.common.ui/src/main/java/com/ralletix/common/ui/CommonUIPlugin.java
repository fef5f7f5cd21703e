package com.ralletix.common.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Activator of the common UI bundle.
 */
public class CommonUIPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ralletix.common.ui";

	private static CommonUIPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static CommonUIPlugin getDefault() {
		return plugin;
	}

	/**
	 * @param name file name in the bundle's <code>icons</code> folder, e.g. "add.gif"
	 */
	public static ImageDescriptor getImageDescriptor(String name) {
		return imageDescriptorFromPlugin(PLUGIN_ID, "icons/" + name);
	}
}
