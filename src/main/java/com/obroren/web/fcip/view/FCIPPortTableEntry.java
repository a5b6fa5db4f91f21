/*
 * Wraps one FCIPPort as a table row holding an original port, a working port and a
 * DataObjectStatus; a null port leaves both ports null and status Init.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.ip.fcip.FCIPPort;

class FCIPPortTableEntry implements FCIPCfgTableEntry {
    public FCIPPort origport = null;
    public FCIPPort workport = null;
    public DataObjectStatus status = DataObjectStatus.Init;

    public FCIPPortTableEntry(FCIPPort p)  {
	try {
	    if (p != null) {
		origport = (FCIPPort)p.clone();
		// Both fields share the one clone, with status Exist, until a caller assigns workport
		// anew.
		workport = origport;
		status = DataObjectStatus.Exist;
	    }
	} catch (Exception rexc) {
	    rexc.printStackTrace();
	    throw new IllegalArgumentException();
	}
    }
    public FCIPPortTableEntry() {
	this(null);
    }

    @Override
    public Class getDataObjectType() {
	return FCIPPort.class;
    }

    @Override
    public  DataObjectStatus getEntryStatus() {
	return status;
    }

    @Override
    public Object getNewData() {
	return this.workport;
    }

    @Override
    public Object getOldData() {
	return this.origport;
    }

};
