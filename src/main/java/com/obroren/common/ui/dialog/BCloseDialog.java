package com.obroren.common.ui.dialog;

import java.awt.Frame;
import java.awt.event.KeyEvent;

import com.obroren.common.ui.ResourceManager;

/**
 * A dialog with one Close button, for showing information. Close calls
 * <code>okButtonHandler</code>; Escape and closing the window call
 * <code>cancelButtonHandler</code>. Both close the dialog by default.
 */
public class BCloseDialog extends BOkCancelDialog {

    public BCloseDialog(Frame owner) {
        this(owner, true, false);
    }

    public BCloseDialog(Frame owner, boolean modal, boolean statusLine) {
        super(owner, modal, statusLine);
        okButton.setText(ResourceManager.getString("BCloseDialog.Close_Text"));
        okButton.setMnemonic(KeyEvent.VK_C);
        cancelButton.setVisible(false);
    }
}
