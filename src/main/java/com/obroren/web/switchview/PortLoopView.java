/*
 * Swing panel that shows one port's loop and QuickLoop statistics from a PortLoopModel: a label
 * column and a value column on the left, the AL_PA list on the right, and a row of command buttons
 * below. It registers with its model and redraws every text area from the model's getters whenever
 * modelChanged is called, so it shows whatever the parser last stored. Button clicks go through
 * actionPerformed, which wraps them as PortLoopCmdEvents and hands them to the registered
 * PortLoopCmdListeners in the order they were added.
 */
package com.obroren.web.switchview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * View showing the loop and QuickLoop statistics of a port.
 */
public class PortLoopView extends JPanel implements ModelChangeListener, ActionListener {
    BorderLayout borderLayout1 = new BorderLayout();
    private boolean loopBack = false;
    JPanel jPanel9 = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel jPanel10 = new JPanel();
    JTextArea jtaLoopInfoRight = new JTextArea();
    BorderLayout borderLayout5 = new BorderLayout();
    JTextArea jtaLoopInfoLeft = new JTextArea();
    JButton jbtnEnable = new JButton();
    JButton jbtnBypass = new JButton();
    JButton jbtnLip = new JButton();
    JButton jbtnDiag = new JButton();
    JPanel jPanel6 = new JPanel();
    private int portNumber;
    private PortLoopModel portLoopModel;
    /**
     * Null until the first listener is added. Add and remove always install a new Vector rather
     * than changing the old one, so a Vector being walked by fireActionPerformed never changes
     * under it.
     */
    private transient Vector portLoopCmdListeners;
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    BorderLayout borderLayout4 = new BorderLayout();
    JTextArea jtaLoopInfoLeftData = new JTextArea();
    GridLayout gridLayout1 = new GridLayout();

    /**
     * Construct a port loop view without a model.
     */
    public PortLoopView() {
        // With no model, the first render clears all three text areas, and nothing appears until
        // setPortLoopModel supplies a model and that model fires an event.
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Construct a port loop view with a new model for the given slot and port.
     */
    public PortLoopView(int bladeNumber, int portNumber) {
        try {
            // set data model
            setPortLoopModel(new PortLoopModel(bladeNumber, portNumber));

            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * jPanel6 holds a two-column grid (jPanel9, 10 px gap) above the button row jPanel10. The left
     * cell jPanel2 puts the label area beside the value area, and the right cell jPanel1 holds the
     * AL_PA area. Each panel and text area takes this panel's background, so the read-only text
     * looks like plain labels.
     */
    private void jbInit() throws Exception {
        jPanel9.setLayout(gridLayout1);
        setLayout(borderLayout1);
        jPanel10.setLayout(flowLayout1);
        // Style 1 is Font.BOLD and 0 is Font.PLAIN, so the labels and the AL_PA area are bold and
        // the values are plain.
        jtaLoopInfoRight.setFont(new java.awt.Font("SansSerif", 1, 10));
        jtaLoopInfoRight.setBackground(getBackground());
        jtaLoopInfoRight.setColumns(30);
        jtaLoopInfoRight.setEditable(false);
        // Line and word wrap let a long AL_PA list break at the spaces that showPortLoopInfo puts
        // between entries, within the 30 columns set above.
        jtaLoopInfoRight.setLineWrap(true);
        jtaLoopInfoRight.setWrapStyleWord(true);
        jtaLoopInfoRight.setText("");
        jtaLoopInfoLeft.setFont(new java.awt.Font("SansSerif", 1, 10));
        jtaLoopInfoLeft.setBackground(getBackground());
        jtaLoopInfoLeft.setEditable(false);
        jtaLoopInfoLeft.setText("");
        jbtnEnable.setText("Enable");
        jbtnEnable.addActionListener(this);
        jbtnBypass.setText("Bypass");
        jbtnBypass.addActionListener(this);
        jbtnLip.setText("LIP");
        jbtnLip.addActionListener(this);
        jbtnDiag.setText("Diag");
        jbtnDiag.addActionListener(this);
        jPanel6.setLayout(borderLayout5);
        jPanel6.setBackground(getBackground());
        jPanel6.setFont(new java.awt.Font("SansSerif", 1, 12));
        jPanel2.setLayout(borderLayout3);
        jPanel1.setLayout(borderLayout4);
        jtaLoopInfoLeftData.setFont(new java.awt.Font("SansSerif", 0, 10));
        jtaLoopInfoLeftData.setPreferredSize(new Dimension(80, 17));
        jtaLoopInfoLeftData.setMinimumSize(new Dimension(80, 17));
        jtaLoopInfoLeftData.setBackground(getBackground());
        jtaLoopInfoLeftData.setEditable(false);
        jtaLoopInfoLeftData.setText("");
        jPanel9.setBackground(getBackground());
        jPanel2.setBackground(getBackground());
        jPanel1.setBackground(getBackground());
        jPanel10.setBackground(getBackground());
        gridLayout1.setColumns(2);
        gridLayout1.setHgap(10);
        add(jPanel6,  BorderLayout.CENTER);
        jPanel6.add(jPanel9, BorderLayout.CENTER);
        jPanel9.add(jPanel2, null);
        jPanel2.add(jtaLoopInfoLeft, BorderLayout.WEST);
        jPanel2.add(jtaLoopInfoLeftData,  BorderLayout.CENTER);
        jPanel9.add(jPanel1, null);
        jPanel1.add(jtaLoopInfoRight,  BorderLayout.WEST);
        jPanel6.add(jPanel10,  BorderLayout.SOUTH);
        jPanel10.add(jbtnDiag, null);
        jPanel10.add(jbtnLip, null);
        jPanel10.add(jbtnBypass, null);
        jPanel10.add(jbtnEnable, null);

        // do not allow any commands yet
        jbtnDiag.setVisible(false);
        jbtnLip.setVisible(false);
        jbtnBypass.setVisible(false);
        jbtnEnable.setVisible(false);

        // Render once now, since no change event has been received yet.
        showPortLoopInfo();
    }

    /**
     * Rewrites all three areas from the model getters. The null and non-L-Port cases also clear
     * the value and AL_PA areas, so no numbers from an earlier state remain on screen.
     */
    private void showPortLoopInfo() {
        PortLoopModel model = getPortLoopModel();
        if (model == null) {
            jtaLoopInfoLeft.setText("");
            jtaLoopInfoLeftData.setText("");
            jtaLoopInfoRight.setText("");
            return;
        } else if (model.isLPort() == false) {
            jtaLoopInfoLeft.setText("\n\n\n\n\n\n\n        NOT AN L-PORT\n        NO LOOP INFO AVAILABLE");
            jtaLoopInfoLeftData.setText("");
            jtaLoopInfoRight.setText("");
            return;
        }
        
        // Labels and values are built as two parallel texts whose lines must match one for one.
        // The label text runs blank line, header, then FL Port Transfer; the value text opens with
        // two newlines, so the transfer value lands on the third line beside its label. Adding or
        // removing a label needs the same change in the buffer.
        jtaLoopInfoLeft.setText("\nLoop Statistics:\n   FL Port Transfer: \n   FL Tenancies: \n   NL Tenancies: ");
        StringBuffer buffer = new StringBuffer();
        buffer.append("\n\n   " + model.getSwFlPortXfer());
        buffer.append("\n   " + model.getSwFlPortFlTenancy());
        buffer.append("\n   " + model.getSwFlPortNlTenancy());
        
        if (model.isQlMode()) {
            // Appended after the NL Tenancies line, so the QuickLoop header sits opposite the
            // blank line that the doubled newline in the next value line creates.
            jtaLoopInfoLeft.append("\nQuickLoop Looplet Statistics :\n   Number of QL/Zone Inits Caused: \n   Number of Successful QL/Zone Inits: \n   Number of Failed QL/Zone Inits: \n   Number of Times Being-Bypassed: \n   Last Time Bypassed: \nQuickLoop Statistics:\n   Number of QL Init Attempts: \n   Number of Successful QL Inits: \n   Number of Times in Single Switch Mode: \n   Number of Times in Dual Switch Mode: \n   Time of Last QL Init: \n   Switch,Port Caused the Last Init: ");
        
            buffer.append("\n\n   " + model.getQlInits());
            buffer.append("\n   " + model.getSuccess());
            buffer.append("\n   " + model.getQlFailure());
            buffer.append("\n   " + model.getQlByPass());
            buffer.append("\n   " + model.getOutTime());
            // The doubled newline leaves a blank value line opposite the QuickLoop Statistics
            // header, keeping the lines that follow aligned.
            buffer.append("\n\n   " + model.getQlNumInits());
            buffer.append("\n   " + model.getQlSuccess());
            buffer.append("\n   " + model.getQlSingle());
            buffer.append("\n   " + model.getQlDual());
            buffer.append("\n   " + model.getQlLipTime());
            buffer.append("\n   " + model.getQlInitDid());
        }
        
        jtaLoopInfoLeftData.setText(buffer.toString());

        buffer = new StringBuffer();
        buffer.append("\nLocal AL_PA List: ");
        // Commas become spaces so the wrapping area can break between entries; for example,
        // "01,02,E8" shows as "01 02 E8".
        buffer.append("\n   " + model.getAlpaList().replace(',',' '));
        
        jtaLoopInfoRight.setText(buffer.toString());
    }

    /**
     * Receiver for ModelChangeEvent. Show Data from the model.
     */
    public void modelChanged(ModelChangeEvent e) {
        // Arrives on the Swing event thread because the model posts its events with invokeLater,
        // so the text areas can be updated directly here.
        showPortLoopInfo();
    }

    /**
     * Switching port swaps in a fresh model. The text is not redrawn here; it changes on that
     * model's next event.
     */
    public void setPortNumber(int bladeNumber, int portNumber) {
        // create data model for port loop info
        setPortLoopModel(new PortLoopModel(bladeNumber, portNumber));
    }

    /**
     * Set data model. No need to create view again.
     */
    public void setPortLoopModel(PortLoopModel newPortLoopModel) {
        // The same instance needs no change. Otherwise the old model is detached first, so its
        // events no longer redraw this view.
        if (portLoopModel == newPortLoopModel) return;
        if (portLoopModel != null) {
            portLoopModel.removeModelChangeListener(this);
        }
        if (newPortLoopModel != null) {
            newPortLoopModel.addModelChangeListener(this);
        }
        portLoopModel = newPortLoopModel;
    }

    public PortLoopModel getPortLoopModel() {
        return portLoopModel;
    }

    public void actionPerformed(ActionEvent e) {
        // In Swing the action command defaults to the button text, so listeners receive Enable,
        // Bypass, LIP or Diag, with the clicked button as the source.
        fireActionPerformed(new PortLoopCmdEvent(e.getSource(), e.getActionCommand(), portNumber));
    }

    /**
     * Notify all portLoopCmdListeners that have registered with this instance that
     * a port loop command has been executed.
     * The PortLoopCmdEvent will be delivered to all PortLoopCmdListeners
     * by invoking their actionPerformed methods in the order they were added.
     * @see PortLoopCmdEvent
     */
    protected void fireActionPerformed(PortLoopCmdEvent e) {
        if (portLoopCmdListeners != null) {
            // Reads the current Vector once. Listeners that add or remove during dispatch replace
            // the field but leave this snapshot intact, so the count stays valid throughout the
            // loop.
            Vector listeners = portLoopCmdListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((PortLoopCmdListener)listeners.elementAt(i)).actionPerformed(e);
            }
        }
    }

    public synchronized void removePortLoopCmdListener(PortLoopCmdListener l) {
        if (portLoopCmdListeners != null && portLoopCmdListeners.contains(l)) {
            // Copy, remove, then swap, keeping the copy-on-write rule; removing a listener that
            // was never added does nothing.
            Vector v = (Vector)portLoopCmdListeners.clone();
            v.removeElement(l);
            portLoopCmdListeners = v;
        }
    }

    public synchronized void addPortLoopCmdListener(PortLoopCmdListener l) {
         // Starts with room for two. A listener already present is not added again, so it is
         // notified once per click.
         Vector v = portLoopCmdListeners == null ? new Vector(2) : (Vector)portLoopCmdListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            portLoopCmdListeners = v;
        }
    }
}
