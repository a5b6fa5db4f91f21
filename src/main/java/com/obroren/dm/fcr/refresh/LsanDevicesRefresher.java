package com.obroren.dm.fcr.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.fcr.LsanDeviceFactory;
import com.obroren.dm.fcr.LsanDevicePort;
import com.obroren.dm.fcr.LsanDevicesContainer;
import com.obroren.dm.fcr.LsanPhysicalDevicePort;

public class LsanDevicesRefresher extends AbstractRefresher
{
	LsanDeviceFactory m_lsanDeviceFactory = null;

	public LsanDevicesRefresher()
	{
		m_lsanDeviceFactory = LsanDeviceFactory.getInstance();
	}

	/**
	 * Reloads the full device list first. The given device's zones and proxy devices are refreshed
	 * only if it still appears in that list under the same fabric ID and WWN.
	 */
	public void doRefreshTask()
	{
		System.out.println("Calling getAllLsanDevices()");
		//load all lsan devices
		LsanDevicesContainer lsanDevices = m_lsanDeviceFactory.getAllLsanDevices(true);

		//Then, if object is not null, call getLsanZones on lsan device
		//make sure that object is present in lsan devices collection...
		if (m_domainObject != null)
		{
			// The domain object must be an LsanDevicePort, or this throws ClassCastException.
			LsanDevicePort lsanDeviceObj = (LsanDevicePort)m_domainObject;
			LsanDevicePort newLsanDeviceObj =
				lsanDevices.getLsanDevicePort(lsanDeviceObj.getFabricId(), lsanDeviceObj.getWWN());
			if (newLsanDeviceObj == null)
			{
				//the lsan device is not available in the new lsan devices object
				//so lets quit out...
				return;
			}

			System.out.println("Calling getZones() for an LsanDevice");
			//call get lsan zones - true to perform explicit refresh
			lsanDeviceObj.getLsanZones(true);
			// Proxy devices are refreshed only for physical device ports.
			if (lsanDeviceObj instanceof LsanPhysicalDevicePort)
			{
				((LsanPhysicalDevicePort)lsanDeviceObj).getCreatedProxyDevices(true);
			}
		}
	}
}
