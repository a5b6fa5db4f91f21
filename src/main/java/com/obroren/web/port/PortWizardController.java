/*
 * Writes edited port settings to the switch through the EX-port DAO. savePorts walks the list,
 * merges each port's changed properties with its EX-port changes when FCR is supported, and skips
 * unchanged ports unless port state setting is requested. An enabled port is switched off before
 * the write and switched back on afterwards. Port state changes are posted to PortSetting.html as
 * a blade and port text block.
 */
package com.obroren.web.port;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.dm.fcr.dao.EXPortDaoImpl;
import com.obroren.web.common.BrcdException;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Map;

public class PortWizardController extends DomainObjectsUpdater{

	/**
	 * With deepSave false nothing is written. The finally block enables the port when it was
	 * enabled beforehand or when isPortStateSetEnabled is true, even if the update failed. An
	 * update failure is rethrown as a BrcdException.
	 */
	public void savePorts(ArrayList portList, boolean deepSave, boolean isPortStateSetEnabled) throws BrcdException, DaoException{
		System.out.println("###### Saving All Selected Ports Details ###### ");
		Port newPort = null;
		for(int i =0 ; i < portList.size(); i++){
			newPort = (Port)portList.get(i);
			if (null != newPort && deepSave){
				Map modifiedPropMap = newPort.getModifiedProperties(); 
				ExPortProperties exPortProps = null; 
				
				 if(newPort.getSlot().getSwitch().isFCRFeatureSupported()) 
				 { 
					 exPortProps = newPort.getExPortProperties(false); 
				 }
				 
				 if(null != exPortProps){
					 Map exPortPropsModifiedMap = exPortProps.getModifiedProperties();
					 modifiedPropMap.putAll(exPortPropsModifiedMap);
				 }
				 
				 if(modifiedPropMap.size()<=0){
					 if(!isPortStateSetEnabled) {
						 continue;
					 }
				 }

				boolean isPortEnabled = newPort.isPortEnabled();
				try{
					if(isPortEnabled) {
						setPortState(newPort, false);
					}
					
					updatePort(newPort);
				}catch (Exception excep) {
					throw new BrcdException(excep);
				}finally {
					if(isPortEnabled || (!isPortEnabled && isPortStateSetEnabled)) {
						setPortState(newPort, true);
					}
				}
			}
		}

	}
	
	/**
	 * Example: disabling port 3 on slot 1, which has 16 ports, posts a BLADE 1 block with
	 * portCount=16, then a PORT 1 3 block containing state=0.
	 */
	private void setPortState(Port port, boolean enable) throws BrcdException {
		String state = "state=1";
		if(!enable) {
			state = "state=0";
		}
		StringBuffer sb = new StringBuffer();
		int slotNum = port.getSlotNumber();
		int portNum = port.getPortNumber();
		sb.append("\n--BEGIN BLADE " + slotNum + "\n");
		sb.append("portCount=" + port.getSlot().getPortCount() + "\n");
		sb.append("--END BLADE " + slotNum);
		sb.append("\n--BEGIN PORT " + slotNum + " " + portNum + "\n");
		sb.append(state);
		sb.append("\n--END PORT " + slotNum + " " + portNum);
		PostController.getInstance().postData("PortSetting.html", sb.toString(), 
			AdvSwitchFactory.getInstance().getContext());
	}

	/**
	 * deepSave is not used, and unlike savePorts this write does not turn the port off and on.
	 */
	public void savePort(Port port, boolean deepSave) throws DaoException {
		updatePort(port);
	}
	
	private void updatePort(DomainObjectI domainObject) throws DaoException {
		EXPortDaoImpl exPortDAO = new EXPortDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
    	exPortDAO.updateDomainObject(domainObject);
	}
}
