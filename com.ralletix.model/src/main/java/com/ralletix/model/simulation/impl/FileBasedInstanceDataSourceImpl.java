/*
 * Describes a file that supplies instance data: its location, a delimitor string, a sheet name and
 * a sample type, each a reflective feature of FileBasedInstanceDataSource.
 * InstanceConfigurationImpl holds one of these as its file-based source, and every accessor goes
 * through SimulationPackage.eINSTANCE.
 */
package com.ralletix.model.simulation.impl;

import com.ralletix.model.common.ModelObjectImpl;
import com.ralletix.model.simulation.FileBasedInstanceDataSource;
import com.ralletix.model.simulation.SampleType;
import com.ralletix.model.simulation.SimulationPackage;
import org.eclipse.emf.ecore.EClass;

/** Reflective implementation of {@link FileBasedInstanceDataSource}. */
public class FileBasedInstanceDataSourceImpl extends ModelObjectImpl implements FileBasedInstanceDataSource {

	public FileBasedInstanceDataSourceImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return SimulationPackage.eINSTANCE.getFileBasedInstanceDataSource();
	}

	public String getFileLocation() {
		return (String) eGet(SimulationPackage.eINSTANCE.getFileBasedInstanceDataSource_FileLocation());
	}

	public void setFileLocation(String value) {
		eSet(SimulationPackage.eINSTANCE.getFileBasedInstanceDataSource_FileLocation(), value);
	}

	/**
	 * Returned as a String, so nothing here limits its length or rejects an empty value.
	 */
	public String getDelimitor() {
		return (String) eGet(SimulationPackage.eINSTANCE.getFileBasedInstanceDataSource_Delimitor());
	}

	public void setDelimitor(String value) {
		eSet(SimulationPackage.eINSTANCE.getFileBasedInstanceDataSource_Delimitor(), value);
	}

	/**
	 * The sheet name and the delimitor are independent features; nothing here clears one when the
	 * other is set.
	 */
	public String getSheetName() {
		return (String) eGet(SimulationPackage.eINSTANCE.getFileBasedInstanceDataSource_SheetName());
	}

	public void setSheetName(String value) {
		eSet(SimulationPackage.eINSTANCE.getFileBasedInstanceDataSource_SheetName(), value);
	}

	public SampleType getSampleType() {
		return (SampleType) eGet(SimulationPackage.eINSTANCE.getFileBasedInstanceDataSource_SampleType());
	}

	public void setSampleType(SampleType value) {
		eSet(SimulationPackage.eINSTANCE.getFileBasedInstanceDataSource_SampleType(), value);
	}
}
