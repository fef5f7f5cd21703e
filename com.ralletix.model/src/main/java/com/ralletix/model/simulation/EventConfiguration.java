package com.ralletix.model.simulation;

/** The configuration of an event handler. */
public interface EventConfiguration extends Configuration {

	boolean isRecurring();
	void setRecurring(boolean value);
}
