/*
 * Provides a base for FCIP configuration dialogs that switch between add, edit, verify, delete and
 * basic modes under one Option value. Construction builds the main panel from a configuration
 * panel and an optional verification panel supplied by the subclass, records the base OK, Apply
 * and Cancel labels, and then applies the Option to the title, the panel editability and the
 * buttons. setOption runs that same refresh later. Apply always goes to addActionHandler, while OK
 * picks the add or update handler by Option, and all three button handlers refuse while the
 * verifying flag is set. Components can carry MessageLinkButton tags, kept in a map keyed by
 * component so they can be looked up or cleared together.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.ui.dialog.BOkCancelApplyDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.da.NullArgumentException;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.view.MessageLinkButton;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Subclasses must supply createConfigPanel, cleanConfigPanel and setConfigPanelEditable. The
 * verification hooks do nothing by default, so a dialog without verification can leave them alone.
 */
public abstract class BaseFCIPDialog extends BOkCancelApplyDialog {
    // -------------------------------------------------
    // Action Command Constant
    // -------------------------------------------------
    public static final String AddFCIPCmd = "AddFCIP";
    public static final String AddnCloseFCIPCmd = "AddnCloseFCIP";
    public static final String UpdateFCIPCmd = "UpdateFCIP";
    public static final String VerifyFCIPCmd = "VerifyFCIP";
    public static final String BLANK_IP = "0.0.0.0";
    //
    protected FCIPController controller;
    // -------------------------------------------------
    //  Local attribute for different function
    //   1. Add
    //   2. Edit
    //   3. Verification
    //   4. Others
    //  will be used from subclasses
    // -------------------------------------------------
    public enum Option {Add, Edit, Verify, Delete, Basic, BasicVerify};

    /**
     * Drives the title, the editability and the button layout. Assigning this protected field
     * directly skips the UI refresh that setOption performs.
     */
    protected Option option;
    // base title for option
    protected String baseTitle;
    //
    protected final Map<JComponent, MessageLinkButton> tagMap = new HashMap<JComponent, MessageLinkButton>();

    // ---------------------------------------------
    //   private attributes,member,filed
    //----------------------------------------------
    private String applyBtnOrigName;
    /**
     * Together with the name field above, these hold each button's base text, tooltip and mnemonic
     * as captured by saveButtonAttributes. resetButtonAttributes writes them back. A button that
     * was null at capture time leaves its values at null and 0.
     */
    private String applyBtnOrigTooltip;
    private int applyBtnOrigMn;
    private String okBtnOrigName;
    private String okBtnOrigTooltip;
    private int okBtnOrigMn;
    private String cancelBtnOrigName;
    private String cancelBtnOrigTooltip;
    private int cancelBtnOrigMn;
    /**
     * Extra switch consulted by isEditable. Add and Edit report editable regardless of it, so it
     * only changes the answer for the other options.
     */
    private boolean editable = false;
    /**
     * Not assigned in this class. While it is true, OK, Apply and Cancel throw an exception
     * instead of acting, and displayError reports that exception.
     */
    protected boolean verifying = false;

    // ---------------------------------------------
    //   Constructors and Initialization
    //----------------------------------------------
    public BaseFCIPDialog(JDialog parent, String title,
                          Option option, FCIPController controller) {
        // Defaults to a modal dialog owned by another dialog.
        this(parent, true, title, option, controller);
    }

    /**
     * The order matters here. Components are built first so saveButtonAttributes reads the base
     * labels. Only then does updateFromOption overwrite them, so later resets return to the base
     * labels and not to option-specific ones. A failure in initComponents or initialize is
     * printed and rethrown, so construction stops. updateFromOption calls subclass overrides before
     * the subclass's own field initializers have run.
     */
    public BaseFCIPDialog(JDialog parent, boolean isModal, String title,
                          Option option, FCIPController controller) {
        super(parent, isModal, title, true);
        // Checked before any field is set, so no dialog exists without a controller.
        if (controller == null) {
            throw new NullArgumentException("Invalid FCIP Controller:" + controller);
        }
        this.baseTitle = title;
        this.option = option;
        this.controller = controller;
        //
        try {
            initComponents();
            initialize();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        displayErrorMessagesInDialog(true);
        saveButtonAttributes();
        updateFromOption();
        setLocationRelativeTo(parent);
    }

    public BaseFCIPDialog(Frame owner, String title, Option option, FCIPController controller) {
        this(owner, true, title, option, controller);
    }

    /**
     * Frame-owned counterpart of the JDialog constructor. It follows the same sequence of build,
     * capture and option refresh, so a change to one should be mirrored in the other.
     */
    public BaseFCIPDialog(Frame owner, boolean isModal, String title, Option option, FCIPController controller) {
        super(owner, isModal, title, true);
        if (controller == null) {
            throw new NullArgumentException("Invalid FCIP Controller:" + controller);
        }
        this.baseTitle = title;
        this.option = option;
        this.controller = controller;
        //
        try {
            initComponents();
            initialize();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        displayErrorMessagesInDialog(true);
        saveButtonAttributes();
        updateFromOption();
        setLocationRelativeTo(owner);
    }

    // ---------------------------------------------
    //   Critical abstract methods
    //----------------------------------------------
    // -------------------------------------------------
    //  Subclass can customize configuration panel with
    // the following APIs
    // -------------------------------------------------
    public abstract BPanel createConfigPanel();

    public abstract void cleanConfigPanel();

    /**
     * Receives true for Add, Edit and Basic and false for Verify and BasicVerify. The Delete
     * option makes no call to it.
     */
    public abstract void setConfigPanelEditable(boolean editable);

    // -------------------------------------------------
    //  Subclass can customize verification panel with
    // the following APIs
    // -------------------------------------------------
    public void setVerfiyPanelVisibled(boolean visibled) {
    }

    public void setVerifyPanelEditable(boolean editable) {
    }

    public void setVerifyOutputVisibled(boolean visibled) {
    }

    public void setVerifyMessage(boolean success, String msg) {
    }

    public void runVerification(boolean status) {
    }

    public void preCheckVerification() throws FCIPException {
    }

    public void cleanVerifyPanel() {
    }


    /**
     * Returning null, the default, keeps verification out of createMainPanel's layout. A non-null
     * panel is still added only when advanced FCIP functions are enabled.
     */
    public BPanel createVerifyPanel() {
        return null;
    }

    public void addVerifyActionListener(ActionListener al) {
    }

    public void removeVerifyActionListener(ActionListener al) {
    }

    /**
     * Clears the configuration panel, then the verification panel. The verification call does
     * nothing unless it is overridden, and tags in tagMap are cleared separately through
     * cleanTags.
     */
    public void cleanup() {
        // clean configuration panel
        cleanConfigPanel();
        // clean verification panel
        cleanVerifyPanel();
    }

    // -------------------------------------------------
    //  APIs change internal status and UI based on option
    // -------------------------------------------------
    public void setBaseTitle(String title) {
        // Only the title is recomputed here. Panels and buttons keep their current state.
        this.baseTitle = title;
        updateTitleFromOption();
    }

    /**
     * Unlike writing the field directly, this re-runs the title, panel and button refresh for the
     * new Option.
     */
    public void setOption(Option option) {
        this.option = option;
        updateFromOption();
    }

    public Option getOption() {
        return option;
    }

    /**
     * Runs the three refresh passes for the current Option. It is called from both constructors
     * and from setOption.
     */
    public void updateFromOption() {
        updateTitleFromOption();
        updateMainFromOption();
        updateButtonsFromOption();
    }

    public boolean isVerifying() {
        return verifying;
    }

    public void updateMainFromOption() {
        // Add and Edit set the panels identically here. They differ only in their buttons and in
        // which handler OK calls. Delete has no branch, so it leaves the panels as they were.
        if (option == Option.Add) {
            // editable
            setConfigPanelEditable(true);
            // verify-able
            setVerfiyPanelVisibled(true);
            setVerifyOutputVisibled(true);
        } else if (option == Option.Edit) {
            // editable
            setConfigPanelEditable(true);
            // verify-able
            setVerfiyPanelVisibled(true);
            setVerifyOutputVisibled(true);
        } else if (option == Option.Verify) {
            // not Editable
            setConfigPanelEditable(false);
            // verify-able
            setVerfiyPanelVisibled(true);
            setVerifyOutputVisibled(true);
        } else if (option == Option.Basic) {
            // editable
            setConfigPanelEditable(true);
            // not verify-able
            setVerfiyPanelVisibled(false);
            setVerifyOutputVisibled(false);
        } else if (option == Option.BasicVerify) {
            // not Editable
            setConfigPanelEditable(false);
            // not verify-able
            setVerfiyPanelVisibled(false);
            setVerifyOutputVisibled(false);
        }

    }

    public boolean isEditable() {
        // For example, Verify with setEditable(true) reports true, and Add with setEditable(false)
        // still reports true. The flag does not feed into setConfigPanelEditable.
        return (option == Option.Add || option == Option.Edit || editable);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void updateTitleFromOption() {
        setTitle(getTitleFromAction(baseTitle, option));
    }

    /**
     * Static, so a title can be computed without a dialog. For example, base "FCIP Tunnel" with
     * Edit gives "FCIP Tunnel - Edit", Verify and BasicVerify both add " - Verify", Basic returns
     * the base unchanged, and a null option gives an empty string.
     */
    public static String getTitleFromAction(String baseTitle, Option option) {
        if (option == Option.Add) {
            return baseTitle + " - " + "Add";
        } else if (option == Option.Edit) {
            return baseTitle + " - " + "Edit";
        } else if (option == Option.Verify) {
            return baseTitle + " - " + "Verify";
        } else if (option == Option.Delete) {
            return baseTitle + " - " + "Delete";
        } else if (option == Option.Basic) {
            return baseTitle;
        } else if (option == Option.BasicVerify) {
            return baseTitle + " - " + "Verify";
        }
        return "";
    }

    /**
     * Each pass starts from the base labels with all three buttons visible, so switching options
     * never leaves labels from the previous one. For example, Add shows Apply as "Add" (mnemonic
     * a) and OK as "Add & Close" (mnemonic n), and Edit hides Apply and labels OK "Update". Delete
     * keeps all three base buttons. All three buttons must exist by now.
     */
    public void updateButtonsFromOption() {
        // Set to Default first
        resetButtonAttributes(okButton);
        resetButtonAttributes(applyButton);
        resetButtonAttributes(cancelButton);
        // Then apply option specific settings
        if (option == Option.Add) {
            // Apply button
            setButtonAttributes(applyButton, true, "Add",
                    "Add Configuration", 'a');
            // OK button
            setButtonAttributes(okButton, true, "Add & Close",
                    "Add configuration and close dialog", 'n');
            // Cancel button
            resetButtonAttributes(cancelButton);
        } else if (option == Option.Edit) {
            // Apply button
            setButtonAttributes(applyButton, false, "Add",
                    "Add Configuration", 'a');
            // OK button
            setButtonAttributes(okButton, true, "Update",
                    "Update configuration and close dialog", 'n');
            // Cancel button
            resetButtonAttributes(cancelButton);
        } else if (option == Option.Verify) {
            // apply Button
            setButtonAttributes(applyButton, false, "Add",
                    "Add Configuration", 'a');
            // ok Button
            resetButtonAttributes(okButton);
            // cancel Button
            setButtonAttributes(cancelButton, false, null, null, '-');
        } else if (option == Option.Basic) {
            // Basic hides Apply and keeps the base OK and Cancel.
            setButtonAttributes(applyButton, false, "Add",
                    "Add Configuration", 'a');
        }
        else if (option == Option.BasicVerify) {
            // BasicVerify hides Apply and, through the null labels and '-' mnemonic, only hides
            // Cancel, which leaves OK with its base label.
            setButtonAttributes(applyButton, false, "Add",
                    "Add Configuration", 'a');
            setButtonAttributes(cancelButton, false, null, null, '-');
        }
    }


    // -------------------------------------------------
    //  APIs help to tag any components
    // -------------------------------------------------
    public MessageLinkButton createTag(JComponent comp, String tag, String tip) {
        // Registers the tag against the component and returns it. It is not added to any container
        // here, so the caller places it.
        MessageLinkButton mlb = new MessageLinkButton(tag, tip);
        tagMap.put(comp, mlb);
        return mlb;
    }

    /**
     * Calls clean on each registered tag but keeps it in the map, so the same tags stay available
     * after clearing.
     */
    public void cleanTags() {
        Iterator<MessageLinkButton> iter = tagMap.values().iterator();
        while (iter.hasNext()) {
            iter.next().clean();
        }
    }

    public void cleanTag(JComponent comp) {
        // Components that were never tagged are ignored.
        MessageLinkButton mlb = tagMap.get(comp);
        if (mlb != null) mlb.clean();
    }

    public MessageLinkButton getTag(JComponent comp) {
        return tagMap.get(comp);
    }

        // ---------------------------------------------
    //    Action handlers
    //----------------------------------------------
    // -------------------------------------------------
    //  Handler for add,update
    // -------------------------------------------------
    protected void addActionHandler() throws Exception {
        // handle add action

    }

    /**
     * Empty by default. OK calls it only in Edit mode, while Apply, and OK in Add mode, call
     * addActionHandler instead.
     */
    protected void updateActionHandler() throws Exception {
        // handle update Action

    }

    // ---------------------------------------------
    //    Button handlers
    //----------------------------------------------
    @Override
    protected void applyButtonHandler() throws Exception {
        if (isVerifying()) {
            throw new Exception("Verfication is running. \nYou have to stop verification first.");
        }
        // The add runs before super, so an exception from addActionHandler stops the base Apply
        // handling and reaches displayError instead.
        addActionHandler();
        super.applyButtonHandler();
    }

    @Override
    protected void okButtonHandler() throws Exception {
        if (isVerifying()) {
            throw new Exception("Verfication is running. \nYou have to stop verification first.");
        }
        // In Add and Edit, an exception from the handler skips super.okButtonHandler. Every other
        // option goes straight to super without running either handler.
        if (option == Option.Add)
            addActionHandler();
        else if (option == Option.Edit)
            updateActionHandler();
        // Now close dialog
        super.okButtonHandler();
    }

    @Override
    protected void cancelButtonHandler() throws Exception {
        if (isVerifying()) {
            throw new Exception("Verfication is running. \nYou have to stop verification first.");
        }
        // Cancel is refused during verification as well, so this button cannot dismiss the dialog
        // mid-run.
        super.cancelButtonHandler();
    }

    //----------------------------------------------
    //    Overridden methods
    //----------------------------------------------
    @Override
    protected BPanel createMainPanel() throws Exception {
        // The configuration panel always goes first. createVerifyPanel is called even when
        // advanced functions are off, but its panel is added only when the switch is on and the
        // panel is non-null.
        BPanel panel = super.createMainPanel();
        panel.add(createConfigPanel(), BPanel.FILLER_CONSTRAINTS);
        BPanel vpanel = createVerifyPanel();
        if (FCIPMain.isAdvancedFCIPunctionEnabled()
                && vpanel != null) {
            panel.add(vpanel, BPanel.FILLER_CONSTRAINTS);
        }
        return panel;
    }

    // ---------------------------------------------
    //    Button methods
    //----------------------------------------------
    private void saveButtonAttributes() {
        // Each button is checked for null before it is read, so a missing button simply leaves its
        // saved fields unset.
        if (applyButton != null) {
            applyBtnOrigName = applyButton.getText();
            applyBtnOrigTooltip = applyButton.getToolTipText();
            applyBtnOrigMn = applyButton.getMnemonic();
        }
        if (okButton != null) {
            okBtnOrigName = okButton.getText();
            okBtnOrigTooltip = okButton.getToolTipText();
            okBtnOrigMn = okButton.getMnemonic();
        }
        if (cancelButton != null) {
            cancelBtnOrigName = cancelButton.getText();
            cancelBtnOrigTooltip = cancelButton.getToolTipText();
            cancelBtnOrigMn = cancelButton.getMnemonic();
        }
    }

    private void setButtonAttributes(JButton btn, boolean vis,
                                     String newName, String newTooltip, char mn) {
        // Visibility is always applied. A null text, a null tooltip and the '-' mnemonic each mean
        // keep the current value, so '-' itself can never be set as a mnemonic.
        btn.setVisible(vis);
        if (newName != null)
            btn.setText(newName);
        if (newTooltip != null)
            btn.setToolTipText(newTooltip);
        if (mn != '-')
            btn.setMnemonic(mn);
    }

    private void resetButtonAttributes(JButton btn) {
        // Always makes the button visible first, then restores the saved base values. A button
        // that is not one of the three is only made visible.
        btn.setVisible(true);
        if (btn == applyButton) {
            applyButton.setText(applyBtnOrigName);
            applyButton.setToolTipText(applyBtnOrigTooltip);
            applyButton.setMnemonic(applyBtnOrigMn);
        } else if (btn == okButton) {
            okButton.setText(okBtnOrigName);
            okButton.setToolTipText(okBtnOrigTooltip);
            okButton.setMnemonic(okBtnOrigMn);
        } else if (btn == cancelButton) {
            cancelButton.setText(cancelBtnOrigName);
            cancelButton.setToolTipText(cancelBtnOrigTooltip);
            cancelButton.setMnemonic(cancelBtnOrigMn);
        }
    }

    // ---------------------------------------------
    //    Error Display methods
    //----------------------------------------------
    @Override
    protected void displayError(Exception ex) {
        // Every error is logged through debug first. An FCIPException hides the progress bar and
        // goes to the controller's exception display, and anything else goes to the base handler.
        FCIPController.debug("", ex);
        if (ex instanceof FCIPException) {
            showProgressBar(false);
            FCIPController.showException(this, (FCIPException) ex);
        } else
            super.displayError(ex);
    }

    public void showError(String msg) {
        // This is overloading displayError so have to pass in an Exception
        displayError(new Exception(msg));
    }

    /**
     * Unlike displayError, this leaves the progress bar alone and shows a non-FCIP error as a
     * JOptionPane error box containing only the exception message.
     */
    public void showError(Exception ex) {
        FCIPController.debug("", ex);
        if (ex instanceof FCIPException) {
            FCIPController.showException(this, (FCIPException) ex);
        } else {
            JOptionPane.showMessageDialog(this,
                    ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    // ---------------------------------------------
    //    Initialization methods
    //----------------------------------------------
    protected void initComponents() {
    }


}
