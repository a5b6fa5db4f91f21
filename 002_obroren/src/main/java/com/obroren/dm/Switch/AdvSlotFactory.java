package com.obroren.dm.Switch;

import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;

import java.util.HashMap;

/**
 * This class is supposed to be a singleton.   All it does is create Slot objects.
 */

public class AdvSlotFactory
{
  private final String SLOTNUM = "blSlotNum";

  private final String BLADEID = "blBladeId";

  private static AdvSlotFactory inst = null;

  private AdvSlotFactory()
  { }

  /**
   * Creates a Slot object with the mandatory fields set.
   * 
   * @param slotHashMap the raw information that will be used by the Slot object.
   */
  public Slot createSlot(HashMap slotHashMap, String domainNum) throws SwitchException
  {
    Slot slotObj = null;

    // A null map yields a null Slot rather than an exception, so callers must check the result
    // before using it.
    if (slotHashMap != null) {
      int slotNumber = SwitchUtil.getSafeIntValue(slotHashMap, SLOTNUM);
      int domainId = SwitchUtil.getIntegerParsedValue(domainNum);

      // Delegates to the int overload so both entry points build the Slot the same way. Blade ID
      // is the only extra field set here.
      slotObj = createSlot(domainId, slotNumber);
      slotObj.setBladeId(SwitchUtil.getSafeIntValue(slotHashMap, BLADEID));
    }
    return slotObj;
  }

  /**
   * Gets the singleton object
   */
  public static AdvSlotFactory getInstance()
  {
    // Created on first call and reused afterwards.
    if (inst == null)
      inst = new AdvSlotFactory();

    return inst;
  }

  public Slot createSlot(int domainId, int slotNumber)
  {
    return new Slot(domainId, slotNumber);
  }
}
