/*
 * Starts Port Admin against a switch in Access Gateway mode, whose N_Port 1/0 is mapped to F_Ports
 * 2 and 3, and adds an F_Port to that map through the N Port Configuration dialog. The setup
 * callback runs before Port Admin starts, so Port Admin's first read of the switch already finds
 * the AGPORT block. The test checks the new map twice, in the switch's state and in Port Admin's
 * own switch model. The session is stopped after the test.
 */
package com.obroren.web.port.view;

import static com.obroren.web.port.PortAdminSession.answer;
import static com.obroren.web.port.PortAdminSession.click;
import static com.obroren.web.port.PortAdminSession.dialog;
import static com.obroren.web.port.PortAdminSession.find;
import static com.obroren.web.port.PortAdminSession.onEdt;
import static com.obroren.web.port.PortAdminSession.selectNode;
import static com.obroren.web.port.PortAdminSession.selectRow;
import static com.obroren.web.port.PortAdminSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.port.PortAdminSession;

import javax.swing.JTree;

import org.junit.After;
import org.junit.Test;

import standin.Block;

/** Port Admin on a switch in Access Gateway mode, whose N_Port 1/0 has the F_Ports 2 and 3. */
public class NportConfigurationDlgTest {

    private PortAdminSession pa;

    @After
    public void stop() throws Exception {
        pa.stop();
    }

    @Test
    public void anFPortIsAddedToTheNPortMap() throws Exception {
        pa = new PortAdminSession(state -> {
            state.getSwitchInfo().set("isAGEnabled", "true");
            Block n = state.getOrAdd("AGPORT 1 0");
            // Each entry is split at its first '=' into a key and a value of the block, so a value
            // such as 2,3 stays whole.
            for (String kv : new String[] { "slot=1", "portNumber=0", "nPortEnabled=1", "nPortCfgEnabled=1",
                    "mappedPortNums=2,3", "configuredPortNums=2,3", "jLockedPortType=N-Port", "portSpeed=4" }) {
                n.set(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            }
        });
        selectNode("(standin1)", "Slot 1(17)");
        // Row keyed slot 1, port 0: the N_Port whose map is edited.
        selectRow(PortTable.class, 1, 0);
        click("Edit Configuration");
        // the unmapped F_Port 1/1 goes to the N_Port's map
        JTree unmapped = onEdt(() -> find(dialog("N Port Configuration"), JTree.class, null));
        onEdt(() -> {
            unmapped.setSelectionRow(1);
            return null;
        });
        click("N Port Configuration", "Add >>");
        click("N Port Configuration", "Save");
        // The confirmation names the old and the new map: 2,3 becomes 1,2,3 once port 1 is added.
        assertTrue(answer("Port Configuration Confirmation", "Yes").contains("mapped configuration from 2,3 to 1,2,3."));
        // The save reaches the switch after the dialog closes, so the switch state is polled until
        // the block changes.
        waitFor("the new map", () -> "1,2,3".equals(pa.state().getBlock("AGPORT 1 0").get("configuredPortNums")));
        // Port Admin's own model must agree with the switch once it has read the change.
        assertEquals("1,2,3", AdvSwitchFactory.getInstance().getSwitch(true).getSlot(1).getPort(0).getConfiguredPortNums());
    }
}
