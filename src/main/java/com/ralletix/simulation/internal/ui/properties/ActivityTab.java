/*
 * Builds and drives the property tab for an activity's simulation configuration, where the user
 * picks a resource pool and edits duration distributions. initTabControl creates the pool combo
 * and two panels that fill the same area below it. One panel holds a resource list and a
 * per-resource distribution editor; the other holds a single duration distribution editor. refresh
 * rebuilds the combo and the list from the model, and shows the first panel when the configuration
 * has a pool and the second when it has none. getCommand turns a pool choice or a
 * distribution-type choice into a command, returns null when nothing changes, and hands other
 * widgets to the superclass.
 */
package com.ralletix.simulation.internal.ui.properties;

import com.ralletix.gef.commands.SetCommand;
import com.ralletix.model.simulation.ActivityConfiguration;
import com.ralletix.model.simulation.ConstantDistribution;
import com.ralletix.model.simulation.Distribution;
import com.ralletix.model.simulation.ExponentialDistribution;
import com.ralletix.model.simulation.NormalDistribution;
import com.ralletix.model.simulation.Resource;
import com.ralletix.model.simulation.ResourcePool;
import com.ralletix.model.simulation.SimulationFactory;
import com.ralletix.model.simulation.SimulationPackage;
import com.ralletix.model.simulation.TimeUnit;
import com.ralletix.model.simulation.UniformDistribution;
import com.ralletix.simulation.internalx.ui.properties.DistributionComposite;
import com.ralletix.simulation.internalx.ui.properties.ResourceDurationChangeCommand;
import com.ralletix.simulation.internalx.ui.properties.ResourcePoolChangeCommand;
import com.ralletix.simulation.internalx.ui.properties.SimulationPropertyTab;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.emf.ecore.EReference;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * Control for the task tab.
 * 
 *
 */
public class ActivityTab extends SimulationPropertyTab {

	/**
	 * Key under which refresh stores the pool list that matches the combo items one to one;
	 * getCommand reads it back to map a selection index to a pool.
	 */
	protected static final String POOL_LIST_KEY = "poolList"; //$NON-NLS-1$
	
	protected static final String RESOURCE_LIST_KEY = "poolList"; //$NON-NLS-1$
	
	// Resource Pool
	private Combo resourcePool;
	
	/**
	 * Panel shown only while a pool is set; it holds the resource list and the per-resource
	 * duration editor.
	 */
	private Composite resourceComposite;
	
	/**
	 * Edits the duration distribution mapped to the resource selected in resources.
	 */
	private DistributionComposite resourceDurationComposite;
	
	/**
	 * Single duration editor shown only while no pool is set; it is bound to the configuration's
	 * interval distribution.
	 */
	private DistributionComposite durationComposite;
	
	/**
	 * Names of the current pool's resources, in the pool's own order, so a selection index is also
	 * an index into the pool's resource list.
	 */
	private List resources;
	
	@Override
	protected void initTabControl() 
	{
		// Resource Pool
		this.resourcePool = itemCombo();
		// The combo carries the resource-pool reference as its default data, apart from the keyed
		// pool list that refresh adds.
		this.resourcePool.setData(SimulationPackage.eINSTANCE.getActivityConfiguration_ResourcePool());
		this.resourcePool.setLayoutData(layoutText());
		
		itemLabel("Resource Pool", resourcePool); //$NON-NLS-1$
		
		// resource group
		// -----------------------------------------------------------------------------------
		this.resourceComposite = new Composite(composite, SWT.NONE);
		this.resourceComposite.setBackground(this.composite.getBackground());
		this.resourceComposite.setLayout(new FormLayout());
		FormData formData = new FormData();
		formData.left = new FormAttachment(0, 0);
		formData.right = new FormAttachment(100, 0);
		// Attached below the pool combo and stretched to the bottom, which is the same area
		// durationComposite uses; refresh hides one of the two so that only one panel is visible.
		formData.top = new FormAttachment(resourcePool, 5);
		formData.bottom = new FormAttachment(100, 0);
		this.resourceComposite.setLayoutData(formData);

		CLabel label = new CLabel(this.resourceComposite, SWT.NONE);
		label.setBackground(resourceComposite.getBackground());
		label.setText("Resources:");
		FormData formData1 = new FormData();
		formData1.left = new FormAttachment(0, 5);
		formData1.top = new FormAttachment(0, 0);
		label.setLayoutData(formData1);
		
		this.resources = new List(this.resourceComposite, SWT.BORDER);
		this.resources.setData(SimulationPackage.eINSTANCE.getResourcePool_Resources());
		// form data
		formData1 = new FormData();
		formData1.left = new FormAttachment(0, 5);
		// The list takes the left 30% of the panel, and the duration editor starts at 30% plus 5
		// pixels and takes the rest.
		formData1.right = new FormAttachment(30, -5);
		formData1.top = new FormAttachment(label, 5);
		formData1.bottom = new FormAttachment(100, -5);
		this.resources.setLayoutData(formData1);
		resources.addListener(SWT.Selection, new Listener(){

			@Override
			public void handleEvent(Event event) {
				// Selecting another resource runs a full refresh, which loads that resource's
				// distribution into resourceDurationComposite.
				refresh();
			}});
		
		// Resource Duration Distribution
		this.resourceDurationComposite = new DistributionComposite(this.resourceComposite, SWT.BORDER);
		this.resourceDurationComposite.addListener(this);
		this.resourceDurationComposite.SetDistributionLabel("Duration Distribution:");
		// form data
		FormData formData4 = new FormData();
		formData4.left = new FormAttachment(30, 5);
		formData4.right = new FormAttachment(100, -5);
		formData4.top = new FormAttachment(0, 5);
		formData4.bottom = new FormAttachment(100, -5);
		this.resourceDurationComposite.setLayoutData(formData4);
		
		
		// Duration Distribution
		// -----------------------------------------------------------------------------------
		this.durationComposite = new DistributionComposite(this.composite, SWT.NONE);
		this.durationComposite.addListener(this);
		this.durationComposite.SetDistributionLabel("Duration Distribution:");
		// form data
		FormData formData3 = new FormData();
		formData3.left = new FormAttachment(0, 0);
		formData3.right = new FormAttachment(100, 0);
		formData3.top = new FormAttachment(resourcePool, 5);
		formData3.bottom = new FormAttachment(100, 0);
		this.durationComposite.setLayoutData(formData3);
	}
	
	@Override
	public void refresh() 
	{
		ArrayList<ResourcePool> pools = new ArrayList<ResourcePool>();
		
		// <none> item
		this.resourcePool.removeAll();
		this.resourcePool.add("<none>");
		pools.add(null);
		Iterator<ResourcePool> resPools = getResourceModel(selected).getResourcePools().iterator();
		while (resPools.hasNext())
		{
			ResourcePool pool = resPools.next();
			String name = pool.getName();
			// Blank or missing names show as (unnamed), so every pool still gets a combo entry and
			// the indices stay aligned.
			if (name == null || name.trim().length() == 0)
				name = "(unnamed)";
			resourcePool.add(name);
			pools.add(pool);
		}
		resourcePool.setData(POOL_LIST_KEY, pools);
		
		ActivityConfiguration configuration = (ActivityConfiguration) getEditingTarget();
		ResourcePool pool = configuration.getResourcePool();
		int selectedIdx = pools.indexOf(pool);
		resourcePool.select(selectedIdx);
		
		if (pool != null)
		{
			this.resourceComposite.setVisible(true);
			this.durationComposite.setVisible(false);
			// The current resource selection is read before the list is cleared so that it can be
			// restored after the list is rebuilt.
			int selectedRes = this.resources.getSelectionIndex();
			this.resources.removeAll();
			Iterator<Resource> resourceIter = pool.getResources().iterator();
			while (resourceIter.hasNext())
			{
				Resource res = resourceIter.next();
				String name = res.getName();
				if (name == null || name.trim().length() == 0)
					name = "(unnamed)";
				resources.add(name);
			}
			// The saved index is reused only while it is inside the pool's resource list. For
			// example, index 3 is dropped once the pool has 3 resources, and the first resource
			// is selected instead.
			if (selectedRes < 0 || selectedRes >= pool.getResources().size())
				selectedRes = 0;
			// A pool without resources has no duration to edit, so the duration fields are hidden.
			this.resourceDurationComposite.setVisible(!pool.getResources().isEmpty());
			if (!pool.getResources().isEmpty())
			{
				this.resources.setSelection(selectedRes);
				Resource r = pool.getResources().get(selectedRes);
				// A resource with no entry in the duration map gets a constant distribution of 1.0
				// minute. That distribution is put directly into the configuration's map and then
				// shown.
				Distribution d = configuration.getDurationDistributionMap().get(r);
				if (d == null)
				{
						// create a new default interval distribution
						ConstantDistribution defaultDistribution = SimulationFactory.eINSTANCE.createConstantDistribution();
						defaultDistribution.setValue("1.0");
						defaultDistribution.setTimeUnit(TimeUnit.MINUTE_LITERAL);
						configuration.getDurationDistributionMap().put(r, defaultDistribution);
						d = defaultDistribution;
				}
				this.resourceDurationComposite.setDistribution(d);
			}
			
		}
		else
		{
			this.resourceComposite.setVisible(false);
			this.durationComposite.setVisible(true);
			// Without a pool, the activity's duration comes from its interval distribution.
			this.durationComposite.setDistribution(configuration.getIntervalDistribution());
		}
		
		super.refresh();
	}
	
	@Override
	protected Command getCommand(Widget widget) 
	{
		if (widget == resourcePool)
		{
			int selectedIdx = resourcePool.getSelectionIndex();
			ArrayList<ResourcePool> poolList = (ArrayList<ResourcePool>) resourcePool.getData(POOL_LIST_KEY);
			ResourcePool pool = poolList.get(selectedIdx);
			ActivityConfiguration configuration = (ActivityConfiguration) getEditingTarget();
			
			return new ResourcePoolChangeCommand(configuration, pool);
		}
		else if (widget == resourceDurationComposite.getDistributionType())
		{
			ActivityConfiguration configuration = (ActivityConfiguration) super.getEditingTarget();
			ResourcePool pool = configuration.getResourcePool();
			int selectedRes = resources.getSelectionIndex();
			// No command is built when no resource is selected or when the index no longer fits
			// the pool, for example index 2 in a pool of two resources.
			if (selectedRes < 0 || selectedRes >= pool.getResources().size())
				return null;
			
			Resource resource = pool.getResources().get(selectedRes);
			Distribution oldDistribution = configuration.getDurationDistributionMap().get(resource);
			
			Distribution newValue = null;
			
			// Combo indices 0 to 3 stand for constant, uniform, normal and exponential. Picking
			// the type already in use returns null, so no command runs. A new distribution keeps
			// the old one's time unit and starts from fixed defaults, such as 0.5 to 1.5 for
			// uniform, or mean 1.0 with deviation 0.2 for normal.
			switch (this.resourceDurationComposite.getDistributionType().getSelectionIndex()) 
			{
				case 0: // constant
					if (oldDistribution instanceof ConstantDistribution)
						return null;
					newValue = SimulationFactory.eINSTANCE.createConstantDistribution();
					newValue.setTimeUnit(oldDistribution.getTimeUnit());
					((ConstantDistribution) newValue).setValue("1.0"); //$NON-NLS-1$
					// The new distribution replaces the selected resource's map entry through a
					// resource duration change command.
					return new ResourceDurationChangeCommand(configuration, resource, newValue);
				case 1: // uniform
					if (oldDistribution instanceof UniformDistribution)
						return null;
					newValue = SimulationFactory.eINSTANCE.createUniformDistribution();
					newValue.setTimeUnit(oldDistribution.getTimeUnit());
					
					((UniformDistribution) newValue).setMaximumValue("1.5"); //$NON-NLS-1$
					((UniformDistribution) newValue).setMinimumValue("0.5"); //$NON-NLS-1$
					return new ResourceDurationChangeCommand(configuration, resource, newValue);
				case 2: // normal
					if (oldDistribution instanceof NormalDistribution)
						return null;
					newValue = SimulationFactory.eINSTANCE.createNormalDistribution();
					newValue.setTimeUnit(oldDistribution.getTimeUnit());
					((NormalDistribution) newValue).setMeanValue("1.0"); //$NON-NLS-1$
					((NormalDistribution) newValue).setStandardDeviation("0.2"); //$NON-NLS-1$
					return new ResourceDurationChangeCommand(configuration, resource, newValue);
				case 3: // exponential
					if (oldDistribution instanceof ExponentialDistribution)
						return null;
					newValue = SimulationFactory.eINSTANCE.createExponentialDistribution();
					newValue.setTimeUnit(oldDistribution.getTimeUnit());
					((ExponentialDistribution) newValue).setValue("1.0"); //$NON-NLS-1$
					return new ResourceDurationChangeCommand(configuration, resource, newValue);
				default:
					// An index outside 0 to 3, including -1 for no selection, yields no command.
					return null;
			}
			
			

		}
		else if (widget == durationComposite.getDistributionType())
		{
			ActivityConfiguration configuration = (ActivityConfiguration) super.getEditingTarget();
			Distribution oldDistribution = configuration.getIntervalDistribution();

			Distribution newValue = null;
			// Without a pool, the choice is written to the interval-distribution reference through
			// a generic SetCommand, using the same index order and defaults as the resource case
			// above.
			EReference reference = SimulationPackage.eINSTANCE.getIntervalConfiguration_IntervalDistribution();
			
			switch (this.durationComposite.getDistributionType().getSelectionIndex()) {
				case 0: // constant
					if (oldDistribution instanceof ConstantDistribution)
						return null;
					newValue = SimulationFactory.eINSTANCE.createConstantDistribution();
					newValue.setTimeUnit(oldDistribution.getTimeUnit());
					((ConstantDistribution) newValue).setValue("1.0"); //$NON-NLS-1$
					return new SetCommand(configuration, reference, newValue);
				case 1: // uniform
					if (oldDistribution instanceof UniformDistribution)
						return null;
					newValue = SimulationFactory.eINSTANCE.createUniformDistribution();
					newValue.setTimeUnit(oldDistribution.getTimeUnit());
					
					((UniformDistribution) newValue).setMaximumValue("1.5"); //$NON-NLS-1$
					((UniformDistribution) newValue).setMinimumValue("0.5"); //$NON-NLS-1$
					return new SetCommand(configuration, reference, newValue);
				case 2: // normal
					if (oldDistribution instanceof NormalDistribution)
						return null;
					newValue = SimulationFactory.eINSTANCE.createNormalDistribution();
					newValue.setTimeUnit(oldDistribution.getTimeUnit());
					((NormalDistribution) newValue).setMeanValue("1.0"); //$NON-NLS-1$
					((NormalDistribution) newValue).setStandardDeviation("0.2"); //$NON-NLS-1$
					return new SetCommand(configuration, reference, newValue);
				case 3: // exponential
					if (oldDistribution instanceof ExponentialDistribution)
						return null;
					newValue = SimulationFactory.eINSTANCE.createExponentialDistribution();
					newValue.setTimeUnit(oldDistribution.getTimeUnit());
					((ExponentialDistribution) newValue).setValue("1.0"); //$NON-NLS-1$
					return new SetCommand(configuration, reference, newValue);
				default:
					return null;
			}
		}
		
		// Any other widget is handled by the superclass.
		return super.getCommand(widget);
	}
	
	@Override
	protected int getLabelSpace()
	{
		return 119;
	}
}
