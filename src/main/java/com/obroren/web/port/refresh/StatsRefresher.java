package com.obroren.web.port.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.web.switchview.PortStatisticParser;

/**
 * Refreshes the statistics of the port shown in a statistics tab: a PortStatisticModel is read
 * again from PortDetail.html and its listeners are told; a GigE port reloads its GigE statistics.
 */
public class StatsRefresher extends AbstractRefresher
{
    public void doRefreshTask()
    {
        Object dobj = getDomainObject();
        if (dobj instanceof PortStatisticModel)
        {
            PortStatisticModel model = (PortStatisticModel)dobj;
            PortStatisticParser parser = new PortStatisticParser(AdvSwitchFactory.getInstance().getCodeBase());
            parser.setPortStatisticModel(model);
            parser.parseHtmlData(model);
            model.fireModelChange(new ModelChangeEvent(model, ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
        else if (dobj instanceof GigEPort)
        {
            ((GigEPort)dobj).getGigEStatistics(true);
        }
    }
}
