/*
 * Keeps one shared registry of traffic-isolation zones keyed by name, alongside a map from each
 * member element to the zone that owns it. fromString pulls the name, port_list, failoverEnabled
 * and activate values out of a text block. It then creates or reuses the named zone, attaches the
 * parsed ports and WWNs as members, and marks the zone FROM_SWITCH. The member-map helpers let
 * callers add, remove and look up owners as zones are edited. clear empties both the registry and
 * the member map.
 */
package com.obroren.web.zoning.tizone;

import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.fabric.ZoningElementFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public class TIZoneFactory extends ZoningElementFactory {

	/** The TIZone factory instance */
	private static TIZoneFactory instance;

        /**
         * Records, for each member, the first zone that claimed it; addToMemberMap never
         * overwrites an existing entry.
         */
        private HashMap<ZoningElement, TIZone> memberMap = new HashMap<ZoningElement, TIZone>();
	public static synchronized TIZoneFactory getInstance() {
		if (instance == null) {
			instance = new TIZoneFactory();
		}

		return instance;
	}

	public void removeTIZone(String tiZoneName) {
		remove(tiZoneName);
	}

	public void addTIZone(TIZone tizone) {
		put(tizone.toString(), tizone);
	}

	public boolean isTIZoneExists(final String tiZoneName) {
		return get(tiZoneName) != null;
	}

	/**
	 * Returns -1 when the value cannot be parsed; for example, with no zonesCount line the lookup
	 * yields an empty string and parseInt throws.
	 */
	public int parseTIZonesCount(final String fromStr) {
		int count = -1;
		String value = getValueFor("zonesCount", fromStr);
		try {
			count = Integer.parseInt(value.trim());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return count;
	}

	private boolean getBooleanValue(String value) {
		// Only the exact value 1 after trimming means true; empty, 0 or any other text gives
		// false.
		return "1".equals(value.trim());
	}

	/**
	 * Splits on carriage return, newline and tab and takes the first token that contains name. It
	 * drops that token's first name-length-plus-one characters, so the token name=zoneA gives
	 * zoneA. With no match it returns an empty string.
	 */
	private String getValueFor(String name, final String fromStr) {
		String val = "";
		StringTokenizer stk = new StringTokenizer(fromStr, "\r\n\t");
		String tok = "";
		while (stk.hasMoreTokens()) {
			tok = stk.nextToken();
			int i = tok.indexOf(name);
			if (i != -1) {
				val = tok.substring(name.length() + 1);
				break;
			}
		}

		return val;
	}

	private void updateTIZoneMembers(final TIZone tz, final String members) {
		// Every member parsed here is created against this fixed database identifier.
		final String dbID = "defaultAD;defaultFabric;defaultZoneDB";

		StringTokenizer stk = new StringTokenizer(members, ";");
		ZonePort port;
		WWN devWWN;
		while (stk.hasMoreTokens()) {
			String tok = stk.nextToken();

			// Each semicolon-separated token is tested twice. A comma makes it a port, parsed with
			// a comma and space appended. A colon plus a strictly valid WWN format makes it a
			// device WWN. Each member found is linked to the zone as both parent and logical
			// parent and is recorded in the member map.
			int flag = tok.indexOf(",");
			if (flag != -1) {
				port = ZonePort.fromString(dbID, tok + ", ");
				port.addToParent(tz);
                                port.addLogicalParent(tz);
                                addToMemberMap(port, tz);
			}

			flag = tok.indexOf(":");
			if (flag != -1 && WWN.isFormatStrictlyValid(tok.trim())) {
				devWWN = WWN.fromString(dbID, tok.trim());
				devWWN.addToParent(tz);
                                devWWN.addLogicalParent(tz);
                                addToMemberMap(devWWN, tz);
			}
		}
	}
        public HashMap<ZoningElement, TIZone> getMap(){
            return memberMap;
        }

	public TIZone fromString(String text) {


		String name = getValueFor("name", text);
		String members = getValueFor("port_list", text);
		String failOver = getValueFor("failoverEnabled", text);
		String activate = getValueFor("activate", text);

		TIZone newZone = new TIZone(name);

		TIZone existingTIZone = (TIZone) get(name);
		// For a name already registered, the registered zone object is kept and refilled, so
		// references to it held elsewhere still see the update; newZone is then left unused.
		if (existingTIZone == null) {
			this.put(name, newZone);
			updateTIZoneMembers(newZone, members);
			newZone.setActive(getBooleanValue(activate));
			newZone.setFailOverAllowed(getBooleanValue(failOver));
			newZone.setObjectState(TIZone.TIZONE_STATE.FROM_SWITCH);

			return newZone;
		}

		existingTIZone.removeAll();

		updateTIZoneMembers(existingTIZone, members);
		existingTIZone.setActive(getBooleanValue(activate));
		existingTIZone.setFailOverAllowed(getBooleanValue(failOver));
		existingTIZone.setObjectState(TIZone.TIZONE_STATE.FROM_SWITCH);

		return existingTIZone;
	}

        public boolean isMemberOfAnyTIZone(ZoningElement ze) {
            boolean retVal = false;
            TIZone tiz = memberMap.get(ze);
            if (tiz != null) {
                retVal = true;
            }
            return retVal;
        }

        public void addToMemberMap(ZoningElement ze, TIZone tz) {
            TIZone tiz = memberMap.get(ze);
            if(tiz == null) {
                memberMap.put(ze, tz);
            }
        }


        /**
         * Removes the entry whichever zone it points to.
         */
        public void removeFromMemberMap( ZoningElement ze) {
            TIZone tiz = memberMap.get(ze);
            if(tiz != null) {
                memberMap.remove(ze);
            }
        }

        /**
         * A null zone is ignored; the entry of each current child is removed even if it maps to a
         * different zone.
         */
        public void removeMembersFromMemberMap(TIZone ti) {
            if(ti != null) {
                Iterator itr = ti.getChildrenList().iterator();
                while(itr.hasNext()) {
                    ZoningElement member = (ZoningElement)itr.next();
                    removeFromMemberMap(member);
                }
            }
        }

        /**
         * Members already mapped to another zone keep that mapping.
         */
        public void addMembersToMemberMap(TIZone ti ) {
            if(ti != null) {
                Iterator itr = ti.getChildrenList().iterator();
                while(itr.hasNext()) {
                    ZoningElement member = (ZoningElement)itr.next();
                    addToMemberMap(member , ti);
                }
            }
        }

        public TIZone getTIZoneForMember(ZoningElement ze) {
            return memberMap.get(ze);
        }

	@Override
	public void clear(boolean refresh) {
		super.clear(refresh);

		Object[] zones = getArray();
		for (int i = 0; i < zones.length; i++) {
			removeTIZone(zones[i].toString());
		}
                memberMap.clear();
	}

	/**
	 * Class constructor.
	 */
	private TIZoneFactory() {
	}

}
