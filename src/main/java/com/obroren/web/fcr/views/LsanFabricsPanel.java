/*
 * Shows the LSAN fabrics in a table and, below it, a table of remote FC routers whose backbone
 * fabric id conflicts with the local router; that second table is present only while the routers
 * container reports conflicts. loadComponents builds the action bar and fabric table, runs a first
 * conflict scan, and then registers this panel with both the fabrics and the routers containers.
 * After that, the constructor scans all fabrics for errors. Error events repeat that fabric scan,
 * and every other event from either container reruns the conflict scan on the Swing event thread.
 * removeNotify unregisters from both containers.
 */
package com.obroren.web.fcr.views;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.LsanFabricsContainer;
import com.obroren.dm.fcr.RouterFactory;
import com.obroren.dm.fcr.RoutersContainer;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class LsanFabricsPanel extends JPanel implements ModelChangeListener {
	
	private LsanFabricsContainer lsanfabricscontainer = null;
	private RoutersContainer routersContainer = null;
	private LSANFabricSplitPane.LSANFabrcisMenuActionListener menulistener = null;
	private FCRAdminApplet parentApplet;
	private LSANFabricTablePanel fabricTablePanel = null;
	private GridBagConstraints gbc;
	private GridBagLayout gb = null;
	private JPanel detailPanel = null;
	private JPanel routerConflictPanel= null;	
	private RouterTablePanel routerTablePanel;
	private MenuItemPanel buttonPanel;
	
	public LsanFabricsPanel(LsanFabricsContainer lsanfabricscontainer,
			LSANFabricSplitPane.LSANFabrcisMenuActionListener menulistener)
			throws Exception {
		this.lsanfabricscontainer = lsanfabricscontainer;	
		this.menulistener = menulistener;			
		parentApplet = (FCRAdminApplet) GUIServices.getInstance().getTopLevelParent();
	
		loadComponents();
		parentApplet.scanErrorsInAllLsanFabrics(this.lsanfabricscontainer.getLsanFabrics().values());		
	}

	public void removeNotify() {		
		if (lsanfabricscontainer != null)
			lsanfabricscontainer.removeModelChangeListener(this);
		if (routersContainer != null)
			routersContainer.removeModelChangeListener(this);
		super.removeNotify();
	}

	public void modelChanged(final ModelChangeEvent mce) {
		 // An error event from either container triggers only the fabric error scan; the router
		 // table is not refreshed for it.
		 if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
		 		parentApplet.scanErrorsInAllLsanFabrics(lsanfabricscontainer.getLsanFabrics().values());
		 	return;
		 }	
		// Any other change type, including changes to fabrics alone, rebuilds the conflict view
		// from a freshly fetched routers container.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {				
				scanRouterConflicts();
			}
		});
	}

	private void loadComponents() throws Exception {
		
				
		setLayout(new BorderLayout());
				
		ArrayList menuButtonsInfo = new ArrayList();
		String ViewDetails[] = { "View Details", "View LSAN Fabric Details",
				"V", "ViewDetails", "true" };
		String ManageFabric[] = { "Manage LSAN Fabric",
				"Launch Fabric Switch Manager", "M", "ManageLSANFabric",
				"true" };
		menuButtonsInfo.add(ViewDetails);
		menuButtonsInfo.add(ManageFabric);
		buttonPanel = new MenuItemPanel(menuButtonsInfo, menulistener);
		add(buttonPanel.getBFoldableActionBar(), BorderLayout.NORTH);
		
		// The grid layout and its shared constraints must exist before scanRouterConflicts runs,
		// because that method adds the conflict panel to this grid at row 1.
		detailPanel=new JPanel();
		gb=new GridBagLayout();
		gbc=new GridBagConstraints();
		Insets insets=new Insets(0,0,0,0);
		gbc.insets=insets;
		detailPanel.setLayout(gb);
		
		fabricTablePanel = new LSANFabricTablePanel(lsanfabricscontainer);
		JScrollPane jsp = new JScrollPane(fabricTablePanel);			
		// The fabric table sits at row 0 with both weights 1.0, so it shares the extra height
		// equally with a conflict panel at row 1.
		gbc.gridx=0;
		gbc.gridy=0;		
		gbc.gridwidth=1;
		gbc.gridheight=1;
		gbc.fill=GridBagConstraints.BOTH;
		gbc.weightx=1.0;
	    gbc.weighty=1.0;
	    gbc.anchor=GridBagConstraints.NORTHWEST;
		gb.setConstraints(jsp,gbc);						
		detailPanel.add(jsp);		
		// Both actions stay disabled until a row is selected; the FCRTableSelectionListener added
		// below switches them from the selection.
		buttonPanel.setButtonEnabled("View Details", false);
		buttonPanel.setButtonEnabled("Manage LSAN Fabric", false);
		scanRouterConflicts();
		add(detailPanel,BorderLayout.CENTER);
		fabricTablePanel.addTableSelectionListener(new FCRTableSelectionListener(
				buttonPanel, menuButtonsInfo, fabricTablePanel.getTable()));
		fabricTablePanel.getTable().addMouseListener(new MouseAdapter(){
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					JPopupMenu popup = buttonPanel
							.getBFoldableActionBar().getPopup();
					if (popup != null) {
						popup.show((JComponent) e.getSource(),
								e.getX(), e.getY());
					}
				}
			}
			// Popup trigger may come on press or on release depending on the platform
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {
					JPopupMenu popup = buttonPanel
							.getBFoldableActionBar().getPopup();
					if (popup != null) {
						popup.show((JComponent) e.getSource(),
								e.getX(), e.getY());
					}
				}
			}
		});
		
		fabricTablePanel.registerWithDomainObject();
		lsanfabricscontainer.addModelChangeListener(this);
		// routersContainer is assigned only inside scanRouterConflicts, so that call has to stay
		// ahead of this registration.
		routersContainer.addModelChangeListener(this);
	}
	
		private void scanRouterConflicts(){
			try{
				// The container is fetched again on every scan, and the field is overwritten, so
				// later removeNotify unregisters from the latest one.
				routersContainer=RouterFactory.getInstance().getAllRouters(false);
				if(routersContainer.hasConflicts()){
					// On the first scan that finds conflicts, the panel is built and added at row
					// 1. Later scans reuse it and only refill its table with the conflicted
					// routers.
					if(routerConflictPanel==null){																			
						routerConflictPanel=getRouterConflictPanel();				
						gbc.gridx=0;
						gbc.gridy=1;		
						gbc.gridwidth=1;
						gbc.gridheight=1;
						gbc.fill=GridBagConstraints.BOTH;
						gbc.weightx=1.0;
					    gbc.weighty=1.0;
					    gbc.anchor=GridBagConstraints.NORTHWEST;
						gb.setConstraints(routerConflictPanel,gbc);						
						detailPanel.add(routerConflictPanel);
					}else{					
						// The table is wrapped in a sorter, so the RouterTableModel has to be
						// taken from the sorter before it can be refilled.
						RouterTableModel routerTableModel=(RouterTableModel)routerTablePanel.getTable().getTableSorter().getTableModel();
						routerTableModel.setModel(routersContainer.getConflictedRouters());					
						routerTableModel.fireTableDataChanged();
						routerTablePanel.getTable().updateUI();
						routerConflictPanel.setVisible(true);
						routerConflictPanel.updateUI();
					}					
				}else{					
					// With no conflicts, the panel is hidden rather than removed, so a later
					// conflict only needs the refill branch.
					if(routerConflictPanel!=null){
						routerConflictPanel.setVisible(false);
						routerConflictPanel.updateUI();
					}									
				}
				detailPanel.updateUI();
				updateUI();
			}catch(Exception ex){
				parentApplet.handleError(ex);
			}
			
		}
		
		private JPanel getRouterConflictPanel()throws Exception{
			GridBagLayout conflictPanelgb=new GridBagLayout();
			GridBagConstraints conflictPanelgbc=new GridBagConstraints();
			// This one Insets object stays attached to the constraints, so the later edits change
			// it in place. setConstraints copies the constraints at each call, so the label gets
			// top 10 and bottom 2, and the table gets top 10 and bottom 0.
			Insets insets=new Insets(10,0,0,0);
			conflictPanelgbc.insets=insets;
			JPanel routerConflictPanel=new JPanel();
			JLabel warningLabel=new JLabel("Warning: Backbone fabricid of the following remote FCRouters had conflict with local FCRouter",SwingConstants.LEFT);
			warningLabel.setBackground(ColorAndFont.LABEL_BAR_BG);
			warningLabel.setFont(new Font("Arial", Font.BOLD,12));
			
			routerConflictPanel.setLayout(conflictPanelgb);
			
			conflictPanelgbc.gridx=0;
			conflictPanelgbc.gridy=0;		
			conflictPanelgbc.gridwidth=1;
			conflictPanelgbc.gridheight=1;
			// The label row has weighty 0 and keeps its natural height, while the table row below
			// has weighty 1.0 and takes all the remaining height.
			conflictPanelgbc.fill=GridBagConstraints.HORIZONTAL;
			conflictPanelgbc.weightx=1.0;
		    conflictPanelgbc.weighty=0.0;
		    insets.bottom=2;
		    conflictPanelgbc.anchor=GridBagConstraints.NORTHWEST;
		    conflictPanelgb.setConstraints(warningLabel,conflictPanelgbc);
		    routerConflictPanel.add(warningLabel);
		    
		    
		    conflictPanelgbc.gridx=0;
			conflictPanelgbc.gridy=1;		
			conflictPanelgbc.gridwidth=1;
			conflictPanelgbc.gridheight=1;
			conflictPanelgbc.fill=GridBagConstraints.BOTH;
			conflictPanelgbc.weightx=1.0;
		    conflictPanelgbc.weighty=1.0;
		    insets.left=0;
		    insets.bottom=0;
		    conflictPanelgbc.anchor=GridBagConstraints.NORTHWEST;
		    routerTablePanel=new RouterTablePanel(routersContainer);
			JScrollPane jsp = new JScrollPane(routerTablePanel);
			conflictPanelgb.setConstraints(jsp,conflictPanelgbc);
			routerConflictPanel.add(jsp);
			routerTablePanel.registerWithDomainObject();
					
			return routerConflictPanel;
		}

	public LSANFabricTablePanel getLsanFabricTablePanel() {
		return fabricTablePanel;
	}
}
