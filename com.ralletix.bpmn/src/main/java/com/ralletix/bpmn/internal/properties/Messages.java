package com.ralletix.bpmn.internal.properties;

import org.eclipse.osgi.util.NLS;

/**
 * Strings of the BPMN property tabs, from <code>messages.properties</code>.
 */
public final class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.ralletix.bpmn.internal.properties.messages"; //$NON-NLS-1$

	public static String EXPRESSION;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
