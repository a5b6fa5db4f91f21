/*
 * Checks what HardwareCapWrapper derives from switch.html, once from a live chassis read through
 * SwitchHAMonitor and once from switch information text given inline and parsed by SwitchUtil.
 * Only the first test uses the login's base URL, but each test still gets its own admin login.
 */
package com.obroren.web.common.hc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.secsan.StandInLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** What switch.html says of the hardware, as the switch view lays itself out by it. */
public class HardwareCapWrapperTest {

    private StandInLogin login;

    @Before
    public void login() throws Exception {
        login = new StandInLogin("admin");
    }

    @After
    public void logout() {
        login.logout();
    }

    @Test
    public void aChassisIsDescribedByItsBladesAndPorts() throws Exception {
        SwitchHAMonitor.init(null, login.base, "Switch View");
        // The wrapper is fetched after init, which reads the page from login.base.
        HardwareCapWrapper hw = SwitchHAMonitor.getHardwareCapWrapper();
        assertTrue(hw.isChassisBased());
        assertEquals(42, hw.getSwType().getType());
        assertArrayEquals(new int[] {1, 2, 3, 4}, hw.getConfiguredSlots());
        assertEquals(8, hw.getPortsPerBlade(17));
        // eight FC ports and two GigE ports; the blade's virtual FCIP port is no hardware
        assertEquals(10, hw.getPortsPerBlade(24));
        assertEquals(16, hw.getMaxPort());
        assertTrue(hw.hasEnvMonitor(EnvType.FAN));
    }

    @Test
    public void aSwitchWithoutBladesIsFixed() {
        // The text holds only a switch information block and a single port status block for slot
        // 0, with no blade entries; the expected result is a fixed switch with one port, no slots
        // and no fan monitoring.
        HardwareCapWrapper hw = new HardwareCapWrapper(SwitchUtil.parseInputStream(
                "--BEGIN SWITCH INFORMATION\nswType=34\nswMode=3\n--END SWITCH INFORMATION\n"
                + "--BEGIN PORT STATUS 0 0\nSlotNum=0\n--END PORT STATUS 0 0\n"));
        assertFalse(hw.isChassisBased());
        assertEquals(SwitchPos.NONE, hw.getPosition());
        assertEquals(3, hw.getSwMode());
        assertEquals(1, hw.getMaxPort());
        assertEquals(0, hw.getNumSlots());
        assertFalse(hw.hasEnvMonitor(EnvType.FAN));
    }
}
