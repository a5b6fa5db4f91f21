/*
 * Fetches a line-oriented key=value status report over HTTP, splits it into "--BEGIN"/"--END"
 * blocks, and writes each block's values into the switch, blade, port, fan, thermal, power,
 * beacon, HA and status models registered through the setters. A ParseEvent drives the cycle:
 * dataExpired runs parseHtmlData, which reads the blocks in one pass and hands individual lines to
 * the parse helpers, while dataChanged passes the event on to every registered model. Shared
 * per-parse state lives in fcPortCount, which counts FC ports per blade while port blocks are read
 * and later offsets GigE and USB port indices, and in the stored copy of the last response, which
 * lets an identical response skip parsing. The license flags are static, so every parser instance
 * in the same class loader shares them.
 */
package com.obroren.web.switchview;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.usb.USBPortFactory;
import com.obroren.wtcommon.debug.Debug;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;

/**
 * Parses the input data supplied by the switch, to determine what values to
 * display to the user.
 *
 */

public class SwitchParser implements ParseListener {

    private static final boolean debug = false;
    private static final boolean htmlbug = false;

    /**
     * Block headers start with this prefix followed by one to four whitespace-separated words; the
     * word count picks the case in parseHtmlData's switch, for example "--BEGIN PORT STATUS 2 5"
     * gives four words.
     */
    private static final String BeginLabel = "--BEGIN ";
    /**
     * Any line starting with this prefix ends the current block; every inner read loop stops on it
     * and the outer loop then looks for the next header.
     */
    private static final String EndLabel = "--END ";
    /**
     * Marks the last line of a multi-line statusReason inside the SWITCH INFORMATION block; that
     * line itself is consumed and not added to the reason text.
     */
    private static final String STATUS_END = "STATUS_END";
    private static final String STATUS_REASON = "statusReason";
    /**
     * Compared case-insensitively with the port state; an offline port that is not GigE may have
     * its displayed type replaced by the allowed type at the end of parsePortStatusInfo.
     */
    private static final String OFFLINE = "offline";
    /**
     * These port-type strings are the locked and allowed types that parsePortStatusInfo compares
     * and assigns; the combined names are only ever produced as allowed types.
     */
    private static final String F_PORT = "F-Port";
    private static final String L_PORT = "L-Port";
    private static final String U_PORT = "U-Port";
    private static final String G_PORT = "G-Port";
    private static final String N_PORT = "N-Port";
    private static final String EX_PORT = "EX-Port";
    private static final String F_PORT_L_PORT = "F-Port/L-Port";
    private static final String F_PORT_E_PORT = "F-Port/E-Port";
    private static final String E_PORT_L_PORT = "E-Port/L-Port";
    /**
     * A PORT STATUS block for a blade whose model reports this id is skipped by continuing past
     * its header; its body lines then reach the outer loop, which ignores them because they do not
     * start with the begin label.
     */
    private static final int    CORE_BLADE_ID = 0x34;
    /**
     * Compared with the port model's ePortDisabled value to choose which table of
     * locked-to-allowed port types applies.
     */
    private static final String EPORT_DISABLE = "1";


    boolean isICLFCPort = false;

    private BeaconModel beaconModel;
    private HaModel     m_haModel;

    private FanModel fanModel;
    /**
     * The array models only receive dataChanged; the parse methods write only to the single fan,
     * thermal and power icon models.
     */
    private FanModel[] fanModels;
    private PowerIconModel powerIconModel;
    private PowerModel[] powerModels;
    private ThermoModel thermoModel;
    private ThermoModel[] thermoModels;
    private BladeModel[] bladeModels;
    private PortStatusModel[] portStatusModels;
    private FabricWatchModel fabricWatchModel;
    private SwitchModel switchModel;
    private StatusModel statusModel;
    /**
     * Status page requested on every expiry; when null, parseHtmlData resets the counters and
     * returns without changing any model.
     */
    private URL         basedUrl;
    /**
     * Set false when the server answers "WebLicenseLost" and true after a response has been read
     * to the end.
     */
    private boolean     weblicense = false;
    /**
     * One FC port counter per blade model, or a single slot when there are no blades, rebuilt at
     * the start of each parse and raised once for each jPortProtocol=FC line. GigE and USB port
     * models are addressed after the FC models, so if blade 3 counted 32 FC lines, "GIGEPORT
     * STATUS 3 0" lands on model 32; PORT STATUS blocks must come before those blocks in the
     * response for the offset to be right.
     */
    private int[]       fcPortCount;
    /**
     * Full text of the last response that was parsed, or that failed to parse; a new response
     * equal to it is not parsed again.
     */
    private String      m_bkUpData = null;

    private JApplet        context = null;
    /**
     * Static, so only the first licensedFeature value seen by any parser in this class loader
     * decides the upgrade-license flag; later responses never recompute it.
     */
    private static boolean isOnLoad = true;
    private static boolean is7500EUpgradeLicenseInstalled = false;

    /**
     * Firmware versions loaded by parseFileXferForFirmware and copied into a blade model when its
     * blHaState line names it Active or Standby.
     */
    private String activeCPPrimaryVer;
    private String activeCPsecondaryVer;
    private String standbyCPPrimaryVer;
    private String standbyCPsecondaryVer;

    /**
     * The URL is the status page fetched on every refresh; the applet provides the code base for
     * the firmware request and is passed to AdvSwitchFactory before each parse.
     */
    public SwitchParser(URL url, JApplet switchviewApplet) {
        basedUrl = url;
        context = switchviewApplet;
    }

    public JApplet getContextApplet() {
        return context;
    }

    /**
     * ParseListener dataExpired method
     * Fires when the data has expired. This parser makes a new request to
     * the server by calling parseHtmlData method.
     */
    public void dataExpired(ParseEvent e) {
        // Fetch and parse run on the caller's thread, so the event source waits for the HTTP
        // request and the whole parse before continuing; a garbage collection is requested after
        // each refresh.
        parseHtmlData();
        System.gc();
    } /* dataExpired */

    /**
     * parseListener dataChanged method
     * Fires when the data has already changed. This parser distributes the
     * dataChanged event to all its core models.
     */
    public void dataChanged(ParseEvent e) {
        // Each model is notified only if it has been registered, in a fixed order from the beacon
        // model to the status model; the parse itself does not call this method.
        if (beaconModel != null) {
            beaconModel.dataChanged(e);
        }

        if (m_haModel != null) {
            m_haModel.dataChanged(e);
        }

        if (fanModel != null) {
            fanModel.dataChanged(e);
        }

        if (fanModels != null) {
            elementDataChanged(fanModels, e);
        }

        if (powerIconModel != null) {
            powerIconModel.dataChanged(e);
        }

        if (powerModels != null) {
            elementDataChanged(powerModels, e);
        }

        if (thermoModel != null) {
            thermoModel.dataChanged(e);
        }

        if (thermoModels != null) {
            elementDataChanged(thermoModels, e);
        }

        if (bladeModels != null) {
            elementDataChanged(bladeModels, e);
        }

        if (portStatusModels != null) {
            elementDataChanged(portStatusModels, e);
        }

        if (fabricWatchModel != null) {
            fabricWatchModel.dataChanged(e);
        }

        if (switchModel != null) {
            switchModel.dataChanged(e);
        }

        if (statusModel != null) {
            statusModel.dataChanged(e);
        }
    } /* dataChanged */

    /**
     * Distribute dataChange events
     * to all models from the parser
     */
    private void elementDataChanged(ParseModel[] models, ParseEvent e) {
        // Null slots, such as blade positions without a model, are skipped rather than stopping
        // the loop.
        for (int i = 0; i < models.length; i++) {
            if (models[i] != null) {
                models[i].dataChanged(e);
            }
        }
    } /* elementDataChanged */

    /**
     * Checks whether the data equals the last parsed data
     *
     */

    private boolean getCheckSum(String html) {
        // Plain string equality against the stored copy, not a hash; when nothing is stored yet,
        // equals(null) gives false and the response is parsed.
        if (html.equals(m_bkUpData)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Method parseHTMLData
     * Requests the switch status page and parses the returned data
     */
    private void parseHtmlData() {
        // Counters are sized and zeroed before the URL check, so a skipped or failed fetch still
        // leaves every FC count at zero; with 8 blade models there are 8 counters, with none there
        // is one at index 0.
        if (bladeModels != null) {
            fcPortCount = new int[bladeModels.length];
        } else {
            fcPortCount = new int[1];
        }

        for (int i = 0; i < fcPortCount.length; i++) {
            fcPortCount[i] = 0;
        }

        // With no URL nothing is fetched, the stored response stays as it was and the models keep
        // their previous values.
        if (basedUrl == null) {
            return;
        }

        String data = null;

        SwitchAlertModel sam = SwitchAlertModel.getInstance();
        try {
            // The empty path requests the base URL itself; a null result means the switch could
            // not be reached and the alert model is marked disconnected.
            data = SwitchViewUtil.doGet(basedUrl, "");

            if (data == null) {
                sam.setConnected(false);

                return;
            } //end if

            // This literal response marks the connection down with code 1 and returns before the
            // stored copy is updated, so the next response is compared with the last successfully
            // received one.
            if (data.equals("WebLicenseLost")) {
                sam.setConnected(false, 1);
                weblicense = false;

                return;
            }
        } catch (Exception e) {
            // Any exception from the request also marks the connection down and skips parsing; the
            // models keep their previous values.
            e.printStackTrace();

            sam.setConnected(false);

            return;
        }

        try {
            // unchanged data needs no parsing
            if ((data != null) && (getBackUpData() != null)) {
                if (getCheckSum(data)) {
                    return;
                } //end if
            } //end if

            // The factory records the retrieval time and applet context before any block is read;
            // the THERMOSENSOR Slot handling below asks the same factory for its switch object.
            AdvSwitchFactory.getInstance().setLastRetirevalTime(new Date());
            AdvSwitchFactory.getInstance().setContext(context);

            // These collectors gather one row per THERMOSENSOR, FAN and PS block across the whole
            // response and are handed to the models after each two-word block.
            Vector thermoData = new Vector();
            Vector fanData = new Vector();
            Vector powerData = new Vector();

            // Splitting on both CR and LF drops empty lines, so CRLF and LF responses both give
            // one token per non-empty line; the inner loops read from this same tokenizer, so a
            // block's body never reaches the outer loop.
            StringTokenizer tok = new StringTokenizer(data, "\r\n");
            String str;
            int bladeID;
            // Each entry is {USBPORT index, 0}, added even when no model receives the block's
            // lines; the list goes to USBPortFactory only after the whole response has been read.
            ArrayList<int[]> usbPortMapArray = new ArrayList<int[]>();

            Switch switchObj;

            while (tok.hasMoreTokens()) {
                str = tok.nextToken();

                // Lines outside any recognized block, including the bodies of skipped or
                // unrecognized blocks, fall through here and are ignored.
                if (str.startsWith(BeginLabel)) {
                    // Found a token beginning label.

                    StringTokenizer toks = new StringTokenizer(str.substring(
                                BeginLabel.length()));

                    int portNum = 0;
                    int bladeNum = 0;
                    String token1;
                    String token2;
                    String token3;

                    // One word: header ignored. Two words: SWITCH INFORMATION or a component plus
                    // number. Three words: a two-word name plus number. Four words: a two-word
                    // name plus blade and port. Five or more words reach the empty default and the
                    // block body is ignored line by line.
                    switch (toks.countTokens()) {
                    case 1:
                        // A one-word header is consumed without action; its body lines are then
                        // ignored by the outer loop.
                        token1 = toks.nextToken();
                        break;

                    case 2:
                        token1 = toks.nextToken();
                        token2 = toks.nextToken();

                        // Ordinary lines go straight to parseSwitchInfo; a statusReason line gets
                        // special handling because its text may span several lines up to a
                        // STATUS_END line.
                        if (token1.equals("SWITCH")) {
                            if (token2.equals("INFORMATION")) {
                                while (tok.hasMoreTokens()) {
                                    str = tok.nextToken();

                                    if (str.startsWith(EndLabel)) {
                                        break;
                                    }

                                    if (!str.startsWith(STATUS_REASON)) {
                                        parseSwitchInfo(switchModel, str);

                                        continue;
                                    }

                                    // we found a status reason
                                    if (str.endsWith(STATUS_END)) // one line
                                    { // means empty string
                                        // parseSwitchInfo splits on "=", so "statusReason=\n"
                                        // gives the two tokens "statusReason" and "\n" and the
                                        // status model receives "\n\n" as an empty reason.
                                        parseSwitchInfo(switchModel,
                                            STATUS_REASON + "=" + "\n");
                                    } else {
                                        // multiple lines, joined with line separators
                                        String reason = "";

                                        do {
                                            // Each line, starting with the statusReason line
                                            // itself, is joined with a newline; for
                                            // "statusReason=Fan 1 failed" then "PS 2 off" then
                                            // "STATUS_END", the helper receives "statusReason=Fan
                                            // 1 failed\nPS 2 off\n", which still splits into
                                            // exactly two tokens as long as the text holds no
                                            // further "=".
                                            reason += (str + "\n");
                                            str = tok.nextToken();
                                        } while (!str.startsWith(STATUS_END));

                                        parseSwitchInfo(switchModel, reason);
                                    }
                                }
                            }
                        } else if (token1.equals("THERMOSENSOR")) {
                            // Integer.parseInt throws on a non-numeric header, and that exception
                            // ends the whole parse in the outer catch; the same holds for the FAN,
                            // PS and BLADE numbers below.
                            int thermoNum = Integer.parseInt(token2);

                            if ((thermoModel != null) && (thermoNum >= 1)) {
                                // Five empty columns are prefilled so set() can address any
                                // position up to four without the Vector growing.
                                Vector rowVector = new Vector(5);

                                for (int i = 0; i < 5; i++) {
                                    rowVector.add("");
                                }

                                // Columns are filled by position, not by key: every line except a
                                // skipped Slot advances the column, unknown keys included. On a
                                // non-chassis switch, Index, Slot, State, Centigrade, Fahrenheit
                                // land in columns 0, 1, 2, 3 and column 4 stays empty.
                                int i = 0;

                                while (tok.hasMoreTokens()) {
                                    str = tok.nextToken();

                                    if (str.startsWith(EndLabel)) {
                                        break;
                                    }

                                    // Each body line must contain "="; with none, indexOf gives -1
                                    // and substring throws, which ends the parse in the outer
                                    // catch.
                                    String key = str.substring(0,
                                            str.indexOf("="));
                                    String val = str.substring(str.indexOf("=") +
                                            1);

                                    if (key.equals("Index")) {
                                        rowVector.set(i, val);
                                    } else if (key.equals("Slot")) {
                                        switchObj = AdvSwitchFactory.getInstance()
                                                                    .getSwitch(false);

                                        if (!switchObj.isChassisBased()) {
                                            continue;
                                        }

                                        rowVector.set(i, val);
                                    } else if (key.equals("State")) {
                                        rowVector.set(i, val);
                                    } else if (key.equals("Centigrade")) {
                                        rowVector.set(i, val);
                                    } else if (key.equals("Fahrenheit")) {
                                        rowVector.set(i, val);
                                    }

                                    i++;
                                }

                                // A row is added even when the block had no lines, giving a row of
                                // five empty strings.
                                thermoData.add(rowVector);
                            }
                        } else if (token1.equals("FAN")) {
                            // Unlike the thermal rows, fan columns are chosen by key name (Index,
                            // State, Speed), so the order of lines inside the block does not
                            // matter.
                            int fanNum = Integer.parseInt(token2);

                            if ((fanModel != null) && (fanNum >= 1)) {
                                Vector rowVector = new Vector(3);

                                for (int i = 0; i < 3; i++) {
                                    rowVector.add("");
                                }

                                while (tok.hasMoreTokens()) {
                                    str = tok.nextToken();

                                    if (str.startsWith(EndLabel)) {
                                        break;
                                    }

                                    String key = str.substring(0,
                                            str.indexOf("="));
                                    String val = str.substring(str.indexOf("=") +
                                            1);

                                    if (key.equals("Index")) {
                                        rowVector.set(0, val);
                                    } else if (key.equals("State")) {
                                        rowVector.set(1, val);
                                    } else if (key.equals("Speed")) {
                                        rowVector.set(2, val);
                                    }
                                }

                                fanData.add(rowVector);
                            }
                        } else if (token1.equals("PS")) {
                            // Power rows hold only Index and State; any other key in the block is
                            // read and dropped.
                            int powerNum = Integer.parseInt(token2);

                            if ((powerIconModel != null) && (powerNum >= 1)) {
                                Vector rowVector = new Vector(2);

                                for (int i = 0; i < 2; i++) {
                                    rowVector.add("");
                                }

                                while (tok.hasMoreTokens()) {
                                    str = tok.nextToken();

                                    if (str.startsWith(EndLabel)) {
                                        break;
                                    }

                                    String key = str.substring(0,
                                            str.indexOf("="));
                                    String val = str.substring(str.indexOf("=") +
                                            1);

                                    if (key.equals("Index")) {
                                        rowVector.set(0, val);
                                    } else if (key.equals("State")) {
                                        rowVector.set(1, val);
                                    }
                                }

                                powerData.add(rowVector);
                            }
                        } else if (token1.equals("BLADE")) {
                            // Block numbers are 1-based; blade 1 maps to bladeModels[0].
                            bladeNum = Integer.parseInt(token2);

                            if (bladeModels != null) {
                                // The firmware page is requested once for every BLADE block,
                                // before that blade's lines, so blHaState lines copy the freshly
                                // read versions; a response with eight BLADE blocks makes eight
                                // extra requests.
                                parseFileXferForFirmware();

                                // An out-of-range number or empty slot skips the body, whose lines
                                // the outer loop then ignores.
                                if ((bladeNum >= 1) &&
                                        (bladeNum <= bladeModels.length) &&
                                        (bladeModels[bladeNum - 1] != null)) {
                                    while (tok.hasMoreTokens()) {
                                        str = tok.nextToken();

                                        if (str.startsWith(EndLabel)) {
                                            break;
                                        }

                                        parseBladeInfo(bladeModels[bladeNum -
                                                1], str);
                                    }
                                }
                            }
                        }

                        // These run after every two-word block, each time with the same Vector
                        // objects holding all rows gathered so far, so the call after the last
                        // two-word block delivers the complete set.
                        if (thermoModel != null) {
                            thermoModel.setDetailedStates(thermoData);
                        }

                        if (fanModel != null) {
                            fanModel.setDetailedStates(fanData);
                        }

                        if (powerIconModel != null) {
                            powerIconModel.setDetailedStates(powerData);
                        }

                        break;

                    case 3:
                        // The first two header words are joined so "PORT STATUS 3" compares as
                        // "PORT STATUS" with number "3".
                        token1 = toks.nextToken() + " " + toks.nextToken();
                        token2 = toks.nextToken();

                        // Lines here go to parseSwitchInfo one at a time, so a multi-line
                        // statusReason is not joined in this block.
                        if (token1.equals("SWITCH DATA")) {
                            while (tok.hasMoreTokens()) {
                                str = tok.nextToken();

                                if (str.startsWith(EndLabel)) {
                                    break;
                                }

                                parseSwitchInfo(switchModel, str);
                            }
                        } else if (token1.equals("PORT STATUS")) {
                            // Without blades the number is a zero-based index into the top-level
                            // port array; port 0 is portStatusModels[0].
                            portNum = Integer.parseInt(token2);
                            bladeNum = Integer.parseInt(token2);

                            if ((this.portStatusModels != null) &&
                                    (portNum >= 0) &&
                                    (portNum < this.portStatusModels.length)) {
                                // Access starts at read-only for each refresh; an accessLevel line
                                // in the body can raise or lower it.
                                if (this.portStatusModels[portNum] != null) {
                                    this.portStatusModels[portNum]
                                        .setAccessLevel(PortStatusModel.ReadOnly_Access);
                                }

                                while (tok.hasMoreTokens()) {
                                    str = tok.nextToken();

                                    if (str.startsWith(EndLabel)) {
                                        break;
                                    }

                                    PortStatusModel[] portStatusModels = this.portStatusModels;
                                    parsePortStatusInfo(portStatusModels[portNum],
                                        str,
                                        0);
                                    // The license rule is re-applied after every line because the
                                    // user port number and port type may arrive on any line of the
                                    // block.
                                    hasUpgradeLicense(portStatusModels[portNum]);
                                }
                            }
                        } else if (token1.startsWith("USBPORT")) {
                            // USBPORT numbers are 1-based for blades, and the index is recorded
                            // for USBPortFactory whether or not a model is found.
                            int index = Integer.parseInt(token2);

                            int[] temp = new int[2];
                            temp[0] = index;
                            temp[1] = 0;
                            usbPortMapArray.add(temp);

                            if (this.bladeModels != null) {
                                if ((index >= 1) &&
                                        (index <= this.bladeModels.length) &&
                                        (this.bladeModels[index - 1] != null)) {
                                    while (tok.hasMoreTokens()) {
                                        str = tok.nextToken();

                                        if (str.startsWith(EndLabel)) {
                                            break;
                                        }

                                        // On a chassis every line of the block goes to the first
                                        // port model of blade index - 1.
                                        PortStatusModel[] portStatusModels = bladeModels[index -
                                            1].getPortStatusModels();
                                        parseConnectorInfo(portStatusModels[0],
                                            str, index);
                                    }
                                }
                            } else {
                                if (this.portStatusModels != null) {
                                    while (tok.hasMoreTokens()) {
                                        str = tok.nextToken();

                                        if (str.startsWith(EndLabel)) {
                                            break;
                                        }

                                        // Without blades the USB port model comes after the FC
                                        // ports counted so far: with 24 FC lines counted, USBPORT
                                        // 1 updates model 25.
                                        parseConnectorInfo(this.portStatusModels[index +
                                            fcPortCount[0]], str, index);
                                        this.portStatusModels[index +
                                            fcPortCount[0]].setFCPortCount(fcPortCount[0]);
                                    }
                                }
                            }
                        }

                        break;

                    case 4:
                        // Four-word headers join the first two words into the block name and carry
                        // blade and port numbers as the last two.
                        token1 = toks.nextToken() + " " + toks.nextToken();
                        token2 = toks.nextToken();
                        token3 = toks.nextToken();

                        if (token1.equals("PORT STATUS")) {
                            bladeNum = Integer.parseInt(token2);
                            portNum = Integer.parseInt(token3);

                            if (bladeModels != null) {
                                if ((bladeNum >= 1) &&
                                        (bladeNum <= bladeModels.length) &&
                                        (bladeModels[bladeNum - 1] != null)) {
                                    // The blade id is whatever the blade's blBladeId line set;
                                    // BLADE blocks must come before PORT STATUS blocks for this
                                    // check to see the current id.
                                    bladeID = bladeModels[bladeNum - 1].getBladeId();

                                    if (bladeID == CORE_BLADE_ID) {
                                        continue;
                                    }

                                    PortStatusModel[] portStatusModels = bladeModels[bladeNum -
                                        1].getPortStatusModels();

                                    // portNum is zero-based within the blade's own port array.
                                    if ((portStatusModels != null) &&
                                            (portNum >= 0) &&
                                            (portNum <
                                            portStatusModels.length) &&
                                            (portStatusModels[portNum] != null)) {
                                        if (portStatusModels[portNum] != null) {
                                            portStatusModels[portNum].setAccessLevel(PortStatusModel.ReadOnly_Access);
                                        }

                                        while (tok.hasMoreTokens()) {
                                            str = tok.nextToken();

                                            if (str.startsWith(EndLabel)) {
                                                break;
                                            }

                                            // blade id 50 reports its status on port 1
                                            if (bladeModels[bladeNum - 1].getBladeId() == 50) {
                                                portNum = 1;
                                            }

                                            parsePortStatusInfo(portStatusModels[portNum],
                                                str, bladeNum);
                                            hasUpgradeLicense(portStatusModels[portNum]);
                                        }
                                    }
                                }
                            } else if ((bladeNum == 0) &&
                                    (this.portStatusModels != null) &&
                                    (portNum >= 0) &&
                                    (portNum < this.portStatusModels.length)) {
                                if (this.portStatusModels[portNum] != null) {
                                    this.portStatusModels[portNum].setAccessLevel(PortStatusModel.ReadOnly_Access);
                                }

                                while (tok.hasMoreTokens()) {
                                    str = tok.nextToken();

                                    if (str.startsWith(EndLabel)) {
                                        break;
                                    }

                                    parsePortStatusInfo(this.portStatusModels[portNum],
                                        str, bladeNum);
                                    hasUpgradeLicense(this.portStatusModels[portNum]);
                                }
                            }
                        } else if (token1.equals("GIGEPORT STATUS")) {
                            bladeNum = Integer.parseInt(token2);
                            portNum = Integer.parseInt(token3);

                            if (bladeModels != null) {
                                try {
                                    if ((bladeNum >= 1) &&
                                            (bladeNum <= bladeModels.length) &&
                                            (bladeModels[bladeNum - 1] != null)) {
                                        PortStatusModel[] portStatusModels = bladeModels[bladeNum -
                                            1].getPortStatusModels();

                                        if ((portNum >= 0) &&
                                                (portNum < portStatusModels.length) &&
                                                (portStatusModels[portNum] != null) &&
                                                (portStatusModels[portNum +
                                                    fcPortCount[bladeNum - 1]] != null)) {
                                            // The model is marked read-only and cleared before its
                                            // lines are applied, so values from a previous
                                            // response do not remain when the new block omits
                                            // them.
                                            portStatusModels[portNum +
                                                fcPortCount[bladeNum - 1]].setAccessLevel(PortStatusModel.ReadOnly_Access);

                                            portStatusModels[portNum +
                                                fcPortCount[bladeNum - 1]].clearPortStatusModel();

                                            // GigE port models follow the FC port models
                                            while (tok.hasMoreTokens()) {
                                                str = tok.nextToken();

                                                if (str.startsWith(EndLabel)) {
                                                    break;
                                                }

                                                parsePortStatusInfo(portStatusModels[portNum +
                                                    fcPortCount[bladeNum - 1]], str, bladeNum);
                                                hasUpgradeLicense(portStatusModels[portNum +
                                                    fcPortCount[bladeNum - 1]]);
                                                portStatusModels[portNum +
                                                    fcPortCount[bladeNum - 1]].setFCPortCount(fcPortCount[bladeNum -
                                                    1]);
                                            }
                                        }
                                    }
                                } catch (ArrayIndexOutOfBoundsException ae) {
                                    Debug.log.println("Exception : " +
                                        ae.getMessage());
                                }
                            } else if ((bladeNum == 0) &&
                                    (this.portStatusModels != null) &&
                                    (portNum >= 0) &&
                                    (portNum < this.portStatusModels.length) &&
                                    (this.portStatusModels[portNum +
                                        fcPortCount[0]] != null)) {
                                // Without blades the offset comes from slot 0: with 8 FC lines
                                // counted, "GIGEPORT STATUS 0 2" updates model 10.
                                this.portStatusModels[portNum +
                                    fcPortCount[0]].setAccessLevel(PortStatusModel.ReadOnly_Access);

                                this.portStatusModels[portNum +
                                    fcPortCount[0]].clearPortStatusModel();

                                while (tok.hasMoreTokens()) {
                                    str = tok.nextToken();

                                    if (str.startsWith(EndLabel)) {
                                        break;
                                    }

                                    // Here the catch sits inside the loop, so a failing line is
                                    // logged and the remaining lines of the block are still read.
                                    try {
                                        parsePortStatusInfo(this.portStatusModels[portNum +
                                            fcPortCount[0]], str, bladeNum);
                                        hasUpgradeLicense(this.portStatusModels[portNum +
                                            fcPortCount[0]]);
                                        this.portStatusModels[portNum +
                                            fcPortCount[0]].setFCPortCount(fcPortCount[0]);
                                    } catch (ArrayIndexOutOfBoundsException ae) {
                                        Debug.log.println("Exception : " +
                                            ae.getMessage());
                                    }
                                }
                            }
                        } else if (token1.equals("ICLPORT STATUS")) {
                            // ICL ports use the port number directly with no FC offset and are
                            // parsed as connector lines (access, LEDs, port type), not as full
                            // port status.
                            bladeNum = Integer.parseInt(token2);
                            portNum = Integer.parseInt(token3);

                            if (bladeModels != null) {
                                try {
                                    if ((bladeNum >= 1) &&
                                            (bladeNum <= bladeModels.length) &&
                                            (bladeModels[bladeNum - 1] != null)) {
                                        PortStatusModel[] portStatusModels = bladeModels[bladeNum -
                                            1].getPortStatusModels();

                                        if ((portNum >= 0) &&
                                                (portNum < portStatusModels.length) &&
                                                (portStatusModels[portNum] != null)) {
                                            while (tok.hasMoreTokens()) {
                                                str = tok.nextToken();

                                                if (str.startsWith(EndLabel)) {
                                                    break;
                                                }

                                                parseConnectorInfo(portStatusModels[portNum],
                                                    str, bladeNum);
                                                portStatusModels[portNum].setFCPortCount(fcPortCount[bladeNum -
                                                    1]);
                                            }
                                        }
                                    }
                                } catch (ArrayIndexOutOfBoundsException ae) {
                                    Debug.log.println("Exception : " +
                                        ae.getMessage());
                                }
                            }
                        }

                        break;

                    default:}
                } // end if
            } // end while

            // Reached only when every line was read without an exception; connection is reported
            // up with code -1.
            sam.setConnected(true, -1);
            weblicense = true;

            // USB port objects are created only when at least one USBPORT block appeared in this
            // response.
            if (usbPortMapArray.size() > 0) {
                USBPortFactory.getInstance().createUSBPorts(usbPortMapArray);
            }
        } // end try
         catch (Exception exc) {
            // A runtime exception anywhere above, such as a bad number or a line without "=",
            // stops processing the remaining lines; models keep what was already applied and the
            // connection state is not set to up.
            exc.printStackTrace();
        }

        // The response is stored even after a parse failure, so an identical response is skipped
        // on the next refresh.
        setBackUpData(data);
    } /* parseHtmlData */

    /**
     * Only lines that split on "=" into exactly two non-empty tokens are used; StringTokenizer
     * skips empty tokens, so "key=" gives one token and "a=b=c" gives three, and both are ignored.
     */
    private void parseSwitchInfo(SwitchModel swm, String str) {
        if (swm == null) {
            return;
        }

        StringTokenizer toks = new StringTokenizer(str, "=");

        if (toks.countTokens() == 2) {
            String key = toks.nextToken();


            String val = toks.nextToken();

            if (key.equals("swDomain")) {
                swm.setDomainName(val);
            } else if (key.equals("swName")) {
                swm.setSwitchName(val);
            } else if (key.equals("chassisname")) {
                swm.setChassisName(val);
            } else if (key.equals("swRole")) {
                swm.setRole(val);
            } else if (key.equals("swLicenseId")) {
                swm.setLicenseId(val);
            } else if (key.equals("swState")) {
                swm.setState(val);
            } else if (key.equals("swWwn")) {
                swm.setWorldName(val);
            } else if (key.equals("morphSwWwn")) {
                swm.setMorphedWorldName(val);
            } else if (key.equals("swMinorType")) {
                swm.setSwitchMinorType(val);
            } else if (key.equals("swSsn")) {
                swm.setSerialNo(val);
            } else if (key.equals("SupplierSerialNumber")) {
                swm.setSuppSN(val);
            } else if (key.equals("BayId")) {
                swm.setBayId(val);
            } else if (key.equals("ChassisServiceTag")) {
                swm.setChassisServiceTag(val);

            } else if (key.equals("swEtherIP")) {
                swm.setEtherIp(val);
            } else if (key.equals("swEtherMsk")) {
                swm.setEtherNetmask(val);
            } else if (key.equals("swEtherGwIP")) {
                swm.setEtherGatewayIp(val);
            } else if (key.equals("swFCIP")) {
                swm.setFcIp(val);
            } else if (key.equals("swFCMsk")) {
                swm.setFcNetmask(val);
            } else if (key.equals("swEtherIPV6")) {
                swm.setEtherIpv6(val);
            } else if (key.equals("swEtherGwIPV6")) {
                swm.setEtherGwIpv6(val);
            } else if (key.equals("swFWVersion")) {
                swm.setFirmware(val);
            } else if (key.equals("swTotalThruput")) {
                swm.setTotalThroughput(val);
            } else if (key.equals("licensedFeature")) {
                swm.setLicensedFeature(val);

                // the upgrade license is only checked on the first load
                if (isOnLoad && (swm.getLicensedFeature() != null)) {
                    is7500EUpgradeLicenseInstalled = (swm.getLicensedFeature()
                                                             .indexOf("7500E Upgrade") != -1);
                    isOnLoad = false;
                }
            } else if (key.equals("McDataFabricMode")) {
                swm.setInteropMode(val);
            } else if (key.equals("isFCRSupported")) {
                swm.setFCRFeatureSupport(val);
            } else if (key.equals("isISCSISupported")) {
                swm.setISCSIFeatureSupport(val);
            } else if (key.equals("isPrimaryFcs")) {
                swm.setPrimaryFcs(val);
            } else if (key.equals("isFcsEnabled")) {
                swm.setFcsEnabled(val);
            } else if (key.equals("amIFCS")) {
                swm.setAmIFCS(val);
            } else if (key.equals("isFCSPresent")) {
                swm.setFCSPresent(val);
            } else if (key.equals("thLicense")) {
                // Only the exact value "Licensed" sets the Fabric Watch license; any other value
                // clears it.
                if (fabricWatchModel != null) {
                    boolean licensed = false;

                    if (val.equals("Licensed")) {
                        licensed = true;
                    }

                    fabricWatchModel.setLicensed(licensed);
                }
            } else if (key.equals("checkBeacon")) { /* Call to set beacon model state here */

                if (beaconModel != null) {
                    // Values other than "false" or "true" leave the beacon state unchanged.
                    if (val.equals("false")) {
                        beaconModel.setState(BeaconModel.STATE_OFF);
                    } else if (val.equals("true")) {
                        beaconModel.setState(BeaconModel.STATE_ON);
                    }
                }
            } else if (key.equals("checkFan")) {
                /* Call to set fan model state here */

                if (fanModel != null) {
                    int state = -1;

                    try {
                        // A non-numeric value is logged and the fan model keeps its previous
                        // state; the temperature, power and HA branches below behave the same way.
                        state = Integer.parseInt(val);
                        fanModel.setState(state);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (key.equals("checkTemp")) {
                /* Call to set thermo model here */

                if (thermoModel != null) {
                    int state = -1;

                    try {
                        state = Integer.parseInt(val);
                        thermoModel.setState(state);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (key.equals("checkPower")) {
                /* Call to set power model state here */

                if (powerIconModel != null) {
                    int state = -1;

                    try {
                        state = Integer.parseInt(val);
                        powerIconModel.setState(state);
                        // The power state is copied to the switch model only when a power icon
                        // model is registered.
                        swm.setPowerStatus(state);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (key.equals("checkHA")) {
                /* Call to set HA model here */

                if (m_haModel != null) {
                    int state = -1;

                    try {
                        state = Integer.parseInt(val);
                        m_haModel.setStatus(state);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (key.equals("checkHAM")) {
                if (m_haModel != null) {
                    // Health percentage stays unchanged when the value is not a number, because
                    // the setter is inside the try.
                    int percentage = 0;

                    try {
                        percentage = Integer.parseInt(val);
                        m_haModel.setHealthPercentage(percentage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (key.equals("SwitchStatus")) {
                if (statusModel != null) {
                    // These parses are not caught here, so a non-numeric SwitchStatus propagates
                    // to parseHtmlData and ends the whole parse.
                    statusModel.setStatus(Integer.parseInt(val));
                }

                if (swm != null) {
                    swm.setSwitchState(Integer.parseInt(val));
                }
            } else if (key.equals("SwitchStatusText")) {
                if (statusModel != null) {
                    statusModel.setStatusText(val);
                }
            } else if (key.equals("statusReason")) {
                if (statusModel != null) {
                    // The leading newline is added to every reason; for the empty case built by
                    // parseHtmlData the status model receives "\n\n".
                    statusModel.setReason("\n" + val);
                }
            } else if (key.equals("blActiveCpIndex")) {
                try {
                    // An unparseable active CP index is stored as -1 instead of keeping the old
                    // value.
                    swm.setActiveCPIndex(Integer.parseInt(val));
                } catch (Exception e) {
                    swm.setActiveCPIndex(-1);
                    e.printStackTrace();
                }
            } else if (key.equals("SwitchStatusState")) {
                // LED states: 0 flickering, 1 fast green, 2 slow green,
                // 3 steady green, 4 yellow/green, 5 fast yellow,
                // 6 slow yellow, 7 steady yellow, 8 steady black, 9 steady blue
                if (val.equals("STEADY_BLACK")) {
                    swm.setStatusLedState(LedImageModelIntf.LED_SOLID_BLACK);
                } else if (val.equals("STEADY_YELLOW")) {
                    swm.setStatusLedState(LedImageModelIntf.LED_SOLID_AMBER);
                } else if (val.equals("SLOW_YELLOW")) {
                    swm.setStatusLedState(LedImageModelIntf.LED_SLOW_AMBER);
                } else if (val.equals("FAST_YELLOW")) {
                    swm.setStatusLedState(LedImageModelIntf.LED_FAST_AMBER);
                } else if (val.equals("STEADY_GREEN")) {
                    swm.setStatusLedState(LedImageModelIntf.LED_SOLID_GREEN);
                } else if (val.equals("SLOW_GREEN")) {
                    swm.setStatusLedState(LedImageModelIntf.LED_SLOW_GREEN);
                } else if (val.equals("FAST_GREEN")) {
                    swm.setStatusLedState(LedImageModelIntf.LED_FAST_GREEN);
                } else if (val.equals("FLICKERING")) {
                    swm.setStatusLedState(LedImageModelIntf.LED_FLICK_GREEN);
                } else if (val.equals("YELLOW_GREEN")) {
                    swm.setStatusLedState(LedImageModelIntf.LED_YELLOW_GREEN);
                }
                else{
                	// Unlike the other LED keys, an unrecognized status LED value resets the LED
                	// to solid black rather than leaving it unchanged.
                	swm.setStatusLedState(LedImageModelIntf.LED_SOLID_BLACK);
                }
            } else if (key.equals("SwitchPowerState")) {
                // Unknown power LED values leave the previous LED state in place.
                if (val.equals("STEADY_BLACK")) {
                    swm.setPowerLedState(LedImageModelIntf.LED_SOLID_BLACK);
                } else if (val.equals("STEADY_YELLOW")) {
                    swm.setPowerLedState(LedImageModelIntf.LED_SOLID_AMBER);
                } else if (val.equals("SLOW_YELLOW")) {
                    swm.setPowerLedState(LedImageModelIntf.LED_SLOW_AMBER);
                } else if (val.equals("FAST_YELLOW")) {
                    swm.setPowerLedState(LedImageModelIntf.LED_FAST_AMBER);
                } else if (val.equals("STEADY_GREEN")) {
                    swm.setPowerLedState(LedImageModelIntf.LED_SOLID_GREEN);
                } else if (val.equals("SLOW_GREEN")) {
                    swm.setPowerLedState(LedImageModelIntf.LED_SLOW_GREEN);
                } else if (val.equals("FAST_GREEN")) {
                    swm.setPowerLedState(LedImageModelIntf.LED_FAST_GREEN);
                } else if (val.equals("FLICKERING")) {
                    swm.setPowerLedState(LedImageModelIntf.LED_FLICK_GREEN);
                } else if (val.equals("YELLOW_GREEN")) {
                    swm.setPowerLedState(LedImageModelIntf.LED_YELLOW_GREEN);
                }
            } else if (key.equals("EthernetPortState")) {
                if (val.equals("STEADY_BLACK")) {
                    swm.getEthernetPortStatusModel()
                       .setLedState(LedImageModelIntf.LED_SOLID_BLACK);
                } else if (val.equals("STEADY_YELLOW")) {
                    swm.getEthernetPortStatusModel()
                       .setLedState(LedImageModelIntf.LED_SOLID_AMBER);
                } else if (val.equals("SLOW_YELLOW")) {
                    swm.getEthernetPortStatusModel()
                       .setLedState(LedImageModelIntf.LED_SLOW_AMBER);
                } else if (val.equals("FAST_YELLOW")) {
                    swm.getEthernetPortStatusModel()
                       .setLedState(LedImageModelIntf.LED_FAST_AMBER);
                } else if (val.equals("STEADY_GREEN")) {
                    swm.getEthernetPortStatusModel()
                       .setLedState(LedImageModelIntf.LED_SOLID_GREEN);
                } else if (val.equals("SLOW_GREEN")) {
                    swm.getEthernetPortStatusModel()
                       .setLedState(LedImageModelIntf.LED_SLOW_GREEN);
                } else if (val.equals("FAST_GREEN")) {
                    swm.getEthernetPortStatusModel()
                       .setLedState(LedImageModelIntf.LED_FAST_GREEN);
                } else if (val.equals("FLICKERING")) {
                    swm.getEthernetPortStatusModel()
                       .setLedState(LedImageModelIntf.LED_FLICK_GREEN);
                } else if (val.equals("YELLOW_GREEN")) {
                    swm.getEthernetPortStatusModel()
                       .setLedState(LedImageModelIntf.LED_YELLOW_GREEN);
                }
            } else if (key.equals("EthernetPortSpeed")) {
                // Speed falls back to 0 when the value is not a number, and 0 is still written to
                // the model.
                int speed = 0;

                try {
                    speed = Integer.parseInt(val);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                swm.getEthernetPortStatusModel().setPortSpeed(speed);
            }

            // This chain starts a new if, so these keys are tested even after a match above; the
            // key names differ from the first chain, so at most one branch runs for a line.
            if (key.equals("isAGEnabled")) {
                // Any value other than "true", ignoring case, disables access gateway mode.
                if ("true".equalsIgnoreCase(val)) {
                    swm.setAGEnabled(true);
                } else {
                    swm.setAGEnabled(false);
                }
            } else if (key.equals("LeftPSULedState")) {
                if (val.equals("STEADY_BLACK")) {
                    swm.setPSULeftLedState(LedImageModelIntf.LED_SOLID_BLACK);
                } else if (val.equals("STEADY_YELLOW")) {
                    swm.setPSULeftLedState(LedImageModelIntf.LED_SOLID_AMBER);
                } else if (val.equals("SLOW_YELLOW")) {
                    swm.setPSULeftLedState(LedImageModelIntf.LED_SLOW_AMBER);
                } else if (val.equals("FAST_YELLOW")) {
                    swm.setPSULeftLedState(LedImageModelIntf.LED_FAST_AMBER);
                } else if (val.equals("STEADY_GREEN")) {
                    swm.setPSULeftLedState(LedImageModelIntf.LED_SOLID_GREEN);
                } else if (val.equals("SLOW_GREEN")) {
                    swm.setPSULeftLedState(LedImageModelIntf.LED_SLOW_GREEN);
                } else if (val.equals("FAST_GREEN")) {
                    swm.setPSULeftLedState(LedImageModelIntf.LED_FAST_GREEN);
                } else if (val.equals("FLICKERING")) {
                    swm.setPSULeftLedState(LedImageModelIntf.LED_FLICK_GREEN);
                } else if (val.equals("YELLOW_GREEN")) {
                    swm.setPSULeftLedState(LedImageModelIntf.LED_YELLOW_GREEN);
                }
            } else if (key.equals("RightPSULedState")) {
                if (val.equals("STEADY_BLACK")) {
                    swm.setPSURightLedState(LedImageModelIntf.LED_SOLID_BLACK);
                } else if (val.equals("STEADY_YELLOW")) {
                    swm.setPSURightLedState(LedImageModelIntf.LED_SOLID_AMBER);
                } else if (val.equals("SLOW_YELLOW")) {
                    swm.setPSURightLedState(LedImageModelIntf.LED_SLOW_AMBER);
                } else if (val.equals("FAST_YELLOW")) {
                    swm.setPSURightLedState(LedImageModelIntf.LED_FAST_AMBER);
                } else if (val.equals("STEADY_GREEN")) {
                    swm.setPSURightLedState(LedImageModelIntf.LED_SOLID_GREEN);
                } else if (val.equals("SLOW_GREEN")) {
                    swm.setPSURightLedState(LedImageModelIntf.LED_SLOW_GREEN);
                } else if (val.equals("FAST_GREEN")) {
                    swm.setPSURightLedState(LedImageModelIntf.LED_FAST_GREEN);
                } else if (val.equals("FLICKERING")) {
                    swm.setPSURightLedState(LedImageModelIntf.LED_FLICK_GREEN);
                } else if (val.equals("YELLOW_GREEN")) {
                    swm.setPSURightLedState(LedImageModelIntf.LED_YELLOW_GREEN);
                }
            } else if (key.equals("fmsMode")) {
                // Any non-zero number enables FMS mode; an unparseable value counts as 0 and
                // disables it.
                int fmsMode = 0;

                try {
                    fmsMode = Integer.parseInt(val);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (fmsMode == 0) {
                    swm.setFmsMode(false);
                } else {
                    swm.setFmsMode(true);
                }
            } else if (key.equals("fabricIdidMode")) {
                int ididMode = 0;

                try {
                    // The value is trimmed before parsing, so surrounding spaces do not turn a
                    // valid number into a failure; the Rnid values below are trimmed too.
                    ididMode = Integer.parseInt(val.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (ididMode == 0) {
                    swm.setRnidIDIDMode(false);
                } else {
                    swm.setRnidIDIDMode(true);
                }
            } else if (key.equals("RnidTypeNumber")) {
                swm.setRnidType(val.trim());
            } else if (key.equals("RnidModelNumber")) {
                swm.setRnidModel(val.trim());
            } else if (key.equals("RnidManufacturer")) {
                swm.setRnidManufacturer(val.trim());
            } else if (key.equals("RnidPlantOfManufacturer")) {
                swm.setRnidManufacturerPlant(val.trim());
            } else if (key.equals("RnidSequenceNumber")) {
                swm.setRnidSequenceNum(val.trim());
            } else if (key.equals("RnidTag")) {
                swm.setRnidTag(val.trim());
            } else if (key.equals("swModelType")) {
                swm.setModelType(val.trim());
            }
        }
    } /* parseSwitchInfo */

    /**
     * Splits on both "=" and newline, so only lines with one key and one value are applied; a null
     * blade model is ignored.
     */
    private void parseBladeInfo(BladeModel bladeModel, String str) {
        if (bladeModel == null) {
            return;
        }

        StringTokenizer toks = new StringTokenizer(str, "=\n");

        if (toks.countTokens() == 2) {
            String key = toks.nextToken();


            String val = toks.nextToken();

            if (key.equals("blPowerState")) {
                if (val.equals("STEADY_BLACK")) {
                    bladeModel.setPowerLedState(LedImageModelIntf.LED_SOLID_BLACK);
                } else if (val.equals("STEADY_YELLOW")) {
                    bladeModel.setPowerLedState(LedImageModelIntf.LED_SOLID_AMBER);
                } else if (val.equals("SLOW_YELLOW")) {
                    bladeModel.setPowerLedState(LedImageModelIntf.LED_SLOW_AMBER);
                } else if (val.equals("FAST_YELLOW")) {
                    bladeModel.setPowerLedState(LedImageModelIntf.LED_FAST_AMBER);
                } else if (val.equals("STEADY_GREEN")) {
                    bladeModel.setPowerLedState(LedImageModelIntf.LED_SOLID_GREEN);
                } else if (val.equals("SLOW_GREEN")) {
                    bladeModel.setPowerLedState(LedImageModelIntf.LED_SLOW_GREEN);
                } else if (val.equals("FAST_GREEN")) {
                    bladeModel.setPowerLedState(LedImageModelIntf.LED_FAST_GREEN);
                } else if (val.equals("FLICKERING")) {
                    bladeModel.setPowerLedState(LedImageModelIntf.LED_FLICK_GREEN);
                } else if (val.equals("YELLOW_GREEN")) {
                    bladeModel.setPowerLedState(LedImageModelIntf.LED_YELLOW_GREEN);
                }
            } else if (key.equals("blAttnState")) {
                if (val.equals("STEADY_BLACK")) {
                    bladeModel.setAttnLedState(LedImageModelIntf.LED_SOLID_BLACK);
                } else if (val.equals("STEADY_YELLOW")) {
                    bladeModel.setAttnLedState(LedImageModelIntf.LED_SOLID_AMBER);
                } else if (val.equals("SLOW_YELLOW")) {
                    bladeModel.setAttnLedState(LedImageModelIntf.LED_SLOW_AMBER);
                } else if (val.equals("FAST_YELLOW")) {
                    bladeModel.setAttnLedState(LedImageModelIntf.LED_FAST_AMBER);
                } else if (val.equals("STEADY_GREEN")) {
                    bladeModel.setAttnLedState(LedImageModelIntf.LED_SOLID_GREEN);
                } else if (val.equals("SLOW_GREEN")) {
                    bladeModel.setAttnLedState(LedImageModelIntf.LED_SLOW_GREEN);
                } else if (val.equals("FAST_GREEN")) {
                    bladeModel.setAttnLedState(LedImageModelIntf.LED_FAST_GREEN);
                } else if (val.equals("FLICKERING")) {
                    bladeModel.setAttnLedState(LedImageModelIntf.LED_FLICK_GREEN);
                } else if (val.equals("YELLOW_GREEN")) {
                    bladeModel.setAttnLedState(LedImageModelIntf.LED_YELLOW_GREEN);
                }
            } else if (key.equals("blUSBPower")) {
                if (val.equals("STEADY_BLACK")) {
                    bladeModel.setAttnLedState(LedImageModelIntf.LED_SOLID_BLACK);
                } else if (val.equals("STEADY_GREEN")) {
                    bladeModel.setAttnLedState(LedImageModelIntf.LED_SOLID_GREEN);
                }
            } else if (key.equals("blBladeState")) {
                // blade states: 0 absent, 1 inserted but not powered, 2 present
                if (val.equals("DIAG RUNNING POST1") ||
                        val.equals("DIAG RUNNING POST2")) {
                    bladeModel.setBladeState(2);
                    bladeModel.setFosBladeState(val);
                } else if (val.equals("ENABLED") || val.equals("DISABLED") ||
                        val.equals("FAULTY")) {
                    bladeModel.setBladeState(2);
                    bladeModel.setFosBladeState(val);
                } else if (val.equals("INSERTED, NOT POWERED ON")) {
                    bladeModel.setBladeState(1);
                    bladeModel.setFosBladeState(val);
                } else {
                    bladeModel.setBladeState(0);
                    bladeModel.setFosBladeState("ABSENT");
                }
            } else if (key.equals("blBladeId")) {
                try {
                    // Blade ids that are not numbers are logged and the previous id kept; this id
                    // later decides the core-blade and port-1 rules in parseHtmlData.
                    bladeModel.setBladeId(Integer.parseInt(val));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (key.equals("blActiveState")) {
                // Only black and blue are accepted for the active LED; any other value is reported
                // on stderr and the LED keeps its state.
                if (val.equals("STEADY_BLACK")) {
                    bladeModel.setActiveLedState(LedImageModelIntf.LED_SOLID_BLACK);
                } else if (val.equals("STEADY_BLUE")) {
                    bladeModel.setActiveLedState(LedImageModelIntf.LED_SOLID_BLUE);
                } else {
                    System.err.println(
                        "rejecting illegal value for blActiveState: " +
                        val);
                }
            } else if (key.equals("blHaState")) {
                // The version copies use whatever parseFileXferForFirmware last read, which for a
                // BLADE block is the request made just before its lines; HA states other than
                // Standby and Active set no versions.
                bladeModel.setBladeHaState(val);

                if (val.equals("Standby")) {
                    bladeModel.setPrimaryVersion(standbyCPPrimaryVer);
                    bladeModel.setSecondaryVersion(standbyCPsecondaryVer);
                } else if (val.equals("Active")) {
                    bladeModel.setPrimaryVersion(activeCPPrimaryVer);
                    bladeModel.setSecondaryVersion(activeCPsecondaryVer);
                }
            } else if (key.equals("blEtherIP")) {
                bladeModel.setBladeEtherIP(val);
            } else if (key.equals("blEtherMask")) {
                bladeModel.setBladeEtherMask(val);
            } else if (key.equals("blEtherGwIP")) {
                bladeModel.setBladeEtherGwIP(val);
            } else if (key.equals("blEtherIPV6")) {
                bladeModel.setblEtherIPV6(val);
            } else if (key.equals("blEtherGwIPV6")) {
                bladeModel.setblEtherGwIPV6(val);
            }
        }
    } /* parseBladeInfo */

    /**
     * Requests the firmware-transfer page relative to the applet's code base; with no applet the
     * URL is null and the request goes to SwitchViewUtil.doGet with a null base.
     */
    private void parseFileXferForFirmware() {
        URL url = null;

        if (context != null) {
            url = context.getCodeBase();
        }

        String html = "FileXfer.html?fosversion=1";

        String data = SwitchViewUtil.doGet(url, html);
        String str = null;

        StringTokenizer dataBuf = new StringTokenizer(data, "\r\n");

        while (dataBuf.hasMoreTokens()) {
            str = dataBuf.nextToken();

            StringTokenizer toks = new StringTokenizer(str, "=");

            // Only lines with exactly one "=" are read, and each version is overwritten only when
            // its key appears, so a missing key keeps the value from an earlier request.
            if (toks.countTokens() == 2) {
                String key = toks.nextToken();


                String val = toks.nextToken();

                if (key.equals("activeCPPrimaryFWVersion")) {
                    activeCPPrimaryVer = val;
                } else if (key.equals("activeCPSecondaryFWVersion")) {
                    activeCPsecondaryVer = val;
                } else if (key.equals("standbyCPPrimaryFWVersion")) {
                    standbyCPPrimaryVer = val;
                } else if (key.equals("standbyCPSecondaryFWVersion")) {
                    standbyCPsecondaryVer = val;
                }
            }
        } // end while
    } /* parseFileXferForFirmware */

    /**
     * Applies USB and ICL connector lines to one port model; a null model ignores the line.
     */
    private void parseConnectorInfo(PortStatusModel portStatusModel, String str,
        int bladeNum) {
        if (portStatusModel == null) {
            return;
        }

        // access levels: 0 none, 1 read, 2 write
        if (str.indexOf("accessLevel") >= 0) {
            if (str.indexOf("None") >= 0) {
                portStatusModel.setAccessLevel(PortStatusModel.No_Access);
            } else if (str.indexOf("Write") >= 0) {
                portStatusModel.setAccessLevel(PortStatusModel.Full_Access);
            } else {
                portStatusModel.setAccessLevel(PortStatusModel.ReadOnly_Access);
            }

            return;
        }

        if (str == null) {
            return;
        }

        int eidx = str.indexOf('=');

        // A key must be at least two characters; with "=" missing or at position 0 or 1 the line
        // changes nothing.
        if (eidx > 1) {
            String key = str.substring(0, eidx);
            String val = str.substring(eidx + 1);

            if (key.equals("jPortType")) {
                portStatusModel.setPortType(val);
            }

            if (key.equals("linkState")) {
                if (val.equals("STEADY_BLACK")) {
                    portStatusModel.setLinkLedState(LedImageModelIntf.LED_SOLID_BLACK);
                    // A link LED change also sets the health text, black meaning Offline and green
                    // Healthy; other values change neither.
                    portStatusModel.setFwHealth("Offline");
                } else if (val.equals("STEADY_GREEN")) {
                    portStatusModel.setLinkLedState(LedImageModelIntf.LED_SOLID_GREEN);
                    portStatusModel.setFwHealth("Healthy");
                }
            }

            if (key.equals("attentionState")) {
                if (val.equals("STEADY_BLACK")) {
                    portStatusModel.setAttentionLedState(LedImageModelIntf.LED_SOLID_BLACK);
                } else if (val.equals("STEADY_GREEN")) {
                    portStatusModel.setAttentionLedState(LedImageModelIntf.LED_SOLID_GREEN);
                }
            }

            if (key.equals("usbPowerState")) {
                if (val.equals("STEADY_BLACK")) {
                    portStatusModel.setUSBPowerLedState(LedImageModelIntf.LED_SOLID_BLACK);
                } else if (val.equals("STEADY_GREEN")) {
                    portStatusModel.setUSBPowerLedState(LedImageModelIntf.LED_SOLID_GREEN);
                }
            }
        }
    } /* parseConnectorInfo */

    /**
     * Applies one key=value line to a port model and then recomputes the allowed port type from
     * the model's current fields, so every line, even an unknown key, re-runs that rule.
     */
    private void parsePortStatusInfo(PortStatusModel portStatusModel, String str,
        int bladeNum) {
        if (portStatusModel == null) {
            return;
        }

        // The same substring rule as in parseConnectorInfo sets the access level and returns
        // before the allowed-type logic runs.
        if (str.indexOf("accessLevel") >= 0) {
            if (str.indexOf("None") >= 0) {
                portStatusModel.setAccessLevel(PortStatusModel.No_Access);
            } else if (str.indexOf("Write") >= 0) {
                portStatusModel.setAccessLevel(PortStatusModel.Full_Access);
            } else {
                portStatusModel.setAccessLevel(PortStatusModel.ReadOnly_Access);
            }

            return;
        }

        if (str == null) {
            return;
        }

        int eidx = str.indexOf('=');

        if (eidx > 1) {
            String key = str.substring(0, eidx);
            String val = str.substring(eidx + 1);

            // This test stands apart from the chain below, so a jPortProtocol line both counts FC
            // ports here and reaches setProtocol further down.
            if (key.equals("jPortProtocol")) {
                if (val.equals("FC")) {
                    // Ports outside blades pass 0 and are counted in slot 0; on a chassis, blade 2
                    // is counted in slot 1.
                    if (bladeNum <= 0) {
                        bladeNum = 1;
                    }

                    try {
                        fcPortCount[bladeNum - 1]++;
                    } catch (ArrayIndexOutOfBoundsException ae) {
                        Debug.log.println("Exception : " + ae.getMessage());
                    }
                }
            }

            // Each value sets the combined LED and the separate green and amber LEDs; for example
            // FAST_YELLOW shows fast amber with slow green.
            if (key.equals("jlightState")) {
                if (val.equals("STEADY_BLACK")) {
                    portStatusModel.setLedState(LedImageModelIntf.LED_SOLID_BLACK);
                    portStatusModel.setGreenLedState(LedImageModelIntf.LED_SOLID_BLACK);
                    portStatusModel.setAmberLedState(LedImageModelIntf.LED_SOLID_BLACK);
                } else if (val.equals("STEADY_YELLOW")) {
                    portStatusModel.setLedState(LedImageModelIntf.LED_SOLID_AMBER);
                    portStatusModel.setGreenLedState(LedImageModelIntf.LED_SOLID_BLACK);
                    portStatusModel.setAmberLedState(LedImageModelIntf.LED_SOLID_AMBER);
                } else if (val.equals("SLOW_YELLOW")) {
                    portStatusModel.setLedState(LedImageModelIntf.LED_SLOW_AMBER);
                    portStatusModel.setGreenLedState(LedImageModelIntf.LED_SOLID_BLACK);
                    portStatusModel.setAmberLedState(LedImageModelIntf.LED_SLOW_AMBER);
                } else if (val.equals("FAST_YELLOW")) {
                    portStatusModel.setLedState(LedImageModelIntf.LED_FAST_AMBER);
                    portStatusModel.setGreenLedState(LedImageModelIntf.LED_SLOW_GREEN);
                    portStatusModel.setAmberLedState(LedImageModelIntf.LED_FAST_AMBER);
                } else if (val.equals("STEADY_GREEN")) {
                    portStatusModel.setLedState(LedImageModelIntf.LED_SOLID_GREEN);
                    portStatusModel.setGreenLedState(LedImageModelIntf.LED_SOLID_GREEN);
                    portStatusModel.setAmberLedState(LedImageModelIntf.LED_SOLID_BLACK);
                } else if (val.equals("SLOW_GREEN")) {
                    portStatusModel.setLedState(LedImageModelIntf.LED_SLOW_GREEN);
                    portStatusModel.setGreenLedState(LedImageModelIntf.LED_SLOW_GREEN);
                    portStatusModel.setAmberLedState(LedImageModelIntf.LED_SOLID_BLACK);
                } else if (val.equals("FAST_GREEN")) {
                    portStatusModel.setLedState(LedImageModelIntf.LED_FAST_GREEN);
                    portStatusModel.setGreenLedState(LedImageModelIntf.LED_FAST_GREEN);
                    portStatusModel.setAmberLedState(LedImageModelIntf.LED_SOLID_BLACK);
                } else if (val.equals("FLICKERING")) {
                    portStatusModel.setLedState(LedImageModelIntf.LED_FLICK_GREEN);
                    portStatusModel.setGreenLedState(LedImageModelIntf.LED_FLICK_GREEN);
                    portStatusModel.setAmberLedState(LedImageModelIntf.LED_SOLID_BLACK);
                } else if (val.equals("YELLOW_GREEN")) {
                    // YELLOW_GREEN updates only the combined LED and leaves the separate green and
                    // amber states as they were.
                    portStatusModel.setLedState(LedImageModelIntf.LED_YELLOW_GREEN);
                }
            } else if (key.equals("jPortSpeedLedState")) {
                if (val.equals("STEADY_BLACK")) {
                    portStatusModel.setSpeedLedState(LedImageModelIntf.LED_SOLID_BLACK);
                } else if (val.equals("STEADY_GREEN")) {
                    portStatusModel.setSpeedLedState(LedImageModelIntf.LED_SOLID_GREEN);
                } else if (val.equals("STEADY_YELLOW")) {
                    portStatusModel.setSpeedLedState(LedImageModelIntf.LED_SOLID_AMBER);
                }
            } else if (key.equals("linkActivity")) {
                if (val.equals("true")) {
                    portStatusModel.setLinkActivityLedState(LedImageModelIntf.LED_FLICK_GREEN);
                } else if (val.equals("false")) {
                    portStatusModel.setLinkActivityLedState(LedImageModelIntf.LED_SOLID_BLACK);
                }
            } else if (key.equals("jPortMod")) {
                portStatusModel.setGbicType(val);
            } else if (key.equals("jPortStatus")) {
                portStatusModel.setStatus(val);
            } else if (key.equals("jPortPhysical")) {
                portStatusModel.setPhysicalState(val);
            } else if (key.equals("jPortType")) {
                portStatusModel.setPortType(val);
            } else if (key.equals("portKind")) {
                portStatusModel.setPortKind(val);
            } else if (key.equals("jLockedPortType")) {
                portStatusModel.setLockedPortType(val);
            } else if (key.equals("ePortDisabled")) {
                portStatusModel.setEPortDisabled(val);
            } else if (key.equals("jPortState")) {
                // Health is derived from the state only for GigE ports, and only if the jPortType
                // line came earlier in the block, because the type is read from the model at this
                // point.
                portStatusModel.setPortState(val);
                if (portStatusModel.getPortType().equalsIgnoreCase(
                            "GigE-Port"))
                {
                    if (portStatusModel.getPortState().equalsIgnoreCase("Online")) {
                        portStatusModel.setFwHealth("Healthy");
                    } else if (portStatusModel.getPortState()
                                                  .equalsIgnoreCase("Offline"))  {
                        portStatusModel.setFwHealth("Offline");
                    }
                }
            } else if (key.equals("jPortName")) {
                portStatusModel.setPortName(val);
            } else if (key.equals("jAreaID")) {
                portStatusModel.setAreaID(val);
            } else if (key.equals("jIndexID")) {
                portStatusModel.setPortIndex(val);
            } else if (key.equals("jDegradedPort")) {
                portStatusModel.setDegradedPort(val);
            } else if (key.equals("jFwHealth")) {
                portStatusModel.setFwHealth(val);
            } else if (key.equals("jLicensedPort")) {
                portStatusModel.setLicensedPort(val);
            } else if (key.equals("jPortSpeed")) {
                // Like the Ethernet port speed, an unparseable port speed is stored as 0.
                int speed = 0;

                try {
                    speed = Integer.parseInt(val);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                portStatusModel.setPortSpeed(speed);
            } else if (key.equals("persistentDisable")) {
                int persistentDisable = 0;

                try {
                    persistentDisable = Integer.parseInt(val);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (persistentDisable == 0) {
                    portStatusModel.setPersistentDisable(false);
                } else {
                    portStatusModel.setPersistentDisable(true);
                }
            } else if (key.equals("jPortWwn")) {
                portStatusModel.setPortWWN(val);
            } else if (key.equals("Remotenode")) {
                if (val.equals("")) {
                    // Empty remote node or port values are shown as "N/A".
                    val = "N/A";
                }

                portStatusModel.setRemoteNode(val);
            } else if (key.equals("Remoteport")) {
                if (val.equals("")) {
                    val = "N/A";
                }

                portStatusModel.setRemotePort(val);
            } else if (key.equals("jPortProtocol")) {
                portStatusModel.setProtocol(val);
            } else if (key.equals("isSwapped")) {
                // "1", "yes" and "true" (the last two in any case) mark the port as swapped;
                // everything else clears the flag.
                if ("1".equals(val) || "yes".equalsIgnoreCase(val) ||
                        "true".equalsIgnoreCase(val)) {
                    portStatusModel.setSwapped(true);
                } else {
                    portStatusModel.setSwapped(false);
                }
            } else if (key.equals("logicalPortWWN")) {
                portStatusModel.setLogicalPortWWN(val);
            } else if (key.equals("masterPort")) {
                // Any non-empty master port value marks the port as part of an online trunk.
                if (!val.equals("") && (val != null) && (val.length() > 0)) {
                    portStatusModel.setOnlineTrunk(true);
                } else {
                    portStatusModel.setOnlineTrunk(false);
                }
            } else if (key.equals("UserPortNum")) {
                if (val != null) {
                    // A non-numeric user port number is not caught here and ends the whole parse
                    // in parseHtmlData.
                    portStatusModel.setUserPortNum(Integer.parseInt(val));
                }
            }
        } else {
            // A line whose key is shorter than two characters clears the port name; "x=1" does
            // this, for example.
            portStatusModel.setPortName("");
        }

        // With E-ports disabled the locked types map L to L, G to F and U to F/L; otherwise L maps
        // to E/L, N to N, G to F/E and U to U. Other locked types leave the allowed type
        // unchanged.
        if (portStatusModel.getEPortDisabled().equals(EPORT_DISABLE)) {
            if (portStatusModel.getLockedPortType()
                                   .equalsIgnoreCase(L_PORT)) {
                portStatusModel.setAllowPortType(L_PORT);
            } else if (portStatusModel.getLockedPortType()
                                          .equalsIgnoreCase(G_PORT)) {
                portStatusModel.setAllowPortType(F_PORT);
            } else if (portStatusModel.getLockedPortType()
                                          .equalsIgnoreCase(U_PORT)) {
                portStatusModel.setAllowPortType(F_PORT_L_PORT);
            }
        } else {
            if (portStatusModel.getLockedPortType()
                                   .equalsIgnoreCase(L_PORT)) {
                portStatusModel.setAllowPortType(E_PORT_L_PORT);
            } else if (portStatusModel.getLockedPortType()
                                          .equalsIgnoreCase(N_PORT)) {
                portStatusModel.setAllowPortType(N_PORT);
            } else if (portStatusModel.getLockedPortType()
                                          .equalsIgnoreCase(G_PORT)) {
                portStatusModel.setAllowPortType(F_PORT_E_PORT);
            } else if (portStatusModel.getLockedPortType()
                                          .equalsIgnoreCase(U_PORT)) {
                portStatusModel.setAllowPortType(U_PORT);
            }
        }

        // EX-Port overrides either table, since this check runs after both.
        if (portStatusModel.getLockedPortType()
                               .equalsIgnoreCase(EX_PORT)) {
            portStatusModel.setAllowPortType(EX_PORT);
        }

        // offline non-GigE ports show the allowed port type
        if (portStatusModel.getPortState().equalsIgnoreCase(OFFLINE) &&
                !portStatusModel.getPortType()
                                    .equalsIgnoreCase(
                    "GigE-Port"))
        {
            // With access gateway disabled every offline non-GigE port shows its allowed type;
            // with it enabled only an allowed N-Port is copied, by the check below. A switch model
            // must be registered for this test.
            if (!switchModel.isAGEnabled())
            {
                portStatusModel.setPortType(portStatusModel.getAllowPortType());
            }

            if (portStatusModel.getAllowPortType()
                                   .equalsIgnoreCase(N_PORT)) {
                portStatusModel.setPortType(portStatusModel.getAllowPortType());
            }
        }
    } // end parsePortStatusInfo

    /**
     * Models are registered through these setters before the first refresh; any of them may stay
     * null, in which case its blocks and keys are skipped.
     */
    public void setFanModels(FanModel[] fanModels) {
        this.fanModels = fanModels;
    }

    public void setFanModel(FanModel fanModel) {
        this.fanModel = fanModel;
    }

    public void setPowerModels(PowerModel[] powerModels) {
        this.powerModels = powerModels;
    }

    public void setPowerIconModel(PowerIconModel powerIconModel) {
        this.powerIconModel = powerIconModel;
    }

    public void setThermoModels(ThermoModel[] thermoModels) {
        this.thermoModels = thermoModels;
    }

    public void setThermoModel(ThermoModel thermoModel) {
        this.thermoModel = thermoModel;
    }

    public void setBeaconModel(BeaconModel beaconModel) {
        this.beaconModel = beaconModel;
    }

    public void setFabricWatchModel(FabricWatchModel fabricWatchModel) {
        this.fabricWatchModel = fabricWatchModel;
    }

    public void setPortStatusModels(PortStatusModel[] portStatusModels) {
        this.portStatusModels = portStatusModels;
    }

    public void setBladeModels(BladeModel[] bladeModels) {
        this.bladeModels = bladeModels;
    }

    /**
     * Returns the array the parser writes into, so changes by the caller affect later parses.
     */
    public BladeModel[] getBladeModels() {
        return bladeModels;
    }

    public void setSwitchModel(SwitchModel switchModel) {
        this.switchModel = switchModel;
    }

    public void setStatusModel(StatusModel statusModel) {
        this.statusModel = statusModel;
    }

    public void setHaModel(HaModel haModel) {
        this.m_haModel = haModel;
    }

    public String getBackUpData() {
        return m_bkUpData;
    }

    /**
     * Setting null forces the next response to be parsed even if it matches the last one.
     */
    public void setBackUpData(String bkup) {
        m_bkUpData = bkup;
    }

    /**
     * Applies only when the switch type is 46, the model type is "1" and the upgrade license was
     * not found on first load; otherwise the port's flag is left untouched. Non-GigE ports with
     * user port numbers 0 or 1 are flagged true and others false, while GigE ports are always
     * flagged true.
     */
    private void hasUpgradeLicense(PortStatusModel portStatusModel) {
        if ((this.switchModel != null) &&
                (this.switchModel.getSwitchType() == 46) &&
                this.switchModel.getModelType().equalsIgnoreCase("1") &&
                !is7500EUpgradeLicenseInstalled) {
            int userPortNumber = portStatusModel.getUserPortNum();

            if (!"GigE-Port".equalsIgnoreCase(
                        portStatusModel.getPortType())) {
                switch (userPortNumber) {
                case 0:
                case 1:
                    portStatusModel.set7500UpgradeLicense(true);

                    break;

                default:
                    portStatusModel.set7500UpgradeLicense(false);
                }
            } else {
                portStatusModel.set7500UpgradeLicense(true);
            }
        }
    }
}
