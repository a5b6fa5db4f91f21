package com.obroren.web.fcr.views;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.Dialogs;

import java.awt.Dialog;

import org.junit.Test;

/**
 * FCR Admin started with the task configureExPort named in another letter case, which its start
 * accepts: the port wizard opens all the same.
 */
public class FCRAdminTaskNameTest {

    @Test
    public void theTaskNamedInAnotherLetterCaseOpensThePortWizard() throws Exception {
        System.setProperty("task", "ConfigureExPort");
        System.setProperty("taskParameters", "allowedFabricIds:4");
        FCRAdminRun run = new FCRAdminRun();
        try {
            Dialog wizard = Dialogs.showing("Port Configuration Wizard", 10000);
            assertNotNull(wizard);
            FCRAdminRun.press(wizard, WizardDlg.S_CANCEL);
            assertTrue(FCRAdminRun.closed(wizard));
        } finally {
            run.close();
        }
    }
}
