package com.obroren.dm.fcr.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.fcr.LsanDeviceFactory;
import com.obroren.dm.fcr.LsanFabricFactory;
import com.obroren.dm.fcr.LsanZone;
import com.obroren.dm.fcr.LsanZonesContainer;
import com.obroren.dm.fcr.LsanZonesFactory;

public class LsanZonesRefresher extends AbstractRefresher
{
	LsanFabricFactory m_lsanFabricFactory = null;
	LsanZonesFactory m_lsanZoneFactory = null;
	LsanDeviceFactory m_lsanDeviceFactory = null;

	public LsanZonesRefresher()
	{
		m_lsanFabricFactory = LsanFabricFactory.getInstance();
		m_lsanZoneFactory = LsanZonesFactory.getInstance();
		m_lsanDeviceFactory = LsanDeviceFactory.getInstance();
	}

	/**
	 * Reloads all zones. If a zone was given and it still exists under the same fabric ID and zone
	 * name, fresh devices are merged into the existing zone object.
	 */
	public void doRefreshTask()
	{
		System.out.println("Calling getAllLsanZones()");
		//load all lsan zones
		LsanZonesContainer lsanZones = m_lsanZoneFactory.getAllLsanZones(true);

		//Then, if object is not null, refresh the lsan devices of the zone
		//make sure that object is present in lsan zones collection...
		if (m_domainObject != null)
		{
			// The domain object must be an LsanZone, or this throws ClassCastException.
			LsanZone zoneObj = (LsanZone)m_domainObject;
			LsanZone newZoneObj =
				lsanZones.getLsanZone(zoneObj.getFabricId(), zoneObj.getZoneName());
			// A zone missing from the reload keeps its old devices untouched.
			if (newZoneObj == null)
			{
				//the lsan zone is not available in the new lsan zones
				//object so lets quit out...
				return;
			}

			//set lsan devices into the existing zone
			//this will take care of delete, modify and add
			//of the devices into existing object
			m_lsanDeviceFactory.setLsanDevicesForZone(zoneObj);
		}
	}
}
