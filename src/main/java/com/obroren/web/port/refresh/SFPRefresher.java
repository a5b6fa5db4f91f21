package com.obroren.web.port.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.web.switchview.PortGbicParser;

/**
 * Refreshes the SFP data of the port shown in an SFP tab: the PortGbicModel is read again from
 * PortGbic.html and its listeners are told.
 */
public class SFPRefresher extends AbstractRefresher
{
    public void doRefreshTask()
    {
        Object dobj = getDomainObject();
        if (dobj instanceof PortGbicModel)
        {
            PortGbicModel model = (PortGbicModel)dobj;
            PortGbicParser parser = new PortGbicParser(AdvSwitchFactory.getInstance().getCodeBase());
            parser.setPortGbicModel(model);
            parser.parseHtmlData(model);
            model.fireModelChange(new ModelChangeEvent(model, ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
    }
}
