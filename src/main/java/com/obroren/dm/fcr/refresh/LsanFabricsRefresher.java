package com.obroren.dm.fcr.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.fcr.LsanDeviceFactory;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanFabricFactory;
import com.obroren.dm.fcr.LsanFabricsContainer;
import com.obroren.dm.fcr.LsanZonesFactory;

public class LsanFabricsRefresher extends AbstractRefresher
{
	LsanFabricFactory m_lsanFabricFactory = null;
	LsanZonesFactory m_lsanZoneFactory = null;
	LsanDeviceFactory m_lsanDeviceFactory = null;

	public LsanFabricsRefresher()
	{
		m_lsanFabricFactory = LsanFabricFactory.getInstance();
		m_lsanZoneFactory = LsanZonesFactory.getInstance();
		m_lsanDeviceFactory = LsanDeviceFactory.getInstance();
	}

	/**
	 * Reloads all fabrics. If a fabric was given and it still exists under the same fabric ID,
	 * fresh zones and devices are merged into the existing object, not the newly loaded one.
	 */
	public void doRefreshTask()
	{
		System.out.println("Calling getAllLsanFabrics()");
		//load all lsan fabrics
		LsanFabricsContainer lsanFabrics = m_lsanFabricFactory.getAllLsanFabrics(true);

		//Then, if object is not null, refresh the zones and devices
		//of the fabric; make sure that object is present in lsan fabrics 
		//collection...
		if (m_domainObject != null)
		{
			// The domain object must be an LsanFabric, or this throws ClassCastException.
			LsanFabric fabricObj = (LsanFabric)m_domainObject;
			LsanFabric newFabricObj = lsanFabrics.getLsanFabric(fabricObj.getFabricId());
			// A fabric missing from the reload keeps its old zones and devices untouched.
			if (newFabricObj == null)
			{
				//the lsan fabric is not available in the new lsan
				//fabrics object so lets quit out...
				return;
			}

			//set zones into the existing fabric
			//this will take care of delete, modify and add
			//of the zones into existing object
			m_lsanZoneFactory.setLsanZonesForFabric(fabricObj);

			//set lsan devices into the existing fabric
			//this will take care of delete, modify and add
			//of the devices into existing object
			m_lsanDeviceFactory.setLsanDevicesForFabric(fabricObj);
		}
	}
}
