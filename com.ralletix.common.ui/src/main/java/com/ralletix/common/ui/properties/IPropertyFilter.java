package com.ralletix.common.ui.properties;

/**
 * Decides whether a registered property tab is hidden for an element.
 */
public interface IPropertyFilter {

	/**
	 * @return true to hide the tab for the element
	 */
	boolean filter(Object element);

	void dispose();
}
