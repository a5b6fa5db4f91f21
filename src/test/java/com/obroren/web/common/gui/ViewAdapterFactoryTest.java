package com.obroren.web.common.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obroren.web.secsan.StandInLogin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.ImageIcon;

import org.junit.After;
import org.junit.Test;

/**
 * The views of Port Admin and FCR Admin are created by key from ViewAdapter.properties; a menu item
 * button of theirs runs the listener that it is made with.
 */
public class ViewAdapterFactoryTest {

    private StandInLogin login;

    @After
    public void logout() {
        if (login != null) {
            login.logout();
        }
    }

    @Test
    public void everyKeyGivesItsViewAdapter() throws Exception {
        login = new StandInLogin("admin");

        Properties keys = new Properties();
        keys.load(ViewAdapterFactory.class.getResourceAsStream("ViewAdapter.properties"));
        assertTrue(keys.size() >= 23);
        for (String key : keys.stringPropertyNames()) {
            assertNotNull(key, ViewAdapterFactory.getInstance().getViewAdapter(key, null));
        }
        assertNull(ViewAdapterFactory.getInstance().getViewAdapter("NoSuchView", null));
    }

    @Test
    public void aMenuItemButtonRunsTheListenerItIsMadeWith() {
        List<String> ran = new ArrayList<String>();
        new MenuItemButton("Refresh", "Refresh the view", e -> ran.add("text")).doClick(0);
        new MenuItemButton(new ImageIcon(), "Refresh the view", e -> ran.add("icon")).doClick(0);
        // a button of a list entry with no mnemonic
        MenuItemButton noMnemonic = new MenuItemButton("Refresh", "Refresh the view", "", "Refresh", false);
        noMnemonic.addActionListener(e -> ran.add(e.getActionCommand()));
        noMnemonic.doClick(0);
        assertEquals(Arrays.asList("text", "icon", "Refresh"), ran);
    }
}
