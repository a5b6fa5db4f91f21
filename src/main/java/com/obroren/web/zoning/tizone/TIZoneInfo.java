/*
 * Reads and writes the text form of traffic-isolation zones. parseData walks the text line by line
 * and gathers each block framed by the TIZONE_INFO markers. It hands the text between the markers
 * to the TIZone factory, which creates or refreshes the zone. toFormattedSaveString goes the other
 * way: it writes a zone-count header, then one block per registered zone with the name, port_list,
 * failoverEnabled and activate keys that the factory parses.
 */
package com.obroren.web.zoning.tizone;

import com.obroren.web.zoning.fabric.ParseHelper;
import com.obroren.web.zoning.fabric.SWInfo;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

public class TIZoneInfo extends SWInfo {
     private final String TIZONE_COUNT_BEGIN = "--BEGIN TI_ZONE_INFO";
     private final String TIZONE_COUNT_END = "--END TI_ZONE_INFO";

     private final String TIZONE_BEGIN = "--BEGIN TIZONE_INFO";
     private final String TIZONE_END = "--END TIZONE_INFO";

     private final String NEW_LINE_CHAR = "\n";

     @Override
     public void parseData(final String data) {
	String line = null;
	boolean _begin = false;
	boolean _end = false;

        StringBuffer sb = new StringBuffer();
	if (data != null) {
		StringTokenizer tok = new StringTokenizer(data, "\r\n");
		while (tok.hasMoreTokens()) {
			line = tok.nextToken();
			// Lines outside a begin/end pair are ignored. The count header uses TI_ZONE_INFO
			// markers, which these startsWith tests do not match, so it is skipped too.
			if (line.trim().startsWith(TIZONE_BEGIN)) {
				_begin = true;
				sb.append(line + NEW_LINE_CHAR);
                        } else
			if (line.trim().startsWith(TIZONE_END)) {
				_end = true;
				sb.append(line + NEW_LINE_CHAR);
				// A block is handed over only if a begin line was seen, so a stray end line starts
				// nothing; both flags then reset for the next block.
				if (_begin && _end) {
					_end = false;
					_begin = false;
                                        String zoneText = ParseHelper.getTextBetween(sb.toString(), TIZONE_BEGIN, TIZONE_END);

                                        TIZoneFactory.getInstance().fromString(zoneText);
					sb.delete(0, sb.length()-1);
				}
			} else
			if (_begin) {
				sb.append(line + NEW_LINE_CHAR);
			}
		}
	}

     }

    @Override
    protected void clear() {
    }

    public String toFormattedSaveString() {
           StringBuffer sb = new StringBuffer();
           Object[] allTIZs = TIZoneFactory.getInstance().getArray();

           sb.append(TIZONE_COUNT_BEGIN).append(NEW_LINE_CHAR);
           // The count is the number of zones in the factory registry at the moment of the call.
           sb.append("zonesCount=").append(allTIZs.length).append(NEW_LINE_CHAR);
           sb.append(TIZONE_COUNT_END).append(NEW_LINE_CHAR);

           for(int i = 0; i < allTIZs.length ; i++) {
               TIZone ti = (TIZone)allTIZs[i];
               sb.append(TIZONE_COUNT_BEGIN).append(NEW_LINE_CHAR);
               sb.append("name=").append(ti.toString()).append(NEW_LINE_CHAR);
               sb.append(("port_list=")).append(getMemberList(ti.getChildrenList())).append(NEW_LINE_CHAR);
               sb.append(("failoverEnabled=")).append(ti.isFailOverAllowed() ? "1" : "0").append(NEW_LINE_CHAR);
               sb.append(("activate=")).append(ti.isActive() ? "1" : "0").append(NEW_LINE_CHAR);
               sb.append(TIZONE_COUNT_END);
               // No newline follows the last block.
               if(i != allTIZs.length -1) {
                    sb.append(NEW_LINE_CHAR);
               }
           }
          return sb.toString();
    }


     /**
      * Members are joined with semicolons, the separator the factory splits on. Ports use their
      * TI-zone port format and other members their formatted string, so a port followed by a WWN
      * gives port;wwn.
      */
     private String getMemberList(Collection members) {
        StringBuffer sb = new StringBuffer();
        if(members != null) {
            Iterator itr = members.iterator();
            int index = 0;
            while(itr.hasNext()) {
                ZoningElement ze = (ZoningElement)itr.next();
                if(index++ != 0)
                    sb.append(";");
                if (ze instanceof ZonePort) {
                    sb.append(((ZonePort)ze).formatTIZonePortString());
                } else {
                    sb.append(ze.toFormatedString());
                }
            }
        }
        return sb.toString();
     }
}
