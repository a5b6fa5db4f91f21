/*
 * Builds Slot objects, either from a domain and slot number or from a map of blade attributes read
 * under fixed keys. The map path parses the domain string, makes the base slot through the int
 * overload, then sets blade id, blade type and two feature flags. One shared factory is handed out
 * by getInstance.
 */
package com.obroren.dm.Switch;

import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;

import java.util.HashMap;

public class AdvSlotFactory
{
	private final String SLOTNUM = "blSlotNum";
	private final String BLADEID = "blBladeId";
	private final String BLADETYPE = "blBladeType";
	private static final String FCFASTWRITE_FEATURE = "FCFastwriteFeature";
	private static final String ISFCRCAPABLE = "isBladeFCRCapable";

	/**
	 * Private so that callers obtain the factory only through getInstance.
	 */
	private AdvSlotFactory()
	{
	}

	/**
	 * Returns null when the map is null; otherwise every attribute value is read through
	 * SwitchUtil's getSafe helpers.
	 */
	public Slot createSlot(HashMap slotHashMap, String domainNum)
			throws SwitchException
	{
		Slot slot = null;

		if (slotHashMap != null)
		{
			int slotNum = SwitchUtil.getSafeIntValue(slotHashMap, SLOTNUM);

			int domainId = SwitchUtil.getIntegerParsedValue(domainNum);
			// Reuses the int overload so both creation paths construct the Slot the same way
			// before the blade fields are filled.
			slot = this.createSlot(domainId, slotNum);

			slot.setBladeId(SwitchUtil.getSafeIntValue(slotHashMap, BLADEID));
			slot.setBladeType(SwitchUtil.getSafeStringValue(slotHashMap,
					BLADETYPE));

			slot.setFCFastWriteModeEnabled(SwitchUtil.getSafeBooleanValue(
					slotHashMap, FCFASTWRITE_FEATURE));
			slot.setFCRSupported(SwitchUtil.getSafeBooleanValue(slotHashMap,
					ISFCRCAPABLE));
		}
		return slot;
	}

	private static AdvSlotFactory inst = null;

	/**
	 * Returns the shared factory instance, creating it on first use.
	 * 
	 * @return AdvSlotFactory instance
	 */
	public static AdvSlotFactory getInstance()
	{
		if (inst == null)
			inst = new AdvSlotFactory();
		return (inst);
	}

	public Slot createSlot(int domainId, int slotNumber)
	{
		return (new Slot(domainId, slotNumber));
	}

}
