/*
 * Builds a Swing panel of four three-column text fields separated by delimiter labels and converts
 * between those fields and a dotted IP address string, int array, String array or InetAddress.
 * Each field is created with a BoundedNumberDocument from the given bounds, and setRange swaps in
 * a new one. Key listeners on the first three fields move focus forward when the delimiter is
 * typed at the end of a field, and route Ctrl+C and Ctrl+V back to actionPerformed on the panel,
 * where paste reads the system clipboard and splits the text across the fields.
 */
package com.obroren.web.common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.Document;

/**
*
* A panel for entering an IP address as four bounded number fields
* separated by dots.
*
*/

public class IPAddressPanel extends JPanel implements ClipboardOwner, Transferable, ActionListener
{
    protected static final char DOT_CHAR = '.';
    protected JTextField field0;
    protected JTextField field1;
    protected JTextField field2;
    protected JTextField field3;
    /**
     * Used for the focus-transfer key check and the layout labels only; getText, setText and
     * getAddress always use a literal '.', so changing this value does not change how addresses
     * are parsed or built.
     */
    protected char delimter = DOT_CHAR;

    public IPAddressPanel() 
    {
        // Fields must exist before initLayout runs, because the layout adds them to the panel.
        initFields();
        initLayout();
    }
    protected void initFields()
    {
        field0 = createBoundedField( new Integer(0), new Integer(255));
        registerDelimterListener(field0, delimter); 
        field1 = createBoundedField( new Integer(0), new Integer(255));
        registerDelimterListener(field1, delimter); 
        field2 = createBoundedField( new Integer(0), new Integer(255));
        registerDelimterListener(field2, delimter);
        // The last field gets no FocusTransferListener, so Ctrl+V is not routed to paste while it
        // has focus.
        field3 = createBoundedField( new Integer(0), new Integer(255));
    }

	protected void registerDelimterListener(JTextField fld,char delimter) {
		fld.addKeyListener(new FocusTransferListener(fld,delimter,this));
	}
	
	class FocusTransferListener implements KeyListener{
		private JTextField f ;
		private char delimter;
		ActionListener ac;
		public FocusTransferListener(JTextField f,char delimter,ActionListener ac2) {
			this.f = f;
			this.ac = ac2;
			this.delimter = delimter;	
		}

		public void keyReleased(KeyEvent e) {
			return;	
		}

		public void keyPressed(KeyEvent e) {
			// The "copy" command reaches actionPerformed, which takes no action on it.
			if (e.getKeyCode() == KeyEvent.VK_C && e.isControlDown()) {
				ac.actionPerformed(new ActionEvent(this, 0, "copy"));
			} else if (e.getKeyCode() == KeyEvent.VK_V && e.isControlDown()) {
				ac.actionPerformed(new ActionEvent(this, 0, "paste"));
			}			
		}

		public void keyTyped(KeyEvent e) {
			// A Swing document's end position sits one past its length, so subtracting one gives
			// the text length; for "192" the end offset is 4, so focus moves only when the caret
			// is at 3, and a delimiter typed mid-text leaves focus in place.
			if(e.getKeyChar() == delimter && ((f.getDocument().getEndPosition().getOffset() - 1) == f.getCaretPosition())){
				f.transferFocus();
			}
		}
		
	}

    /**
     * The array needs at least four elements; values are applied as given, after the fields are
     * built by the no-argument constructor.
     */
    public IPAddressPanel(String[] ip) {
        this();
        field0.setText(ip[0]);
        field1.setText(ip[1]);
        field2.setText(ip[2]);
        field3.setText(ip[3]);
    }

    protected void initLayout() {
        setLayout( new GridBagLayout() );
        setBackground( Color.white );
        setBorder( BorderFactory.createLoweredBevelBorder() );
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.ipadx = 0;
        // The shared constraints object is incremented before each add, so the fields land in grid
        // columns 1, 3, 5 and 7, the delimiters in 2, 4 and 6, and column 0 stays empty.
        layoutText(field0, gc);
        layoutDelimter(gc);
        layoutText(field1, gc);
        layoutDelimter(gc);
        layoutText(field2, gc);   
        layoutDelimter(gc);  
        layoutText(field3, gc);
    }

    protected void layoutText( JTextField fld, GridBagConstraints gc )
    {
        fld.setBorder( null );
        gc.gridx++;
        add( fld, gc );
    }

    protected void layoutDelimter( GridBagConstraints gc )
    {
        JLabel c = new JLabel( String.valueOf( delimter ) );
        Dimension dim = c.getPreferredSize();
        int width = c.getFontMetrics( c.getFont() ).charWidth(delimter);
        // Minimum and maximum width are pinned to the delimiter glyph width plus one pixel so the
        // dots sit tightly between fields, keeping the label's preferred height.
        dim.setSize( width+1, dim.getHeight() );
        c.setMaximumSize( dim );
        c.setMinimumSize( dim );
        c.setBorder( null );
        c.setBackground( Color.white );
        c.setForeground( Color.gray );
        c.setOpaque( true );
        gc.gridx++;
        add( c, gc );
    }

    /** 
     *  Create a JTextField with a BoundedNumberDocument attached.
     *  @param  n1  the lower bound for the range 
     *  @param  n2  the upper bound for the range 
     *  @return  a JTextField instance
     */
    public JTextField createBoundedField(Number n1, Number n2)
    {
        JTextField field = null;
        Document doc = new BoundedNumberDocument(n1, n2);
        field = new JTextField( doc,"",3 );
        field.setHorizontalAlignment( JTextField.RIGHT );
        return field;
    }

    /**
     *  Set the range for a component by replacing its document.
     *  @param  fieldIndex the index of the component.
     *  @param  minNumber  the min number of the range.
     *  @param  maxNumber  the max number of the range.
     */
    public void setRange(int fieldIndex, int minNumber, int maxNumber)
    {
        JTextField field = null;
        // An index outside 0 to 3 leaves field null, so the call does nothing. A matched field
        // gets a fresh, empty document, which clears its current text.
        switch (fieldIndex)
        {
            case 0:
                field = field0;
                break;
            case 1:
                field = field1;
                break;
            case 2:
                field = field2;
                break;
            case 3:
                field = field3;
                break;
        }//switch

        if (field != null)
        {
            Document doc = new BoundedNumberDocument(new Integer(minNumber), new Integer(maxNumber));
            field.setDocument(doc);  
        }//if
    }

    /**
     *  Provides a text representation of the IP address in dotted quad form.
     *
     *  @return the text for this TextComponent
     */
    public String getText()
    {
        StringBuffer sb = new StringBuffer();
        String data = field0.getText();
        if(data != null){
        	data = data.trim();
        } else {
        	data = "";
        }
        sb.append(data+".");
        data = field1.getText();
        if(data != null){
        	data = data.trim();
        } else {
        	data = "";
        }
        sb.append(data+".");
        data = field2.getText();
        if(data != null){
        	data = data.trim();
        } else {
        	data = "";
        }
        
        sb.append(data+".");
        data = field3.getText();
        if(data != null){
        	data = data.trim();
        } else {
        	data = "";
        }
        sb.append(data);
        // When all four fields are empty the result would be "...", which is turned into an empty
        // string; partly filled fields keep their empty slots, e.g. "10..0.".
        if(sb.toString().equals("..."))
        {
        	sb = new StringBuffer("");
        }
        return sb.toString();
    }

   /**
    * Gets the IP Fields in integer array form.
    *
    * @return the integer array of IP Fields values.
    */ 
    public int[] getIpInArray()
    {
        // Parsing stops at the first field that is not a plain integer (texts are not trimmed),
        // keeping values parsed so far and these defaults for the rest; with field1 empty and
        // field0 "192" the result is {192, 255, 255, 0}.
        int[] ip = { 255, 255, 255, 0 };
        try{
            ip[0] = Integer.parseInt(field0.getText());
            ip[1] = Integer.parseInt(field1.getText());
            ip[2] = Integer.parseInt(field2.getText());
            ip[3] = Integer.parseInt(field3.getText());
        }
        catch(NumberFormatException e){}
        return ip;
    }

   /**
    * Gets the IP Fields in string array form.
    *
    * @return the string array of IP Fields values.
    */ 
    public String[] getIpInString()
    {
        // Returns the raw, untrimmed field texts.
        String[] ip = { "", "", "", "" };
        ip[0] = field0.getText();
        ip[1] = field1.getText();
        ip[2] = field2.getText();
        ip[3] = field3.getText();
        return ip;
    }

    /**
     *  Set the text content for the whole text component.
     *
     *  @param  ipAddress  the string to use as the text for the TextComponent
     */
    public void setText(String ipAddress)
    {
        if ( (ipAddress == null) || ( ipAddress.equals("") ) )
        {
            field0.setText("");
            field1.setText("");
            field2.setText("");
            field3.setText("");
        }
        else
        {
            // StringTokenizer skips empty tokens, so "10..1" fills field0 with "10" and field1
            // with "1", then runs out and leaves field2 and field3 with their previous text;
            // tokens beyond the fourth are ignored.
            StringTokenizer stk =  new StringTokenizer(ipAddress, ".");
            try
            {
                String fieldData = stk.nextToken();
                field0.setText(fieldData);
                fieldData = stk.nextToken();
                field1.setText(fieldData);
                fieldData = stk.nextToken();
                field2.setText(fieldData);
                fieldData = stk.nextToken();
                field3.setText(fieldData);
            }
            catch (NoSuchElementException e){}
        }
    }

    public void setText(int fieldIndex, int value)
    {
        setText(fieldIndex, Integer.toString(value));
    }


    /**
     *  Set the text content for a particular component.
     *
     *  @param  fieldIndex  the index of the component.
     *  @param  value  the string to use as the text for the TextComponent.
     */
    public void setText(int fieldIndex, String value)
    {
        // Unlike setRange, an index outside 0 to 3 leaves field null and the setText call below
        // throws NullPointerException.
        JTextField field = null;
        switch (fieldIndex)
        {
            case 0:
                field = field0;
                break;
            case 1:
                field = field1;
                break;
            case 2:
                field = field2;
                break;
            case 3:
                field = field3;
                break;
        }//switch

        field.setText(value);
    }

    public InetAddress getAddress() throws UnknownHostException
    {
        // Field texts are joined untrimmed; the resulting string is handed to
        // InetAddress.getByName, which throws UnknownHostException when it cannot turn it into an
        // address.
        StringBuffer sb = new StringBuffer();
        sb.append( field0.getText() + "." );
        sb.append( field1.getText() + "." );
        sb.append( field2.getText() + "." );
        sb.append( field3.getText() );
        return InetAddress.getByName( sb.toString() );
    }

    /**
     * setEnabled for an individual component
     */
    public void setEnabled( int fieldIndex, boolean enabled )
    {
        // The panel itself takes the given enabled state, while only the field at the given index
        // is changed; the other fields keep their own state.
        super.setEnabled(enabled);
        
        if (fieldIndex == 0)
            field0.setEnabled(enabled);
        if (fieldIndex == 1)
            field1.setEnabled(enabled);
        if (fieldIndex == 2)
            field2.setEnabled(enabled);
        if (fieldIndex == 3)
            field3.setEnabled(enabled);

    }
    
    /**
     * setEnabled to all components
     */
    public void setEnabled( boolean enabled )
    {
        super.setEnabled(enabled);
        field0.setEnabled(enabled);
        field1.setEnabled(enabled);
        field2.setEnabled(enabled);
        field3.setEnabled(enabled);
    }
    
    
    //ClipboardOwner  
    public void lostOwnership(Clipboard clipboard, Transferable contents)
    {
        //do nothing
    }

//Transferable
    public DataFlavor[] getTransferDataFlavors() 
    {
        // The panel is its own Transferable and offers only plain-string data, taken from getText.
        DataFlavor[] df  =  {DataFlavor.stringFlavor};
        return df;
    }

    public boolean isDataFlavorSupported( DataFlavor flavor ) 
    {
        return flavor.equals(DataFlavor.stringFlavor);
    }

    public Object getTransferData( DataFlavor flavor ) throws UnsupportedFlavorException, IOException
    {
        if ( flavor.equals(DataFlavor.stringFlavor) )
        {
            return getText();
        }
        else
        {
            return null;
        }
    }

    private void paste() {
        try {
            Clipboard c = getToolkit().getSystemClipboard();
            Transferable t = c.getContents(this);

            if (t == null)
                return;

            Reader rd = DataFlavor.stringFlavor.getReaderForText(t);

            if (rd == null)
                return;

            BufferedReader br = new BufferedReader(rd);
            String str = br.readLine();  // only the first line is used

            if (str != null) {
                setText(str);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Commands arrive from FocusTransferListener, which passes itself as the event source.
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();

	    if (cmd.equals("copy")) {
		    // copy is not handled
	    } else if (cmd.equals("paste")) {
		paste();
	    }
    }

	/**
	 * Sends focus to the first field so entry starts at the leftmost part of the address.
	 */
	public void requestFocus() {
		field0.requestFocus();
	}

}
