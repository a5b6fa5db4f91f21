package com.obroren.web.zoning.fabric;

import com.obroren.web.zoning.ZoneConstants;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This is the information about the quickloop in the switch.
 * The information of present quickloops (active / inactive )
 * is read from the Switch and populated in this class.
 * This has all the information for quickloop in a switch.
 *
 * The format of the quickloop information
 *
--BEGIN QLOOP INFO
<qloop> <alpas>
<qloop> <alpas>
<qloop> <alpas>
--END QLOOP INFO
<console># 

*/


public class QuickLoopInfo extends SWInfo implements ZoneConstants {

    private Hashtable quickLoopList;

    /**
     * To store the Node which needs to be obtained
     */
    private DefaultMutableTreeNode alpaNode;

    /**
     * Marker of lines which carry no quickloop information.
     */
    private final static String NOT_AVAILABLE = "Not Available";

    /**
     * quickLoopList stays null until the first parseData; getALPATreeNode allows for that.
     */
    public QuickLoopInfo() {
        quickLoopList = null;
        alpaNode = null;
    }

    /**
     * Dropping the cached tree node makes the next getALPATreeNode rebuild it from the new list.
     */
    protected void clear() {
        alpaNode = null;
        quickLoopList = new Hashtable();
    }

    public void parseData(String data) {
        // Null data throws NullPointerException below; only IllegalArgumentException is caught.
        rawData = data;
        clear();
        // parse and generate the quickloop
        try {
            // With no quickloop section an empty one is appended, so parsing yields an empty list.
            // rawData keeps the appended text, so getRawData returns it.
            if (rawData.indexOf(BEGIN_QLOOP_INFO) == -1) {
                rawData += "\r\n" + BEGIN_QLOOP_INFO + "\r\n" + END_QLOOP_INFO + "\r\n";
            }
            // A begin marker without its end marker makes this throw; the trace is printed and the
            // list stays empty.
            String qlStr = ParseHelper.getTextBetween(rawData, BEGIN_QLOOP_INFO, END_QLOOP_INFO);
            // Now parse the quickloop string and generate the quickloops
            parseQuickLoopInfo(qlStr);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * QuickLoop information is being parsed.
     */
    private void parseQuickLoopInfo(String qlStr) {
        // Tabs split like line breaks, so a tab inside a line cuts it into separate entries.
        StringTokenizer stk = new StringTokenizer(qlStr, "\r\n\t");
        String line = null;

        while (stk.hasMoreTokens()) {
            line = stk.nextToken();
            // Lines starting with '<', such as a console prompt, and lines containing "Not
            // Available" carry no quickloop.
            if (line.charAt(0) != '<' &&
                !line.equals("") &&
                line.indexOf(NOT_AVAILABLE) < 0) {
                QLinfoQuickLoop ql = QLinfoQuickLoop.fromString(line);
                // Keyed by the display string, so a repeated name replaces the earlier entry.
                quickLoopList.put(ql.toString(), ql);
                ql.isInFabric(true);
            }
        }

    }
    
    public Object[] getALPAArray() {
        return QuickLoopInfo.this.getALPAArray("defaultAD;defaultFabric;defaultZoneDB");
    }

    public Object[] getALPAArray(String zoneDBName) {
        return ALPAFactory.getInstance(zoneDBName).getArray();
    }


    public DefaultMutableTreeNode getALPATreeNode() {

        // Built once per parse; parseData clears the cached node.
        if (alpaNode != null) { // Object is already been constructed and is returned.
            return alpaNode;
        }

        alpaNode = new DefaultMutableTreeNode("AL_PAs");

        if (quickLoopList != null) {
            Iterator itr = quickLoopList.values().iterator();

            while (itr.hasNext()) {
                // Children come in Hashtable order, not input order.
                DefaultMutableTreeNode child = ((ZoningElement)itr.next()).toTreeNode();
                alpaNode.add(child);
            }
        }
        return alpaNode;
    }

    private static final String BEGIN_QLOOP_INFO = "--BEGIN QLOOP INFO";
    private static final String END_QLOOP_INFO = "--END QLOOP INFO";


}
