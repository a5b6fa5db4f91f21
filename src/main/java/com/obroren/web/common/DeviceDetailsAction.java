/*
 * Opens a dialog with name server details for the fabric port whose WWN was given to setPortWWN.
 * On an action event it fetches nsinfo.htm through WLHtmlDao from the code base that
 * AdvSwitchFactory reports. It parses that port's key=value blocks into a DeviceDetailModel and
 * hands the model to DeviceDetailsDialog. Fetch failures rise as IllegalStateException and are
 * shown in an error box, while parse failures are only printed.
 */
package com.obroren.web.common;

import com.obroren.da.html.WLHtmlDao;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.wtcommon.gui.AwtUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class DeviceDetailsAction  implements ActionListener {

	private String portWWN;
	private Component parent;
	
	private final String NSINFO_PAGE = "nsinfo.htm?format=1";
    private final String BEGIN_DELIMITER = "--BEGIN DEVICEPORT";
    private final String END_DELIMITER = "--END DEVICEPORT";
    
	public DeviceDetailsAction() {
	}
	
	public DeviceDetailsAction(Component parent) {		
		this.parent = parent;
	}
	
	public void actionPerformed(ActionEvent e) {
		// Any failure while building or showing the dialog is reported to the user.
		try {
			// The page is fetched on the calling thread before the dialog is built, and an
			// exception from either step lands in the catch below.
			DeviceDetailsDialog dialog = new DeviceDetailsDialog(AwtUtil.getParentFrame(parent),getNSInfo());
			dialog.setLocationRelativeTo(parent);
			dialog.setVisible(true);
		} catch (Exception e1) {
			JOptionPane.showMessageDialog(parent, "Unable to show device details: " + e1.getMessage(),
					"Device Details", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	public DeviceDetailModel getNSInfo(){
		String data = null;
		
		Hashtable parameters = new Hashtable();
		parameters.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			WLHtmlDao htmlDao = new WLHtmlDao(AdvSwitchFactory.getInstance().getCodeBase(),null);
			// setPortWWN must be called first, since portWWN is appended to the query as given and
			// also selects the block formatNSInfo keeps.
			data = htmlDao.doRawGet(NSINFO_PAGE + "&fabricportwwn=" + portWWN );
		} catch (Exception ex) {
			// Fetch failures are passed on to the caller.
			throw new IllegalStateException("Unable to read " + NSINFO_PAGE, ex);
		}
		return formatNSInfo(data);
	}
	
	/**
	 * Parses the name server data, made of key=value lines between
	 * "--BEGIN DEVICEPORT" and "--END DEVICEPORT" lines, into a model
	 * for the current port.
	 */
	private DeviceDetailModel formatNSInfo(String nsInfo){
		DeviceDetailModel model = new DeviceDetailModel();
		StringTokenizer strTokenizer ;
		StringTokenizer strTknzr;
		StringTokenizer strTokenizer1;

		ArrayList devicePortWWNList = new ArrayList();
		ArrayList deviceNameList = new ArrayList();
		ArrayList deviceNodeWWNList = new ArrayList();
		ArrayList portIDList = new ArrayList();
		String firstToken;
		String nextToken;
		String token;
		String fxpName;
		String devicePortFxpName;
		String deviceName;
		String devicePortWWN;
		String nodeWWN;
		String hostVsTarget;
		String physicalVsVirtual;
		String portType;
		String fdmiHostName;
		String portID;
		String cos;

		try {			
			model.setPortWWN(portWWN);

			strTokenizer = new StringTokenizer(nsInfo,"\r\n");
			while(strTokenizer.hasMoreTokens()){
				nextToken = strTokenizer.nextToken();

				if(nextToken != null && nextToken.startsWith(BEGIN_DELIMITER)){

					// The line after a BEGIN marker must be deviceport.fxpname=<wwn>. If it is
					// anything else or names another port, the block is skipped, and the outer
					// loop passes over its remaining lines because none starts with BEGIN.
					nextToken = strTokenizer.nextToken();

					devicePortFxpName = null;
					deviceName = null;
					devicePortWWN = null;
					nodeWWN = null;
					hostVsTarget = null;
					physicalVsVirtual = null;
					portType = null;
					fdmiHostName = null;
					portID = null;
					cos = null;

					// Runs at most once, since both paths end in break; it only gates the block on
					// the fxpname match.
					while(!nextToken.startsWith(END_DELIMITER)){

						// Values are split on '=', so only the text up to a second '=' is kept;
						// for example deviceport.fxpname=A=B gives A.
						strTknzr = new StringTokenizer(nextToken,"=");
						fxpName = strTknzr.nextToken();

						if(fxpName.equalsIgnoreCase("deviceport.fxpname") && strTknzr.hasMoreTokens()){							
							devicePortFxpName = strTknzr.nextToken();
						}

						// Only read the block that belongs to the requested port.
						if(devicePortFxpName == null || !devicePortFxpName.equals(portWWN))
							break;

						while(strTokenizer.hasMoreTokens()){

							// Lines inside a matched block are trimmed and their keys compared
							// ignoring case, whereas the fxpname value above is compared to
							// portWWN exactly.
							token = strTokenizer.nextToken().trim();
							if(token.startsWith(END_DELIMITER)) break;
							strTokenizer1 = new StringTokenizer(token,"=");

							firstToken = strTokenizer1.nextToken();

							// A key with an empty value, such as node.wwn=, keeps the value last
							// read in this block, or null at its start, and that value is still
							// added or set.
							if(firstToken.equalsIgnoreCase("node.wwn")){
								if(strTokenizer1.hasMoreTokens())
									nodeWWN = strTokenizer1.nextToken();
								deviceNodeWWNList.add(nodeWWN);
							}

							if(firstToken.equalsIgnoreCase("node.hostVsTarget")){
								if(strTokenizer1.hasMoreTokens())
									hostVsTarget = strTokenizer1.nextToken();
								// Single-valued fields are overwritten, so the last matching block
								// wins. The lists gather entries from every matching block, and
								// only device names are kept free of duplicates.
								model.setHostVsTarget(hostVsTarget);
							}

							if(firstToken.equalsIgnoreCase("node.physicalVsVirtual")){
								if(strTokenizer1.hasMoreTokens())
									physicalVsVirtual = strTokenizer1.nextToken();
								model.setPhysicalVsVirtual(physicalVsVirtual);
							}

							if(firstToken.equalsIgnoreCase("node.inqname")){
								if(strTokenizer1.hasMoreTokens())
									deviceName = strTokenizer1.nextToken();
								if(!deviceNameList.contains(deviceName))
								deviceNameList.add(deviceName);
							}

							if(firstToken.equalsIgnoreCase("node.fdmihostname")){
								if(strTokenizer1.hasMoreTokens())
									fdmiHostName = strTokenizer1.nextToken();
								model.setFdmiHostName(fdmiHostName);
							}

							if(firstToken.equalsIgnoreCase("deviceport.portid")){
								if(strTokenizer1.hasMoreTokens())
									portID = strTokenizer1.nextToken();
								portIDList.add(portID);
							}

							if(firstToken.equalsIgnoreCase("deviceport.porttype")){
								if(strTokenizer1.hasMoreTokens())
									portType = strTokenizer1.nextToken();
								model.setPortType(portType);
							}

							if(firstToken.equalsIgnoreCase("deviceport.portwwn")){
								if(strTokenizer1.hasMoreTokens())
									devicePortWWN = strTokenizer1.nextToken();
								devicePortWWNList.add(devicePortWWN);
							}
							
							if(firstToken.equalsIgnoreCase("deviceport.cos")) {
								if (strTokenizer1.hasMoreTokens()) {
									cos = strTokenizer1.nextToken().trim();
								}
								model.setCos(cos);
							}
						}

						break;
					}
				}
			}
			// An exception in the loop skips these setters, which leaves the four lists null in
			// the returned model.
			model.setDevicePortWWN(devicePortWWNList);
			model.setDeviceName(deviceNameList);
			model.setDeviceNodeWWN(deviceNodeWWNList);
			model.setPortID(portIDList);

		} catch (Exception e) {
			// Failures such as input ending right after a BEGIN line, or null data, are printed,
			// and the partly filled model is returned.
			e.printStackTrace();
		}
		
		return model;
	}
	
	public void setPortWWN(String wwn){
		portWWN = wwn;
	}
	
	public Component getComponent() {
		return  parent;
	}
}
