/*
 * Shows a modal dialog of details for one switch port, taken from a PortStatusModel. The port is
 * listed with its number, name, WWN, type, speed, status, license and index, and with the zones
 * and aliases it belongs to. For an online F-Port or L-Port outside Access Gateway mode it also
 * fetches the switch's name-server page over HTTP. It parses the delimited key=value block for the
 * port into a DeviceDetailModel and adds those values under a "Devices" category. The constructor
 * restores and dispose saves window geometry under the same "port.details" key, so both must keep
 * the same string.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.dialog.BCloseDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.property.BPropertyPanel;
import com.obroren.common.ui.property.DefaultPropertyModel;
import com.obroren.common.ui.property.Property;
import com.obroren.da.html.WLHtmlDao;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.DeviceDetailModel;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZonePortFactory;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class PortDetailsDialog extends BCloseDialog {

    private PortStatusModel portModel;

    /**
     * Set from the port model in createMainPanel; getNSInfo may replace it with the logical trunk
     * WWN, and formatNSInfo matches name-server blocks against whichever value it holds at that
     * moment.
     */
    private String portWWN;
    /**
     * Both assigned only in addZonesProperty, from the port model and the switch's Port object,
     * before the ZonePort is built.
     */
    private String portIndex;
    private int userPortNumber;
    /**
     * The port WWN is appended to this query as an extra fabricportwwn parameter, so the page must
     * already carry its own "?" part.
     */
    private final String NSINFO_PAGE = "nsinfo.htm?format=1";
    /**
     * Each device port in the name-server response sits between a line starting with this marker
     * and one starting with END_DELIMITER; both are matched by prefix, not by equality.
     */
    private final String BEGIN_DELIMITER = "--BEGIN DEVICEPORT";
    private final String END_DELIMITER = "--END DEVICEPORT";
    private final String DEVICE_CATEGORY = "Devices";

    public PortDetailsDialog(Frame frame, PortStatusModel portModel) throws Exception {
    	super(frame, true, false);
        this.portModel = portModel;
        initialize();
        setTitle();
        // The fixed 500x400 size is only a default: restoreGeometry runs after it and can replace
        // it with the size saved by dispose.
        setSize(500, 400);
        WTPreferences.getInstance().restoreGeometry(this, "port.details");
    }

    public void dispose() {
		WTPreferences.getInstance().saveGeometry(this, "port.details");
		super.dispose();
    }

    /**
     * GigE ports are numbered after the FC ports, so the title uses the offset, e.g. port number
     * 34 with 32 FC ports gives "ge2". Other ports parse the port index as an int, so index 18
     * gives "Port Details (18(0x12))". The port type must be non-null and the index numeric here,
     * or this throws.
     */
    private void setTitle()
    {
        boolean isGiGeport = false;
        String portType = portModel.getPortType();
        if (portType.equalsIgnoreCase ("GigE-Port"))
        {
            isGiGeport = true;
        }

        String portIndx = null;
        String portIndexForDisplay = null;
        if(isGiGeport)
        {
            int portNum = portModel.getPortNumber();
            portNum = portNum - portModel.getFCPortCount();
            portIndx ="ge"+portNum;
            portIndexForDisplay = portIndx;
        }
        else
        {
            portIndx = portModel.getPortIndex();
            portIndexForDisplay = this.setPortIDDisplay(Integer.valueOf(portIndx).intValue(),2);
        }

        final StringBuffer buff = new StringBuffer();
        buff.append("Port Details (");
        buff.append(portIndexForDisplay).append(")");
        setTitle(buff.toString());
    }

    
    /**
     * Builds the property list in display order; most optional entries are skipped when their
     * getter returns null, but speed is always added. Number, name and index rows are left out for
     * GigE ports, whose numbering differs.
     */
    protected BPanel createMainPanel() throws Exception {
        portWWN = portModel.getPortWWN();
		final DefaultPropertyModel model = new DefaultPropertyModel();
        boolean isGiGeport = false;
        String portType = portModel.getPortType();
        if (portType.equalsIgnoreCase ("GigE-Port"))
        {
            isGiGeport = true;
        }

        if(!isGiGeport)
        {
			final String portIndexForDisplay = this.setPortIDDisplay(portModel.getPortNumber(), 2);
			final Property portNumProp = new Property("Port Number",
					portIndexForDisplay, String.class, "Port Number");
			model.addProperty(portNumProp);

            if (portModel.getPortName () != null)
            {
        	final Property nameProp = new Property("Port Name",
					portModel.getPortName(), String.class, "Port Name");
        	model.addProperty(nameProp);
            }
        }

        if (portModel.getProtocol() != null)
        {
			final Property protoProp = new Property("Port Protocol",
					portModel.getProtocol(), String.class, "Port Protocol");
			model.addProperty(protoProp);
        }

        if (portModel.getPortWWN() != null)
        {
			final Property wwnProp = new Property("Port WWN",
					portModel.getPortWWN(), String.class, "Port WWN");
			model.addProperty(wwnProp);
        }
        if (portModel.getPortType() != null)
        {
			final Property typeProp = new Property("Port Type",
					portModel.getPortType(), String.class, "Port Type");
			model.addProperty(typeProp);
        }
        String speed = String.valueOf(portModel.getPortSpeed());
		final Property speedProp = new Property("Speed (Gb/s)", speed,
				String.class, "Port Speed");
		model.addProperty(speedProp);

        // Persistent disable replaces the status text, but the row is still shown only when the
        // raw status is non-null.
        String pStatus = portModel.getStatus();
        if (portModel.isPersistentDisable ())
        {
            pStatus = "Persistent Disabled";
        }
        if (portModel.getStatus() != null)
        {
			final Property statusProp = new Property("Port Status", pStatus,
					String.class, "Port Status");
			model.addProperty(statusProp);
        }

        if (portModel.getLicensedPort () != null)
        {
			final Property licProp = new Property("Licensed", portModel
					.getLicensedPort(), String.class, "Is port licensed");
			model.addProperty(licProp);
        }

        if(portModel.getFwHealth() != null)
        {
			final Property healthProp = new Property("Health", portModel
					.getFwHealth(), String.class, "Port Health");
			model.addProperty(healthProp);
        }
		String portIndexforDisplay = String.valueOf(portModel.getPortIndex());
        if(!isGiGeport)
        {
			String pIndex = "Port Index";
			portIndexforDisplay = this.setPortIDDisplay(Integer.valueOf(
					portModel.getPortIndex()).intValue(), 2);
			// The label, not the value, carries the swap marker, e.g. "Port Index( Swapped )".
			if (portModel.isSwapped())
				pIndex += "( Swapped )";
			final Property indexProp = new Property(pIndex, portIndexforDisplay,
					String.class, "Port Index");
			model.addProperty(indexProp);
        }

        boolean hasDeviceAttached = false;
        if (("F-Port".equals(portModel.getPortType()) || "L-Port"
                .equals(portModel.getPortType()))
        // Only an online F-Port or L-Port is treated as having a device attached
        && "Online".equalsIgnoreCase(portModel.getPortState()))
        {
            hasDeviceAttached = true;
        }

        // An online trunked F-Port whose user port number differs from its port index is treated
        // as having no device, so no name-server lookup is made for it.
        if ("F-Port".equals(portModel.getPortType()) &&
                portModel.isOnlineTrunk() && (portModel.getUserPortNum() != Integer.valueOf(
                portModel.getPortIndex()).intValue()))
        {
            hasDeviceAttached = false;
        }
        final boolean isAGEnabled = AdvSwitchFactory.getInstance()
				.getSwitch(false).isAGEnabled();
		// Zone membership is not shown in Access Gateway mode
		if (!isAGEnabled && !isGiGeport)
			addZonesProperty(model);
        // getNSInfo always returns a model, even when the fetch or parse fails, so this check does
        // not filter out failures; list-valued rows then come from whatever lists the model holds.
        if (hasDeviceAttached && !isAGEnabled) {
			final DeviceDetailModel deviceModel = this.getNSInfo(portWWN);
            if (deviceModel != null)
            {
				final Property hostVsTargetProp = new Property(
						"Host / Target", deviceModel.getHostVsTarget(),
						String.class, "Host / Target", DEVICE_CATEGORY);
                model.addProperty(hostVsTargetProp);

				final Property physicalVsVirtualProp = new Property(
						"Physical / Virtual", deviceModel
								.getPhysicalVsVirtual(), String.class,
						"Physical / Virtual", DEVICE_CATEGORY);
                model.addProperty(physicalVsVirtualProp);

				final Property cosProp = new Property("Class of Service",
						deviceModel.getCos(), String.class,
						"Class of Service", DEVICE_CATEGORY);
                model.addProperty(cosProp);

                // The FDMI host name row is added only when the value has non-whitespace text.
                if (deviceModel.getFdmiHostName() != null &&
                        !deviceModel.getFdmiHostName().trim().equals(""))
                {
					final Property fdmiHostNameProp = new Property(
							"FDMI Host Name", deviceModel.getFdmiHostName(),
							String.class, "Host Name", DEVICE_CATEGORY);
                    model.addProperty(fdmiHostNameProp);
                }

				final Property
                portIDProp = new Property("Port ID",
                		deviceModel.getPortID(),
                        List.class, "Port ID",DEVICE_CATEGORY);
                model.addProperty(portIDProp);

				final Property deviceNameProp = new Property(
						"Device Name", deviceModel.getDeviceName(),
						List.class, "Device Name", DEVICE_CATEGORY);
				model.addProperty(deviceNameProp);

				final Property devicePortWWNProp = new Property(
						"Device Port WWN", deviceModel
								.getDevicePortWWN(), List.class,
						"Device Port WWN",DEVICE_CATEGORY);
                model.addProperty(devicePortWWNProp);

				final Property deviceNodeWWNProp = new Property(
						"Device Node WWN", deviceModel
								.getDeviceNodeWWN(), List.class,
						"Device Node WWN", DEVICE_CATEGORY);
				model.addProperty(deviceNodeWWNProp);
            }
        }
        return new BPropertyPanel(model, "", 1, null, false);
    }

    /**
     * Resolves the switch Port through the slot for the model's blade number to get its user port
     * number, then builds a ZonePort from domain ID, port index and user port number. Parent zones
     * and aliases are each joined with ", ", e.g. zones Z1 and Z2 give "Z1, Z2". If building the
     * ZonePort throws, the trace is printed, both rows are still added with empty text, and the
     * alias lookup is skipped because zonePort stays null.
     */
    public void addZonesProperty(final DefaultPropertyModel model)
    {
		Vector parentZones = new Vector();
		Vector parentAliases = new Vector();
		ZonePort zonePort = null;
		final StringBuffer zoneStringBuf = new StringBuffer();
		final StringBuffer aliasStringBuf = new StringBuffer();

        int portNumber = -1;
        portIndex = portModel.getPortIndex();
        portNumber = portModel.getPortNumber();
		final Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
		final Slot slot = sw.getSlot(portModel.getBladeNumber());
		final Port port = slot.getPort(portNumber);
        userPortNumber = port.getUserPortNumber();
        try
        {
			final int domainID = sw.getDomainId();
        	final String domain = Integer.toString(domainID);
			final String userPortNum = Integer.toString(userPortNumber);

			zonePort = ZonePortFactory.getInstance().createPort(domain,
           			 portIndex,null, null, userPortNum);

			this.findParentZonesForZoneMember(zonePort, parentZones);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
		for (int i = 0; i < parentZones.size(); i ++) {
			final Zone aZone = (Zone) parentZones.elementAt(i);
			zoneStringBuf.append(aZone.toString());
			if (i < parentZones.size() -1)
				zoneStringBuf.append(", ");
		}
		parentZones.clear();
		parentZones = null;
		final Property memOfZones = new Property("Member of Zones",
				zoneStringBuf.toString(), String.class, "Member Of Zones");
        model.addProperty(memOfZones);


		if (zonePort != null)
			this.findParentAliasesForZoneMember(zonePort, parentAliases);
		for (int i = 0; i < parentAliases.size(); i ++) {
			aliasStringBuf.append(((Alias)parentAliases.elementAt(i)).toString());
			if (i < parentAliases.size() -1)
				aliasStringBuf.append(", ");
		}
		parentAliases.clear();
		parentAliases = null;
		final Property memOfAliases = new Property("Member of Aliases",
				aliasStringBuf.toString(), String.class, "Member of Aliases");
		model.addProperty(memOfAliases);
    }

	/**
	 * Collects zones that list the member directly or through one alias level; deeper nesting is
	 * not followed. Duplicates are dropped using Vector.contains, so equality follows the zoning
	 * classes' equals, and zones keep first-seen order.
	 */
	public void findParentZonesForZoneMember(final ZoneMember member,
			final Vector v) {
		final Object[] parents = member.getLogicalParentArray();
		ZoningElement obj;
		for (int i = 0; i < parents.length; i++) {
			obj = (ZoningElement) parents[i];
			if (obj instanceof Zone) {
				if (!v.contains(obj))
					v.addElement((Zone) obj);
			} else if (obj instanceof Alias) {
				final Object[] aliasParents = obj.getLogicalParentArray();
				for (int j = 0; j < aliasParents.length; j++) {
					obj = (ZoningElement) aliasParents[j];
					if (obj instanceof Zone) {
						if (!v.contains(obj))
							v.addElement((Zone) obj);
					}
				}
			}
		}
	}

	/**
	 * Only direct alias parents are collected. The parents are sorted first, which sets the order
	 * of the alias list and requires every element to be mutually comparable, or Arrays.sort
	 * throws ClassCastException.
	 */
	private static void findParentAliasesForZoneMember(
			final ZoneMember member, final Vector v) {
		final Object[] parents = member.getLogicalParentArray();
		Arrays.sort(parents);
		for (int i = 0; i < parents.length; i++)
			if (parents[i] instanceof Alias)
				if (!v.contains(parents[i]))
					v.addElement((Alias) parents[i]);
	}


    public DeviceDetailModel getNSInfo(String portWWN) {
	String data = null;

	// For an online trunk with a logical WWN, both the argument and the field are replaced,
	// because formatNSInfo compares block names against the field, not the argument.
	if (portModel.isOnlineTrunk() &&
	portModel.getLogicalPortWWN() != null) {
	    portWWN = portModel.getLogicalPortWWN ();
	    this.portWWN = portWWN;
	}

	final Hashtable parameters = new Hashtable();
	parameters.put("Content-Type", "application/x-www-form-urlencoded");
	// Any failure in the fetch is swallowed and leaves data null; formatNSInfo then fails inside
	// its own try and returns a model holding only the port WWN.
	try {
		final WLHtmlDao htmlDao = new WLHtmlDao(AdvSwitchFactory.getInstance()
				.getCodeBase(), null);
		data = htmlDao.doRawGet(NSINFO_PAGE + "&fabricportwwn=" + portWWN);
	    }
	catch (final Exception ex) {
	}

	return formatNSInfo(data);
    }

    /**
     * Splits the response into lines on CR/LF and looks for blocks opened by BEGIN_DELIMITER. The
     * first line of a block must be deviceport.fxpname; if its value is not the current portWWN,
     * the inner loop ends and scanning goes on from the next line. Scalar values keep the last one
     * seen; WWN and port ID lines are appended to lists in order.
     */
    private DeviceDetailModel formatNSInfo(final String nsInfo) {
		final DeviceDetailModel model = new DeviceDetailModel();
		final ArrayList devicePortWWNList = new ArrayList();
		final ArrayList deviceNameList = new ArrayList();
		final ArrayList deviceNodeWWNList = new ArrayList();
		final ArrayList portIDList = new ArrayList();

		try {
			model.setPortWWN(portWWN);
			final StringTokenizer strTokenizer = new StringTokenizer(nsInfo,
					"\r\n");
			while (strTokenizer.hasMoreTokens()) {
				String nextToken = strTokenizer.nextToken();
				if (nextToken != null
						&& nextToken.startsWith(BEGIN_DELIMITER)) {
					// Read without a hasMoreTokens check; a BEGIN line as the last line throws
					// NoSuchElementException, caught below, and the lists are then never set on
					// the model.
					nextToken = strTokenizer.nextToken();
					String devicePortFxpName = null;
					String deviceName = null;
					String devicePortWWN = null;
					String nodeWWN = null;
					String hostVsTarget = null;
					String physicalVsVirtual = null;
					String portType = null;
					String fdmiHostName = null;
					String portID = null;
					String cos = null;

					while (!nextToken.startsWith(END_DELIMITER)) {
						final StringTokenizer strTknzr = new StringTokenizer(
								nextToken, "=");

						// Only the text before the first "=" is the key, and nextToken returns
						// just the next "="-free piece, so a value containing "=" is cut at it.
						final String fxpName = strTknzr.nextToken();
						if (fxpName.equalsIgnoreCase("deviceport.fxpname")) {
							if (strTknzr.hasMoreTokens()) {
								devicePortFxpName = strTknzr.nextToken();
							}
						}
						if (devicePortFxpName != null
								&& devicePortFxpName.equals(portWWN)) {
							while (strTokenizer.hasMoreTokens()) {
								// Only lines inside a matching block are trimmed before parsing;
								// the fxpname line is not.
								final String token = strTokenizer.nextToken().trim();
								if (token.startsWith(END_DELIMITER)) {
									break;
								}

								// deviceport.portwwn=10:00:00:00:c9:38:6b:75
								// node.wwn=20:00:00:00:c9:38:6b:75
								// node.portname=lpfc1:20:00:00:c9:38:6b:75
								// node.inqname=lpfc1
								// node.hostVsTarget=Host
								// node.physicalVsVirtual=Physical
								// deviceport.porttype=N-Port

								final StringTokenizer strTokenizer1 = new StringTokenizer(
										token, "=");

								final String firstToken = strTokenizer1
										.nextToken();
								// A key with no value does not clear the variable, so the last
								// value seen in this block, or null, is appended again.
								if (firstToken.equalsIgnoreCase("node.wwn")) {
									if (strTokenizer1.hasMoreTokens()) {
										nodeWWN = strTokenizer1.nextToken();
									}
									deviceNodeWWNList.add(nodeWWN);
								}
								if (firstToken
										.equalsIgnoreCase("node.hostVsTarget")) {
									if (strTokenizer1.hasMoreTokens()) {
										hostVsTarget = strTokenizer1
												.nextToken();
									}
									model.setHostVsTarget(hostVsTarget);
								}
								if (firstToken
										.equalsIgnoreCase("node.physicalVsVirtual")) {
									if (strTokenizer1.hasMoreTokens()) {
										physicalVsVirtual = strTokenizer1
												.nextToken();
									}
									model
											.setPhysicalVsVirtual(physicalVsVirtual);
								}
								if (firstToken.equalsIgnoreCase("node.inqname")) {
									if (strTokenizer1.hasMoreTokens()) {
										deviceName = strTokenizer1.nextToken();
									}
									// Device names are de-duplicated, e.g. two node.inqname=lpfc1
									// lines give one entry, while node WWNs, port IDs and port
									// WWNs keep every occurrence.
									if (!deviceNameList.contains(deviceName))
										deviceNameList.add(deviceName);
								}
								if (firstToken
										.equalsIgnoreCase("node.fdmihostname")) {
									if (strTokenizer1.hasMoreTokens()) {
										fdmiHostName = strTokenizer1
												.nextToken();
									}
									model.setFdmiHostName(fdmiHostName);
								}
								if (firstToken
										.equalsIgnoreCase("deviceport.portid")) {
									if (strTokenizer1.hasMoreTokens()) {
										portID = strTokenizer1.nextToken();
									}
									portIDList.add(portID);
								}
								if (firstToken.equalsIgnoreCase("deviceport.porttype")) {
									if (strTokenizer1.hasMoreTokens()) {
										portType = strTokenizer1.nextToken();
									}
									model.setPortType(portType);
								}
								if (firstToken
										.equalsIgnoreCase("deviceport.portwwn")) {
									if (strTokenizer1.hasMoreTokens()) {
										devicePortWWN = strTokenizer1
												.nextToken();
									}
									devicePortWWNList.add(devicePortWWN);
								}

								if (firstToken.equalsIgnoreCase("deviceport.cos")) {

									if (strTokenizer1.hasMoreTokens()) {
										cos = strTokenizer1.nextToken().trim();
									}
									model.setCos(cos);
								}

							}

						}
						else
							break;

						if (strTokenizer.hasMoreTokens())
							nextToken = strTokenizer.nextToken();
						else
							break;
					}

				}

			}
			// The lists are attached only after the whole response is read without an exception;
			// on any failure the model keeps its port WWN and whatever scalars were already set.
			model.setDevicePortWWN(devicePortWWNList);
			model.setDeviceName(deviceNameList);
			model.setDeviceNodeWWN(deviceNodeWWNList);
			model.setPortID(portIDList);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return model;
	}

	/**
	 * dispose here also saves the window geometry.
	 */
	protected void okButtonHandler() throws Exception {
		dispose();
	}

    /**
     * Format 1 gives only the hex part, format 2 the decimal value followed by hex, and any other
     * value plain decimal; for 18 these are "(0x12)", "18(0x12)" and "18". Negative values show as
     * 32-bit two's complement, e.g. -1 gives "FFFFFFFF".
     */
    public String setPortIDDisplay(final int value, final int formatValue) {
       if(formatValue == 1)
       {
           return "(0x"+Integer.toHexString(value).toUpperCase() + ")";
       }
       else if (formatValue == 2)
       {
           return value + "(0x" +
                        Integer.toHexString(value).toUpperCase() + ")";
       }
       else
       {
           return String.valueOf(value);
       }
    }
}
