/*
 * Abstract modal dialog that shows a scrollable list with Select All, Proceed and Cancel buttons.
 * Subclasses fill listView and implement proceed. After each proceed, the Proceed button refreshes
 * the zoning pane's right side. Keyboard shortcuts in keyPressed are routed to the matching
 * button's doClick, so keys and mouse clicks follow the same path. The dialog registers itself as
 * the key listener on all three buttons.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.WWN;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public abstract class WWNRADDialog extends ZDialog implements KeyListener {
    /**
     * Indexed by SELECT_ALL, PROCEED and CANCEL; BUTTONS is a compile-time constant, so the array
     * gets its size even though the constant is declared after it.
     */
    protected JButton[] buttons = new JButton[BUTTONS];
    protected JList listView = new JList();
    /**
     * The WWN the dialog acts on, available to subclasses for building the list and running
     * proceed.
     */
    protected WWN wwn = null;
    private ZoningTabbedPane zonePane = null;

    protected static final int BUTTONS = 3;
    protected static final int SELECT_ALL = 0;
    protected static final int PROCEED = 1;
    protected static final int CANCEL = 2;
    
    public WWNRADDialog(Frame theFrame, WWN wwn, ZoningTabbedPane zonePane, String title) {
	    super(theFrame);
        this.wwn = wwn;
        this.zonePane = zonePane;
	    getContentPane().setLayout(new BorderLayout());
        setSize(650, 380);
	    setTitle(title);
        setResizable(true);
	    setModal(true);
        setLocationRelativeTo(theFrame);

        JPanel bottom = new JPanel();
        buttons[SELECT_ALL] = new SelectAll();
        buttons[SELECT_ALL].addKeyListener((KeyListener)this);
        buttons[PROCEED] = new Proceed();
        buttons[PROCEED].addKeyListener((KeyListener)this);
        buttons[CANCEL] = new Cancel();
        buttons[CANCEL].addKeyListener((KeyListener)this);

        bottom.add(buttons[SELECT_ALL]);
        bottom.add(buttons[PROCEED]);
        bottom.add(buttons[CANCEL]);
        
        getContentPane().add(bottom, BorderLayout.SOUTH);
        getContentPane().add(new JScrollPane(listView), BorderLayout.CENTER);
	}

    public abstract void proceed();

    /**
     * Proceed fires on Alt+P, or on Enter while Proceed has focus. Cancel fires on Escape (0x1B),
     * on Alt+C, or on Enter while Cancel has focus. Select All fires on Alt+S, or on Enter while
     * it has focus. Each matched event is consumed so it is not handled again.
     */
    public void keyPressed(KeyEvent kevt) {
        try {
            char key = kevt.getKeyChar();
            Component fo = getFocusOwner();
            if(kevt.isAltDown() && (key=='P' || key=='p') ||
                    (key=='\n' && fo == buttons[PROCEED])) {
                kevt.consume();
                buttons[PROCEED].doClick();
            } else if(key==0x1B ||
                    (kevt.isAltDown() && (key=='C' || key=='c')) ||
                    (key=='\n' && fo == buttons[CANCEL])) {
                kevt.consume();
                buttons[CANCEL].doClick();
            } else if(key==0x1B ||
                    (kevt.isAltDown() && (key=='S' || key=='s')) ||
                    (key=='\n' && fo == buttons[SELECT_ALL])) {
                kevt.consume();
                buttons[SELECT_ALL].doClick();
            }
        } catch(Exception e) { /* ignore */ }
    }

    public void keyReleased(KeyEvent kevt) {}

    public void keyTyped(KeyEvent kevt) {}

    class SelectAll extends ActionButton {
        public SelectAll() { super("SELECT_ALL", null, null, 's'); }
        public void actionPerformed(ActionEvent eve) {
            // Selects every row from index 0 to the last index, which is the model size minus one.
            listView.setSelectionInterval(0, listView.getModel().getSize()-1);
        }
    }

    class Proceed extends ActionButton {
        public Proceed() { super("PROCEED", null, null, 'p'); }
        public void actionPerformed(ActionEvent eve) {
            proceed();
            // The right side is refreshed after every proceed call, whether or not the subclass
            // finished its work.
            zonePane.refreshRight();
        }
    }

    class Cancel extends ActionButton {
        public Cancel() { super("CANCEL", null, null, 'c'); }
        public void actionPerformed(ActionEvent eve) {
            // Only hides the dialog; nothing is undone or changed.
            setVisible(false);
        }
    }
}
