/*
 * Fetches the transceiver page for the model's port from the switch and feeds its key/value lines
 * into a PortGbicModel. dataExpired triggers a fresh fetch and parse for the model held by the
 * parser. dataChanged forwards to that model so it can consume its dirty flag. Fetch failures and
 * a lost licence are reported to SwitchAlertModel as a lost connection, and lines outside the
 * "PORT GBIC INFO" section are ignored.
 */
package com.obroren.web.switchview;

import com.obroren.dm.Switch.AdvSwitchFactory;

import java.net.URL;
import java.util.StringTokenizer;

/**
 * PortGbic.html
 */
public class PortGbicParser implements ParseListener {
    private static final String BEGINLABEL = "--BEGIN ";
    private static final String ENDLABEL = "--END ";
    private boolean debug = false;
    /**
     * Must be non-null for any fetch to happen.
     */
    private URL basedUrl;
    /**
     * Read and written only through the synchronized accessors, so another thread can swap the
     * model. The model itself is not locked while parsing.
     */
    private PortGbicModel portGbicModel = null;

    public PortGbicParser(URL basedUrl) {
        this.basedUrl = basedUrl;
    }

    public void dataExpired(ParseEvent e) {
        // Does nothing until setPortGbicModel has supplied a model.
        PortGbicModel model = getPortGbicModel();

        if (model != null) {
            parseHtmlData(model);
        }
    }

    public void dataChanged(ParseEvent e) {
        PortGbicModel model = getPortGbicModel();

        if (model != null) {
            model.dataChanged(e);
        }
    }

    public void parseHtmlData(PortGbicModel model) {
		if (basedUrl == null) {
			return;
		}

		String data;
		try {
			String html;
			int bladeId = model.getBladeNumber();

			// Builds the query. For example, blade 2, port 5 gives "PortGbic.html?slot=2,port=5",
			// while blade -1, port 5 gives "PortGbic.html?port=5". A GigE port type then appends
			// ",PortType=gigeport".
			if (bladeId >= 0) {
				html = "PortGbic.html?slot=" + bladeId + ",port="
						+ model.getPortNumber();
			} else {
				html = "PortGbic.html?port=" + model.getPortNumber();
			}
			
            if ("GigE-Port".equalsIgnoreCase(model.getPortType())) {
                 html = html + ",PortType=gigeport";
            }

			// Replaces the constructor URL, so only the null check above depends on the value
			// passed in.
			basedUrl = AdvSwitchFactory.getInstance().getCodeBase();
			data = SwitchViewUtil.doGet(basedUrl,html);
			if (data == null) {
				SwitchAlertModel.getInstance().setConnected(false);
				if (debug) {
					System.out.println("*** CANNOT CONNECT TO REMOTE SWITCH ***");
					System.err.println("Error! Cannot open URL:" + basedUrl.toString()
							+ "PortGbic.html");
				}
				return;
			}
			// The licence-lost reply is reported with an extra argument, which sets it apart from
			// a dropped connection, and nothing is parsed.
			if (data.equals("WebLicenseLost")) {
				SwitchAlertModel.getInstance().setConnected(false, 1);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			SwitchAlertModel.getInstance().setConnected(false);
			if (debug) {
				System.out
						.println("*** CANNOT CONNECT TO REMOTE SWITCH ***");
				System.err.println("Error! Cannot open URL:"
						+ basedUrl.toString() + "PortGbic.html");
			}
			return;
		}
		try {
			// StringTokenizer skips empty lines. Only lines between "--BEGIN PORT GBIC INFO" and
			// the next "--END " line reach parsePortGbicInfo, and without an end marker the rest
			// of the reply is parsed. An exception from a setter, such as a non-numeric 9u length,
			// stops parsing of the remaining lines but keeps values already set.
			StringTokenizer tok = new StringTokenizer(data, "\r\n");
			while (tok.hasMoreTokens()) {
				String str = tok.nextToken();
				
				if (debug) {
					System.out.println(str);
				}
	
				if (str.startsWith(BEGINLABEL)) {
					String label = str.substring(BEGINLABEL.length());
	
					if (label.equals("PORT GBIC INFO")) {
						while (tok.hasMoreTokens()) {
							str = tok.nextToken();
							
							if (debug) {
								System.out.println(str);
							}
	
							if (str.startsWith(ENDLABEL)) {
								break;
							}
	
							parsePortGbicInfo(model, str);
						}
					}
				}
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}
    
    /**
     * Accepts only lines that split into exactly two tokens on '='. For example, "gbicSpeed=4"
     * yields key gbicSpeed and value 4, while "gbicSpeed=" (one token) or "a=b=c" (three) is
     * dropped. Empty values therefore never reach the model, and unknown keys are ignored.
     */
    private void parsePortGbicInfo(PortGbicModel portGbicModel,String str) {
        StringTokenizer toks = new StringTokenizer(str, "=\n");
        int count = toks.countTokens();

        if (count == 2) {
            String key = toks.nextToken();
            String val = toks.nextToken();

            if (debug) {
                System.out.println("key=" + key + " value=" + val);
            }

            if (key.equals("slot:port")) {
                // slot:port is ignored
            } else if (key.equals("gbicType")) {
                // Underscores become spaces before storing, and serialIdGbic is true only when the
                // result is exactly GBIC or SFP.
                val = val.replace('_', ' ');
                if (portGbicModel != null) {
                    portGbicModel.setIdentifier(val);
                }

                if ("GBIC".equals(val) || "SFP".equals(val)) {
                    portGbicModel.setSerialIdGbic(true);
                } else {
                    portGbicModel.setSerialIdGbic(false);
                }
            } else if (key.equals("gbicConnector")) {
                portGbicModel.setConnector(val);
            } else if (key.equals("gbicName")) {
                portGbicModel.setIdName(val);
            } else if (key.equals("gbicSpeed")) {
                portGbicModel.setGbicSpeed(val);
            } else if (key.equals("gbicMedia")) {
                portGbicModel.setGbicMedia(val);
            } else if (key.equals("gbicDistance")) {
                portGbicModel.setGbicDistance(val);
            } else if (key.equals("gbicEncoding")) {
                portGbicModel.setEncoding(val);
            } else if (key.equals("gbicBaudrate")) {
                portGbicModel.setBaudRate(val);
            } else if (key.equals("gbicBaudrateMax")) {
                portGbicModel.setBrMax(val);
            } else if (key.equals("gbicBaudrateMin")) {
                portGbicModel.setBrMin(val);
            } else if (key.equals("gbicOptions")) {
                // Turns the comma list into one item per line, each followed by a newline, so
                // "a,b" is stored as two newline-terminated lines.
                StringBuffer buffer = new StringBuffer();
                StringTokenizer options = new StringTokenizer(val, ",");

                while (options.hasMoreTokens()) {
                    buffer.append(options.nextToken() + "\n");
                }

                portGbicModel.setOptions(buffer.toString());
            } else if (key.equals("gbicLength9u")) {
                portGbicModel.setLength9u(val);
            } else if (key.equals("gbicLength50u")) {
                portGbicModel.setLength50u(val);
            } else if (key.equals("gbicLength625u")) {
                portGbicModel.setLength625u(val);
            } else if (key.equals("gbicLengthCu")) {
                portGbicModel.setLengthCu(val);
            } else if (key.equals("gbicVendorName")) {
                portGbicModel.setVendorName(val);
            } else if (key.equals("gbicVendorOui")) {
                portGbicModel.setVendorOUI(val);
            } else if (key.equals("gbicVendorPN")) {
                portGbicModel.setVendorPN(val);
            } else if (key.equals("gbicVendorRev")) {
                portGbicModel.setVendorRev(val);
            } else if (key.equals("gbicSerialNo")) {
                portGbicModel.setSerialNo(val);
            } else if (key.equals("gbicDateCode")) {
                portGbicModel.setDateCode(val);
            }  else if (key.equals("gbicTemp")) {
                portGbicModel.setTemperature(val);
            } else if (key.equals("gbicRxPower")) {
                portGbicModel.setRxPower(val);
            } else if (key.equals("gbicTxPower")) {
                portGbicModel.setTxPower(val);
            } else if (key.equals("gbicCurrent")) {
                portGbicModel.setCurrent(val);
            } else if (key.equals("gbicVoltage")) {
                portGbicModel.setVoltage(val);
            } else if (key.equals("gbicWavelength")) {
                portGbicModel.setWaveLength(val);
            }
        } else {
            if (debug) {
                System.out.println(" *** Invalid key/value pair: " + str);
            }
        }
    }

    /**
     * The setter and getter share the parser's lock, so a model swapped in on one thread is seen
     * by the next dataExpired or dataChanged call on another.
     */
    public synchronized void setPortGbicModel(PortGbicModel newPortGbicModel) {
        this.portGbicModel = newPortGbicModel;
    }

    public synchronized PortGbicModel getPortGbicModel() {
        return this.portGbicModel;
    }

}
