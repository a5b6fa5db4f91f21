/*
 * Holds one Fibre Channel target port: its port and node WWNs, vendor, domain id, an area id taken
 * from the PID, and LUN data. The port WWN is the key and the only field in the checksum string,
 * and it ends the "(domain,area)portWWN" text that both ordering and toString use. The LUN count
 * and ID list have setters, so LUN data can be replaced after the target is built.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;

public class FCTargetImpl extends DomainObject implements FCTarget, Comparable {

    private String portWWN;

    private String nodeWWN;

    private String vendor;

    private int domainId;

    private int areaId;

    private String pid;
    
    private int portNumber;
    
    private int numberofLuns;
    
    private ArrayList lunIDList;

    
    
    public FCTargetImpl(int dmnId,String nwwn,String pwwn,String vendr,String pId,int noOfLuns, ArrayList lunList){
    	portWWN =pwwn;
    	nodeWWN =nwwn;
    	vendor = vendr;
    	pid = pId;
    	numberofLuns = noOfLuns;
		lunIDList =lunList;
		domainId =dmnId;
		// The area id is derived from pid, so pid must already be assigned when this runs.
		setAreaId(pid);
    }

	// The area id is the second byte of the hex PID
	private void setAreaId(String pid2) {
		// Characters 2 and 3 of the PID are read as hex: for "0a1b2c" that is "1b", giving 27. A
		// null PID, one shorter than four characters, or non-hex text there leaves areaId at 0.
		try{
			String hexaAreaId = pid2.substring(2,4);
			areaId =  Integer.parseInt(hexaAreaId,16);
		}catch(Exception ex)
		{
		}
		
	}

	public String getPortWWN() {
        return portWWN;
    }

    public String getNodeWWN() {
        return nodeWWN;
    }

    public String getVendor() {
        return vendor;
    }

    public int getDomainId() {
        return domainId;
    }

    public int getAreaId() {
        return areaId;
    }

	public String getPid() {
		return pid;
	}
    

	public String toChecksumString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("Port WWN =").append(this.portWWN);
		return buffer.toString();
	}

	/**
	 * Both sides become "(domain,area)portWWN" strings compared as text, so numbers sort by
	 * characters: "(10," comes before "(9," because '1' is less than '9'. Any argument that is not
	 * an FCTargetImpl gives -1.
	 */
	public int compareTo(Object arg0) {
		int index = -1;
		StringBuffer buffer;
		if(arg0 instanceof FCTargetImpl)
		{
			FCTargetImpl ft =  (FCTargetImpl)arg0;
			buffer  = new StringBuffer();
			buffer.append("(").append(this.domainId).append(",").append(this.areaId).append(")").append(this.portWWN);
			String thisObject = buffer.toString();
			
			buffer = new StringBuffer();
			buffer.append("(").append(ft.getDomainId()).append(",").append(ft.getAreaId()).append(")").append(ft.getPortWWN()) ;
			String ftObject = buffer.toString();
			
			index = thisObject.compareTo(ftObject);
		}
		return index;
	}

	

	public void updateFrom(DomainObjectI vt1) {
	}
	
	
	
	public String toString(){
		StringBuffer buff = new StringBuffer();
		buff.append("(").append(this.domainId).append(",").append(this.areaId).append(")").append(this.portWWN);
		return buff.toString(); 
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObjectI#getKey()
	 */
	public Object getKey() {
		
		return this.portWWN;
	}

	public int getNumberOfLuns() {
		return this.numberofLuns;
	}

	public ArrayList getLunIdList() {
		return lunIDList;
	}

	public void setNumberOfLuns(int numberOfLunsInt) {
		this.numberofLuns =numberOfLunsInt;
	}

	public void setLunIdList(ArrayList lunList) {
		 this.lunIDList =lunList;
	}

}
