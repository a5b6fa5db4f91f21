package com.obroren.web.common.gui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obroren.web.secsan.StandInLogin;

import java.util.Properties;

import org.junit.After;
import org.junit.Test;

/** The views of Port Admin and FCR Admin are created by key from ViewAdapter.properties. */
public class ViewAdapterFactoryTest {

    private StandInLogin login;

    @After
    public void logout() {
        login.logout();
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
}
