/*
 * An undoable command that replaces the duration distribution mapped to one resource in an
 * activity configuration's duration map. execute records the current value for that resource
 * before writing the new one, and undo writes the recorded value back, so execute must run before
 * undo.
 */
package com.ralletix.simulation.internalx.ui.properties;

import com.ralletix.model.simulation.ActivityConfiguration;
import com.ralletix.model.simulation.Distribution;
import com.ralletix.model.simulation.Resource;

import org.eclipse.gef.commands.Command;

public class ResourceDurationChangeCommand
	extends Command {

	private ActivityConfiguration config;

	private Resource resource;

	private Distribution oldDuration;

	private Distribution newDuration;

	public ResourceDurationChangeCommand(ActivityConfiguration config, Resource resource, Distribution newDuration) {
		super("Change Duration");//$NON-NLS-1$
		this.config = config;
		this.resource = resource;
		this.newDuration = newDuration;
	}

	@Override
	public void execute() {
		oldDuration = config.getDurationDistributionMap().get(resource);
		redo();
	}

	@Override
	public void undo() {
		config.getDurationDistributionMap().put(resource, oldDuration);
	}

	@Override
	public void redo() {
		config.getDurationDistributionMap().put(resource, newDuration);
	}
}
