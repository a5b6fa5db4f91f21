package com.obroren.web.switchexplorer.gui;

import java.util.prefs.Preferences;

/**
 * What the user chose, per switch host, when a switch cannot be reached over HTTPS: whether to be
 * asked again, and whether to go on over HTTP. Kept in the user's Java preferences.
 */
public class UserPreferences {
    private static final String PROMPT = ".promptForHTTP";
    private static final String CONTINUE = ".continueWithHTTP";

    private UserPreferences() {
    }

    private static Preferences node() {
        return Preferences.userNodeForPackage(UserPreferences.class);
    }

    /**
     * True until the user saved a choice for this host.
     */
    public static boolean shouldPromptForHTTPConnection(String host) {
        return node().getBoolean(host + PROMPT, true);
    }

    public static void setShouldPromptForHTTPConnection(String host, boolean prompt) {
        node().putBoolean(host + PROMPT, prompt);
    }

    /**
     * False until the user chose HTTP for this host.
     */
    public static boolean shouldContinueWithHTTP(String host) {
        return node().getBoolean(host + CONTINUE, false);
    }

    public static void setShouldContinueWithHTTP(String host, boolean useHttp) {
        node().putBoolean(host + CONTINUE, useHttp);
    }
}
