/*
 * Holds the localized strings for this package; the static block has NLS fill each public static
 * field from the resource bundle named after this class, matching keys to field names.
 */
package com.ralletix.simulation.internalx.ui.properties;

import org.eclipse.osgi.util.NLS;

public final class Messages
	extends NLS {

	public static String INTERVAL_DISTRIBUTION;

	public static String TIME_UNIT;

	public static String VALUE;

	public static String MEAN_VALUE;

	public static String MINIMUM_VALUE;

	public static String MAXIMUM_VALUE;

	public static String STANDARD_DEVIATION;

	public static String INSTANCE_VARIABLE_NAME;

	public static String EMPTY_VARIABLE_NAME;

	public static String CHANGE_RESOURCE_POOL;
	static {
		NLS.initializeMessages(Messages.class.getName(), Messages.class);
	}
}
