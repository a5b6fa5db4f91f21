/*
 * Each test starts from a loaded session whose switch holds aliases array1 and host1, zones
 * z_host1_array1 and z_host1_array2, and config cfg_prod as the effective one. Edits go through
 * fabric methods, the WWN dialogs, or the zoning panes' TabPages, whose left tree select() drives
 * as a click would. saveAndReload commits with flag 0 and reloads; afterwards both the switch's
 * key-value zoning map (keys such as alias., zone., cfg., qloop., fazone.) and the fabric's arrays
 * are checked. On the switch, a member list is its members joined by semicolons.
 */
package com.obroren.web.zoning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obroren.common.ui.Dialogs;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.FAHost;
import com.obroren.web.zoning.fabric.FabricAssistZone;
import com.obroren.web.zoning.fabric.QuickLoop;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoneInfo;
import com.obroren.web.zoning.transaction.ZoneTransaction;

import java.awt.Dialog;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The zone database of Zone Admin: loaded from the switch, edited through the program's pages and
 * fabric, saved behind the licence check and read back.
 */
public class ZoningDatabaseTest {

    private ZoningSession session;

    @Before
    public void load() throws Exception {
        // A fresh session for each test, loaded with the switch's database before the test runs.
        session = new ZoningSession().load();
    }

    @After
    public void close() {
        session.close();
    }

    private String names(Object[] elements) {
        // Arrays.toString of the elements, so each element shows by its toString, for example
        // "[array1, host1]".
        return Arrays.toString(elements);
    }

    /**
     * Saves behind the licence check and loads the switch's database again.
     */
    private void saveAndReload() throws Exception {
        // Only a commit that ends in END counts; refreshZone(false) then replaces the local
        // database with what the switch now holds.
        assertEquals(ZoneTransaction.TransactionState.END, session.commitBehindLicenceCheck(0).getCurrentState());
        session.admin.refreshZone(false);
    }

    @Test
    public void theFabricsZoningIsLoaded() throws Exception {
        assertEquals("[array1, host1]", names(session.fabric.getAliasArray()));
        assertEquals("[z_host1_array1, z_host1_array2]", names(session.fabric.getZoneArray()));
        assertEquals("[cfg_prod]", names(session.fabric.getCfgArray()));
        assertEquals("cfg_prod", session.fabric.getCurrentEnabledCFG().toString());
        assertEquals("[10:00:00:00:c9:aa:00:01]", names(session.fabric.findAlias("host1").getMemberArray()));
        // A zone member is either an alias name or a domain,port pair such as 1,8.
        assertEquals("[host1, 1,8]", names(session.fabric.findZone("z_host1_array2").getMemberArray()));
        assertEquals(1, session.fabric.domainToSwitch("1").getDomainId());
        // A domain that no switch in the fabric has gives null.
        assertNull(session.fabric.domainToSwitch("99"));
        String effective = session.fabric.getActiveZoneInfo();
        assertTrue(effective, effective.contains("cfg_prod|zone z_host1_array1:10:00:00:00:c9:aa:00:01;50:00:00:01:aa:00:00:01"));
    }

    @Test
    public void aTrafficIsolationConfigWithTheSpecialZoneIsLoaded() throws Exception {
        String tiCfg = "t_r_a_f_f_i_c_i_s_o_c__fg";
        // Written straight into the switch's zoning and then loaded by the refresh.
        session.zoning().set("cfg." + tiCfg, ZoneInfo.SPCL_TIZONE_NAME);
        session.zoning().set("zone." + ZoneInfo.SPCL_TIZONE_NAME, "1,1;1,2");
        session.admin.refreshZone(false);
        assertEquals("[" + ZoneInfo.SPCL_TIZONE_NAME + "]", names(session.fabric.findTIZoneCfg(tiCfg).getMemberArray()));
        assertEquals("[1,1, 1,2]", names(session.fabric.findTIZone(ZoneInfo.SPCL_TIZONE_NAME).getMemberArray()));
        // The traffic isolation config and its zone are kept apart from the regular config list,
        // which still holds cfg_prod only.
        assertEquals("[cfg_prod]", names(session.fabric.getCfgArray()));
    }

    /**
     * A zone that the traffic isolation config no longer names is a regular zone again once the
     * database is loaded anew.
     */
    @Test
    public void aZoneDroppedFromTheTrafficIsolationConfigIsARegularZoneAgain() throws Exception {
        String tiCfg = "t_r_a_f_f_i_c_i_s_o_c__fg";
        session.zoning().set("cfg." + tiCfg, "z_ti");
        session.zoning().set("zone.z_ti", "1,1;1,2");
        session.admin.refreshZone(false);
        // Named by the traffic isolation config, z_ti loads as a traffic isolation zone.
        assertNotNull(session.fabric.findTIZone("z_ti"));
        session.zoning().remove("cfg." + tiCfg);
        session.admin.refreshZone(false);
        // With the config gone, the next load treats z_ti as a regular zone, listed alongside the
        // others.
        assertNull(session.fabric.findTIZone("z_ti"));
        assertEquals("[z_host1_array1, z_host1_array2, z_ti]", names(session.fabric.getZoneArray()));
    }

    /**
     * The database as the program writes it out (its backup after a commit, the compare window,
     * the repository copy) carries the zone change time of the latest load.
     */
    @Test
    public void theWrittenDatabaseCarriesTheLatestZoneChangeTime() throws Exception {
        String first = session.zoning().get("lastChange");
        // The written database carries the switch's lastChange value, followed by a newline.
        assertTrue(session.fabric.getGzoneinfoHtml().contains("LastZoneChangeTime=" + first + "\n"));
        session.fabric.createAlias("array2").addMember(WWN.fromString("50:00:00:01:bb:00:00:01"));
        // Saving any change gives the switch a new lastChange, which the reloaded database must
        // then carry.
        saveAndReload();
        String html = session.fabric.getGzoneinfoHtml();
        assertTrue(html, !first.equals(session.zoning().get("lastChange"))
                && html.contains("LastZoneChangeTime=" + session.zoning().get("lastChange") + "\n"));
    }

    @Test
    public void anAliasIsCreatedWithMembersRenamedAndDeleted() throws Exception {
        Alias alias = session.fabric.createAlias("array2");
        alias.addMember(WWN.fromString("50:00:00:01:bb:00:00:01"));
        alias.addMember(WWN.fromString("50:00:00:01:bb:00:00:00"));
        // Only the member left after the removal reaches the switch.
        alias.removeMember(WWN.fromString("50:00:00:01:bb:00:00:00"));
        saveAndReload();
        assertEquals("50:00:00:01:bb:00:00:01", session.zoning().get("alias.array2"));
        assertEquals("[50:00:00:01:bb:00:00:01]", names(session.fabric.findAlias("array2").getMemberArray()));

        // The rename moves the alias to a new key; removing array1 also drops it from
        // z_host1_array1, which keeps only host1.
        session.fabric.renameAlias(session.fabric.findAlias("array2"), "array_b");
        session.fabric.removeAlias(session.fabric.findAlias("array1"));
        saveAndReload();
        assertNull(session.zoning().get("alias.array2"));
        assertNull(session.zoning().get("alias.array1"));
        assertEquals("[array_b, host1]", names(session.fabric.getAliasArray()));
        assertEquals("[host1]", names(session.fabric.findZone("z_host1_array1").getMemberArray()));
    }

    @Test
    public void zonesAreCreatedCopiedRenamedAndDeletedOnTheirPage() throws Exception {
        WWNLevelZoningPane pane = new WWNLevelZoningPane(session.applet);
        TabPage zones = pane.pages[1];
        zones.refresh();
        // The page's tree is filled on the event thread, so it is flushed before select() walks
        // it.
        ZoningSession.flushEventThread();
        // The copy takes the source zone's members: z_copy gets host1 and array1.
        zones.copyZone("z_host1_array1", "z_copy");
        Zone zone = session.fabric.createZone("z_new");
        zones.currentComboItem = zone;
        select(zones, session.fabric.findAlias("host1"));
        // addMembers adds the node selected in the tree to the page's currentComboItem.
        zones.addMembers();
        // Renaming z_host1_array2 and removing z_host1_array1 both carry into cfg_prod, which is
        // left with z_renamed only.
        session.fabric.renameZone(session.fabric.findZone("z_host1_array2"), "z_renamed");
        session.fabric.removeZone(session.fabric.findZone("z_host1_array1"));
        saveAndReload();
        assertEquals("host1", session.zoning().get("zone.z_new"));
        assertEquals("[z_copy, z_new, z_renamed]", names(session.fabric.getZoneArray()));
        assertEquals("[host1, array1]", names(session.fabric.findZone("z_copy").getMemberArray()));
        assertEquals("[z_renamed]", names(session.fabric.findConfig("cfg_prod").getMemberArray()));
    }

    /**
     * A zone whose copy's name would be too long with a count: the count takes the end of the
     * name, which keeps to the 64 characters a name may have.
     */
    @Test
    public void aZoneWithALongNameIsCopiedUnderAShortenedName() throws Exception {
        // The name has 58 characters, so "CopyOf" plus the name has 64, the most a name may have.
        String name = "z_" + "a".repeat(56);
        session.fabric.createZone(name);
        // The plain copy name is taken, so the copy needs a count.
        session.fabric.createZone("CopyOf" + name);
        TabPage zones = new WWNLevelZoningPane(session.applet).pages[1];
        zones.refresh();
        ZoningSession.flushEventThread();
        zones.currentComboItem = session.fabric.findZone(name);
        // Brings the page's buttons up to date with the zone just chosen, before Copy is pressed.
        zones.updateButtons();
        // The dialog that the Copy button opens waits for its user, so the button is pressed on
        // a thread of its own.
        Thread copy = new Thread(zones.commonButtons[TabPage.COPY]::doClick);
        copy.setDaemon(true);
        copy.start();
        // Waits up to 10 s for the copy dialog to appear.
        Dialog dialog = Dialogs.showing("Copy the selected zone", 10000);
        assertNotNull("the copy dialog opens", dialog);
        // Adding "_1" to the 64-character name would make 66, so the first 62 characters are kept
        // and "_1" brings the name back to 64.
        String copyName = ("CopyOf" + name).substring(0, 62) + "_1";
        assertEquals(copyName, WizardDriver.find(dialog, JTextField.class, null).getText());
        // OK is pressed on the event thread; the join then waits for the copy thread's click to
        // return.
        Dialogs.onEventThread(WizardDriver.find(dialog, AbstractButton.class, "OK")::doClick);
        copy.join(10000);
        assertNotNull(session.fabric.findZone(copyName));
    }

    @Test
    public void aPortPickedInTheTreeIsAddedToAZone() throws Exception {
        // This pane's zones page lists ports in its tree, so the port 1,5 is found by its node
        // text.
        TabPage zones = new MixLevelZoningPane(session.applet).pages[1];
        zones.refresh();
        ZoningSession.flushEventThread();
        zones.currentComboItem = session.fabric.createZone("z_port");
        // The port is picked by its text, since it has no fabric element to match.
        select(zones, "1,5");
        zones.addMembers();
        saveAndReload();
        assertEquals("1,5", session.zoning().get("zone.z_port"));
    }

    @Test
    public void configsAreCreatedWithZonesCopiedRenamedAndDeleted() throws Exception {
        WWNLevelZoningPane pane = new WWNLevelZoningPane(session.applet);
        TabPage configs = pane.pages[4];
        configs.refresh();
        ZoningSession.flushEventThread();
        Configuration cfg = session.fabric.createConfig("cfg_test");
        configs.currentComboItem = cfg;
        select(configs, session.fabric.findZone("z_host1_array1"));
        configs.addMembers();
        assertEquals("[z_host1_array1]", names(cfg.getMemberArray()));
        configs.copyZoneConfig("cfg_prod", "cfg_copy");
        session.fabric.renameConfig(session.fabric.findConfig("cfg_test"), "cfg_one");
        saveAndReload();
        assertEquals("z_host1_array1", session.zoning().get("cfg.cfg_one"));
        assertEquals("[cfg_copy, cfg_one, cfg_prod]", names(session.fabric.getCfgArray()));
        assertEquals("[z_host1_array1, z_host1_array2]", names(session.fabric.findConfig("cfg_copy").getMemberArray()));
        session.fabric.removeConfig(session.fabric.findConfig("cfg_copy"));
        saveAndReload();
        assertEquals("[cfg_one, cfg_prod]", names(session.fabric.getCfgArray()));
    }

    @Test
    public void quickLoopsAndFabricAssistZonesAreSaved() throws Exception {
        QuickLoop loop = session.fabric.createQuickLoop("ql_one");
        loop.addMember(WWN.fromString("10:00:00:0a:0b:00:00:01"));
        FabricAssistZone fa = session.fabric.createFabricAssistZone("fa_one");
        fa.addMember(WWN.fromString("50:00:00:01:aa:00:00:01"));
        // The same host is set on the Fabric Assist zone and, below, on alias array1.
        fa.addFAHost(new FAHost(WWN.fromString("10:00:00:00:c9:aa:00:01")));
        Alias alias = session.fabric.findAlias("array1");
        alias.addFAHost(new FAHost(WWN.fromString("10:00:00:00:c9:aa:00:01")));
        saveAndReload();
        assertEquals("10:00:00:0a:0b:00:00:01", session.zoning().get("qloop.ql_one"));
        assertNotNull(session.zoning().get("fazone.fa_one"));
        assertEquals("[ql_one]", names(session.fabric.getQLArray()));
        assertEquals("[fa_one]", names(session.fabric.getFaArray()));
        assertTrue(session.fabric.findAlias("array1").hasFAHost());
        // The alias's FA host is stored inside braces within the alias's value on the switch.
        assertTrue(session.zoning().get("alias.array1"), session.zoning().get("alias.array1").contains("{10:00:00:00:c9:aa:00:01}"));
    }

    @Test
    public void aWWNIsAddedReplacedAndDeletedEverywhere() throws Exception {
        WWN added = WWN.fromString("10:00:00:00:c9:aa:00:99");
        // Adding the WWN puts it into both aliases and both zones, as its parent list then shows.
        WWNRADDialog dialog = new WWNAddDialog(session.frame, added, null, "Add WWN");
        dialog.proceed();
        dialog.dispose();
        assertEquals("[array1, host1, z_host1_array1, z_host1_array2]", names(added.getParentArray()));

        WWN replacing = WWN.fromString("10:00:00:00:c9:aa:00:98");
        // The replace swaps the added WWN for the new one wherever it was, so host1 holds its
        // first WWN and the new one, and z_host1_array1 gains the new WWN after its aliases.
        dialog = new WWNRplDialog(session.frame, added, replacing, null, "Replace WWN");
        dialog.proceed();
        dialog.dispose();
        saveAndReload();
        assertEquals("10:00:00:00:c9:aa:00:01;10:00:00:00:c9:aa:00:98", session.zoning().get("alias.host1"));
        assertEquals("host1;array1;10:00:00:00:c9:aa:00:98", session.zoning().get("zone.z_host1_array1"));

        // The WWN is parsed anew from text, and the delete removes it from host1 and
        // z_host1_array1, which return to their loaded values.
        dialog = new WWNDeleteDialog(session.frame, WWN.fromString("10:00:00:00:c9:aa:00:98"), null, "Delete WWN");
        dialog.proceed();
        dialog.dispose();
        saveAndReload();
        assertEquals("10:00:00:00:c9:aa:00:01", session.zoning().get("alias.host1"));
        assertEquals("host1;array1", session.zoning().get("zone.z_host1_array1"));
    }

    /**
     * Selects the element, or the node shown with this text, in the page's left tree, as a click
     * does.
     */
    private void select(TabPage page, Object element) {
        // Walks the left tree depth first, starting at its root.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) page.leftView.getModel().getRoot();
        for (java.util.Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            // An element matches by identity of the node's user object; a String matches by the
            // node's text instead.
            if (node.getUserObject() == element || element instanceof String && element.equals(node.toString())) {
                // The first match is selected and the walk ends.
                page.leftView.setSelectionPath(new TreePath(node.getPath()));
                return;
            }
        }
        // No node matched, so the test fails here rather than adding nothing.
        throw new AssertionError(element + " is not in the page's tree");
    }
}
