package com.obroren.web.common.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obroren.web.secsan.LoginDialog;
import com.obroren.web.secsan.SecureSANConstants;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.common.ui.Dialogs;
import com.obroren.web.switchview.ExplorerRun;
import com.obroren.web.zoning.DialogAnswer;
import com.obroren.web.zoning.WizardDriver;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.CalStore.Instance;
import standin.SwitchStandIn;

/**
 * The login that each program opens with, as AppContext runs it when the start's user and
 * password do not log in: the login window asks until the switch takes a user, changes an expired
 * password, and moves the session to the Admin Domain that the user names, or, when the user may
 * not use it, to one picked from the user's domains.
 */
public class WTLoginTest {

    private SwitchStandIn standIn;
    private URL base;
    private final JFrame root = new JFrame();
    /**
     * What the login window showed in red each time it was shown, and how often it was shown.
     */
    private final List<String> shown = new ArrayList<String>();
    /**
     * What the first field that the answer fills held each time the login window was shown.
     */
    private final List<String> offered = new ArrayList<String>();

    @Before
    public void startSwitch() throws Exception {
        standIn = new SwitchStandIn();
        base = new URL("http://127.0.0.1:" + standIn.start(0));
    }

    @After
    public void stopSwitch() throws Exception {
        // the login hides its windows and keeps them for a later login
        SwingUtilities.invokeAndWait(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof LoginDialog) {
                    f.dispose();
                }
            }
            root.dispose();
        });
        SecureSANManager.getInstance().cleanup();
        standIn.stop();
    }

    /**
     * Fills in the login window each time it shows, with one line of the answers a time: user,
     * password, Admin Domain, or, in a window that asks for a new password, password, new
     * password and its confirmation; then presses OK.
     */
    private Thread answer(String[]... answers) {
        Thread t = new Thread(() -> {
            try {
                for (String[] a : answers) {
                    LoginDialog dialog = showingLogin();
                    SwingUtilities.invokeAndWait(() -> {
                        shown.add(errorText(dialog));
                        List<JTextField> fields = new ArrayList<JTextField>();
                        for (JTextField f : ExplorerRun.all(dialog, JTextField.class)) {
                            if (f.isShowing()) {
                                fields.add(f);
                            }
                        }
                        // with a new password, the user name is already filled in
                        int first = dialog.getChangePwd() ? 1 : 0;
                        offered.add(fields.get(first).getText());
                        for (int i = 0; i < a.length; i++) {
                            fields.get(first + i).setText(a[i]);
                        }
                        WizardDriver.find(dialog, JButton.class, "OK").doClick();
                    });
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        t.setDaemon(true);
        t.start();
        return t;
    }

    private static LoginDialog showingLogin() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof LoginDialog && f.isShowing()) {
                    return (LoginDialog) f;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no login window");
    }

    private static String errorText(Container dialog) {
        String text = "";
        for (JLabel l : ExplorerRun.all(dialog, JLabel.class)) {
            if (java.awt.Color.RED.equals(l.getForeground())) {
                text = l.getText().trim();
            }
        }
        return text;
    }

    private String login(String user, String password, Thread answers) throws Exception {
        WTLogin login = new WTLogin(root, base, new String[] { user, password }, null, -1);
        String token = login.showDialog("1", false);
        answers.join(5000);
        return token;
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneLogsIn() throws Exception {
        Thread answers = answer(new String[] { "admin", "wrong", "" }, new String[] { "admin", "password", "" });
        String token = login("admin", "wrong", answers);
        assertNotNull(token);
        assertEquals(2, shown.size());
        assertEquals(SecureSANConstants.ERR_MSGS[6], shown.get(1));
        SecureSANManager.getInstance().initAuthen(token);
        assertEquals("admin", SecureSANManager.getInstance().getAuthenUser());
    }

    @Test
    public void anExpiredPasswordIsChangedAtLogin() throws Exception {
        Thread answers = answer(new String[] { "expired", "password", "" },
                new String[] { "password", "newpass1", "newpass1" });
        String token = login("expired", "password", answers);
        assertNotNull(token);
        assertEquals(2, shown.size());
        Instance account = standIn.getState().getCal().find("Obroren_Account", "Name", "expired");
        assertEquals("newpass1", account.get("_password"));
        assertEquals("0", account.get("PromptChange"));
    }

    @Test
    public void aPasswordThatExpiredAfterAWrongOneIsOfferedAsTheOldOne() throws Exception {
        Thread answers = answer(new String[] { "expired", "wrong", "" }, new String[] { "expired", "password", "" },
                new String[] { "password", "newpass1", "newpass1" });
        assertNotNull(login("expired", "wrong", answers));
        assertEquals("password", offered.get(2));
    }

    @Test
    public void theAdminDomainNamedAtLoginIsTheSessions() throws Exception {
        Thread answers = answer(new String[] { "zoner", "password", "AD0" });
        String token = login("zoner", "wrong", answers);
        SecureSANManager.getInstance().initAuthen(token);
        assertEquals("AD0", SecureSANManager.getInstance().getADName());
    }

    @Test
    public void anAdminDomainTheUserMayNotUseIsPickedAgainFromTheirs() throws Exception {
        Thread answers = answer(new String[] { "zoner", "password", "AD9" });
        DialogAnswer refused = DialogAnswer.expect("Error", "OK");
        final List<Object> offered = new ArrayList<Object>();
        Thread pick = new Thread(() -> {
            try {
                Dialog dialog = Dialogs.showing("Invalid Admin Domain", 20000);
                SwingUtilities.invokeAndWait(() -> {
                    JComboBox<?> list = WizardDriver.find(dialog, JComboBox.class, null);
                    for (int i = 0; i < list.getItemCount(); i++) {
                        offered.add(list.getItemAt(i));
                    }
                    list.setSelectedItem("AD0");
                    WizardDriver.find(dialog, JButton.class, "OK").doClick();
                });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        pick.setDaemon(true);
        pick.start();
        String token = login("zoner", "wrong", answers);
        pick.join(5000);
        assertTrue(refused.message(), refused.message().contains("AD9"));
        assertEquals("[AD0, AD1]", offered.toString());
        SecureSANManager.getInstance().initAuthen(token);
        assertEquals("AD0", SecureSANManager.getInstance().getADName());
    }
}
