package com.obroren.dm.Switch;

import com.obroren.dm.DomainObjectI;
import com.obroren.web.switchview.PortStatusModel;

/**
 * An ICL (inter-chassis link) connector of a slot, read from the ICLPORT STATUS blocks of
 * switch.html.
 */
public interface ICLConnector extends DomainObjectI {
    public boolean getAttentionStatus();

    public int getConnectorNumber();

    public boolean getLinkStatus();

    public int getSlotNumber();

    public void setPortStatusModel(PortStatusModel model);

    public void setSlot(Slot slot);

    public void setSlotNumber(int slno);

    public String getPortType();

    public void setPortType(String type);
}
