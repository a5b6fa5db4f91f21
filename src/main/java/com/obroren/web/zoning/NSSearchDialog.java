/*
 * Non-modal, single-instance dialog that searches the name server table through its panel and
 * steps through the matching rows. Pressing Enter in the text field or clicking Next runs
 * doSearch. doSearch starts a new search when the text or match options change and otherwise moves
 * to the next hit. Exit and window closing drop the shared instance, so the next getInstance
 * builds a fresh dialog.
 */
package com.obroren.web.zoning;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Non-modal dialog for searching the name server table.
 * Extends ZoningDialog.
 */
public class NSSearchDialog extends ZoningDialog 
    implements KeyListener {

    protected JButton[] buttons = new JButton[BUTTONS];
    private NameServerMainPanel nsTablePage  = null;
    /**
     * Row indexes returned by the last panel search; current points into this array.
     */
    private int[] result = null;
    /**
     * toSearch, toMatchCase and toMatchWholeWord cache the last query; wrap-around is not part of
     * it, so toggling it only changes how the next step moves.
     */
    private String toSearch = null;
    private boolean toMatchCase = false;    
    private boolean toMatchWholeWord = false;
    private int current = 0;
    private JTextField textField = new JTextField();
    private JCheckBox jcbMatchCase = new JCheckBox("Match Case");
    private JCheckBox jcbWholeWord = new JCheckBox("Match Whole Word");
    private JCheckBox jcbWrapAround = new JCheckBox("Wrap Around");
    private static NSSearchDialog inst = null;

    /**
     * While an instance exists the passed panel is ignored; a new dialog is built only after Exit
     * or window closing clear inst.
     */
    public static NSSearchDialog getInstance(NameServerMainPanel nsPanel) {
    	if (inst != null)
    		return inst;
    	
    	inst = new NSSearchDialog(nsPanel);
    	return inst;
    }

    /** constructor
      * @param nsPanel the name server panel to search in
      */
    private NSSearchDialog(NameServerMainPanel nsPanel) {
    	super(nsPanel.getTopMostFrame(), "Name Server Search");
    	nsTablePage = nsPanel;
        
    	buttons[NEXT] = new Next();
    	buttons[EXIT] = new Exit();
    	buttons[NEXT].addKeyListener(this);
    	buttons[EXIT].addKeyListener(this);
        
    	String fieldTitle = "NS search prompt";
        
    	addComponent(new ZLabel(fieldTitle), 10, 11, 4, 40, 4);
    	textField.addActionListener(new ActionListener() {
    		public void actionPerformed (ActionEvent e) {
    			doSearch();
    		}
    	});
        
    	textField.setBackground(Color.white);
    	addComponent(textField, 14, 11, 6, 40, 4);
    	addComponent(buttons[NEXT], 14, 56, 6, 20, 4);
    	addComponent(buttons[EXIT], 22, 56, 6, 20, 4);

    	addComponent(jcbMatchCase, 22, 11, 6, 40, 4);
    	addComponent(jcbWholeWord, 27, 11, 6, 40, 4);
    	addComponent(jcbWrapAround, 32, 11, 6, 40, 4);

    	setModal(false);
    }
    
    private void doSearch() {
    	String input = textField.getText();
    	
    	if (input == null || input.equals("")) 
            return;

    	// A changed text or match option reruns the panel search and restarts at the first hit;
    	// otherwise the same result list is stepped.
    	if (!input.equals(toSearch) ||
            jcbMatchCase.isSelected() != toMatchCase ||
            jcbWholeWord.isSelected() != toMatchWholeWord) {

    		result = nsTablePage.search(input, jcbMatchCase.isSelected(), jcbWholeWord.isSelected());
    		toSearch = input;
    		toMatchCase = jcbMatchCase.isSelected();
    		toMatchWholeWord = jcbWholeWord.isSelected();
    		current = 0;            
    	} else { // Search for next occurance of input
            try {
                // With three hits and current at 2, wrap-around moves to 0, otherwise current
                // stays at 2; a null result throws inside this try and is ignored, leaving the
                // not-found message below.
                if (jcbWrapAround.isSelected() || current < result.length-1)
                    current = (current + 1) % result.length;
            } catch (Exception e) {}
        }
        
    	if (result == null || result.length == 0) {
    		JOptionPane.showMessageDialog(this, "item not found");
    		return;
    	} else 
		setSelection();
    	// Without wrap-around the last hit also shows "Search to end", including right away when
    	// there is only one hit.
    	if (!jcbWrapAround.isSelected() && current == result.length-1)
            JOptionPane.showMessageDialog(this, "Search to end");
    	return;
    }
    
    private void setSelection() {
        try {
            nsTablePage.setSelection(result[current]);
        } catch (Exception e) {
        }
    }
    
    public void keyPressed(KeyEvent kevt) {
        try {
            char key = kevt.getKeyChar();
            Component fo = this.getFocusOwner();
            Object source  = kevt.getSource();            	
            // Alt+N or Enter on Next clicks Next; Escape (key char 27), Alt+E or Enter on Exit
            // clicks Exit; consuming the event keeps the key from further default handling.
            if ( ( kevt.isAltDown() && (key == 'n' || key == 'N') ) ||
                 (key == '\n' && fo == buttons[NEXT]) ) {
                kevt.consume();
                buttons[NEXT].doClick();
            } else if (( key == 27 ) ||
                       (kevt.isAltDown() && (key == 'E' || key == 'e')) ||
                       (key == '\n' && fo == buttons[EXIT])) {
                kevt.consume();
                buttons[EXIT].doClick();
            }
        } catch (Exception e) {
        }
    }
    
    public void keyReleased(KeyEvent kevt) {
    }
    
    public void keyTyped(KeyEvent kevt) {
    }

    /**
     * Size of the buttons array; NEXT and EXIT are its slot indexes.
     */
    protected static final int BUTTONS = 2;

    protected static final int NEXT = 0;
    protected static final int EXIT = 1;

    class Next extends ActionButton {
    	public Next() {
            super("NEXT", null, 
                  null, 'n');
    	}
        
    	public void actionPerformed (ActionEvent eve) {
    		doSearch();
    	}
    }

    class Exit extends ActionButton {
        public Exit() {
            super("EXIT", null, 
                  null, 'e');
        }
        
        public void actionPerformed (ActionEvent eve) {
            // Clearing inst after disposal lets getInstance build a new dialog; dialogClosing does
            // the same for the window close path.
            inst.setVisible(false);
            inst.dispose();
            inst = null;
        }
    }

    
    void dialogClosing(WindowEvent event) {
    	inst.setVisible(false);
    	inst.dispose();
    	inst = null;
    }
}
