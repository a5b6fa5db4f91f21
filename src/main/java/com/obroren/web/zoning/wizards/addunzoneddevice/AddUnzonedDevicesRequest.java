/*
 * Holds the choices the unzoned-device wizard collects for one zone configuration, and applies
 * them to the shared fabric document. Steps fill in the selected WWNs, an alias policy (0, 1 or 2)
 * and a zone policy (3 or 4), plus the new names or existing elements these refer to.
 * getChangeSummary renders those choices as HTML, and saveChange then carries them out. After each
 * save, the selected WWNs move into a visited set and the selection and both policies are cleared,
 * so isAnyUnzonedDeviceLeft can tell the wizard whether another pass is needed.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.web.zoning.transaction.ZoneTransactionException;
import com.obroren.web.zoning.transaction.ZoneTxnActionNotSupportedException;
import com.obroren.web.zoning.transaction.ZoneTxnIllegalActionException;

import java.util.HashSet;
import java.util.Vector;

public class AddUnzonedDevicesRequest implements AddUnzonedDevicesWizardConstants {
	private Configuration cfg;
	/**
	 * The unzoned WWNs found when the request was built; its size is the total the visited set is
	 * measured against.
	 */
	private Vector unzonedWWNs;
	private WWN[] selectedWWNs = null;
	private String newAlias = null;
	private String newZone = null;
	private Vector existingAliases = new Vector();
	private Vector existingZones = new Vector();
	/**
	 * Every WWN saved so far across passes; being a set, a WWN saved twice counts once.
	 */
	private HashSet visitedSet = new HashSet();
	/**
	 * Both policies start at -1, which matches no case in saveChange or getChangeSummary, so
	 * nothing is changed or summarized until a step sets them.
	 */
	private int alias_policy = -1;
	private int zone_policy = -1;
	
	public AddUnzonedDevicesRequest(Configuration config, Vector unzoned) {
		cfg = config;
		unzonedWWNs = unzoned;
	}
	
	Configuration getCfg() {
		return cfg;
	}
	
	Vector getUnzonedWWNs() {
		return unzonedWWNs;
	}
	
	void setSelectedWWNs(WWN[] theSelected) {
		selectedWWNs = theSelected;
	}
	
	WWN[] getSelectedWWNs() {
		return selectedWWNs;
	}
	
	/**
	 * Maps each selected WWN to its position in unzonedWWNs with equals-based indexOf, keeping
	 * selection order; a WWN not in that list yields -1. Returns null rather than an empty array
	 * when nothing is selected. For example, with unzoned [A, B, C] and selected [C, A], the
	 * result is [2, 0].
	 */
	int[] getSelectedWWNIndexes() {
		if (selectedWWNs == null || selectedWWNs.length == 0)
			return null;
			
		int index = 0;
		Vector retIndexes = new Vector();
		for (int i = 0; i < selectedWWNs.length; i++) {
			index = unzonedWWNs.indexOf(selectedWWNs[i]);
			retIndexes.add(new Integer(index));
		}
		
		int[] retInts = new int[retIndexes.size()];
		for (int i = 0; i < retIndexes.size(); i++) {
			retInts[i] = ((Integer) retIndexes.get(i)).intValue();
		}
		
		return retInts;
	}

	
	void setAliasPolicy(int how) {
		alias_policy = how;
	}
	
	int getAliasPolicy() {
		return alias_policy;
	}
	
	void setZonePolicy(int how) {
		zone_policy = how;
	}
	
	int getZonePolicy() {
		return zone_policy;
	}
	
	void setNewAlias(String alias) {
		newAlias = alias;
	}
	
	String getNewAliasName() {
		return newAlias;
	}
	
	void setNewZone(String zone) {
		newZone = zone;
	}
	
	String getNewZoneName() {
		return newZone;
	}
	
	void setExistingAliases(Vector theAliasList) {
		existingAliases = theAliasList;
	}
	
	Vector getExistingAliases() {
		return existingAliases;
	}
	
	void setExistingZones(Vector theZoneList) {
		existingZones = theZoneList;
	}
	
	Vector getExistingZones() {
		return existingZones;
	}	
	
	
	void addVisitedWWNs(WWN[] wwns) {
		// add to visited devices
		for (int i = 0; i < wwns.length; i++) {
			visitedSet.add(wwns[i]);
		}
	}
	
	HashSet getVisitedSet() {
		return visitedSet;
	}
	
  	/**
  	 * Alias policy 0 creates an alias from the selected WWNs. With zone policy 3 it wraps that
  	 * alias in a new zone added to the configuration, and with 4 it adds the alias to each
  	 * existing zone. Policy 1 adds the WWNs to each existing alias. Policy 2 puts the WWNs
  	 * straight into a new zone (3) or into each existing zone (4). Nothing is changed when either
  	 * list is empty.
  	 */
  	public void saveChange() throws ZoneTxnIllegalActionException,
                                  ZoneTxnActionNotSupportedException,
		                          ZoneTransactionException,
		                          WebLicenseMissingException,
		                          PendingZoneTransactionException,
		                          StaleZoneTransactionException {
		   	
		Fabric fabric = ZoneAdministration.getInstance().getDocument();
				
		// if there are no unzoned wwns return
		if (unzonedWWNs == null || unzonedWWNs.size() == 0)
  			return;
  			
  		// if there are no selected wwns return
  		if (selectedWWNs == null || selectedWWNs.length == 0)
  			return;
  			
  		// make the changes for alias
  		switch (alias_policy) {
  			case 0: {
  				Alias alias = fabric.createAlias(newAlias);
  				addSelectedWWNsToZoneMember(alias);
  				if (zone_policy == 3) {
	  				Zone zone = fabric.createZone(newZone);
	  				zone.addMember(alias);
	  				getCfg().addMember(zone);
  				} else if (zone_policy == 4) {
  					for (int i = 0; i < existingZones.size(); i++) {
  						Zone zone = (Zone) existingZones.get(i);
  						zone.addMember(alias);
  					}
  				}
  				break;
  			}
  			case 1: {
  				for (int i = 0; i < existingAliases.size(); i++) {
  					Alias oldalias = (Alias) existingAliases.get(i);
  					addSelectedWWNsToZoneMember(oldalias);
  				}
  				break;
  			}
  			case 2: {
  				if (zone_policy == 3) {
	  				Zone zone = fabric.createZone(newZone);
	  				addSelectedWWNsToZoneMember(zone);
	  				getCfg().addMember(zone);
  				} else if (zone_policy == 4) {
  					for (int i = 0; i < existingZones.size(); i++) {
  						Zone oldzone = (Zone) existingZones.get(i);
  						addSelectedWWNsToZoneMember(oldzone);
  					}
  				}
  				break;
  			}
  		}
  		// Recording the saved WWNs and clearing the selection and policies means a repeated call
  		// does nothing until a later step makes new choices, and that getChangeSummary then
  		// returns an empty string.
  		addVisitedWWNs(selectedWWNs);
  		selectedWWNs = null;
  		alias_policy = -1;
  		zone_policy = -1;
  	}
  	
  	private void addSelectedWWNsToZoneMember(ZoningElement zm) {
  		for (int j = 0; j < selectedWWNs.length; j++) {
  			zm.addMember(selectedWWNs[j]);
  		}
  	}
  	
  	/**
  	 * Builds an HTML description of what saveChange would do, following the same policy cases. It
  	 * must be called before saveChange, since the save clears the selection and an empty selection
  	 * yields an empty string rather than an HTML body. Element and configuration names come from
  	 * their toString.
  	 */
  	public String getChangeSummary() {
		ZoneAdministration.getInstance().getDocument();
		
  		StringBuffer tmpStr = new StringBuffer("<html><body>");
		// if there are no unzoned wwns return
  		if (unzonedWWNs == null || unzonedWWNs.size() == 0)
  			return "";
  			
  		// if there are no selected wwns
  		if (selectedWWNs == null || selectedWWNs.length == 0)
  			return "";
  		
  		switch (alias_policy) {
  			case 0 : {
  				tmpStr.append("New alias <b><i>");
  				tmpStr.append(newAlias);
  				tmpStr.append(" </i></b>will be created to include the selected WWN(s): <b><i>");
  				tmpStr.append(getSelectedWWNNames());
  				tmpStr.append("</i></b>.");
  				if (zone_policy == 3) {
	   				tmpStr.append("<br>");
	  				tmpStr.append("New zone <b><i>");
	  				tmpStr.append(newZone);
	  				tmpStr.append(" </i></b>will be created to include alias <b><i>");
	  				tmpStr.append(newAlias);
	  				tmpStr.append("</i></b>. This zone will be added to zone configuration ");
	  				tmpStr.append(getCfg());
	  				tmpStr.append(".<br>");
  				} else if (zone_policy == 4) {
	  				tmpStr.append("<br>");
  					tmpStr.append("Alias <b><i>");
  					tmpStr.append(newAlias);
  					tmpStr.append(" </i></b>will be added to existing zone(s): <b><i>");
  					tmpStr.append(getExistingZoneNames());
  					tmpStr.append("</i></b>.<br>");
  				}
  				break;
  			}
  			case 1 : {
  				tmpStr.append("Selected WWN(s): <b><i>");
  				tmpStr.append(getSelectedWWNNames());
  				tmpStr.append("</i></b> will be added to existing alias(es): <b><i>");
  				tmpStr.append(getExistingAliasNames());
  				tmpStr.append("</i></b>.<br>");
  				break;
  			}
  			case 2 : {
  				if (zone_policy == 3) {
  					tmpStr.append("New zone <b><i>");
	  				tmpStr.append(newZone);	  				
	  				tmpStr.append("</i></b> will be created to include selected WWN(s) <b><i>");
	   				tmpStr.append(getSelectedWWNNames());
	   				tmpStr.append("</i></b>. This zone will be added to zone configuration ");
	   				tmpStr.append(getCfg());
	   				tmpStr.append(".<br>");
  				} else if (zone_policy == 4) {
  					tmpStr.append("Selected WWN(s): <b><i>");
  					tmpStr.append(getSelectedWWNNames());
  					tmpStr.append("</i></b> will be added to existing zone(s): <b><i>");
  					tmpStr.append(getExistingZoneNames());
  					tmpStr.append("</i></b>.<br>");
  				}
  				break;
  			}
  		}
  		tmpStr.append("</body></html>");
  		return tmpStr.toString();
  	}
  	
  	private String getSelectedWWNNames() {
  		StringBuffer buf = new StringBuffer();
  		for (int i = 0; i < selectedWWNs.length; i++) {
  			WWN wwn = selectedWWNs[i];
  			buf.append(wwn.toNamedString());
  			buf.append(", ");
  		}
  		// Removes the trailing separator; the selection is non-empty here, so lastIndexOf finds
  		// it. For WWNs A and B, the buffer "A, B, " becomes "A, B".
  		buf.delete(buf.lastIndexOf(", "), buf.length());
  		return buf.toString();
  	}
  	
  	private String getExistingAliasNames() {
  		return getExistingZENames(existingAliases);
  	}

  	private String getExistingZoneNames() {
  		return getExistingZENames(existingZones);
  	}  	
  	
  	private String getExistingZENames(Vector zes) {
  		StringBuffer buf = new StringBuffer();
  		for (int i = 0; i < zes.size(); i++) {
  			ZoningElement element = (ZoningElement) zes.get(i);
  			buf.append(element.toString());
  			buf.append(", ");
  		}
  		buf.delete(buf.lastIndexOf(", "), buf.length());
  		return buf.toString();
  	}
  	
  	/**
  	 * Compares counts only: with 5 unzoned WWNs and 2 visited it returns true, and it turns false
  	 * once the visited set holds as many entries as the unzoned list.
  	 */
  	public boolean isAnyUnzonedDeviceLeft() {
  		int beginSz = unzonedWWNs.size();
  		int visitedSz = visitedSet.size();
  		if (beginSz > visitedSz)
  			return true;
  		else
  			return false;
  	}
  	
}
