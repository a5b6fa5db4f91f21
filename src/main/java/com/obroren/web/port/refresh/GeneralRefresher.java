package com.obroren.web.port.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.Switch.AdvSwitchFactory;

/**
 * Refreshes the switch, its slots and ports from switch.html for the general tabs. The cached
 * switch is updated in place, so the views of whatever domain object this refresher was
 * registered against (switch, slot, port or GigE port) get their model change events.
 */
public class GeneralRefresher extends AbstractRefresher
{
    public void doRefreshTask()
    {
        AdvSwitchFactory.getInstance().getSwitch(true);
    }
}
