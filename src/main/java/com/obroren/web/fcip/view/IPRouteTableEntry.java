/*
 * Wraps an IPRoute as an FCIP configuration table entry. With a route, the old and new data are
 * the same clone and the status is Exist. Without one, both are null and the status is Init.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.ip.IPRoute;

class IPRouteTableEntry implements FCIPCfgTableEntry {
   
    public IPRoute origRoute =null; 
    public IPRoute workRoute =null; 
    public DataObjectStatus status = DataObjectStatus.Init;
   
    public IPRouteTableEntry(IPRoute route) {
        if(route != null){
            // The clone is shared by both fields, so edits through either reference show in the
            // other.
            origRoute = (IPRoute)route.clone();
            workRoute = origRoute;
            status = DataObjectStatus.Exist;
        }
    }
    
    public IPRouteTableEntry() {
        this(null);        
    }

    public Class getDataObjectType() {
        return IPRoute.class;
    }
    
    public DataObjectStatus getEntryStatus() {
        return status;
    }
    
    public Object getNewData() {
        return workRoute;
    }
    
    public Object getOldData() {
        return origRoute;
    }
}
