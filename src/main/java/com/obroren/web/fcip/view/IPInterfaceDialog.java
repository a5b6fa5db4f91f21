/*
 * Modal Swing dialog that adds a new IP interface to a GigE port, or edits the net mask and MTU of
 * the row selected in an IPInterfaceTable. The constructor reads the port from the table's
 * IPInterfaceTableModel and, in edit mode, also reads the selected row. It then builds the form
 * through createDialog and shows itself. Because the dialog is modal, the constructor returns only
 * once the dialog is disposed. Button and MTU-field events go to actionPerformed, which runs
 * inputValidation and then either saves through GigEPortController when saveToSwitch is set, or
 * changes only the local model objects. A single GridBagConstraints instance is shared by every
 * layout call through getGC.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.InetAddressConverter;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.web.common.IPAddressPanel;
import com.obroren.web.fcip.FCIPStringConstants;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.GigEUtil;
import com.obroren.web.fcip.Message;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IPInterfaceDialog 
    extends JDialog
    implements ActionListener
{
    /**
     * Shared by every add in createDialog. getGC mutates and returns this same instance, so
     * anchor, fill and insets set on it carry over to each later component. Reuse works because
     * GridBagLayout copies the constraints when a component is added.
     */
    private GridBagConstraints gc = new GridBagConstraints();
    private JPanel m_IPAddPanel = new JPanel();
    private JPanel m_buttonPanel = new JPanel();
    private IPAddressPanel m_IPAddressField = new IPAddressPanel();
    private IPAddressPanel m_subnetMaskField= new IPAddressPanel();
    /**
     * The fourth argument is the digit count of 2348, which is 4. inputValidation treats any
     * exception from this field's getValue as invalid input.
     */
    private RangeField     m_MUTSizeField   = new RangeField(1500,1260,2348,String.valueOf(2348).length(), "MTU",true);
    private JButton m_okButton = new JButton("Ok");
    private JButton m_cancelButton = new JButton("Cancel");
    /**
     * Port number read from the port in createDialog and used only for the header label.
     */
    private int m_GigEPortNum;
    /**
     * Set in add mode to the interface just built, so after an add it holds the last one created.
     * The constructor's edit branch uses a local of the same name instead.
     */
    IPInterfaceImpl ipInterface;
    
    //Flag.true= add interface to switch, false - do not add interface to the switch.
    private boolean m_saveToSwitch = false;
    private IPInterfaceTable m_table = null;
    /**
     * Compared against "edit" in the constructor and in actionPerformed. Any other value,
     * including the empty default, means add mode.
     */
    private String m_action= "";
    private GigEPort m_gigEObj ;
    private Container m_parent = null;

    /**
     * In edit mode the table must have a selected row, because that row object fills the form.
     * values is sized by the table's column count, and its first three slots hold address, mask
     * and MTU as text. In add mode values stays null, which createDialog reads as add mode.
     */
    public IPInterfaceDialog( IPInterfaceTable table, String action, boolean saveToSwitch, Container parent )
    {
        m_saveToSwitch = saveToSwitch;
        m_table = table;
        m_action = action;
        m_parent = parent;
        
        setTitle("Add IP Interface");
        
        String [] values = null;
        // getOriginalModel is cast to IPInterfaceTableModel, so the table must be built on that
        // model.
        IPInterfaceTableModel model = (IPInterfaceTableModel)table.getOriginalModel();
        m_gigEObj = model.getGigEPort();
        if ( action.equals("edit" ) ){
            IPInterfaceImpl ipInterface = (IPInterfaceImpl)model.getRowObject(table.getSelectedRow());
            values = new String[table.getColumnCount()];
            
            values[0] = ipInterface.getIpAddress().toString();
            values[1] = ipInterface.getNetMask().toString();
            values[2] = String.valueOf(ipInterface.getMtuSize());
        }
                    
        // The form is built first, then pack sizes it to its contents before the modal show, which
        // blocks until closeMe disposes the dialog.
        createDialog(values);
        setModal(true);
        pack();
        setResizable(false);
        show(true);
    }

    /**
     * Any action command other than "cancel" runs validation and, if it passes, the save path for
     * the current mode. The wait cursor stays up while the port or switch is being changed.
     */
    public void actionPerformed(ActionEvent arg) 
    {
        if (arg.getActionCommand().equals("cancel")) {
            closeMe();
        } else if (inputValidation()) {// make sure input fields are valid.
            Cursor prevCursor = getCursor();
            setCursor( new Cursor( Cursor.WAIT_CURSOR ) );

            GigEPortController gigEPortController = GigEPortController.getInstance();
            //In edit mode.
            if( m_action.equals("edit")){
                IPInterfaceTableModel model = (IPInterfaceTableModel)m_table.getOriginalModel();
                
                // The selected row is read again here, so the selection must still be the row the
                // form was filled from.
                IPInterfaceImpl ipInterfaceEdit = (IPInterfaceImpl)model.getRowObject(m_table.getSelectedRow());
                if( m_saveToSwitch ){
                    try
                    {
                        // Changes go onto a clone, so this branch never changes the row object
                        // held by the table.
                        IPInterfaceImpl ipInterfaceEditClone =  (IPInterfaceImpl) ipInterfaceEdit.clone();
                        ipInterfaceEditClone.setNetMask(m_subnetMaskField.getText() ,true);
                        if( !(m_MUTSizeField.getText().equals("")) && (m_MUTSizeField.getText() != null) ){
                            ipInterfaceEditClone.setMtuSize(Integer.parseInt(m_MUTSizeField.getText()),true);
                        }
                        // No modified properties means nothing was changed, so the dialog closes
                        // without calling the switch.
                        if( (ipInterfaceEditClone.getModifiedProperties() == null) || (ipInterfaceEditClone.getModifiedProperties().size() == 0) ){
                            closeMe();
                            setCursor( prevCursor );                            
                            return;
                        }
                        // Failures are checked in two ways: through the clone's error state after
                        // this call, and through the catch below.
                        gigEPortController.saveInterface( m_gigEObj, ipInterfaceEditClone );
                        //Check if there are any errors during Save
                        if( ipInterfaceEditClone.hasError() ){
                            ErrorInfo errorInfo = ipInterfaceEditClone.getSelfError();
                            // A warning and an error both close the dialog afterwards; only the
                            // title and wording differ.
                            if( errorInfo.isWarning() ){
                                Message.show(this, "Edit IP Interface operation completed with Warnings.\nReason: " + errorInfo.getGuiFriendlyErrorMessage( 40 ), "Warning" );
                            }else{
                                String errMsg = errorInfo.getGuiFriendlyErrorMessage( 40 );
                                // Error text containing the tunnel-in-progress phrase is replaced
                                // by a message telling the user to delete the FCIP tunnels that
                                // use this interface first.
                                if (errMsg.indexOf("FCIP tunnel still in progress") >= 0) {
                                    errMsg = "Cannot delete/edit an IP Interface that is used by FCIP Tunnels.\n\nUser needs to delete the associated FCIP Tunnels first.";
                                } else {
                                    errMsg = "Failed to edit IP Interface.\nReason: " + errMsg;
                                }
                                Message.show(this, errMsg, "Error" );
                            }
                            setCursor( prevCursor );       
                            closeMe();
                            return;
                        }
                    } catch (Exception ex) {
                        // An exception from cloning, setting values or saving ends the edit with
                        // an error message and closes the dialog, whereas a failed add keeps the
                        // dialog open.
                        Message.show(this,  "Failed to edit IP Interface, \nReason: " + ErrorInfo.getGUIFriendlyString( ex.getMessage(), 40 ), "Error" );
                        ex.printStackTrace();
                        setCursor( prevCursor );        
                        closeMe();
                        return;
                    }
                }else{
                    // Without saveToSwitch, the table's own row object is changed in place and the
                    // table is only repainted.
                    ipInterfaceEdit.setNetMask(m_subnetMaskField.getText() ,true);
                    if( !(m_MUTSizeField.getText().equals("")) && (m_MUTSizeField.getText() != null) ){
                        ipInterfaceEdit.setMtuSize(Integer.parseInt(m_MUTSizeField.getText()),true);
                    }
                    if( (ipInterfaceEdit.getModifiedProperties() == null) || (ipInterfaceEdit.getModifiedProperties().size() == 0) ){
                        closeMe();
                        setCursor( prevCursor );        
                        return;
                    }
                    m_table.updateUI();
                }
                closeMe();
            }else{//In add mode. 
                //Create a ip interface
                ipInterface = new IPInterfaceImpl( m_gigEObj.getSlotNumber(), m_gigEObj.getPortNumber(), IpAddress.fromString(m_IPAddressField.getText()));
                ipInterface.setNetMask(m_subnetMaskField.getText());
                
                // MTU is set only when the field text is non-empty.
                if( !(m_MUTSizeField.getText().equals("")) && (m_MUTSizeField.getText() != null) ){
                    ipInterface.setMtuSize(Integer.parseInt(m_MUTSizeField.getText()));
                }
                                
                ipInterface.setGigEPort(m_gigEObj);
                if( m_saveToSwitch ){
                    try {
                        // This check runs before the state is set and the save is sent. If it
                        // throws, the catch below reports it and nothing is sent.
                        m_gigEObj.checkIPInterfaceForAddition(ipInterface);
                        ipInterface.setObjectState( 1 );
                        gigEPortController.saveInterface( m_gigEObj, ipInterface );
                        //Check if there are any errors during Save
                        if( ipInterface.hasError() ){
                            ErrorInfo errorInfo = ipInterface.getSelfError();
                            if( errorInfo.isWarning() ){
                                Message.show(this,  "Add IP Interface operation completed with Warnings.\nReason: " + errorInfo.getGuiFriendlyErrorMessage( 40 ), "Warning" );
                            }else{
                                Message.show(this,  "Failed to add IP Interface.\nReason: " + errorInfo.getGuiFriendlyErrorMessage( 40 ), "Error" );
                            }
                            setCursor( prevCursor );       
                            return;
                        }
                    } catch( Exception ex ){
                        Message.show(this, "Failed to add IP Interface.\nReason: "  + ErrorInfo.getGUIFriendlyString( ex.getMessage(), 40 ), "Error" );
                        ex.printStackTrace();
                        setCursor( prevCursor );       
                        return;
                    }
                }else{
                    try{
                        // Without saveToSwitch, the interface is only added to the local port
                        // object.
                        m_gigEObj.addIPInterface( ipInterface );
                    }catch( Exception e ){
                         Message.show(this, "Failed to add IP Interface, \nReason: " + ErrorInfo.getGUIFriendlyString( e.getMessage(), 40 ), "Error" );
                         e.printStackTrace();
                         setCursor( prevCursor );
                         return;
                     }
                }
                setCursor( prevCursor );
                
                IPInterfaceTableModel model = (IPInterfaceTableModel)m_table.getOriginalModel();
                // After a successful add the dialog stays open for another entry, and closes only
                // when the model reports exactly 7 rows.
                if( model.getRowCount() == 7 ){
                    closeMe();
                }
            }
        }
    }
		
    /**
     * Centers the dialog on the screen, then shifts it 230 pixels right and 10 down. It runs at
     * the end of createDialog, before pack, so it uses the 300x220 size set there. On a 1280x1024
     * screen, x = 10 + 640 - 150 + 220 = 720 and y = 10 + 512 - 110 = 412.
     */
    private void setLocation()
    {
        Dimension psz = getToolkit().getScreenSize();
        Point ploc = new Point( 10, 10 );
        Dimension sz = getSize();
        setLocation(ploc.x + (psz.width / 2 - sz.width / 2)+220, ploc.y + (psz.height/2 - sz.height/2));
    }

    /**
     * Collects every problem into one HTML table, shows it in a single message, and returns true
     * only if all checks pass. An MTU above 1500 is not an error: it shows a separate warning and
     * validation continues. The mask format is checked only when the address is valid, but the
     * contiguity check always runs, so a malformed mask can add two rows.
     */
    private boolean inputValidation ()
    {
        String ipInterface = m_IPAddressField.getText().trim();
        String subnetMask  = m_subnetMaskField.getText().trim();
        
        int mutSize = 0;
            
        StringBuffer errors = new StringBuffer();
        errors.append( "<html><font color=blue><TABLE>");
            
        boolean valid = true;
        
        try {
            int mtu = m_MUTSizeField.getValue();
            if( mtu > 1500 ){
                Message.show(this,  FCIPStringConstants.mtuWarningMsg, "Warning" );
            }
         } catch( Exception e ){
             errors.append("<tr><td><b>"+ m_MUTSizeField.getHelpText()+ ". "+e.getMessage() +".</b></td></tr>");
            valid = false;
            m_MUTSizeField.grabFocus();
         }
        
        // check IP address values
        if ( !( InetAddressConverter.isValidIpString( ipInterface ) ) ){
            errors.append("<tr><td><b> Invalid IP Address: </b>"+ipInterface+"</td></tr>");
            valid = false;
        } else if ( !( InetAddressConverter.isValidIpString( subnetMask ) ) ) {
            errors.append("<tr><td><b> Invalid Subnet Mask: </b>"+subnetMask+"</td></tr>");
            valid = false;
        }
        
        // check subnetMask properties
        if ( !( InetAddressConverter.isValidSubnetString( subnetMask ) ) ) {
            errors.append("<tr><td><b> Invalid Subnet Mask: </b>"+subnetMask+", Subnet has to be contiguous</td></tr>");
            valid = false;
        }
        
        errors.append( "</TABLE></font></html>");
        if (!valid) {
            Message.show(this,errors.toString(), "Information");
            return false;
        }
        return valid;
    }

    private void closeMe()
    {
        dispose();
    }

    /**
     * Builds the dialog contents; non-null values put it into edit mode.
     */
    private void createDialog(String[] values)
    {
        setSize(300, 220);
        
        gc.weightx = 1.0F;
        gc.weighty = 1.0F;
        gc.gridy   = 1;
        gc.insets  = new Insets(5, 30, 5, 5);

        m_IPAddPanel.setLayout(new GridBagLayout());
        m_buttonPanel.setLayout(new GridBagLayout());

        m_GigEPortNum = m_gigEObj.getPortNumber();
        
        String strLabel = "<html><B>GE Port # : " + GigEUtil.getGigEPortDisplayNumber(m_GigEPortNum) + "</B></html>";
        JLabel GigEPortLabel = new JLabel(strLabel);
        JLabel IPAddLabel = new JLabel(" IP Address *");
        JLabel SubnetMaskLabel = new JLabel(" Subnet Mask *");
        JLabel MUTSizeLabel = new JLabel(" MTU Size *");
        
        gc.anchor = GridBagConstraints.WEST;  
        m_IPAddPanel.add(GigEPortLabel,     getGC(0, 0, 2, 1));
 
        m_IPAddPanel.add(IPAddLabel,        getGC(0, 1, 1, 1));
        // Assigning the result back keeps the same shared object. The HORIZONTAL fill set here
        // stays on for every later component, including the mask and MTU fields and both buttons.
        gc = getGC(1, 1, 1, 1);
        gc.fill = GridBagConstraints.HORIZONTAL;
        m_IPAddPanel.add(m_IPAddressField,  gc);
        
        m_IPAddPanel.add(SubnetMaskLabel,   getGC(0, 2, 1, 1));
        m_IPAddPanel.add(m_subnetMaskField, getGC(1, 2, 1, 1));
        
        m_IPAddPanel.add(MUTSizeLabel,      getGC(0, 3, 1, 1));
        m_IPAddPanel.add(m_MUTSizeField,    getGC(1, 3, 1, 1));
  
        // A values array of length zero changes the title to edit but leaves the fields empty and
        // the address field enabled.
        if ( values != null ) {
            setTitle("Edit IP Interface");
            if ( values.length != 0 ){
                // The address field is disabled because actionPerformed changes only the mask and
                // MTU of an existing interface.
                m_IPAddressField.setEnabled(false);
                m_IPAddressField.setText(values[0]);
                m_subnetMaskField.setText(values[1]);
                m_MUTSizeField.setText(values[2]);
            }
        }else{
            // In add mode the buttons are relabelled, since the dialog stays open after each add.
            m_okButton.setText("Add");
            m_cancelButton.setText("Close");
        }

        m_okButton.setSize(10, 5);
        // An anchor set on the shared gc before getGC applies to the button added next.
        gc.anchor = GridBagConstraints.EAST;
        m_okButton.addActionListener(this);
        // The MTU field also reports actions to this dialog, so unless its command is "cancel" it
        // triggers the same validate-and-save path as the ok button.
        m_MUTSizeField.addActionListener(this);
        m_okButton.setActionCommand("ok");
        m_buttonPanel.add(m_okButton,     getGC(0, 0, 1, 1));
        gc.anchor = GridBagConstraints.WEST;
        m_cancelButton.addActionListener(this);
        m_cancelButton.setActionCommand("cancel");
        m_buttonPanel.add(m_cancelButton,        getGC(1, 0, 1, 1));
        JPanel pnl = new JPanel();
        pnl.setLayout(new BorderLayout());
        pnl.add(m_IPAddPanel,BorderLayout.CENTER);
        
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BorderLayout());
        JPanel manPanel = new JPanel();
        manPanel.setLayout(new BorderLayout());
        manPanel.setBorder(BorderFactory.createLineBorder(Color.black));
        manPanel.add(new JLabel(" * mandatory field"),BorderLayout.WEST);
        bottomPanel.add(manPanel,BorderLayout.SOUTH);
        bottomPanel.add(m_buttonPanel,BorderLayout.CENTER);
        
        pnl.add(bottomPanel,BorderLayout.SOUTH);
        getContentPane().add(pnl);
        
        setLocation();
    }
    /**
     * Sets only position and span on the shared gc and returns it, so callers must set anchor or
     * fill beforehand if they want them applied to the next component.
     */
    private GridBagConstraints getGC( int x, int y, int gWidth, int gHight ) {
        gc.gridx = x;
        gc.gridy = y;
        gc.gridwidth = gWidth;
        gc.gridheight = gHight;
        
        return gc;
    }
}
