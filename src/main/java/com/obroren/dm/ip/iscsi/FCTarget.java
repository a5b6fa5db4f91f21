package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;

/**
 * An FC target port that iSCSI virtual targets map, with its LUNs.
 */
public interface FCTarget extends DomainObjectI {
    public String getPortWWN();

    public void setLunIdList(ArrayList lunList);

    public void setNumberOfLuns(int numberOfLunsInt);
}
