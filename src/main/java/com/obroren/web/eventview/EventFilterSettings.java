package com.obroren.web.eventview;

/**
 * Which events an event table shows: the severity levels to keep, and a text that the message or
 * the switch name must contain (ignoring case; empty keeps all).
 */
public class EventFilterSettings {
    public static final String[] LEVELS = { "Critical", "Error", "Warning", "Info" };

    private final boolean[] levels = { true, true, true, true };
    private String text = "";

    public boolean isLevelShown(String level) {
        int i = indexOf(level);
        return i < 0 || levels[i];
    }

    public void setLevelShown(String level, boolean shown) {
        int i = indexOf(level);
        if (i >= 0) {
            levels[i] = shown;
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = (text == null) ? "" : text.trim();
    }

    /**
     * A level that is none of LEVELS is always kept.
     */
    public boolean accepts(String level, String message, String switchName) {
        if (!isLevelShown(level)) {
            return false;
        }
        if (text.length() == 0) {
            return true;
        }
        String t = text.toLowerCase();
        return (message != null && message.toLowerCase().indexOf(t) >= 0)
                || (switchName != null && switchName.toLowerCase().indexOf(t) >= 0);
    }

    private static int indexOf(String level) {
        for (int i = 0; i < LEVELS.length; i++) {
            if (LEVELS[i].equalsIgnoreCase(level)) {
                return i;
            }
        }
        return -1;
    }
}
