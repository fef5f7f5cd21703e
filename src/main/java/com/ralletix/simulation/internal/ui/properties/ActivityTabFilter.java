/*
 * Answers filter from the element's activity type. It returns true for invalid elements, for
 * elements that fail the cast or checks, for receive, send, none and reference tasks, and for
 * non-ad-hoc embedded and reference sub-processes. It returns false for every other task type and
 * activity.
 */
package com.ralletix.simulation.internal.ui.properties;

import com.ralletix.model.bpmn.Activity;
import com.ralletix.model.bpmn.ActivityType;
import com.ralletix.model.bpmn.SubProcessType;
import com.ralletix.model.bpmn.TaskType;
import com.ralletix.simulation.internalx.ui.properties.SimulationPropertyTabFilter;

/**
 * Property tab filter for tasks and sub-processes.
 * 
 *
 */
public class ActivityTabFilter extends SimulationPropertyTabFilter 
{

	@Override
	public boolean filter(Object element) 
	{
		try
		{
			Activity activity = (Activity) element;
			
			// Elements that isValid rejects return true before any type is checked.
			if (!isValid(activity))
				return true;
			else
			{
				if (activity.getActivityType() == ActivityType.TASK)
				{
					if (activity.getTaskType() == TaskType.RECEIVE)
						return true;
					else if (activity.getTaskType() == TaskType.SEND)
						return true;
					else if (activity.getTaskType() == TaskType.NONE)
						return true;
					else if (activity.getTaskType() == TaskType.REFERENCE)
						return true;
					else
						return false;
				}
				else
				{
					if (activity.getSubProcessType() == SubProcessType.EMBEDDED && !activity.isAdHoc())
						return true;
					else if (activity.getSubProcessType() == SubProcessType.REFERENCE)
						return true;
					else
						return false;
				}
			}
		}
		catch (Exception e)
		{
			// Any exception, including a failed cast for an element that is not an Activity, also
			// yields true.
			return true;
		}
	}

	@Override
	public void dispose() 
	{
		// no op
	}

}
