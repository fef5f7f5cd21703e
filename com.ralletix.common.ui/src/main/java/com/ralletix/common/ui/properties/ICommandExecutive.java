package com.ralletix.common.ui.properties;

import org.eclipse.gef.commands.Command;

/**
 * Runs the commands of property tabs.
 */
public interface ICommandExecutive {

	/**
	 * Executes the command; merge asks to join it with the previous one where supported.
	 */
	void execute(Command command, boolean merge);
}
