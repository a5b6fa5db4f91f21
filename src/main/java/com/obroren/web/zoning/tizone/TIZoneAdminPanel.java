/*
 * Swing panel for administering TI zones: a sortable table of TIZone objects fed from the
 * TIZoneFactory singleton, a toolbar whose buttons send action commands to actionPerformed, and an
 * Apply button that commits through a ZoneCommitThread. Edits stay local until then: zones in the
 * factory and the table model are marked NEW, MODIFIED or DELETED and drawn in italics while NEW
 * or MODIFIED, and isDataChanged decides whether Apply is enabled. Selection changes drive button
 * enabling through TableListener, after which TIZoneUIRenderer instances apply permission-based
 * disabling. Refreshing clears the factory, reloads TI zones through the zone document and
 * rebuilds the table model on the event thread.
 */
package com.obroren.web.zoning.tizone;

import com.obroren.common.ui.components.BDropDownButton;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.dialog.BCloseDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.property.BPropertyPanel;
import com.obroren.common.ui.property.DefaultPropertyModel;
import com.obroren.common.ui.property.Property;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.access.PermissionType;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.web.zoning.ProgramResource;
import com.obroren.web.zoning.ZoneAdminApplet;
import com.obroren.web.zoning.ZoneAdminApplet_SS;
import com.obroren.web.zoning.ZoneAdminPanel;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneCommitThread;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

public class TIZoneAdminPanel extends JPanel implements ActionListener
{
    /**
     * Holds the action buttons; buttons are enabled and disabled through it by their label text,
     * so every setButtonEnabled call must use the exact label given to addActionButton.
     */
    private BFoldableActionBar actionBar;
    private JToolBar toolBar;
    /**
     * Backing model of the table; the column index equal to getColumnCount() is used throughout to
     * fetch the TIZone object of a row rather than a display value.
     */
    private TIZoneTableModel tableModel;
    private BSortedTable table;
    private JButton refreshButton;
    private JButton applyButton;
    /**
     * One add/edit dialog, created on first use and reused afterwards; only its title and default
     * button are reset between uses.
     */
    private AddTIZoneDialog dlg;
    /**
     * Created lazily by setModifiedTIZone; collects every zone added or edited through the dialog,
     * including repeat entries for a zone edited twice.
     */
    private ArrayList<TIZone> tiZonesToSave;
    /**
     * Set by the "new" and "edit" commands before the dialog is shown; setModifiedTIZone reads it
     * to choose between adding and replacing.
     */
    private boolean isEditOperation=false;
    /**
     * The table's zone at the moment "edit" ran; the dialog receives a clone, so this original is
     * what setModifiedTIZone compares against and removes from the factory.
     */
    private TIZone tiForEdit;
    /**
     * True while there are uncommitted local changes; setDataChanged keeps the Apply button
     * enabled state in step with it.
     */
    private boolean isDataChanged=false;
    private final String REFRESH_TOOL_TIP = "Refresh TI Zone database from switch";
    /**
     * Permission renderers, one per guarded button, created at the end of createGUI; TableListener
     * re-renders most of them after each selection change.
     */
    private UIContextRenderer newBtnRendr;
    private UIContextRenderer editBtnRendr;
    private UIContextRenderer deleteBtnRendr;
    private UIContextRenderer activateBtnRendr;
    private UIContextRenderer deactivateBtnRendr;
    private UIContextRenderer alwFailoverBtnRendr;
    private UIContextRenderer disalwFailoverBtnRendr;
    private UIContextRenderer applyBtnRendr;
    private UIContextRenderer clearAllBtnRendr;

  	/**
  	 * createGUI must run before refresh, because refresh disables applyButton, which only exists
  	 * once the GUI is built.
  	 */
  	public TIZoneAdminPanel()
    {
     createGUI();
     // false keeps the factory as it is and only loads its current zones into the table.
     refresh(false);
    }

 /**
  * Takes a zone from the add/edit dialog and stores it locally; returns true only when its name
  * clashes with an existing object, after showing that clash in an error dialog.
  */
 public boolean setModifiedTIZone(TIZone tiz)
 {
	boolean doExists = false;
  StringBuffer sb = new StringBuffer();
	if(tiZonesToSave==null)
	{
	 tiZonesToSave = new ArrayList<TIZone>();
	}
	// Editing path: the name check is skipped when the name is unchanged, since the zone would
	// otherwise clash with itself. Example: editing "tiA" and only allowing failover gives the
	// same name, so no check runs, hasAttributeChanged is true and the zone is replaced.
	if(isEditOperation)
	{
	 if(!tiz.toString().equals(tiForEdit.toString()))
	 {
	  doExists=isZoneNamePresent(tiz.toString(),sb);
	 }
	 // A rename to an existing name, say "zone1", lands here: the error text gathered in sb is
	 // shown and nothing is changed.
	 if(doExists)
	 {
	  BCloseOptionPane.showCloseOptionDialog(TIZoneAdminPanel.this,sb.toString(),"Error",JOptionPane.OK_OPTION);
	 }
	 else if(tiz.hasAttributeChanged(tiForEdit))
	 {
	  // The table row is replaced in place at the current selection.
	  int selectedRowIndex = table.getSelectedRow();
	  tiz.setObjectState(TIZone.TIZONE_STATE.MODIFIED);
		tableModel.updateTIZone(tiz,selectedRowIndex);
	  tiZonesToSave.add(tiz);
    // Remove before add so that a renamed zone leaves no entry under its old name in the factory.
    TIZoneFactory.getInstance().removeTIZone(tiForEdit.toString());
    TIZoneFactory.getInstance().addTIZone(tiz);
		setDataChanged(true);
	 }
	}
	else
	{
	 // Adding path: the zone is stored only when its name is free everywhere isZoneNamePresent
	 // looks.
	 if(!isZoneNamePresent(tiz.toString(), sb))
	 {
    tiz.setObjectState(TIZone.TIZONE_STATE.NEW);
    tiZonesToSave.add(tiz);
 	  tableModel.addTIZone(tiz);
    TIZoneFactory.getInstance().addTIZone(tiz);
 	  setDataChanged(true);
	 }
   else
   {
    BCloseOptionPane.showCloseOptionDialog(TIZoneAdminPanel.this,sb.toString(),"Error",JOptionPane.OK_OPTION);
    doExists =true;
   }
	}
  // Runs on every path, including errors, so the table repaints with any state change.
  refreshTable();
  return doExists;
 }

 /**
  * Dispatches toolbar and Apply commands; command strings are compared ignoring case and must
  * match those given to addActionButton and applyButton.
  */
 public void actionPerformed(ActionEvent ae)
 {
  String command = ae.getActionCommand();
  if("new".equalsIgnoreCase(command))
  {
   // The dialog is built with this panel as owner on first use; later uses only retitle it.
   if(dlg==null)
   {
    dlg= new AddTIZoneDialog(ZoneAdministration.getInstance().getTopMostFrame(),this,"Add TI Zone");
	 }
	 else
	 {
	  dlg.setTitle("Add TI Zone");
    dlg.resetDefaultButton();
	 }
	 // Must be set before the dialog is shown so setModifiedTIZone takes the add path.
	 isEditOperation=false;
   // Clears fields left from an earlier add or edit, since the dialog is reused.
   dlg.resetGUI();
   dlg.refresh();
	 dlg.showModal();
  }
  else if("edit".equalsIgnoreCase(command))
  {
   // Edit is only enabled by TableListener when exactly one row is selected, so getSelectedRow
   // names that single row here.
   tiForEdit = (TIZone)tableModel.getValueAt(table.getSelectedRow(),tableModel.getColumnCount());
   // The dialog works on a clone so that cancelling leaves the table's zone untouched and
   // setModifiedTIZone can compare old and new values.
   TIZone tizClone = tiForEdit.getClone();
   if(dlg==null)
   {
    dlg= new AddTIZoneDialog(ZoneAdministration.getInstance().getTopMostFrame(),this,"Edit TI Zone");
	 }
	 else
	 {
	  dlg.setTitle("Edit TI Zone");
    dlg.resetDefaultButton();
	 }
	 isEditOperation=true;
	 dlg.setTIZoneToEdit(tizClone);
   dlg.refresh();
	 dlg.showModal();
  }
  else if("delete".equalsIgnoreCase(command))
  {
   // Zones are gathered before the confirmation is shown, so the dialog lists exactly what will be
   // deleted.
   int[] selectedRows = table.getSelectedRows();
   StringBuffer tiZonesNames = new StringBuffer("");
   ArrayList<TIZone> tizonesToDelete = new ArrayList<TIZone>();
   for(int i=0;i<selectedRows.length;i++)
   {
    TIZone tiz = (TIZone)tableModel.getValueAt(selectedRows[i],tableModel.getColumnCount());
    tizonesToDelete.add(tiz);
    tiZonesNames.append(tiz.toString()).append("\n");
   }
   // Names go into a scrolling read-only text area so that a long selection still fits in the
   // confirmation dialog.
   JTextArea textArea = new JTextArea(5,25);
   textArea.setText(tiZonesNames.toString());
   textArea.setEditable(false);
   textArea.setCaretPosition(0);
   JScrollPane jsp = new JScrollPane(textArea);
   jsp.setPreferredSize(new Dimension(200,100));
   JPanel pnl = new JPanel(new BorderLayout());
   BPanel lblPanel = new BPanel();
   GridBagConstraints gc = new GridBagConstraints();
   gc.weightx=0.0;
   gc.weighty=1.0;
   gc.fill=GridBagConstraints.HORIZONTAL;
   gc.weightx=1.0;
   gc.gridwidth=0;
   JLabel toplabel = new JLabel("Delete the below listed TI Zones?");
   lblPanel.add(toplabel,gc);
  
   pnl.add(lblPanel,BorderLayout.NORTH);
   pnl.add(jsp,BorderLayout.CENTER);

   int optChosen = JOptionPane.showConfirmDialog(TIZoneAdminPanel.this,pnl,"Confirmation",
                         JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
   // Each zone is marked DELETED, its members are dropped from the factory member map and it is
   // removed from both the factory and the table model; the table is notified once after the loop.
   if(optChosen==JOptionPane.YES_OPTION)
   {
    for(int i=0;i<tizonesToDelete.size();i++)
    {
     TIZone ti = tizonesToDelete.get(i);
     ti.setObjectState(TIZone.TIZONE_STATE.DELETED);
     TIZoneFactory.getInstance().removeMembersFromMemberMap(ti);
     TIZoneFactory.getInstance().removeTIZone(ti.toString());
     tableModel.removeTIZone(ti);
    }
    tableModel.fireTableDataChanged();
    setDataChanged(true);
   }
   // Repaints even when the user answers No.
   refreshTable();
  }
  else if("details".equalsIgnoreCase(command))
  {
   // View Details is only enabled for a single selected row.
   int selectedRow = table.getSelectedRow();
   TIZone tiz = (TIZone)tableModel.getValueAt(selectedRow,tableModel.getColumnCount());
   // The details dialog is parented on the applet's top-most frame; a failure while building it is
   // printed and the panel carries on.
   Frame parent = ((ZoneAdminApplet)(ZoneAdministration.getInstance().getCommunicationInterface())).getTopMostFrame();
   try
   {
    TIZoneDetailsDialog diag = new TIZoneDetailsDialog(parent,tiz);
    diag.setVisible(true);
   }
   catch(Exception e)
   {
    e.printStackTrace();
   }
  }
  else if("activate".equalsIgnoreCase(command))
  {
   // Each selected zone is made active and marked MODIFIED so it shows in italics until committed.
   int[] selectedRows = table.getSelectedRows();
   for(int i=0;i<selectedRows.length;i++)
   {
    TIZone tiz = (TIZone)tableModel.getValueAt(selectedRows[i],tableModel.getColumnCount());
    tiz.setActive(true);
	 tiz.setObjectState(TIZone.TIZONE_STATE.MODIFIED);
   }
   setDataChanged(true);
   refreshTable();
  }
  else if("deactivate".equalsIgnoreCase(command))
  {
   // Same as activate, but makes each selected zone inactive.
   int[] selectedRows = table.getSelectedRows();
   for(int i=0;i<selectedRows.length;i++)
   {
    TIZone tiz = (TIZone)tableModel.getValueAt(selectedRows[i],tableModel.getColumnCount());
    tiz.setActive(false);
	 tiz.setObjectState(TIZone.TIZONE_STATE.MODIFIED);
   }
   setDataChanged(true);
   refreshTable();
  }
  else if("allfo".equalsIgnoreCase(command))
  {
   // Allows failover on every selected zone and marks it MODIFIED.
   int[] selectedRows = table.getSelectedRows();
   for(int i=0;i<selectedRows.length;i++)
   {
    TIZone tiz = (TIZone)tableModel.getValueAt(selectedRows[i],tableModel.getColumnCount());
    tiz.setFailOverAllowed(true);
	 tiz.setObjectState(TIZone.TIZONE_STATE.MODIFIED);
   }
   setDataChanged(true);
   refreshTable();
  }
  else if("disallfo".equalsIgnoreCase(command))
  {
   // Disallows failover on every selected zone and marks it MODIFIED.
   int[] selectedRows = table.getSelectedRows();
   for(int i=0;i<selectedRows.length;i++)
   {
    TIZone tiz = (TIZone)tableModel.getValueAt(selectedRows[i],tableModel.getColumnCount());
    tiz.setFailOverAllowed(false);
	 tiz.setObjectState(TIZone.TIZONE_STATE.MODIFIED);
   }
   setDataChanged(true);
   refreshTable();
  }
  else if("clearAll".equalsIgnoreCase(command))
  {
   ((ZoneAdminApplet)(ZoneAdministration.getInstance().getCommunicationInterface())).doClearConfigAction();
  }
  else if("info".equalsIgnoreCase(command))
  {
   BCloseOptionPane.showCloseOptionDialog(TIZoneAdminPanel.this,"<HTML>Traffic Isolation Zones are one of the types of Traffic Shaping Zones which<BR>"+
                                        "control the routing of traffic between set of devices. It defines allowable<BR>"+
                                        "paths for frames sent between its members.</HTML>","TIZone Information",JOptionPane.INFORMATION_MESSAGE);
  }
  else if("apply".equalsIgnoreCase(command))
  {
	 // Apply asks for confirmation, commits and then reloads; see saveChanges.
	 saveChanges();
	}
	else if("refresh".equalsIgnoreCase(command))
	{
	 // A full refresh discards local TI zone edits, so it is confirmed first.
	 String msg = "The Refresh Zoning function would overwrite all unsaved local Zoning changes.\nIt will replace them with the contents of the zone database from the  switch. \n Are you sure you want to proceed?";
	 int ret = JOptionPane.showConfirmDialog(TIZoneAdminPanel.this,msg,"Confirmation",JOptionPane.YES_NO_OPTION);
	 if(ret==JOptionPane.YES_OPTION)
	 {
	  refresh(true);
	 }
	}
 }

 /**
  * Checks a candidate name against TI zones, zones, aliases, quick loops, fabric assist zones,
  * configs, TI zone configs and the reserved "d__efault__" prefix, in that order. The first match
  * appends one message from the resource bundle to sb and returns true at once. Example: a name
  * used both as an alias and a config yields only the alias message.
  */
 public boolean isZoneNamePresent(String tiZoneName,StringBuffer sb)
 {
	boolean isPresent=false;
  ResourceBundle res = (ZoneAdministration.getInstance()).getResource();
	isPresent = TIZoneFactory.getInstance().isTIZoneExists(tiZoneName);
	//update string buffer if the object exists.
	if(isPresent)
	{
   sb.append(res.getString("TIZONE_ALREADY_EXISTS"));
   return isPresent;
	}
	isPresent = ((ZoneAdministration.getInstance()).getDocument().findZone(tiZoneName)!=null);
	if(isPresent)
	{
   sb.append(res.getString("ZONE_ALREADY_EXSITS"));
   return isPresent;
	}
	isPresent = ((ZoneAdministration.getInstance()).getDocument().findAlias(tiZoneName)!=null);
	if(isPresent)
	{
   sb.append(res.getString("ALIAS_ALREADY_EXSITS"));
   return isPresent;
	}
	isPresent = ((ZoneAdministration.getInstance()).getDocument().findQuickLoop(tiZoneName)!=null);
	if(isPresent)
	{
   sb.append(res.getString("QL_ALREADY_EXSITS"));
   return isPresent;
	}
	isPresent = ((ZoneAdministration.getInstance()).getDocument().findFabricAssistZone(tiZoneName)!=null);
	if(isPresent)
	{
   sb.append(res.getString("FA_ALREADY_EXSITS"));
   return isPresent;
	}
	isPresent = ((ZoneAdministration.getInstance()).getDocument().findConfig(tiZoneName)!=null);
	if(isPresent)
	{
   sb.append(res.getString("CFG_ALREADY_EXSITS"));
   return isPresent;
	}
  isPresent = ((ZoneAdministration.getInstance()).getDocument().findTIZoneCfg(tiZoneName)!=null);
  if(isPresent)
  {
   sb.append(res.getString("TIZONE_CFG_ALREADY_EXISTS"));
   return isPresent;
  }
  // Names starting with the reserved prefix are refused even when no object uses them.
  isPresent = (tiZoneName.startsWith("d__efault__"));
  if(isPresent)
  {
   sb.append(res.getString("DEFAULT_CFG"));
   return isPresent;
  }
	return isPresent;
 }

 /**
  * Reports whether local changes are pending, that is whether isDataChanged is true.
  */
 public boolean isChangesApplied()
 {
  return isDataChanged;
 }

 /**
  * The single place that keeps the flag and the Apply button together; other code setting
  * isDataChanged directly must also set the button.
  */
 public void setDataChanged(boolean isChanged)
 {
  isDataChanged=isChanged;
  applyButton.setEnabled(isDataChanged);
 }

 /**
  * Deferred to the event thread so that callers from any thread can ask for a repaint.
  */
 private void refreshTable()
 {
 SwingUtilities.invokeLater(new Runnable() {
     public void run() {
    tableModel.fireTableDataChanged();
    table.updateUI();
  }
     });
 }

/**
 * Snapshots the factory's zones on the calling thread, then swaps the model and repaints on the
 * event thread; the table therefore shows the factory as it was at the moment of the call.
 */
public void reloadTableModel()
{
   final ArrayList list = new ArrayList(Arrays.asList(TIZoneFactory.getInstance().getArray()));
   SwingUtilities.invokeLater(new Runnable() {
        public void run() {
         tableModel.setModel(list);
         tableModel.fireTableDataChanged();
         table.updateUI();
        }
    });
}

 /**
  * true clears the factory and reloads TI zones through the document before rebuilding the table;
  * false only rebuilds the table from the factory. Either way pending changes are considered gone
  * and Apply is disabled. Any exception is printed and leaves the panel as it was at that point.
  */
 public void refresh(boolean refresh)
 {
  try
  {
     if(refresh)
     {
        TIZoneFactory.getInstance().clear(refresh);
       (ZoneAdministration.getInstance().getDocument()).loadTIZones();
     }
     reloadTableModel();
   isDataChanged=false;
     applyButton.setEnabled(false);
  }
  catch(Exception e)
  {
   e.printStackTrace();
  }
 }

 /**
  * Commits only after a Yes; the flag and button are cleared before the commit starts.
  */
 private void saveChanges()
 {
  String saveOnlyWarning = "Do you want to save the changes?";
  int ret = JOptionPane.showConfirmDialog(TIZoneAdminPanel.this,saveOnlyWarning,"Confirmation",JOptionPane.YES_NO_OPTION);
  if(ret==JOptionPane.YES_OPTION)
  {
   isDataChanged=false;
   applyButton.setEnabled(isDataChanged);
   // The commit runs on its own thread, but join blocks the caller until it finishes, so the
   // reload below sees the committed state.
   ZoneCommitThread th = new ZoneCommitThread((ZoneAdminApplet_SS)ZoneAdministration.getZoneApplet(),
              (ZoneAdministration.getInstance().getDocument()),
                ZoneConstants.COMMIT_TIZONES);
   th.start();
    try
    {
      th.join();
    }
    catch(InterruptedException ie)
    {
      ie.printStackTrace();
    }
   // Reloads from the switch side so the table shows the committed state without italics.
   refresh(true);
  }
  return;
 }

  /**
   * Builds the toolbar, the table and the Apply button, then attaches permission renderers. The
   * renderers are created last because they wrap buttons that must already exist.
   */
  private void createGUI()
 {
  setLayout(new BorderLayout());
	actionBar = new BFoldableActionBar();
  toolBar = new JToolBar();
  toolBar.setFloatable(false);
  toolBar.setRollover(true);
  toolBar.setAlignmentX(JToolBar.CENTER_ALIGNMENT);
  tableModel = new TIZoneTableModel();
  // The subclass only overrides rendering to italicise zones with pending changes.
  table = new BSortedTable(tableModel)
  {
   public Component prepareRenderer(TableCellRenderer renderer, int row, int col)
   {
		JComponent retValue=null;
    try
    {
			// If the default rendering fails, the error is printed and null is returned for that
			// cell.
			retValue = (JComponent)super.prepareRenderer(renderer,row,col);
    }
		catch(Exception e)
		{
		 e.printStackTrace();
		 return null;
	  }

    // Rows in the view are sorted, so the row is mapped to its model index before the TIZone is
    // fetched.
    TIZoneTableModel model = (TIZoneTableModel)getTableSorter().getTableModel();
    int sorterIndex = getTableSorter().modelIndex(row);
    TIZone tz = (TIZone)model.getValueAt(sorterIndex,model.getColumnCount());
    if((tz.getObjectState()==TIZone.TIZONE_STATE.NEW)||(tz.getObjectState()==TIZone.TIZONE_STATE.MODIFIED))
    {
     Font fnt = retValue.getFont();
     retValue.setFont(new Font(fnt.getFontName(),Font.ITALIC,fnt.getSize()));
	   // Sets the flag directly without touching applyButton, so isChangesApplied reports true
	   // while such rows are painted.
	   isDataChanged=true;
    }
    return retValue;
  	}
  };
  // Both press and release are checked because platforms differ on which event is the popup
  // trigger.
  table.addMouseListener(new MouseAdapter()
  {
		public void mouseReleased(MouseEvent e)
		{
			showPopup(e);
		}
    public void mousePressed(MouseEvent e)
		{
			showPopup(e);
		}
  });
  // Selection drives button enabling; see TableListener.
  table.getSelectionModel().addListSelectionListener(new TableListener());
  JButton newBut = actionBar.addActionButton("New...",
                                             "Create New TI Zone",
                                             "new",
                                             'N',
                                             this);
  actionBar.addSeparator();
  JButton editBut = actionBar.addActionButton("Edit...",
                                              "Edit TI Zone",
                                              "edit",
                                              'E',
                                              this);
  actionBar.addSeparator();
  JButton delBut = actionBar.addActionButton("Delete",
                                             "Delete TI Zones",
                                             "delete",
                                             'D',
                                             this);
	actionBar.addSeparator();
  JButton detailsBut  = actionBar.addActionButton("View Details",
                                                  "View TIZone details",
                                                  "details",
                                                  'V',
                                                  this);
  actionBar.addSeparator();
  JButton actBut = actionBar.addActionButton("Activate",
                                             "Activate TI Zones",
                                             "activate",
                                              'A',
                                              this);
  JButton deActBut = actionBar.addActionButton("Deactivate",
                                               "Deactivate TI Zone",
                                               "deactivate",
                                               'T',
                                               this);
  actionBar.addSeparator();
  JButton allFOBut = actionBar.addActionButton("Allow Failover",
                                              "Allow Failover for TI Zones",
                                              "allfo",'F', this);
  JButton disAllFOBut = actionBar.addActionButton("DisAllow Failover",
                                                  "DisAllow Failover for TI Zones",
                                                  "disallfo",'W', this);
  actionBar.addSeparator();
  JPopupMenu menu = new JPopupMenu();
  // The fabric refresh item comes from the applet and appears in this panel's refresh drop-down
  // next to the TI refresh item.
  JMenuItem refreshFabric =
      ((ZoneAdminApplet)(ZoneAdministration.getInstance().getCommunicationInterface())).getRefreshFabric();
  JMenuItem refreshTI = new JMenuItem("Refresh TI Zones");
  refreshTI.setToolTipText(REFRESH_TOOL_TIP);
  refreshTI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, java.awt.Event.CTRL_MASK));
  // Unlike the "refresh" command, this path also reports the refresh time and a status message
  // through the applet.
  refreshTI.addActionListener(new ActionListener()
  {
   public void actionPerformed(ActionEvent ae)
   {
    String msg = "The Refresh TI Zones function would overwrite all unsaved local TI Zone changes.\nAre you sure you want to proceed?";
      int ret = JOptionPane.showConfirmDialog(TIZoneAdminPanel.this,msg,"Confirmation",JOptionPane.YES_NO_OPTION);
      if(ret==JOptionPane.YES_OPTION)
      {
      ((ZoneAdminApplet)(ZoneAdministration.getInstance().getCommunicationInterface())).appendMessage("TI Zones information has been refreshed at "+((ZoneAdminApplet)(ZoneAdministration.getInstance().getCommunicationInterface())).getLatestSwitchTime());
      ((ZoneAdminApplet)(ZoneAdministration.getInstance().getCommunicationInterface())).displayStatusMessage("TI Zones information refreshed");
     refresh(true);
      }
   }
  });
  menu.add(refreshTI);
  menu.add(refreshFabric);
  // The drop-down's main button runs the same action as the "Refresh TI Zones" item, including its
  // confirmation.
  BDropDownButton refreshBtn = new BDropDownButton(getActionFromMenuItem(refreshTI, "Refresh"),menu);
  refreshBtn.setIcon(ZoneAdminPanel.REFRESH_ICON);
  refreshBtn.setToolTipText(REFRESH_TOOL_TIP);
  JButton clearConfigBut = actionBar.addActionButton("Clear All",
                                                     ProgramResource.getBundle().getString("CLEAR_ALL_TOOLTIP"),
                                                     "clearAll",
                                                     'C',
                                                     this);
  actionBar.addSeparator();
  JButton infoBut = actionBar.addActionButton("Info",
                                              "Information regarding TI Zones",
                                              "info",
                                              'I',
                                              this);
  // Nothing is selected at start, so every selection-dependent button begins disabled.
  actionBar.setButtonEnabled("Edit...",false);
  actionBar.setButtonEnabled("Delete",false);
  actionBar.setButtonEnabled("View Details",false);
  actionBar.setButtonEnabled("Activate",false);
  actionBar.setButtonEnabled("Deactivate",false);
  actionBar.setButtonEnabled("Allow Failover",false);
  actionBar.setButtonEnabled("DisAllow Failover",false);
	toolBar.add(newBut);
	toolBar.addSeparator();
	toolBar.add(editBut);
	toolBar.addSeparator();
	toolBar.add(delBut);
	toolBar.addSeparator();
	toolBar.add(detailsBut);
	toolBar.addSeparator();
	toolBar.add(actBut);
	toolBar.add(deActBut);
	toolBar.addSeparator();
	toolBar.add(allFOBut);
	toolBar.add(disAllFOBut);
	toolBar.addSeparator();
	// The drop-down adds itself to the toolbar rather than being added as a single button.
	refreshBtn.addToToolBar(toolBar);
	toolBar.addSeparator();
	toolBar.add(clearConfigBut);
	toolBar.addSeparator();
	toolBar.add(infoBut);
	applyButton = new JButton("Apply");
  applyButton.setActionCommand("apply");
  applyButton.addActionListener(this);
  applyButton.setEnabled(isDataChanged);
  JPanel pnl = new JPanel(new FlowLayout(FlowLayout.TRAILING));
  pnl.add(applyButton);
  add(toolBar,BorderLayout.NORTH);
  add(table.getTableWithCustomHeader(),BorderLayout.CENTER);
  add(pnl,BorderLayout.SOUTH);
  // Each button gets a renderer keyed by an action identifier; beforeActive is called once right
  // after creation.
  newBtnRendr = new TIZoneUIRenderer(newBut,"ZA_TI_New_Action");
  newBtnRendr.beforeActive();
  editBtnRendr = new TIZoneUIRenderer(editBut,"ZA_TI_Edit_Action");
  editBtnRendr.beforeActive();
  deleteBtnRendr = new TIZoneUIRenderer(delBut,"ZA_TI_Delete_Action");
  deleteBtnRendr.beforeActive();
  activateBtnRendr = new TIZoneUIRenderer(actBut,"ZA_TI_Activate_Action");
  activateBtnRendr.beforeActive();
  deactivateBtnRendr = new TIZoneUIRenderer(deActBut,"ZA_TI_Deactivate_Action");
  deactivateBtnRendr.beforeActive();
  alwFailoverBtnRendr = new TIZoneUIRenderer(allFOBut,"ZA_TI_AllowFailover_Action");
  alwFailoverBtnRendr.beforeActive();
  disalwFailoverBtnRendr = new TIZoneUIRenderer(disAllFOBut,"ZA_TI_ DisAllowFailover_Action");
  disalwFailoverBtnRendr.beforeActive();
  applyBtnRendr = new TIZoneUIRenderer(applyButton,"ZA_TI_ Apply_Action");
  applyBtnRendr.beforeActive();
  clearAllBtnRendr = new TIZoneUIRenderer(clearConfigBut,"ZA_ClearCfg_Action");
  clearAllBtnRendr.beforeActive();
 }

  /**
   * Wraps a menu item in an Action whose activation calls doClick, so the item's own listeners
   * run; the accelerator, tooltip and icon are copied once at creation time.
   */
  private Action getActionFromMenuItem(final JMenuItem menuItem, String name)
  {
   Action action = new AbstractAction()
   {
    public void actionPerformed(ActionEvent e)
    {
     menuItem.doClick();
    }
   };
   action.putValue(Action.ACCELERATOR_KEY,menuItem.getAccelerator());
   action.putValue(Action.NAME,name);
   action.putValue(Action.SHORT_DESCRIPTION,menuItem.getToolTipText());
   action.putValue(Action.SMALL_ICON,menuItem.getIcon());
   return action;
 }

/**
 * Shows the action bar's popup at the mouse position, if the action bar has one.
 */
private void showPopup(MouseEvent e)
{
 if(e.isPopupTrigger())
 {
  JPopupMenu popup = actionBar.getPopup();
  if (popup != null)
  {
   popup.show((JComponent)e.getSource(),e.getX(),e.getY());
  }
 }
}

 /**
  * Recomputes button enabling on each selection change. Edit and View Details need exactly one
  * row, Delete needs at least one, and each toggle is enabled when at least one selected zone can
  * still change that way.
  */
 private class TableListener implements ListSelectionListener
 {
	  public void valueChanged(ListSelectionEvent me)
		{
		 boolean doEnableAFOBut = false;
     boolean doEnableDAFOBut = false;
     boolean doEnableActBut = false;
     boolean doEnableDeActBut = false;
     int[] selectedRows = table.getSelectedRows();
     int rowsSelectedCount = selectedRows.length;
     if(rowsSelectedCount==0)
     {
      actionBar.setButtonEnabled("Edit...",false);
      actionBar.setButtonEnabled("Delete",false);
      actionBar.setButtonEnabled("View Details",false);
      actionBar.setButtonEnabled("Activate",false);
      actionBar.setButtonEnabled("Deactivate",false);
      actionBar.setButtonEnabled("Allow Failover",false);
      actionBar.setButtonEnabled("DisAllow Failover",false);
     }
     else
     {
      // Each flag stays true once set. Example: selecting an active zone and an inactive one
      // enables both Activate and Deactivate.
      for(int i=0;i<rowsSelectedCount;i++)
      {
       TIZone tiz = (TIZone)tableModel.getValueAt(selectedRows[i],tableModel.getColumnCount());
       if(!doEnableAFOBut)
       {
        doEnableAFOBut = !(tiz.isFailOverAllowed());
       }
       if(!doEnableDAFOBut)
       {
        doEnableDAFOBut = tiz.isFailOverAllowed();
       }
       if(!doEnableActBut)
       {
        doEnableActBut = !tiz.isActive();
       }
       if(!doEnableDeActBut)
       {
        doEnableDeActBut = tiz.isActive();
       }
      }
     }
     // Counts above one disable Edit and View Details, since those act on a single zone.
     if(rowsSelectedCount==1)
     {
      actionBar.setButtonEnabled("Edit...",true);
      actionBar.setButtonEnabled("Delete",true);
      actionBar.setButtonEnabled("View Details",true);
     }
     if(rowsSelectedCount>1)
     {
      actionBar.setButtonEnabled("Edit...",false);
      actionBar.setButtonEnabled("Delete",true);
      actionBar.setButtonEnabled("View Details",false);
     }
     actionBar.setButtonEnabled("Activate",doEnableActBut);
     actionBar.setButtonEnabled("Deactivate",doEnableDeActBut);
     actionBar.setButtonEnabled("Allow Failover",doEnableAFOBut);
     actionBar.setButtonEnabled("DisAllow Failover",doEnableDAFOBut);
     // Renderers run after the selection-based enabling, so whatever state they set is the one
     // that remains.
     if(editBtnRendr!=null)
      editBtnRendr.render();
      if(deleteBtnRendr!=null)
      deleteBtnRendr.render();
      if(activateBtnRendr!=null)
      activateBtnRendr.render();
      if(deactivateBtnRendr!=null)
      deactivateBtnRendr.render();
      if(alwFailoverBtnRendr!=null)
      alwFailoverBtnRendr.render();
      if(disalwFailoverBtnRendr!=null)
      disalwFailoverBtnRendr.render();
      if(applyBtnRendr!=null)
      applyBtnRendr.render();
    }
 }

 /**
  * Read-only dialog showing name, status, failover and members of one zone.
  */
 private class TIZoneDetailsDialog extends BCloseDialog
 {
  private TIZone tiZone;
  TIZoneDetailsDialog(Frame parent,TIZone tizone) throws Exception
  {
   super(parent);

   tiZone = tizone;
   // Layout and content are built before the size is set and the dialog is centred on the panel.
   initialize();
   setSize(400,350);
   setTitle("TIZone Details");
   setResizable(true);
   setLocationRelativeTo(TIZoneAdminPanel.this);
  }

  protected BPanel createMainPanel()
  {
   DefaultPropertyModel propertyModel = new DefaultPropertyModel();

   Property tizoneName = new Property("Name",tiZone.toFormatedString(),String.class,"Name");
   propertyModel.addProperty(tizoneName);

   Property status = new Property("Status",tiZone.isActive()?"Active":"Inactive",String.class,"Status");
   propertyModel.addProperty(status);

   Property isFailOver = new Property("FailOver",tiZone.isFailOverAllowed()?"Allowed":"Disallowed",String.class,"FailOver");
   propertyModel.addProperty(isFailOver);

   Property members  = new Property("Members", tiZone.getChildrenList(), List.class, "Members");
   propertyModel.addProperty(members);

   // The property panel is created with editing turned off.
   return new BPropertyPanel(propertyModel, "",
                                            1,
                                            null,
                                            false /*editable*/);
  }

  /**
   * OK only closes the dialog; nothing is saved.
   */
  protected void okButtonHandler() throws Exception
  {
   dispose();
  }
 }

 /**
  * Applies permission levels to one action-bar button; the state-change listener hooks are left
  * empty.
  */
 private class TIZoneUIRenderer extends AbstractUIContextRenderer
 {
  public TIZoneUIRenderer(Component comp,String actionId)
  {
   super(comp,actionId);
  }

  public void addStateChangeListener()
  {

  }

  public void removeStateChangeListener()
  {
   
  }

  public void renderReadOnlyView()
  {
   renderView(PermissionType.ReadOnly);
  }

  public void renderNoAccessView()
  {
   renderView(PermissionType.NoAccess);
  }

  public void renderFullAccessView()
  {
   renderView(PermissionType.FullAccess);
  }

  public void renderFilterNeededView()
  {

  }

  /**
   * NoAccess and ReadOnly both disable the button through the action bar by its text and attach a
   * matching tooltip; FullAccess leaves the button as it is.
   */
  private void renderView(PermissionType type)
  {
    if(type==PermissionType.NoAccess)
    {
      actionBar.setButtonEnabled(((JButton)getComponent()).getText(), false);
      DefaultUIContextRenderer.attachPermissionInToolTip((JButton)getComponent(),
                                                       DefaultUIContextRenderer.NoAccess_Tip);
        }
        if(type==PermissionType.ReadOnly)
    {
         actionBar.setButtonEnabled(((JButton)getComponent()).getText(), false);
      DefaultUIContextRenderer.attachPermissionInToolTip((JButton)getComponent(),
                                                         DefaultUIContextRenderer.ReadOnly_Tip);
    }
  }
 }
}
