package com.ralletix.common.ui.label;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;
import org.eclipse.emf.edit.provider.resource.ResourceItemProviderAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels and images of model objects, from EMF edit's reflective item providers.
 */
public class EObjectLabelService {

	private static EObjectLabelService instance;

	private final AdapterFactoryLabelProvider labelProvider;

	private EObjectLabelService() {
		AdapterFactory factory = new ComposedAdapterFactory(new AdapterFactory[] {
				new ResourceItemProviderAdapterFactory(), new ReflectiveItemProviderAdapterFactory() });
		labelProvider = new AdapterFactoryLabelProvider(factory);
	}

	public static EObjectLabelService getInstance() {
		if (instance == null) {
			instance = new EObjectLabelService();
		}
		return instance;
	}

	/**
	 * The label without the type, e.g. "Alice" for a resource of that name; the type name when the
	 * object has no label.
	 */
	public String getText(EObject eObject) {
		String text = getTextWithType(eObject);
		// the item provider writes the type as words, e.g. "Resource Pool"
		String type = eObject.eClass().getName().replaceAll("(?<=[a-z0-9])(?=[A-Z])", " ") + " ";
		return text != null && text.startsWith(type) ? text.substring(type.length()) : text;
	}

	/**
	 * The type followed by the label, e.g. "Resource Alice".
	 */
	public String getTextWithType(EObject eObject) {
		return labelProvider.getText(eObject);
	}

	public Image getImage(EObject eObject) {
		return labelProvider.getImage(eObject);
	}
}
