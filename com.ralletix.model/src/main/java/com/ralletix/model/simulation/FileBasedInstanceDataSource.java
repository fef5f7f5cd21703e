package com.ralletix.model.simulation;

import org.eclipse.emf.ecore.EObject;

/** A CSV or Excel file of instance data. */
public interface FileBasedInstanceDataSource extends EObject {

	String getFileLocation();
	void setFileLocation(String value);

	String getDelimitor();
	void setDelimitor(String value);

	String getSheetName();
	void setSheetName(String value);

	SampleType getSampleType();
	void setSampleType(SampleType value);
}
