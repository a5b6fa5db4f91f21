package com.obroren.web.switchview;

import java.net.URL;
import java.util.StringTokenizer;

/**
 *
 * This class parses the information in a PortLoopModel by looking for relevant
 * data elements in source retrieved from the HTML URL.
 */
public class PortLoopParser implements ParseListener {
    /**
     * Only lines between these markers are parsed. Both are matched with startsWith, so text after
     * a marker on the same line is ignored.
     */
    private static final String BEGINLABEL = "--BEGIN PORT LOOP INFO";
    private static final String ENDLABEL = "--END PORT LOOP INFO";
    private boolean debug = false;
    private URL basedUrl;
    private PortLoopModel portLoopModel = null;

     /**
     * Construct a new parser object for an HTML document.
     */
    public PortLoopParser(URL basedUrl) {
        this.basedUrl = basedUrl;
    }

    /**
     * Indicates if the expiration time has expired. Called to query for the data from
     * the source. Data is retrieved and the model is correspondingly updated.
     */
    public void dataExpired(ParseEvent e) {
        // With no model attached, nothing is fetched.
        PortLoopModel model = getPortLoopModel();
        if (model != null) {
            parseHtmlData(model);
        }
    }

    public void dataChanged(ParseEvent e) {
        // delegate data changed event to PortLoopModel
        PortLoopModel model = getPortLoopModel();
        if (model != null) {
            model.dataChanged(e);
        }
    }

    private void parseHtmlData(PortLoopModel model) {
        // if not connected to HTTP server then there is nothing to parse
        if (basedUrl == null) {
            return;
        }
        String data;
        String str;
        String html;
        try {
            // include the slot number in the request if one is defined
            int bladeId = model.getBladeNumber();
            // A negative blade number means there is no slot, so the request carries only the
            // port. Slot and port share one query value, separated by a comma. For example, slot 2
            // and port 5 give "PortLoop.html?slot=2,port=5".
            if (bladeId>=0) {
                if(SwitchApplet.simulated)
					html = "servlets/termi.PortLoop" + "?slot=" + bladeId + ",port=" + model.getPortNumber();
				else
                    html = "PortLoop.html" + "?slot=" + bladeId + ",port=" + model.getPortNumber();
            } else {
                html = "PortLoop.html" + "?port=" + model.getPortNumber();
            }
            data = SwitchViewUtil.doGet(basedUrl, html);
			// A null reply means the switch could not be reached. The switch is marked
			// disconnected and the model keeps its previous values.
			if (data == null) {
				// unable to connect to remote switch.
				SwitchAlertModel.getInstance().setConnected(false);
				if(debug) {
				    System.out.println("*** CANNOT CONNECT TO REMOTE SWITCH ***");
					System.err.println("Error! Cannot open URL:" + basedUrl.toString() + "PortLoop.html");
				}
				return;
			}
			// This reply marks the switch disconnected with code 1, and its body is not parsed.
			if(data.equals("WebLicenseLost")) {
			    SwitchAlertModel.getInstance().setConnected(false, 1);
			    return;
			}
        }
        // any failure while fetching the data counts as a lost connection.
        catch (Exception exc) {
            exc.printStackTrace();
        	SwitchAlertModel.getInstance().setConnected(false);
			if(debug) {
			    System.out.println("*** CANNOT CONNECT TO REMOTE SWITCH ***");
				System.err.println("Error! Cannot open URL:" + basedUrl.toString() + "PortLoop.html");
			}
            return;
        }

        try {
            // Parse out the data line by line.
            StringTokenizer tok = new StringTokenizer(data, "\r\n");
            while (tok.hasMoreTokens()) {
                str = tok.nextToken();
                if (debug)
                        System.out.println(str);
                // Every BEGIN block in the reply is parsed. A block with no END line runs to the
                // end of the data.
                if (str.startsWith(BEGINLABEL)) {
                    while (tok.hasMoreTokens()) {
                        str = tok.nextToken();
                        if (debug)
                            System.out.println(str);
                        if (str.startsWith(ENDLABEL)) {
                            break;
                        }
                        str = str.trim();
                        // filter out empty lines and HTML tags
                        if (!str.equals("\n") && !str.startsWith("<!")) {
                            // Each line is parsed on its own and the field index restarts at 0.
                            // All fields for a port must therefore sit on one semicolon-separated
                            // line.
                            parsePortLoopInfo(model, str);
                        }
                    }
                }
            }
        // catch exceptions of any kind.
        } catch (Exception exc) {
            // A parse error does not mark the switch disconnected. Fields already set by this
            // parse keep their new values.
            exc.printStackTrace();
        }
    }

    /**
     * Fields by position: 0 is the transfer count or "NOT AN L-Port"; 1-3 are the tenancies and
     * the AL_PA list; 4 is "NO QL STATS" or the first QuickLoop value; 5-15 are the remaining
     * QuickLoop values. Fields past 15 are ignored. A short line leaves the later fields at their
     * previous values.
     */
    private void parsePortLoopInfo(PortLoopModel model, String str) {
        String val;
        int index = 0;
        // StringTokenizer returns no empty tokens. An empty field between two semicolons therefore
        // shifts every later field down one position.
        StringTokenizer toks = new StringTokenizer(str, ";\n");
        while (toks.hasMoreTokens()) {
            val = toks.nextToken();
            switch (index++) {
                case 0: {
                    // Returning here changes only lPort; every other field keeps its last parsed
                    // value.
                    if (val.equals("NOT AN L-Port")) {
                        // no loop info for this port
                        model.setLPort(false);
                        return;
                    }
                    model.setLPort(true);
                    model.setSwFlPortXfer(val);
                    break;
                }
                case 1: {
                    if (model.isLPort())
                        model.setSwFlPortFlTenancy(val);
                    break;
                }
                case 2: {
                    if (model.isLPort()) {
                        model.setSwFlPortNlTenancy(val);
                    }
                    break;
                }
                case 3: {
                    if (model.isLPort()) {
                        model.setAlpaList(val);
                    }
                    break;
                }
                case 4: {
                    // QuickLoop mode is cleared and parsing stops. The loop fields 0-3 stay as set
                    // by this line.
                    if (val.equals("NO QL STATS")) {
                        model.setQlMode(false);
                        return;
                    }
                    model.setQlMode(true);
                    model.setQlInits(val);
                    break;
                }
                case 5: {
                    model.setQlInits(val);
                    break;
                }
                case 6: {
                    model.setSuccess(val);
                    break;
                }
                case 7: {
                    model.setQlFailure(val);
                    break;
                }
                case 8: {
                    model.setQlByPass(val);
                    break;
                }
                case 9: {
                    model.setOutTime(val);
                    break;
                }
                case 10: {
                    model.setQlNumInits(val);
                    break;
                }
                case 11: {
                    model.setQlSuccess(val);
                    break;
                }
                case 12: {
                    model.setQlSingle(val);
                    break;
                }
                case 13: {
                    model.setQlDual(val);
                    break;
                }
                case 14: {
                    model.setQlLipTime(val);
                    break;
                }
                case 15: {
                   model.setQlInitDid(val);
                    break;
                }
            }
        }
    }

    /**
     * Set current model.
     */
    public synchronized void setPortLoopModel(PortLoopModel newPortLoopModel) {
        // Synchronized so that a model swapped in on one thread is seen by the thread running
        // dataExpired.
        portLoopModel = newPortLoopModel;
    }

    /**
     * Return current model.
     */
    public synchronized PortLoopModel getPortLoopModel() {
        return portLoopModel;
    }
}
