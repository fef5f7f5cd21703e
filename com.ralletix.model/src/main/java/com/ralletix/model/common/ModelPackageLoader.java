package com.ralletix.model.common;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.EcoreResourceFactoryImpl;

/**
 * Base of the model packages: takes the classifiers of an .ecore file shipped in this bundle and
 * binds them to the Java interfaces and enums, so the package works without generated code.
 */
public abstract class ModelPackageLoader extends EPackageImpl {

	protected ModelPackageLoader(String nsURI, EFactory factory) {
		setNsURI(nsURI);
		setEFactoryInstance(factory);
	}

	/** Moves the classifiers of the .ecore at this class-loader path into this package. */
	protected void load(String path) {
		Resource resource = new EcoreResourceFactoryImpl().createResource(URI.createURI(getNsURI()));
		new ResourceSetImpl().getResources().add(resource);
		try (InputStream in = ModelPackageLoader.class.getClassLoader().getResourceAsStream(path)) {
			if (in == null) {
				throw new IllegalStateException("Missing " + path);
			}
			resource.load(in, null);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot load " + path, e);
		}
		EcoreUtil.resolveAll(resource);
		EPackage loaded = (EPackage) resource.getContents().get(0);
		setName(loaded.getName());
		setNsPrefix(loaded.getNsPrefix());
		getEClassifiers().addAll(loaded.getEClassifiers());
	}

	protected static void bind(EPackage p, String name, Class<?> instanceClass) {
		((EClass) p.getEClassifier(name)).setInstanceClass(instanceClass);
	}

	protected static void bindEnum(EPackage p, String name, Enumerator[] values) {
		EEnum eEnum = (EEnum) p.getEClassifier(name);
		eEnum.setInstanceClass(values.getClass().getComponentType());
		for (EEnumLiteral literal : eEnum.getELiterals()) {
			literal.setInstance(values[literal.getValue()]);
		}
	}

	/** Gives the package its resource (so its URI is the nsURI) and registers it. */
	protected void register() {
		createResource(getNsURI());
		freeze();
		EPackage.Registry.INSTANCE.put(getNsURI(), this);
	}
}
