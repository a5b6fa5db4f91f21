package com.obroren.web.fcip.view;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.web.fcip.controller.FCIPController;

import java.awt.Dimension;
import java.util.regex.Pattern;

/**
 * An input field restricted to enter IP address string in the IPv4 dot format
 * [(0-255).(0-255).(0-255).(0-255)].
 */

public class IPTextField extends BTextField {

    public final String IPText_Help_Msg = "IP address is in the IPv4 dot format [(0-255).(0-255).(0-255).(0-255)].";

    private String fieldName;
    private String helpText;
    private boolean allowAllZero;

    /**
     * IPTextField displays the default value and loose IP address format validation that limits the input characters to '.' and numbers.
     *
     * @param ipAddress -
     *            a default ip address value.
     * @param fieldName -
     *            the friendly field name.
     * @param prefill -
     *            if true, the field will be prefilled with the default IP value.
     */
    public IPTextField(String ipAddress, String fieldName, boolean prefill) {
        this(ipAddress, fieldName, prefill, false);
    }

    /**
     * IPTextField displays the default value and loose IP address format validation that limits the input characters to '.' and numbers.
     *
     * @param ipAddress -
     *            a default ip address value.
     * @param fieldName -
     *            the friendly field name.
     * @param prefill -
     *            if true, the field will be prefilled with the default IP value.
     * @param allowAllZero
     *            if true, allow all zero ip input. Otherwise throw exception if getIPAddress has 0.0.0.0 value.
     */
    public IPTextField(
        String ipAddress,
        String fieldName,
        boolean prefill,
        boolean allowAllZero
    ) {

        this.fieldName = fieldName;
        this.allowAllZero = allowAllZero;
        // Installed before the setText call below, so prefilled text goes into this document.
        this.setDocument(new IPTextDocument(this));

        this.setColumns(15);

        this.helpText = IPText_Help_Msg;
        this.setHelpText(IPText_Help_Msg);

        // Display the default value.
        if (prefill) {
            // The parse result is discarded. A failure is only printed, and the text is set
            // anyway.
            try {
                IpAddress.fromString(ipAddress);
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.setText(ipAddress);
        }

        // Make things easier for the user, select the whole default
        // value
        this.selectAll();
        // Computed after setColumns so the base width already reflects 15 columns.
        this.setPreferredSize(calculateSize());
    }

    /**
     * Set the IP address string from the given IPAddress object.
     *
     * @param ip
     */

    public void setIPAddress(IpAddress ip) {
        // A null ip sets the text "null".
        this.setText(String.valueOf(ip));
    }

    /**
     * Return an IPAddress object from the string entered inside the text field.
     *
     * @throws Exception
     */
    public IpAddress getIPAddress() throws Exception {
        if( !allowAllZero ) {
            if ( this.getText().indexOf("0.0.0.0") == 0 ) {
                throw new Exception( "Cannot have all zero IP address:" + this.getText() );
            }
        }

        try {
            return IpAddress.fromString(this.getText());

        } catch (RuntimeException e) {
            FCIPController.debug( "Invaild IP Address" + getText(), e);
            throw new Exception("Invalid IP input is " + getText() );
        }
    }

    public String getHelpText() {
        return helpText;
    }

    public String getFieldName() {
        return fieldName;
    }

    /**
     * Calculate the text field size so it can fit at least all 0's.
     */
    private Dimension calculateSize() {
        Dimension d = getPreferredSize();

        // Adds 20 pixels to the width; the height is unchanged.
        d.setSize( d.getWidth() + 20, d.getHeight() );

        return d;
    }


    /**
     * Limits the text field to enter numbers and '.'. Max ip address is
     * 255.255.255.255
     */
    class IPTextDocument extends BBasicDocument {

        public IPTextDocument(IPTextField field) {
            super(field);

            setLimit(15);
        }

        /**
         * Validation on the full string in the buffer. IP Address input can 0-3 of '.' in the string. After '.', can be any stirng up to three characters.
         * An empty string is valid.
         *
         * @return true if textfield input is valid, otherwise false.
         */
        public boolean isValid(String text) {

            if (text == null || text.length() == 0)
                return true; // valid empty string.

            // Digits and dots only, so no sign or spaces reach parseInt.
            if (!Pattern.matches("[0-9.]*", text)) {
                return false;
            }

            try {
                if (text.indexOf(".") < 0) {
                    // An overlong digit run such as 15 nines overflows int; the
                    // NumberFormatException is caught below and the text is rejected.
                    int n = Integer.parseInt(text);
                    if (n < 0 || n > 255) {
                        return false;
                    }
                }
                else {
                    if (text.indexOf("..") >= 0) {
                        return false;
                    }
                    String[] segments = text.split("\\.");
                    if (segments.length > 4) {
                        return false;
                    }
                    for (int i = 0; i < segments.length; i++) {
                        if (segments[i] == null || segments[i].length() == 0) {
                            return false;
                        }
                        int n = Integer.parseInt(segments[i]);
                        if (n < 0 || n > 255) {
                            return false;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }
    }
}
