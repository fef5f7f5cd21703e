package com.ralletix.common.ui.properties;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * One registration on <code>com.ralletix.common.ui.propertyTabs</code>, for one page: it creates
 * its tab and its filter once, on first use.
 */
class PropertyTabDescriptor {

	static final String EXTENSION_POINT = "com.ralletix.common.ui.propertyTabs";

	final String label;
	private final String[] types;
	private final Supplier<IPropertyTab> tabFactory;
	private final Supplier<IPropertyFilter> filterFactory;
	private IPropertyTab tab;
	private IPropertyFilter filter;

	/**
	 * @param type comma-separated type names of which the element must be an instance of one;
	 *            null for any
	 * @param filterFactory null when there is no filter
	 */
	PropertyTabDescriptor(String label, String type, Supplier<IPropertyTab> tabFactory,
			Supplier<IPropertyFilter> filterFactory) {
		this.label = label;
		this.types = type == null ? null : type.trim().split("\\s*,\\s*");
		this.tabFactory = tabFactory;
		this.filterFactory = filterFactory;
	}

	/**
	 * Reads the registrations in their order, each with its own tab and filter instances.
	 */
	static List<PropertyTabDescriptor> readRegistry() {
		List<PropertyTabDescriptor> result = new ArrayList<PropertyTabDescriptor>();
		for (final IConfigurationElement element : Platform.getExtensionRegistry()
				.getConfigurationElementsFor(EXTENSION_POINT)) {
			Supplier<IPropertyFilter> filter = element.getAttribute("filter") == null ? null
					: new Supplier<IPropertyFilter>() {
						public IPropertyFilter get() {
							return (IPropertyFilter) create(element, "filter");
						}
					};
			result.add(new PropertyTabDescriptor(element.getAttribute("label"),
					element.getAttribute("type"), new Supplier<IPropertyTab>() {
						public IPropertyTab get() {
							return (IPropertyTab) create(element, "class");
						}
					}, filter));
		}
		return result;
	}

	private static Object create(IConfigurationElement element, String attribute) {
		try {
			return element.createExecutableExtension(attribute);
		} catch (CoreException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * True when the element is an instance of one of the types and the filter does not hide it.
	 */
	boolean appliesTo(Object element) {
		if (types != null && !isInstance(element.getClass())) {
			return false;
		}
		if (filterFactory != null && filter == null) {
			filter = filterFactory.get();
		}
		return filter == null || !filter.filter(element);
	}

	private boolean isInstance(Class<?> type) {
		if (type == null) {
			return false;
		}
		for (String name : types) {
			if (name.equals(type.getName())) {
				return true;
			}
		}
		for (Class<?> i : type.getInterfaces()) {
			if (isInstance(i)) {
				return true;
			}
		}
		return isInstance(type.getSuperclass());
	}

	IPropertyTab getTab() {
		if (tab == null) {
			tab = tabFactory.get();
		}
		return tab;
	}

	boolean hasTab() {
		return tab != null;
	}

	void dispose() {
		if (tab != null) {
			tab.dispose();
		}
		if (filter != null) {
			filter.dispose();
		}
	}
}
