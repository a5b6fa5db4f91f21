/*
 * Shows a modal-style prompt for a single zoning element name. The constructor stacks an input
 * panel, a separator and the button panel in a grid-bag layout, and sets the default text. The
 * text field's document depends on the active fabric mode and limits the length to 64. getInputs
 * runs two checks in order: first ZoningElement's name rules, then the owning TabPage's own check.
 * The text is kept so getInputString can return it afterwards.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.access.EMMode;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * Input Dialog for Zoning
 */
public class StringInputDialog extends ZoningInputDialog 
{
    /**
     * Set only by getInputs, so it is null until that has been called; it is kept even when the
     * checks fail.
     */
    private String input = null;
	private BTextField textField = new BTextField();
	private TabPage page = null;
	
	public StringInputDialog( 
    	Frame parent, 
    	String title, 
    	String fieldTitle,
    	TabPage page)
    {
    	// Delegates with an empty default, so no text is preselected.
    	this( parent, title, fieldTitle, "", page);
    }
    	
	public StringInputDialog( 
            	Frame parent, 
            	String title, 
            	String fieldTitle,
            	String defaultText,
            	TabPage page)
    {
    	super( parent, title );
        					   
        ///////////////////////////////////////////////////
		// Setup GBC layout for this dialog
        getContentPane().setLayout( new GridBagLayout() );
        GridBagConstraints gc = new GridBagConstraints();
				
		///////////////////////////////////////////////////
		// Main panel to hold input text field and button pane
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.BOTH;
		// REMAINDER puts each added component on its own row, stacking input, separator and
		// buttons vertically.
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		
		BPanel mainPanel = new BPanel();
		
        // Create panel and add to content pane
        mainPanel.add( createInputPanel(fieldTitle), gc );
 	    // From here on the separator and button row get no extra height; only the input panel
 	    // stretches.
 	    gc.weighty = 0.0;
 	    mainPanel.add(	new JSeparator( SwingConstants.HORIZONTAL ), gc);
  	    
        // Create button pane add to content pane   
        mainPanel.add( createButtonPanel(), gc );
        
		/////////////////////////////////////////////
		// Add main panel to content pane
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.BOTH;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		getContentPane().add( mainPanel, gc );
		
		// Needed only by getInputs for the final page-specific check.
		this.page = page;
		
        initialize(defaultText);
    }
    
    // Reads the entered name and validates it
    public boolean getInputs()
    {
        input = textField.getText();
        
        // The raw text is checked untrimmed; a nonzero code selects the message key shown to the
        // user.
        int retCode = ZoningElement.validateName(input);
        if ( retCode != 0 )
        {
	        JOptionPane.showMessageDialog(
	        	this, 
	        	res.getString( 
	        		ZoningElement.getNameErrorMessage( retCode )), 
	        	"Invalid Name",
	        	JOptionPane.ERROR_MESSAGE);

	        textField.requestFocus();
	        return( false );
        }
        else
        	return page.validateTextInput(input);
    }
    
    // Returns input
    public String getInputString()
    {
        return input;
    }
    
	/////////////////////////////////////////////////
	// Create input panel
	private JPanel createInputPanel(String fieldTitle)  
	{
		BPanel panel = new BPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

	    GridBagConstraints gc = new GridBagConstraints();	
	    gc.weightx = 0.0;
	    gc.weighty = 0.0;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.insets = new Insets( 5, 5, 5, 5 );

	    BBasicDocument document = null;
	    String helpText = null;
        // Any of these three modes selects the wider character set, which also allows dash, caret
        // and dollar.
        if( AccessController.getContext().getModeContext().isModeOn( EMMode.Type.McDATAFabric ) || 
                AccessController.getContext().getModeContext().isModeOn( EMMode.Type.McDATAOpenFabric ) ||
				AccessController.getContext().getModeContext().isModeOn( EMMode.Type.OpenFabric ))
        {
            document = new ZoneElementDocument(textField);
            helpText = fieldTitle +
                    " should start with an alphabet and " + 
                    "may contain alpha-numeric characters, dash (-)," +
                    "underscore (_), caret (^) and dollar ($) character. " +
                    "The maximum length is 64.";
        }
        else
        {
            document = new BBasicDocument(textField);
            helpText = fieldTitle +
                    " should start with an alphabet and " + 
                    "may contain alpha-numeric characters and " + 
                    "underscore (_) character. " +
                    "The maximum length is 64.";
        }
	    textField.setDocument( document);
	    // The limit is set after the document is installed, matching the 64 stated in the help
	    // text.
	    document.setLimit( 64 );
	    textField.setHelpText( helpText ); 
	    
	    panel.add( new ZLabel( fieldTitle ), gc );
	     
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    // RELATIVE makes the text field the next-to-last cell; the glue added with REMAINDER ends
	    // the row.
	    gc.gridwidth = GridBagConstraints.RELATIVE;
		gc.weightx = 1.0;    
	    panel.add( textField, gc );
	    
	    gc.fill = GridBagConstraints.NONE;
	    gc.weightx = 0;
	    gc.gridwidth = GridBagConstraints.REMAINDER;
		panel.add( Box.createHorizontalGlue(), gc);
	    return panel;
	}
    
	@SuppressWarnings("serial")
	class ZoneElementDocument extends BBasicDocument
	{
	    // Constructor
	    // Param 1: A zone/alias/configuration name is valid as long as it starts with an alphabet and contains alphanumeric, dash '-', underscore '_', caret '^', dollar '$' rest of the characters
	    public ZoneElementDocument(BTextField field)
	    {
	        // textField initilized before calling this constructor
	        super(field);
	    }
	    
	    // Validates input string, if valid return true
	    public boolean isValid(String theInput)
	    {
	        boolean valid = true;
	        // Null or empty input is accepted, so the field can be cleared while editing.
	        if((theInput != null) && (theInput.length() != 0) )
	        {
	            // Requires a leading letter followed only by the listed characters. Example:
	            // "zone_1" matches, while "1zone" fails on its first character.
	            return (Pattern.matches("[A-Za-z][A-Za-z0-9-_^$]*", theInput));
	        }
	        return valid;
	    }
	}

	private void initialize(String defaultText)
	{
		textField.addKeyListener(this);
		textField.setBackground(Color.white);
        textField.setText(defaultText);
        // A non-empty default is selected so that typing replaces it.
        if((defaultText != null) && (!defaultText.equals("")))
            textField.selectAll();
        setSize( 250, 120 );
        
	}

}
