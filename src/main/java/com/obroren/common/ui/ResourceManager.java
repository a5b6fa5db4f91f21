package com.obroren.common.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the common UI classes, read from <code>ResourceManager.properties</code> beside this
 * class. Images of the common UI classes are loaded relative to this class, from
 * <code>images/</code>.
 */
public class ResourceManager {

    private static final String BUNDLE_NAME = "com.obroren.common.ui.ResourceManager";

    private static ResourceBundle bundle;

    private ResourceManager() {
    }

    /**
     * The text for the key; the key itself when the bundle has no such entry.
     */
    public static String getString(String key) {
        try {
            return getBundle().getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    private static synchronized ResourceBundle getBundle() {
        if (bundle == null) {
            bundle = ResourceBundle.getBundle(BUNDLE_NAME);
        }
        return bundle;
    }
}
