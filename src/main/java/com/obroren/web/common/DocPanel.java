package com.obroren.web.common;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;

/**
 * The abstract base class for interacting with a Document and
 * its view representation. It encapsulates all common
 * functionality between a document and view.
 *
 */
public abstract class DocPanel extends JPanel 
    implements SwitchConstantsIf  {
  /**
   * Static constant for OK button.
   */
  public static final int BUTTON_OK      = 0;
  /**
   * Static constant for Apply button.
   */
  public static final int BUTTON_APPLY   = 1;
  /**
   * Static constant for Close button.
   */
  public static final int BUTTON_CLOSE   = 2;
  /**
   * Static constant for Reset button.
   */
  public static final int BUTTON_RESET   = 3;
  /**
   * Static constant for Refresh button.
   */
  public static final int BUTTON_REFRESH = 4;
  /**
   * Button arrays and BitSets are sized MAX_BUTTON+1, so a new button constant must raise this
   * too.
   */
  private static final int MAX_BUTTON   = BUTTON_REFRESH;
  /**
   * Static constant for blade health.  BLADE_HEALTHY = healthy blade.
   */
  public static final int BLADE_HEALTHY  = 1;
  /**
   * Static constant for blade health.  BLADE_ABSENT = No blade there.
   */
  public static final int BLADE_ABSENT   = 0;
  /**
   * Static constant for blade health.  BLADE_INVALID = blade error.
   */
  public static final int BLADE_INVALID  = -1;
  /**
   * Applied operation return code.
   */
  public static final int APPLY_SUCCESSFUL = 0;
  /**
   * Applied operation return code.
   */
  public static final int APPLY_FAILED = -1;
  /**
   * Applied operation return code.
   */
  public static final int APPLY_DATAFORMAT = -2;
  /**
   * Applied operation return code.
   */
  public static final int APPLY_DATACONFLICT = -3;
  /**
   * Applied operation return code.
   */
  public static final int APPLY_NORESPONSE = -4;
  /**
   * Applied operation return code.
   */
  public static final int APPLY_EXCEPTION = -5;
  /**
   * Applied operation return code.
   */
  public static final int APPLY_NOTCONFIRM = -6;
  /**
   * Applied operation return code.
   */
  public static final int APPLY_CANCEL = -7;
  /**
   * Applied operation return code.
   */
  public static final int APPLY_NOCHANGE = 0;
  /**
   * Applied operation return code.
   */
  public static final int APPLY_OTHER = -8;

  private String[] buttonLabel;    //label for buttons
  private String[] buttonLabelTip; //tip string for buttons
  private ActionListener[] buttonListener; //actionListers for buttons
  private int docType;
  private int[] slotNum       = {0,0,0,0,0,0,0,0,0,0};//used in conjunction
                              // with tab position.
  private int[] bladeState    = {0,0,0,0,0,0,0,0,0,0};//Used to keep track if
                              // the slot is present.
  private SwitchContextIf context;
  private Doc doc;
  private Doc backupDoc;

  private DocClient client;
  private String applyMsg        = null;    // set by extended class before
                                            // apply is call to service.
  private String applyTitle      = null;
  private boolean applyShowDialog= true;
  private boolean busy;
  private JButton applyButton;

  /**
   * Get operation code.  See setBusy method.
   */
  public final int GET = 1;
  /**
   * Set operation code.  See setBusy method.
   */
  public final int SET = 2;

  private JPanel actionPanel;
  private BitSet activeButtons;
  private boolean swAdminState = true;
  private static final String summaryMsg = 
      "There are multiple warnings or errors " +
      "during configuration changes.\n" +
      "Please review the log message window " +
      "for detail message.\n";
  private static final String refreshMsg = 
        "The window will be refreshed to display " +
        "current information from the switch.";
  /**
   *  A series of hyphens, used to separate messages in the log.
   */
  public static String separator = "--------------------------------------------------------------\n";

  /**
   * The abstract base class for interacting with a Document and its view
   * representation. It encapsulates all common functionality between a document 
   * and view.
   */
  protected DocPanel() {
    // These arrays belong to each panel. appendCommonButtons reads this panel's set, and each
    // listener calls back into the panel that built it.
    buttonLabel    = new String[MAX_BUTTON+1];
    buttonLabelTip = new String[MAX_BUTTON+1];
    buttonListener = new ActionListener[MAX_BUTTON+1];

    buttonLabel[BUTTON_OK]        = "OK";
    buttonLabelTip[BUTTON_OK]     = "Apply changes and close dialog";
    buttonListener[BUTTON_OK] = 
    new ActionListener() { 
            public void actionPerformed( ActionEvent ae ) { ok(); } 
          };

    buttonLabel[BUTTON_APPLY]     = "Apply";
    buttonLabelTip[BUTTON_APPLY]  = "Apply the changes";
    buttonListener[BUTTON_APPLY] = 
    new ActionListener() { 
            public void actionPerformed( ActionEvent ae ) { apply(); } 
          };

    buttonLabel[BUTTON_CLOSE]     = "Close";
    buttonLabelTip[BUTTON_CLOSE]  = "Close the dialog";
    buttonListener[BUTTON_CLOSE] = 
    new ActionListener() { 
            public void actionPerformed( ActionEvent ae ) { closeAll(); }
          };

    buttonLabel[BUTTON_RESET]     = "Reset";
    buttonLabelTip[BUTTON_RESET]  = "Restore last saved values";
    buttonListener[BUTTON_RESET] = 
    new ActionListener() { 
            public void actionPerformed( ActionEvent ae ) { 
              ((javax.swing.JComponent)ae.getSource()).requestFocus();
              reset();  }
          };

    buttonLabel[BUTTON_REFRESH]    = "Refresh";
    buttonLabelTip[BUTTON_REFRESH] = "Replace current view with new data from switch";
    buttonListener[BUTTON_REFRESH] = 
    new ActionListener() { 
            public void actionPerformed( ActionEvent ae ) { 
              ((javax.swing.JComponent)ae.getSource()).requestFocus();
              refresh();  }
          };

  }

  /**
   * Initialize DocPanel: registers the quick help focus listener on all
   * focusable components.
   */
  public final void init() {
    FocusListener listener = new FocusAdapter() {
      public void focusGained(final FocusEvent fe) {
        // Temporary focus changes, such as a window losing focus, leave the quick help unchanged.
        if ( !fe.isTemporary() ) {
          java.awt.Component c = fe.getComponent();
          if ( c instanceof JComponent ) {
            final JComponent jc = (JComponent)c;
            getContext().setQuickHelp( jc );
          }
        }
      }
    };
    // Listeners only reach components already added, so call this after the GUI is built.
    addFocusListeners(this, listener);
  }

  /**
   * Set buttons that are participating in this panel.
   * Meant to be called by child class before building the GUI for the view.
   */
  protected void setActiveButtons( BitSet b ) { activeButtons = b; } 

  /**
   * Set the state of the action panel buttons.
   * The action panel buttons are:  OK, Apply, Reset, Refresh and Close.
   * @param b true to enable all the panel buttons participating in this view.
   */
  public void setActionPanel( boolean b ) {
    if ( actionPanel != null ) {
      Component[] members = actionPanel.getComponents();
      try {
        for (int i=0; i < members.length ; i++ ) {
          if ( members[i] instanceof JButton ) {
            JButton jb = (JButton) members[i];
            String s = jb.getActionCommand();
            int btnIdx = SwitchUtil.getInt(s);
            // With no active set, every button is toggled. Otherwise only buttons whose index bit
            // is set are touched, and the rest keep their current state.
            if ( activeButtons != null ) {
              if ( activeButtons.get(btnIdx) ) {
                jb.setEnabled( b );
              }
            }
            else 
              jb.setEnabled( b );
          }
        }
      }
      catch ( Exception e ) { Debug.print("Exception in setActionButton: "+e.getMessage()); }
    }
  }

  /**
   * Same as setActionPanel.
   */
  public void setButtons(boolean b) { setActionPanel(b); }

  /**
   * Set the tooltip for the action panel buttons.
   * @param index - button index.
   * @param toolTip string.
   */
  protected void setButtonToolTip( int index, String toolTip ) {
    if ( actionPanel != null && index >= BUTTON_OK && index <= MAX_BUTTON ) {
      Component[] members = actionPanel.getComponents();
      for (int i=0; i < members.length ; i++ ) {
        if ( members[i] instanceof JButton ) {
          JButton jb = (JButton) members[i]; 
          String s = jb.getActionCommand();
          int btnIdx = SwitchUtil.getInt(s);
          if ( index == btnIdx ) {
            jb.setToolTipText( toolTip );
          }
        }
      }
    }
  }

  //
  // A recursive function for adding focus listeners. Simply send the first
  // JPanel that a GUI would introduce and this function will find all
  // sub-components and add the specified FocusListener.
  //
  private void addFocusListeners(JComponent p, FocusListener fl) {
    Component[] members = p.getComponents();
    for (int i=0; i < members.length ; i++ ) {
      // Only JPanel and JTabbedPane are descended into; other containers are treated as leaves.
      // Only focusable leaves get the listener.
      if ( members[i] instanceof JPanel ) {
        addFocusListeners((JPanel)members[i], fl);
      }
      else if ( members[i] instanceof JTabbedPane ) {
        addFocusListeners((JTabbedPane)members[i], fl);
      }
      else {
        AccessibleContext ac =
          ((JComponent)members[i]).getAccessibleContext();
        AccessibleStateSet a = ac.getAccessibleStateSet();
	if ( a.contains(AccessibleState.FOCUSABLE) ) {
          ((JComponent)members[i]).addFocusListener(fl);
	}
      }
    }
  }

  // Some CellEditor components are not stopping the editor when the tab focus 
  // has been lost. This function will allow the view to do that.
  public void stopTableEdits( JTable t ) {
    int row = t.getEditingRow();
    int col = t.getEditingColumn();
    // The editing row and column are -1 when no cell is being edited.
    if ( row >= 0 && col >= 0 ) {
      TableCellEditor tce = t.getCellEditor(row, col);
      tce.stopCellEditing();
      Debug.print("Editing stopped at ("+row+","+col+")");
    }
  }

  /**
   * Used by classes which have JTabbedPane GUIs. Meant to verify any changes 
   * in the current view before switching to another.
   * @param jtp tabbedPane for quasi modal support
   * @param oldIndex Previous tab index.
   * @return new tab index, could be same as oldIndex.
   */
  public int verifyStateChange( JTabbedPane jtp, int oldIndex ) {
    int newIndex = BUTTON_OK;
    BitSet fields = null;
    DocPanel pp   = null;
    DocPanel cp   = null;
    // JOptionPane returns YES=0, NO=1 and CANCEL=2, which are the same values as BUTTON_OK,
    // BUTTON_APPLY and BUTTON_CLOSE. The dialog results below are compared against the button
    // constants on that basis.
    Component ppc = null;
    Component cpc = null;
    try {
      /*
       * Guard against a missing tabbed pane or a stale tab index.
       */
      if ( jtp == null || oldIndex >= jtp.getTabCount() )
        return newIndex;

      newIndex = jtp.getSelectedIndex();
      // getSelectedIndex is -1 when no tab is selected; that case falls through and returns 0.
      if ( newIndex >= BUTTON_OK ) {
        ppc = jtp.getComponentAt( oldIndex );
        if ( ppc == null )
          return newIndex;
        // Every tab component must be a DocPanel. Any other component throws ClassCastException
        // here, which the generic catch only reports.
        pp = (DocPanel)ppc;

        cpc = jtp.getComponentAt( newIndex );
        if ( cpc == null )
          return newIndex;
        cp = (DocPanel)cpc;

        if ( newIndex != oldIndex ) {
          // The old tab is checked before the new one reloads, so an exception leaves the new tab
          // unrefreshed. By the time either checked exception is caught, pp and cp are already
          // set.
          pp.verifyApplied();
          cp.refresh();
          getContext().setQuickHelp( cp.getTip() );
        }
        return newIndex;
      }
    }
    catch ( ChangesNotAppliedException cnae ) {
      int retOfDialog =
              showDialog( getDisplayName() + ": Changes Not Applied", null );
      // Yes applies the old tab's changes before moving on. If the apply returns anything but
      // APPLY_SUCCESSFUL (APPLY_NOCHANGE is also 0), the selection goes back to the old tab.
      if ( retOfDialog == BUTTON_OK ) {
        if ( pp.apply(null, null, false) == APPLY_SUCCESSFUL ) {
          cp.refresh();
          getContext().setQuickHelp( cp.getTip() );
        }
        else {
          newIndex = oldIndex;
          jtp.setSelectedComponent( (Component)pp );
          getContext().setQuickHelp( pp.getTip() );
        }
      }
      else if ( retOfDialog == BUTTON_APPLY ) {
        pp.reset();
        cp.refresh();
        getContext().setQuickHelp( cp.getTip() );
      }
      else {
        newIndex = oldIndex;
        jtp.setSelectedComponent( (Component)pp );
        getContext().setQuickHelp( pp.getTip() );
      }
      return newIndex;
    }
    catch (DataFormatException dfe) {
      String messsage = dfe.getMessage()+
                        "\nThe changes can not be saved."+
                        "\nDo you want to go back?";
      int retOfDialog = showDialog( getDisplayName() + ": Changes Not Applied", messsage,
                                   JOptionPane.YES_NO_OPTION,
                                   JOptionPane.ERROR_MESSAGE );
      // Closing this YES_NO dialog is mapped to BUTTON_APPLY, which equals NO_OPTION. So a closed
      // window discards the edits and moves on; only an explicit Yes goes back.
      if ( retOfDialog != JOptionPane.NO_OPTION ) {
        newIndex = oldIndex;
        jtp.setSelectedComponent( (Component)pp );
        getContext().setQuickHelp( pp.getTip() );
      }
      else {
        pp.reset();
        cp.refresh();
        getContext().setQuickHelp( cp.getTip() );
      }
      return newIndex;
    }
    catch ( SwitchClientException sce ) {
      showException(sce);
      return newIndex;
    }
    catch ( Exception e ) {
      showException(e);
      return newIndex;
    }
    newIndex = BUTTON_OK;
    return newIndex;
  }

  /**
   * display content into GUI.  This is usually after the document and its body
   * have been initialized.  The work is queued on the event dispatch thread.
   */
  public void showContent () {
    Debug.print("show Content for " + getDisplayName());
    // A load requested while a server operation is busy is dropped, not queued.
    if ( isBusy() ) {
      Debug.print("showContent (busy) ....");
      return;
    }
    final JPanel panel = this;
    Runnable r = new Runnable() {
      public void run() {
        try {
          getContext().setWaitCursor();
          setActionPanel(false);
          setDocFromServer();
          // setDocFromServer leaves doc null when the switch read fails.
          if ( getDoc() != null ) {
            setPanelFromDoc();
            setActionPanel(true);
          } else {
            StringBuffer sb = new StringBuffer();
            sb.append("Failed to retrieve ["+getDisplayName()+"] data from switch.\n" );
            getContext().showError( sb.toString() );
          }
        }
        catch ( Exception e ) {
          Debug.printTrace(e);
        }
        finally {
          getContext().setNormalCursor();
          // The buttons end up following swAdminState even after a successful load, so they stay
          // disabled while the admin state is off.
          setActionPanel(swAdminState);
          // This runs after the buttons are re-enabled, so a subclass can still disable individual
          // components here.
          if ( getDoc() != null )
            postSetPanelFromDoc();
          panel.repaint();
        }
      }
    };
    SwingUtilities.invokeLater(r);
  }

  /**
   * This method is called whenever a component needs to determine the status of
   * the panel before committing it to the switch.  It will throw an exception if
   * the changes have not been applied.
   */
  public void verifyApplied() throws ChangesNotAppliedException,
                                                 DataFormatException {

    BitSet fields = null;
    try {
      // With no document loaded there is nothing to compare, so nothing is reported.
      if ( getDoc() == null )
        return;
      setDocFromPanel();
    }
    catch ( DataFormatException dfe ) {
      DataFormatException ndfe = null;
      fields = dfe.getFields();
      if ( fields != null ) {
        // The labels of the offending fields are appended to the message so the user can find
        // them.
        ndfe = new DataFormatException(dfe.getMessage()+
                                               getDoc().getLabelList(fields));
      }
      else 
        ndfe = new DataFormatException(dfe.getMessage());
      ndfe.setTitle( dfe.getTitle() );
      ndfe.setSeverity( dfe.getSeverity() );
      throw ndfe;
    }
    // The view is copied into doc first, so any edit not yet sent makes doc differ from the
    // backup.
    if ( !getDoc().equals(getBackupDoc()) ) {
      ChangesNotAppliedException cnae = new ChangesNotAppliedException();
      cnae.setTitle(getDisplayName());
      throw cnae;
    }
  }

  /**
   * Returns an empty bitset sized for the common buttons.
   */
  protected final BitSet getEmptyCommonButtons() {
    return new BitSet( MAX_BUTTON+1 );
  }

  /**
   * Creates the common buttons selected in appendage and adds them to the panel.
   * @param buttonPanel panel to used on this view.
   * @param appendage bitset of appended buttons.
   */
  protected final void appendCommonButtons(JPanel buttonPanel,
                                           final BitSet appendage) {
    // BitSet.size() counts allocated bits, in multiples of 64. In practice only a BitSet with no
    // storage, such as new BitSet(0), is rejected here.
    if ( appendage.size() < MAX_BUTTON ) {
      throw new IllegalArgumentException();
    }
    actionPanel = buttonPanel;
    JButton b;
    // Buttons are added in index order: OK, Apply, Close, Reset, Refresh.
    for ( int i=0; i <= MAX_BUTTON; i++ ){
      if ( appendage.get(i) ) {
        b = new JButton(buttonLabel[i]);
        b.setToolTipText(buttonLabelTip[i]);
        b.addActionListener( buttonListener[i] );
        // The index is stored as the action command. setActionPanel and setButtonToolTip parse it
        // back to find a button's role.
        b.setActionCommand( String.valueOf(i) );
        buttonPanel.add(b);
        if ( i == BUTTON_APPLY )
          applyButton = b;
      }
    }
  }

  /**
   * Get the EmptyBorder that will be used by the common buttons.
   * @return border of type EmptyBorder.
   */
  protected final EmptyBorder getCommonButtonBorder() {
      return new EmptyBorder(new Insets(17, 0, 0, 0));
  }

  /**
   * Get the EmptyBorder that will be used by tabbed pane components.
   * @return border of type EmptyBorder.
   */
  protected final EmptyBorder getTabPanelBorder() {
      return new EmptyBorder(new Insets(12, 12, 12, 12));
  }

  /**
   * This method is called by verifyApplied to update
   * document with the component from the GUI and will
   * throw an exception if it failed.
   */
  protected abstract void setDocFromPanel() throws DataFormatException;

  /**
   * setPanelFromDoc called by showContent. This method needs to
   * be implemented by extended class. It is to update panel 
   * from document when document is initialized or changed. 
   */
  public abstract void setPanelFromDoc();

  /**
   * getDisplayName called by various dialog generation.
   * This method needs to be implemented by extended class.
   * @return panel display name and it can not be null.
   */
  public abstract String getDisplayName();

  /**
   * Returns text for tool tip.
   */
  public abstract String getTip();

  /**
   * Get document type.
   * @return document ID
   */
  public final int getType() { return docType; }

  /**
   * Set document type.
   * This method needs to be called by extended class to identify
   * its type.
   * @param type document that identify by type.
   */
  public final void setType(int type) { docType = type; }

  /**
   * Get switch client extension.
   * @return client instance.
   */
  public DocClient getSwitchClient() {return client;}

  /**
   * Set switch client extension.
   * @param sc DocClient set by parent
   */
  public void setSwitchClient(DocClient sc) { client = sc; }

  /**
   * The generic method to retrieve document from the switch.
   * It sets Document instance into the appropriate holders.
   */
  public final void setDocFromServer() {
    Doc d = null;
    try {
      d = client.getDoc();
      Debug.print("setDocFromServer d=" + d);
    }
    catch ( Exception e ) {
      getContext().setQuickHelp("Data retrieval failed.");
      if ( e.getMessage() == null )
        showException("Failed to retrieve data from Switch.");
      else
        showException( e );
      getContext().showError(e.getMessage());
      // Both copies are cleared on failure; showContent and verifyApplied test doc for null.
      setDoc(null);
      setBackupDoc( null );
      Debug.printTrace(e);
      return;
    }
    try {
      // doc is a working copy, while backup keeps the switch's own object.
      setDoc((Doc)Doc.deepCopy(d));
    }
    catch ( Exception e ) {
      showException(e);
    }
    setBackupDoc(d);
  }

  /**
   * Synchronize model or document with local backup store.
   * Since there may other switch admin client in play,
   * this method serves to keep local document in sync
   * from server point of view.
   * @return true if there have been changes to the model.
   */
  protected boolean syncModel(boolean logChanges) {
    boolean changed = false;
    Doc tmpDoc = null;
    try {
      Debug.print("Trying to sync model...\n");
      tmpDoc = client.getDoc();
      // setState sees every fetched model; clearState only sees one that differs from the backup.
      if ( tmpDoc != null )
        setState(tmpDoc);
      if ( tmpDoc != null &&
           !tmpDoc.equals(getBackupDoc()) ) {
        changed = true;
        Debug.print("Model has changed.");
        if ( logChanges ) {
          logChanges(getBackupDoc(),tmpDoc);
          Debug.print("Changes logged.");
        }
        clearState(tmpDoc);
        // A changed switch model replaces doc outright, so unsent edits in the view are lost.
        setDoc((Doc)Doc.deepCopy(tmpDoc));
        setBackupDoc(tmpDoc);
        setPanelFromDoc();
      }
      else 
        Debug.print("No changes to Model.");
    }
    catch ( Exception e ) {
      // Any failure reports "no change".
      Debug.print("Model sync operation failed: "+e.getMessage());
    }
    return changed;
  }

  /**
   * This method is called right before clearState method.
   */
  protected void setState( Doc newDoc ) { }

  /**
   * Called during the method: syncModel. 
   * Since any data model may contain data that are either time based or
   * didn't originate from switch side, this method provide a hook to
   * allow for any state maintenance between the model and local 
   * backup store.
   */
  protected void clearState( Doc newDoc ) { }

  /**
   * Get interface handler for this panel.
   * Up call or interaction with the dialog will be done via context.
   * @return SwitchContext instance
   */
  public final SwitchContextIf getContext() { return context; }

  /**
   * set interface handler for this panel.
   * The instance of this attribute can not be null.
   * @param c New SwitchContext to set.
   */
  public final void setContext(SwitchContextIf c) { context = c; }

  /**
   * Get Document or model instance.
   */
  public final Doc getDoc() { return doc; }

  /**
   * Set Document or Model instance for generic view or panel.
   * This method is declared protected so that application can not
   * call it directly.
   */
  protected final void setDoc(Doc d) { doc = d; }

  /**
   * Get Backup Document instance.
   * @return Backup instance.
   */
  public final Doc getBackupDoc() { return backupDoc; }

  /**
   * Set Backup Document or Model instance for generic view or panel.
   * This method is declared protected so that application can not
   * call it directly.
   */
  protected void setBackupDoc(Doc d) { 
    backupDoc = d;
    // The client is given the same backup object.
    client.setBackupDoc(d);
  }

  /********************************
   * Methods for server interactions
   ********************************/

  /**
   * Default method for handling ok actions.
   */
  protected void ok() {
    // Also closes when there was nothing to apply, since APPLY_NOCHANGE equals APPLY_SUCCESSFUL.
    if ( apply() == APPLY_SUCCESSFUL )
      context.close();
  }

  /**
   * Call prior to any time consuming server operations.
   * Always set it to false when done with the operation.
   * @param b true to set to busy.
   */
  public synchronized void setBusy(boolean b) { busy = b; }

  /**
   * Returns true while a time consuming server operation is in progress.
   */
  protected synchronized boolean isBusy() { return busy; }

  /**
   * Convenience method to show switch blocking status to users.
   * Messages will be printed to quick help line when it starts 
   * and when it ends.
   * @param opCode for get and set
   */
  protected void showProgressBar( int opCode ) {
    Debug.print("showProgressBar for " + getDisplayName());
    String m = "";
    // Any opcode other than GET or SET gives an empty message.
    if ( opCode == GET )
      m = "Retrieving ["+getDisplayName()+"] data from switch";
    else if ( opCode == SET )
      m = "Saving ["+getDisplayName()+"] changes to switch";
    showProgressBar( m, getTip() );
  }

  /**
   * A convenient progress bar to show users for
   * switch sitting-blocking operations. It appends
   * msg to '.' to make it dynamic. It removes '.'
   * once exceed 100. Once the state is no more 'busy', 
   * displays the 'done' prompt.
   */
  protected void showProgressBar( final String msg, final String doneMsg ) {
    Runnable r = new Runnable() {
      public void run() {
        int offset = 0;
        StringBuffer pmsg = new StringBuffer();
        pmsg.append(msg);
        try {
          // The loop runs on its own thread until setBusy(false). The caller must call
          // setBusy(true) first, or only doneMsg is shown.
          while ( isBusy() ) {
            offset = pmsg.length();
            if (offset > 100) {
              // When the text passes 100 characters, it is cut back to msg plus one dot, and the
              // next dot is inserted just before that one. For example, with a 90-character msg,
              // the 11th dot makes 101 characters; the text is cut to 91, and the new dot makes
              // 92.
              pmsg.delete(msg.length()+1,offset);
              offset = msg.length();
            }
            pmsg.insert(offset, ".");
            getContext().setQuickHelp( pmsg.toString() );
            Thread.sleep(500);
          }
        }
        catch (Exception e) {
        }
        finally {
          getContext().setQuickHelp(doneMsg);
        }
      }
    };
    Thread showBusy = new Thread(r);
    showBusy.start();
  }

  /**
   * The default dialog string when dialog is displayed. 
   * It can be changed via apply().
   */
  protected void setDialogMessage( String title, String msg ) {
    applyMsg   = msg;
    applyTitle = title;
  }

  /**
   * Set the flag to show the confirm dialog before posting to switch.
   * Default is always to show the dialog.
   */
  protected void setShowDialog( boolean b ) {
    applyShowDialog = b;
  }

  /**
   * A convenience method to send direct message to switch to commit changes
   * to the local document. It allows the present the confirmation dialog
   * and to silently commit changes when conditions merit.<p>
   * The method differs from the applyNoResp method in that apply may
   * call syncModel (from switch) after committing the 'delta' changes.<p>
   * @param title Title display on dialog.
   * @param msg String to display on dialog.
   * @param showDialog true to display confirmation dialog to user.
   * @return integer code indicating whether operation succeeded or not.
   * @see applyNoResp ()
   */
  protected int apply( String title, String msg, boolean showDialog ) {
    applyMsg   = msg;
    applyTitle = title;
    applyShowDialog = showDialog;
    return apply();
  }

  /**
   * A convenience method to send direct message to switch to commit changes
   * to the local document. It allows the present the confirmation dialog
   * and to silently commit changes when conditions merit.
   * The main difference between this and apply method is that this method
   * does not sync local db in post set.<p>
   * @param title Title display on dialog.
   * @param msg String to display on dialog.
   * @param showDialog true to display confirmation dialog to user.
   * @return integer code indicating whether operation succeeded or not.
   * @see apply ( String, String, boolean )
   */
  protected int applyNoResp( String title, String msg, boolean showDialog ) {
    applyMsg   = msg;
    applyTitle = title;
    applyShowDialog = showDialog;
    return applyNoResp();
  }

  /**
   * Called to send the changes to the switch without checking the
   * switch response or syncing the model afterwards.
   * Override to customize the dialog.
   * @return one of the APPLY_ return codes.
   * @see apply()
   */
  protected int applyNoResp() {
    BitSet fields = null;
    int ecode = APPLY_SUCCESSFUL;
    String emsg = "";
    try {
      getContext().setWaitCursor();
      setActionPanel(false);
      setDocFromPanel();
      getDoc().validate();
      if ( getDoc().equals(getBackupDoc()) ) {
        getContext().setQuickHelp("No changes sent to Switch.");
        return APPLY_NOCHANGE;
      }
      getContext().setQuickHelp("Saving ["+getDisplayName()+"] changes to switch...");
      if ( applyShowDialog ) {
        int retOfDialog =
          showConfirmation(applyTitle,applyMsg, 
                                      logChanges(getBackupDoc(),getDoc(),false));
        // Cancel or a closed dialog keeps the edits; No reverts them. Unlike apply(), the switch's
        // reply is never checked and the model is never re-synced.
        if ( retOfDialog == BUTTON_CLOSE ) {
          getContext().setQuickHelp("No changes sent to Switch.");
          return APPLY_CANCEL;
        }
        else if ( retOfDialog == BUTTON_APPLY ) {
           getContext().setQuickHelp("No changes sent to Switch.");
          reset();
          return APPLY_NOTCONFIRM;
        }
      }
      // The reply map is not inspected here.
      HashMap error = (HashMap)getSwitchClient().putDoc(getDoc());
      logChanges(getBackupDoc(),getDoc());
      setBackupDoc((Doc)Doc.deepCopy((Object)getDoc())); // new place as prep for next
      getContext().setQuickHelp("Changes saved to switch.");
    } // update content on success operation
    catch ( DataFormatException dfe ) {
      fields = dfe.getFields();
      if ( fields == null )
        showException(dfe);
      else {
        DataFormatException ndfe = 
                    new DataFormatException(dfe.getMessage()+
                    getDoc().getLabelList(fields));
        ndfe.setTitle( dfe.getTitle() );
        showException(ndfe);
      }
      getContext().setQuickHelp("");
      return APPLY_DATAFORMAT;
    }
    catch ( DataConflictException dce ) {
      fields = dce.getConflictFields();
      if ( fields == null )
        showException(dce);
      else {
        DataConflictException ndce = 
                    new DataConflictException(dce.getMessage()+
                    getDoc().getLabelList(fields));
        ndce.setTitle( dce.getTitle() );
        showException(ndce);
      }
      getContext().setQuickHelp("");
      return APPLY_DATACONFLICT;
    }
    catch ( Exception e ) {
      showException(e);
      getContext().setQuickHelp("");
      String msg = e.getMessage();
      if ( "QUIT".equals(msg) ) {
        return APPLY_NORESPONSE;
      }
      return APPLY_EXCEPTION;
    }
    finally {
      getContext().setNormalCursor();
      applyMsg        = null; // reset value
      applyTitle      = null;
      applyShowDialog = true;
      setActionPanel(swAdminState);
    }
    return APPLY_SUCCESSFUL;
  }

  /**
   * Called when user clicks on Apply.
   * Override to customize the dialog.  setDocFromPanel is called to copy the
   * view into the document, exception will be thrown if data are invalid.
   * After optional confirmation the changes are posted. If no response is
   * received, the model is synced from the switch; errors reported by the
   * switch trigger a refresh of the view.<p>
   * @return one of the APPLY_ return codes.
   * @see applyNoResp() 
   */
  protected int apply() {
    BitSet fields = null;
    int ecode = APPLY_SUCCESSFUL;
    String emsg = "";
    try {
      getContext().setWaitCursor();
      setActionPanel(false);
      // Moving focus to the Apply button takes it off any field still being edited, before
      // setDocFromPanel reads the view.
      if ( getApplyButton() != null )
        getApplyButton().grabFocus();
      setDocFromPanel();
      getDoc().validate();
      // APPLY_NOCHANGE and APPLY_SUCCESSFUL are both 0, so callers such as ok() treat "nothing to
      // send" as success.
      if ( getDoc().equals(getBackupDoc()) ) {
        getContext().setQuickHelp("No changes sent to Switch.");
        return APPLY_NOCHANGE;
      }
      getContext().setQuickHelp("Saving ["+getDisplayName()+"] changes to switch...");
      if ( applyShowDialog ) {
        int retOfDialog = 
          showConfirmation(applyTitle,applyMsg, 
                                      logChanges(getBackupDoc(),getDoc(),false));
        // Cancel or a closed dialog keeps the edits in the view. No (BUTTON_APPLY) reverts them
        // with reset().
        if ( retOfDialog == BUTTON_CLOSE ) {
          getContext().setQuickHelp("No changes sent to Switch.");
          return APPLY_CANCEL;
        }
        else if ( retOfDialog == BUTTON_APPLY ) {
           getContext().setQuickHelp("No changes sent to Switch.");
          reset();
          return APPLY_NOTCONFIRM;
        }
      }
      HashMap error = 
                (HashMap)getSwitchClient().putDoc(getDoc());
      // With no post response, the switch is re-read. If syncModel finds a changed model, the
      // apply carries on as committed. Only an unchanged model, or a failed read, reports
      // APPLY_NORESPONSE.
      if ( !client.hasPostResponse(error) && !syncModel(true) ) {
        emsg = "Failed to receive response from switch.\n"+
               "Changes for ["+getDisplayName()+"] "+
               " may not have been committed.\n"+
               "Click on Refresh button to update view.";
        showException(emsg);
        getContext().setQuickHelp("Changes may not have been committed, Please refresh UI");
        getContext().showWarning(emsg);
        return APPLY_NORESPONSE;
      }
      ecode = client.getErrorCode(error);
      emsg  = client.getErrorMessage(error);
      Debug.print("ecode="+ecode+" emsg="+emsg);
      // A negative code only counts as a failure when it comes with a message; a negative code
      // with an empty message falls through as success. On failure the view is reloaded from the
      // switch.
      if ( ecode < 0 && emsg.length() > 0 ) {
        getContext().showError(emsg);
        SwitchException se; 
        // Messages of 300 characters or more are replaced by summaryMsg, which points the user to
        // the log window.
        if (emsg.length() < 300)
          se = new SwitchException(emsg+refreshMsg);
        else
          se = new SwitchException(summaryMsg+refreshMsg);
        se.setTitle("Error");
        showException(se);
        getContext().setQuickHelp("");
        refresh();
        return APPLY_FAILED;
      }
      else if ( ecode > 0 && emsg.length() > 0 ) {
        getContext().showWarning(emsg);
        SwitchException se;
        if (emsg.length() < 300)
          se = new SwitchException(emsg);
        else
          se = new SwitchException(summaryMsg);
        se.setTitle("Warning");
        showException(se);
        getContext().setQuickHelp("");
      }
      logChanges(getBackupDoc(),getDoc());
      // The backup becomes a deep copy of what was sent, so the next difference is measured from
      // the committed state and later edits to doc leave it untouched.
      setBackupDoc((Doc)Doc.deepCopy((Object)getDoc())); // new place as prep for next
      getContext().setQuickHelp("Changes saved to switch.");
    } // update content on success operation
    catch ( DataFormatException dfe ) {
      dfe.printStackTrace();
      fields = dfe.getFields();
      if ( fields == null )
        showException(dfe);
      else {
        DataFormatException ndfe = 
                    new DataFormatException(dfe.getMessage()+
                    getDoc().getLabelList(fields));
        ndfe.setTitle( dfe.getTitle() );
        showException(ndfe);
      }
      getContext().setQuickHelp("");
      return APPLY_DATAFORMAT;
    }
    catch ( DataConflictException dce ) {
      dce.printStackTrace();
      fields = dce.getConflictFields();
      if ( fields == null )
        showException(dce);
      else {
        DataConflictException ndce = 
                    new DataConflictException(dce.getMessage()+
                    getDoc().getLabelList(fields));
        ndce.setTitle( dce.getTitle() );
        showException(ndce);
      }
      getContext().setQuickHelp("");
      return APPLY_DATACONFLICT;
    }
    catch ( Exception e ) {
      e.printStackTrace();
      showException(e);
      getContext().setQuickHelp("");
      String msg = e.getMessage();
      // A "QUIT" message from any exception is reported as no response rather than as an
      // exception.
      if ( "QUIT".equals(msg) ) {
        return APPLY_NORESPONSE;
      }
      return APPLY_EXCEPTION;
    }
    finally {
      // This finally also runs after every early return in the try. The dialog title, message and
      // flag are one-shot, and the buttons follow swAdminState rather than staying enabled.
      getContext().setNormalCursor();
      applyMsg        = null; // reset value
      applyTitle      = null;
      applyShowDialog = true;
      setActionPanel(swAdminState);
    }
    return APPLY_SUCCESSFUL;
  }

  /**
   * Called when window is closing.  It will checks with the user if the
   * changes not applied yet.
   */
  protected void closeAll() {
    try {
      // Either exception from verifyApplied, a format error or unapplied changes, leads to the
      // same "exit without saving" question.
      verifyApplied();
    }
    catch ( SwitchClientException sce ) {
      int rc =
          showDialog("Close Switch Admin",
                                       "Do you want to exit without saving changes to ["+getDisplayName()+"] ?",
                                       JOptionPane.YES_NO_OPTION,
                                       JOptionPane.WARNING_MESSAGE );
      // Only an explicit Yes closes; No and a closed dialog keep the window open.
      if ( rc != JOptionPane.YES_OPTION )
        return;
    }
    context.close();
  }

  /**
   * Called when the user presses the Reset button.
   * Override to perform any clean up or re-initialization. By default, it will
   * re-initialize document using backup document and refreshes the GUI view.
   */
  protected void reset() {
    try {
      // A deep copy keeps later edits to doc from changing the backup.
      setDoc((Doc)Doc.deepCopy(getBackupDoc()));
    }
    catch ( Exception e ) {
      showException(e);
    }
    clearTransient();
    setPanelFromDoc();
  }

  /**
   * Called whenever the user presses refresh button.
   * Replaces the current view with new info from the switch.
   */
  protected void refresh() {
    Debug.print("call DocPanel.refresh()");
    try {
      getContext().setSwitchInfo();
      // The load is queued on the event thread, so the view is not yet updated when this returns.
      showContent(); 
    }
    catch ( Exception e ) {
      Debug.print("Exception in refresh: "+e.getMessage());
    }
  }
  
  /**
   * Create a log message that contains all of the differences between the old 
   * document and the new one. This is typically called after changes have
   * been applied to a switch. Includes start and end separators. 
   * @param oldDoc Old document object.
   * @param newDoc Updated document (to be compared with old one).
   * @return String containing all of the differences between the old 
   *  document and the new one. 
   */  
  protected String logChanges(Doc oldDoc, Doc newDoc) {
    return logChanges(oldDoc, newDoc, true);
  }   
  
  /**
   * Create a log message that contains all of the differences between the old 
   * document and the new one.  Includes start and end separators.
   * @param oldDoc Old document object.
   * @param newDoc Updated document (to be compared with old one).
   * @param afterCommit Equals true if the this method is called after commit 
   *  to the switch. 
   * @return String containing all of the differences between the old 
   *  document and the new one. 
   */
  protected String logChanges(Doc oldDoc, Doc newDoc, boolean afterCommit) {
    String result = "";
    boolean isFirstLine = true; // delete blank lines at the start of the message
    StringBuffer logMessage = new StringBuffer();
    BitSet changes = newDoc.getDifference();
    // Only documents implementing ChangeLoggableIf produce text; other documents yield "". In that
    // case the confirmation dialog shows only its question.
    if (!(newDoc instanceof ChangeLoggableIf)) {
      return result;      
    }
    if (changes == null) {
      return result;      
    }
    ArrayList oldA = oldDoc.getAttributes();
    ArrayList newA = newDoc.getAttributes();

    String line = "";     
    if (!afterCommit) {
      logMessage.append("You are about to make the following change(s):\n");      
    }
    logMessage.append(separator);
    // BitSet.size() can exceed the attribute count, but only set bits are read. A set bit must
    // therefore index a valid attribute in both lists.
    for (int i = 0; i<changes.size(); i++) {
      if (changes.get(i)) {
        line = logChange(i, oldA.get(i), newA.get(i), afterCommit);
        if (line != null){
          // Only the first line that is actually emitted loses its leading newline; later ones
          // keep it as a blank-line separator.
          if (isFirstLine && line.startsWith("\n")){
            line = line.substring(1);
          }          
          logMessage.append(line);        
          isFirstLine = false;
        }
      }      
    }
    logMessage.append(separator);
    result = logMessage.toString();
    // Only post-commit text goes to the log window; the pre-commit preview is just returned for
    // the dialog.
    if(afterCommit)
      getContext().addLog(result);    
    return result;
  }  
  
  /**
   * Create a log message that describes the difference between a single
   * old value and a single new value.  
   * @param index index of the attribute to be compared
   * @param oldA old attribute object
   * @param newA new attribute object
   * @return description of the differences between the old and the new value
   */
  protected String logChange(int index, Object oldA, Object newA) {
    return logChange(index, oldA, newA, true);    
  }
  
  /**
   * Create a log message that describes the difference between a single
   * old value and a single new value.  
   * @param index index of the attribute to be compared
   * @param oldA old attribute object
   * @param newA new attribute object   
   * @param afterCommit Equals true if the this method is called after commit 
   *  to the switch.     
   * @return description of the differences between the old and the new value
   */  
  protected String logChange(int index, Object oldA, Object newA, boolean afterCommit) {
    String word_change;
    String word_add;
    String word_remove;
    String word_enable;
    String word_disable;
    if (afterCommit){
      word_change = "Changed ";
      word_add = "Set value ";
      word_remove = "Removed value ";          
      word_enable = "Enabled ";
      word_disable = "Disabled ";     
    }else{
      word_change = "Change ";
      word_add = "Set value ";
      word_remove = "Remove value ";
      word_enable = "Enable ";
      word_disable = "Disable ";          
    }
    StringBuffer sb = null;
    sb = new StringBuffer();
    // Boolean attributes report only the new state, as Enable or Disable plus the label.
    if ((oldA instanceof Boolean) && (newA instanceof Boolean)){
      sb.append(((Boolean)newA).booleanValue()?word_enable:word_disable);
      sb.append(((ChangeLoggableIf)getDoc()).getAttributeLabel(index));                  
      sb.append("\n");               
    }else if ((oldA instanceof ArrayList) && (newA instanceof ArrayList)){
      String title = ((ChangeLoggableIf)getDoc()).getAttributeLabel(index);
      String content = (String)((ChangeLoggableIf)getDoc()).getAttributeLogValue(index, oldA, newA, afterCommit);
      // For labels containing "Persistent", Enable and Disable swap through a placeholder. For
      // example, "Enabled port 3" becomes "Persistent Disabled port 3". The placeholder text must
      // never appear in real content, or it would be rewritten too.
      if (title.indexOf("Persistent") != -1) {
        content = content.replaceAll("Enable", "Temp_Word");
        content = content.replaceAll("Disable", "Persistent Enable");
        content = content.replaceAll("Temp_Word", "Persistent Disable");
      }
      sb.append("\nChanges to ");         
      sb.append(title );
      sb.append("\n");
      sb.append(content);         
    }else if ((oldA instanceof HashMap) && (newA instanceof HashMap)){          
      sb.append("\nChanges to ");
      sb.append(((ChangeLoggableIf)getDoc()).getAttributeLabel(index));         
      sb.append("\n");
      sb.append(((ChangeLoggableIf)getDoc()).getAttributeLogValue(index, oldA, newA, afterCommit));          
    }else if (getBackupDoc().getAttributeLogValue(index, oldA).equals("") && 
              !getDoc().getAttributeLogValue(index, newA).equals("")){          
      sb.append(word_add);         
      sb.append("\"");         
      sb.append(getDoc().getAttributeLogValue(index, newA));          
      sb.append(  "\" to ");         
      sb.append(((ChangeLoggableIf)getDoc()).getAttributeLabel(index));         
      sb.append("\n");
    }else if (!getBackupDoc().getAttributeLogValue(index, oldA).equals("") && 
               getDoc().getAttributeLogValue(index, newA).equals("")){
      sb.append(word_remove);          
      sb.append("\"");         
      sb.append(getBackupDoc().getAttributeLogValue(index, oldA));          
      sb.append("\" from ");         
      sb.append(((ChangeLoggableIf)getDoc()).getAttributeLabel(index));           
      sb.append("\n");
    }else {        
      sb.append(word_change);          
      sb.append(((ChangeLoggableIf)getDoc()).getAttributeLabel(index));          
      sb.append(" from \"");          
      sb.append(getBackupDoc().getAttributeLogValue(index, oldA));          
      sb.append("\" to \"");          
      sb.append(getDoc().getAttributeLogValue(index, newA));          
      sb.append("\"\n");         
    }
    return sb.toString();  
  } 
  

  
  /**
   * Convenience function for displaying exception.
   * @param e Exception or string.
   */
  public final void showException(Object e) {
    getContext().showException(e);
  }

  /**
   * Called to clean up any transient data structure and yet maintain the same document.
   * Override to customize the handling.
   */
  protected void clearTransient() {}

  /**
   * The default implementation for showDialog.  override to custom dialog.
   */
  protected int showDialog( String title, String msg ) {
    return showDialog( title, msg, JOptionPane.YES_NO_CANCEL_OPTION,
                          JOptionPane.WARNING_MESSAGE );
  }

  /**
   * The method that affords different dialogs based on type of dialog.
   * @param title of dialog.
   * @param msg string message
   * @param optionType view comments below
   * @return return code depending on type of dialog, refer to JOptionPane.
   */
  protected int showDialog( String title, String msg, int optionType ) {
    return showDialog( title, msg, optionType,
                        JOptionPane.WARNING_MESSAGE );
  }

  /*
   * Generic panel that handles return code from the display dialog.
   * It can be overridden to customize the return behavior, 
   * JOptionPane.showConfirmDialog(Component parentComponent, 
   *          Object message, 
   *          String title,
   *          int optionType, 
   *          int messageType)
   */
  /**
   * Generic method for displaying a dialog.
   * @param title Title of dialog.
   * @param msg string message
   * @param optionType view comments below
   * @param msgType view comments below
   * @return int
   */ 
  protected int showDialog( String title, String msg, int optionType, int msgType ) {
    int ret = JOptionPane.showConfirmDialog(context.getAppletParentFrame(),
                                            (msg != null?msg:
                                                  "Do you want to save the changes ?"),
                                            (title != null?title:
                                                  getDisplayName()+": Confirm Action"),
                                            optionType, msgType);
    // showConfirmDialog returns CLOSED_OPTION (-1) when the window is closed. That is turned into
    // "No" for YES_NO dialogs and "Cancel" otherwise, so callers only ever see 0, 1 or 2.
    if ( ret != BUTTON_OK && ret != BUTTON_APPLY && ret != BUTTON_CLOSE ) {
      // Danger, we have received an invalid return code from the dialog.
      // it will set the return code as cancel (not confirmed) action.
      ret = ( optionType == JOptionPane.YES_NO_OPTION?BUTTON_APPLY:BUTTON_CLOSE );
    }
    return ret;
  }

  /**
   * Show dialog in JTextArea. The string needs to be separated
   * by new line delimiter so that it can be wrapped properly.
   */
  protected int showConfirmation( String title, 
                                  String msg, 
                                  String detailMsg) {
    return showConfirmation( title, msg, detailMsg,
                          JOptionPane.YES_NO_CANCEL_OPTION,
                          JOptionPane.QUESTION_MESSAGE);
  }

  /**
   * Show dialog in JTextArea. The string needs to be separated
   * by new line delimiter so that it can be wrapped properly.
   */
  protected int showConfirmation( String title,
                                  String msg,
                                  String detailMsg,
                                  int optionType, int msgType ) {
    // The question text is appended after the change list.
    detailMsg += (msg != null?msg:
                               "Do you want to save the changes?");
    JPanel msgPanel = new JPanel(new GridLayout());
    JTextArea jta = new JTextArea(detailMsg);
    JScrollPane jsp = new JScrollPane(jta);
    jsp.setBorder( BorderFactory.createEmptyBorder() );
    jta.setEditable(false);
    jta.setMargin(new Insets(10, 10, 10, 10) );
    jta.setBackground(getBackground());
    msgPanel.add(jsp);
    // The dialog is capped at 500x400 plus 20 pixels in each direction. For example, a preferred
    // size of 800x150 becomes 520x170, with the scroll pane taking up the rest.
    int height=(int)msgPanel.getPreferredSize().getHeight();
    int width =(int)msgPanel.getPreferredSize().getWidth();
    msgPanel.setPreferredSize( new Dimension((width<500?width:500)+20,
                                             (height<400?height:400)+20) );

    int ret = JOptionPane.showConfirmDialog(context.getAppletParentFrame(),
                                            msgPanel,
                                            (title != null?title:
                                                  getDisplayName()+": Confirm Action"),
                                            optionType, msgType);
    // Same mapping as showDialog: a closed window counts as No for YES_NO and as Cancel otherwise.
    if ( ret != BUTTON_OK && ret != BUTTON_APPLY && ret != BUTTON_CLOSE ) {
      // Danger, we have received an invalid return code from the dialog.
      // it will set the return code as cancel (not confirmed) action.
      ret = ( optionType == JOptionPane.YES_NO_OPTION?BUTTON_APPLY:BUTTON_CLOSE );
    }
    return ret;
  }

  /**
   * Display generic message dialog.
   * @param title Title of dialog.
   * @param msg Message on dialog.
   */
  protected void showMessage( String title, String msg ) {
    JOptionPane.showMessageDialog( context.getAppletParentFrame(),
                                   (msg != null?msg:"Message dialog."),
                                   (title != null?title:
                                                  getDisplayName()+": Message Dialog"),
                                   JOptionPane.INFORMATION_MESSAGE );
  }

  /**
   * Method called after setPanelFromDoc. Useful to disable any components.
   */
  protected void postSetPanelFromDoc() {}

  /**
   * For panels that can have slot/port reference based tab.
   */
  protected void setSlotNum( int index, int slot ) {
    slotNum[index] = slot;
  }

  /**
   * For panels that can have slot/port reference based tab.
   */
  protected int getSlotByTabIndex( int index ) {
    // Out-of-range tab indexes return -1. setSlotNum, getBladeState and setBladeState accept only
    // indexes 0 to 9 and throw outside that range.
    if ( index >= 0 && index < slotNum.length )
      return slotNum[index];
    return -1;
  }

  /**
   * Get current state of blade/slot.
   *
   * @param blade index of blade
   * @return current state of specified blade.
   */ 
  protected int getBladeState( int blade ) {
    return bladeState[blade];
  }

  /**
   * Set current state of blade/slot.
   *
   * @param blade index of blade
   * @param state of blade
   */ 
  protected void setBladeState( int blade, int state ) {
    bladeState[blade] = state;
  }

  /**
   * Convenience method.  Adds a mouse listener to the component and all
   * nested containers that warns the user while the switch is enabled.
   * @param c from which the method start to crawl to all components under
   * the container.
   */
  protected void setSWEnabledWarning(Component c) {
    if ( c == null )
      return;
    // Every nested container is visited, and each gets its own listener. The warning appears only
    // while the switch is enabled.
    if ( c instanceof Container ) {
      Container ct = (Container)c;
      Component[] members = ct.getComponents();
      for (int i=0; i < members.length ; i++ ) {
        if ( members[i] instanceof Container )
          setSWEnabledWarning(members[i]);
      }
    }
    c.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if ( !getContext().isSwitchEnabled() ) {
          return;
        }
        JOptionPane.showMessageDialog( null, 
                                       "Please disable the switch prior to making change.",
                                       "Warning", JOptionPane.INFORMATION_MESSAGE );
      }
    });
  }

  /**
   * Set switch admin state. 
   * The enable/disable button need it as it can not rely on the component state
   * since panels are getting disabled.
   */
  public void setSWAdminState( boolean b ) { swAdminState = b; }

  /**
   * accessor to apply button physical reference .
   * @return JButton
   */
  public JButton getApplyButton() { return applyButton; }

}
