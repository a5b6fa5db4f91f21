/*
 * Splits a list of WWNs into initiator and target arrays, each with matching tooltip arrays, when
 * the object is constructed. getMap builds a target-by-initiator boolean matrix that is true
 * wherever the two devices share a zone in the configuration. A WWN that reports neither role
 * fails both the isTarget and isInitiator tests, so it lands in both arrays. Tooltips come from
 * the fabric's name-server entry for each WWN.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

public class InitTgtAccessMap implements ZoneConstants {

    private Configuration m_cfg;
    private Vector m_wwns;

    private WWN[] m_targetsArray;
    private WWN[] m_initsArray;

    private String[] m_targetsTooltips;
    private String[] m_initsTooltips;

    /**
     * The arrays are built once here, so later changes to the vector do not affect them.
     */
    public InitTgtAccessMap(Vector wwns, Configuration zc) {
        m_wwns = wwns;
        m_cfg = zc;
        constructMembers();
    }

    private void constructMembers() {
        constructInitiators();
        constructTargets();
    }

    /**
     * Keeps every WWN that is not a target, in vector order; tooltip index i matches initiator
     * index i.
     */
    private void constructInitiators() {
        Vector inits = new Vector();
        for (int i = 0; i < m_wwns.size(); i++) {
            WWN wwn = (WWN) m_wwns.elementAt(i);
            if (wwn.isTarget()) {
                // skip
                continue;
            }
            inits.add(wwn);
        }
        m_initsArray = new WWN[inits.size()];
        m_initsTooltips = new String[inits.size()];
        for (int i = 0; i < inits.size(); i++) {
            m_initsArray[i] = (WWN) inits.elementAt(i);
            m_initsTooltips[i] = constructTooltipForWWN(m_initsArray[i]);
        }
    }

    /**
     * Keeps every WWN that is not an initiator, so a device with no role also appears here.
     */
    private void constructTargets() {
        Vector targets = new Vector();
        for (int i = 0; i < m_wwns.size(); i++) {
            WWN wwn = (WWN) m_wwns.elementAt(i);
            if (wwn.isInitiator()) {
                // skip
                continue;
            }
            targets.add(wwn);
        }
        m_targetsArray = new WWN[targets.size()];
        m_targetsTooltips = new String[targets.size()];
        for (int i = 0; i < targets.size(); i++) {
            m_targetsArray[i] = (WWN) targets.elementAt(i);
            m_targetsTooltips[i] = constructTooltipForWWN(m_targetsArray[i]);
        }
    }

    public WWN[] getInitiators() {
        return m_initsArray;
    }

    /**
     * Returns an empty string when the inquiry name is blank. Otherwise it wraps the name in an
     * HTML left block for display as a tooltip.
     */
    private String constructTooltipForWWN(WWN wwn) {
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        String[] nsentry = fabric.getNSEntry(wwn);
        if (nsentry[NS_INQNAME_INDX].trim().length() == 0) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        sb.append("<html><left>");
        sb.append(nsentry[NS_INQNAME_INDX]);
        sb.append("</left></html>");
        return sb.toString();

    }

    public WWN[] getTargets() {
        return m_targetsArray;
    }

    public String[] getInitiatorsTooltips() {
        return m_initsTooltips;
    }

    public String[] getTargetsTooltips() {
        return m_targetsTooltips;
    }

    /**
     * Rows are targets and columns are initiators, in the order of the arrays above. The matrix is
     * rebuilt from the configuration's current zones on every call.
     */
    public boolean[][] getMap() {
        Object[] zones = m_cfg.getZoneArray();
        WWN[] targetsArray = getTargets();
        WWN[] initsArray = getInitiators();
        boolean[][] map = new boolean[targetsArray.length][initsArray.length];

        for (int i = 0; i < zones.length; i++) {
            Object[] zoneWWNMembers = ((Zone) zones[i]).getNodeWWNMembers();
            // The zone's non-target members; these form the column side of each pair.
            HashSet zoneInitiators = new HashSet();

            for (int j = 0; j < zoneWWNMembers.length; j++) {
                if (!((WWN) zoneWWNMembers[j]).isTarget()) {
                    zoneInitiators.add((WWN) zoneWWNMembers[j]);
                }
            }

            // A zone with no initiators marks nothing, so the loop ends at once.
            for (int j = 0; (j < zoneWWNMembers.length)
                    && !zoneInitiators.isEmpty(); j++) {
                // Targets and devices with no role both count as the row side.
                if (!((WWN) zoneWWNMembers[j]).isInitiator()) {
                    int tgtIdx = -1;
                    // Index = O(n) * O(n)
                    for (int k = 0; k < targetsArray.length; k++) {
                        // The match is by reference, so a zone member not held in the
                        // constructor's vector keeps index -1 and is skipped.
                        if (targetsArray[k] == (WWN) zoneWWNMembers[j]) {
                            tgtIdx = k;
                            break;
                        }
                    }

                    Iterator initIterator = zoneInitiators.iterator();
                    while (initIterator.hasNext()) {
                        int initIdx = -1;
                        WWN nextInit = (WWN) initIterator.next();
                        for (int l = 0; l < initsArray.length; l++) {
                            if (initsArray[l] == nextInit) {
                                initIdx = l;
                                break;
                            }
                        }

                        // For a zone {T, I}, map[index of T][index of I] is set. A device U with
                        // no role is both row and column, so map[row of U][column of U] is set as
                        // well.
                        if ((initIdx != -1) && (tgtIdx != -1)) {
                            map[tgtIdx][initIdx] = true;
                        }
                    }
                }
            }
        }
        return map;
    }
}
