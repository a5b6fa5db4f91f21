/*
 * Re-reads the EX-Port and VEX-Port properties for the object being refreshed, which may be a
 * whole switch or a single slot. A switch is handled by visiting each slot in its slot map. For
 * each slot, both port types are fetched and each port's getExPortProperties is called with true,
 * so the port rebuilds its properties. A null object, or one of any other type, is ignored.
 */
package com.obroren.dm.fcr.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;

import java.util.Collection;
import java.util.Iterator;

public class ExPortsRefresher extends AbstractRefresher
{

	public void doRefreshTask()
	{
		if (m_domainObject == null)
		{
			return;
		}

		if (m_domainObject != null)
		{
			if (m_domainObject instanceof Switch)
			{
				Switch switchObj = (Switch)m_domainObject;
				loadExPortInfo(switchObj);
			}

			if (m_domainObject instanceof Slot)
			{
				Slot slot = (Slot)m_domainObject;
				loadExPortInfo(slot);
			}
		}
	}

	private void loadExPortInfo(Switch switchObj)
	{
		Collection slots = switchObj.getSlotsMap().values();

		Iterator it = slots.iterator();
		while (it.hasNext() == true)
		{
			Slot slot = (Slot)it.next();
			loadExPortInfo(slot);
		}
	}

	private void loadExPortInfo(Slot slot)
	{
		//EX-Ports
		Port ports[] = slot.getPorts("EX-Port");
		// A null result for a port type skips that type and goes on to the next.
		if (ports != null)
		{
			for (int i=0; i<ports.length; i++)
			{
				//Just call the getExPortProperties method to reconstruct the 
				//properties in the object.
				ports[i].getExPortProperties(true);
			}
		}

		//VEX-Ports
		ports = slot.getPorts("VEX-Port");
		if (ports != null)
		{
			for (int i=0; i<ports.length; i++)
			{
				//Just call the getExPortProperties method to reconstruct the 
				//properties in the object.
				ports[i].getExPortProperties(true);
			}
		}
	}
}
