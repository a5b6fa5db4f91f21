/*
 * Keeps one refresher per class name, creating each by reflection on first use and then steering
 * its polling. Later calls give it a new domain object and either resume polling or run it at
 * once. All methods share the one map, and stopping or destroying acts on every registered
 * refresher.
 */
package com.obroren.dm;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class RefreshController
{
	/**
	 * Keyed by the fully qualified refresher class name, which is also the name
	 * stopRefreshersNotInList compares against.
	 */
	private HashMap m_refreshers;

	public RefreshController()
	{
		m_refreshers = new HashMap();
	}

	public RefresherI getRefresher(String refresherClassName)
	{
		return (RefresherI)m_refreshers.get(refresherClassName);
	}

	public HashMap getAllRefreshers()
	{
		// Returns the live map, so changes made by the caller affect this controller.
		return m_refreshers;
	}

	private void addOrUpdateRefresher(
		String refresherClassName,
		Object domainObject,
		boolean runImmediately)
	{
		// On the first call for a name, the class is loaded, created with its no-argument
		// constructor, registered, given the domain object and started. Later calls only update
		// the domain object and then resume polling or run immediately. Any failure, such as an
		// unknown class or one that is not an AbstractRefresher, is printed and otherwise ignored.
		AbstractRefresher refresher =
			(AbstractRefresher) m_refreshers.get(refresherClassName);
		boolean firstTime = false;
		try
		{
			if (refresher == null)
			{
				firstTime = true;
				Class refresherClass = Class.forName(refresherClassName);
				refresher = (AbstractRefresher) refresherClass.newInstance();
				m_refreshers.put(refresherClassName, refresher);
				// A new refresher asked to run immediately is flagged and has polling stopped
				// before start is called.
				if (runImmediately == true)
				{
					refresher.setRunImmediately(true);
					//we need to stop polling in case interval polling is on
					refresher.stopPolling();
				}
			}

			refresher.setDomainObject(domainObject);
			if (firstTime == true)
				refresher.start();
			else
			{
				if (runImmediately == false)
					refresher.startPolling();
				else
					refresher.runImmediately();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void addOrUpdateRefresher(String refresherClassName, Object domainObject)
	{
		addOrUpdateRefresher(refresherClassName, domainObject, false);
	}

	/**
	 * Stops polling of every registered refresher whose class name is not
	 * contained in the given collection.
	 *
	 * @param refresherClassNameList class names of the refreshers to keep running
	 */
	public void stopRefreshersNotInList(Collection refresherClassNameList)
	{
		if (m_refreshers == null || m_refreshers.size() == 0)
		{
			return;
		}

		Collection allRefreshers = m_refreshers.values();
		Iterator it = allRefreshers.iterator();

		while (it.hasNext())
		{
			RefresherI refresher = (RefresherI)it.next();
			// Matches by the runtime class name, which equals the map key because each refresher
			// was created from that name.
			if (refresherClassNameList.contains(refresher.getClass().getName())
				== false)
			{
				refresher.stopPolling();
			}
		}
	}

	public void stopAllRefreshers()
	{
		stopAllRefreshers(false);
	}

	public void stopAndDestroyAllRefreshers()
	{
		stopAllRefreshers(true);
		// Clearing means a later addOrUpdateRefresher recreates the refresher instead of reusing a
		// destroyed one.
		m_refreshers.clear();
	}

	private void stopAllRefreshers(boolean destroy)
	{
		Collection allRefreshers = m_refreshers.values();
		Iterator it = allRefreshers.iterator();

		while (it.hasNext())
		{
			AbstractRefresher refresher = (AbstractRefresher) it.next();

			refresher.stopPolling();
			if (destroy == true)
			{
				refresher.destroy();
			}
		}
	}

	public void runImmediately(String refresherClassName, Object domainObject)
	{
		addOrUpdateRefresher(refresherClassName, domainObject, true);
	}
}
