/*
 * Provides the shared Swing page for zoning tabs: a name combo box of zoning elements, a left tree
 * of fabric resources and a right tree listing the members of the selected element. Selecting an
 * element in the combo box sets currentComboItem, rebuilds the right tree and queues a pass that
 * marks left-tree elements already in it as unavailable. The enabled state of the buttons follows
 * the selections in both trees. Add and remove move the selected objects into or out of
 * currentComboItem after a zone-transaction check, and retry when the pending-transaction handler
 * asks for it. When admin domains are supported, adMap, keyed "domain_port", decides which ports
 * stay zoneable in the left tree. Subclasses supply nameBoxModel, leftTreeModel, fabric, the
 * commonButtons entries and setToolTips.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.actions.SearchAction;
import com.obroren.common.ui.actions.TreeSearchAction;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.access.EMMode;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.zoning.fabric.ALPA;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.FAHost;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.FabricAssistZone;
import com.obroren.web.zoning.fabric.QLinfoQuickLoop;
import com.obroren.web.zoning.fabric.QuickLoop;
import com.obroren.web.zoning.fabric.SCSIString;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSlot;
import com.obroren.web.zoning.fabric.ZoneSwitch;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.web.zoning.transaction.ZoneTransactionException;
import com.obroren.web.zoning.transaction.ZoneTxnActionNotSupportedException;
import com.obroren.web.zoning.transaction.ZoneTxnIllegalActionException;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Subclasses fill commonButtons at the indexes CREATE through COPY and assign nameBoxModel,
 * leftTreeModel and fabric before refresh is called. Until then the trees and the combo box show
 * only their initial empty models.
 */
public abstract class TabPage  extends GridBagPanel implements ZoneConstants, Searchable {



    /**
     * Holds ZoningElement items. Its selected item is read back into currentComboItem by
     * refreshRightTree and by ComboBoxListener, so it is the source of truth for the element being
     * edited.
     */
    protected JComboBox nameBox = new JComboBox();
    /**
     * Installed into nameBox on every refreshComboBox call. It stays null until a subclass assigns
     * it.
     */
    protected ComboBoxModel nameBoxModel = null;
    
    /**
     * The element whose members the right tree shows and which receives additions. When it is
     * null, updateButtons disables Rename, Delete, Copy and Add Other, and updateAddButtons
     * disables Add.
     */
    protected ZoningElement currentComboItem = null;

    protected JLabel nameBoxLabel = new ZLabel();
    protected JLabel leftViewLabel = new ZLabel();
    protected JLabel rightViewLabel = new ZLabel();
    /**
     * Created in createTreePanel. Its text is fixed when the panel is built.
     */
    protected JLabel  itemCountLabel;

    /**
     * Shows the members of currentComboItem. refreshRightTree gives it a fresh DefaultTreeModel
     * each time, so node objects in it do not survive a refresh.
     */
    protected BTree rightView = new MemberListTree();

    /**
     * Shows the fabric resources that can be added. Its LeftTreeCellRenderer draws elements
     * already in currentComboItem in grey italics.
     */
    protected SelectionTree leftView = new SelectionTree();

    protected JScrollPane leftPane = new JScrollPane();
    protected JScrollPane rightPane = new JScrollPane();

    /**
     * Set by a subclass and installed into leftView by refreshLeftTree. trimLeftTree removes nodes
     * from this model directly, then reloads it.
     */
    protected DefaultTreeModel leftTreeModel = null;
    protected Fabric fabric = null;
    protected ResourceBundle res = null;

    /**
     * Ten slots indexed by the constants CREATE (0) through COPY (9). Slots a subclass does not
     * fill stay null, and updateButtons skips null slots before enabling.
     */
    protected JButton[] commonButtons = new JButton[10];
    
    /**
     * The top action bar that collects buttons from addButtonComponent. makeTopPanelVisible hides
     * it together with the name box.
     */
    private BFoldableActionBar buttonPanel;
    
    /**
     * The column between the two trees that holds the buttons passed to addWideButtonComponent,
     * laid out with EqualsLayout.
     */
    private BPanel commandPane;
    
    
    private TitledPanel leftPanel;
    
    private TitledPanel rightPanel;
    
    /**
     * Maps each button to its UIContextRenderer. An empty map is how updateButtonsOnAccess
     * recognises its first call.
     */
    protected Map r_commonButtons = new HashMap();

    /**
     * Keys are "domainId_portIndex" strings, for example "1_5", and values are Integer
     * admin-domain member types. The constructor replaces this map with the one from
     * ZoneAdministration when the fabric is admin-domain capable.
     */
    protected Map adMap = new HashMap();
    
    /**
     * Icons are filled once by loadImages from resource keys, and both tree renderers read them.
     */
    private ImageIcon switchIcon 		= null;
    private ImageIcon portIcon   		= null;
    private ImageIcon deviceIcon 		= null;
    private ImageIcon hostIcon   		= null;
    private ImageIcon aliasIcon  		= null;
    private ImageIcon zoneIcon   		= null;
    private ImageIcon loopIcon   		= null;
    private ImageIcon slotIcon   		= null;
    private ImageIcon taPortIcon	 	= null;
    
    /**
     * Folder icons are chosen by the renderer from the prefix of a String node label.
     */
    private ImageIcon portFolder 		= null;
    private ImageIcon deviceFolder 		= null;
    private ImageIcon loopFolder 		= null;
    private ImageIcon aliasFolder 		= null;
    private ImageIcon zoneFolder 		= null;
    
    /**
     * Ghost icons are used for elements whose isInFabric returns false.
     */
    private ImageIcon portGhost   		= null;
    private ImageIcon deviceGhost 		= null;
    private ImageIcon hostGhost   		= null;
    private ImageIcon scsiString        = null;
    
    /**
     * Captured once at construction. Its getVersion decides whether isDirectMember checks the
     * admin-domain type at all.
     */
    private SessionContext sc = AccessController.getContext().getSessionContext();
    
    /**
     * True when any of the three fabric modes checked in the constructor is on. It changes the
     * add-button rules for switches, slots, ports and WWNs.
     */
    boolean isSwitchInInterOpMode	= false;
    
    /**
     * Tooltip text set on the Add and Remove buttons when McDATAOpenFabric mode blocks port-based
     * members.
     */
    String   interopMessage		= null;
    
    /**
     * Resource keys for the Add Other dialog titles. addOther indexes this array directly with the
     * zoning type, so the order must match the type values.
     */
    final private static String[] AddOtherDialogTitles = {
                                       "PORT_ADD_OTHER", "WWN_ADD_OTHER",
                                       "DEVICE_ADD_OTHER", "MIXED_ADD_OTHER"};
    
    /**
     * Host variants of the same four keys, kept in the same order.
     */
    final private static String[] AddOtherHostDialogTitles = {
                                          "PORT_ADD_OTHER_HOST",
                                          "WWN_ADD_OTHER_HOST",
                                          "DEVICE_ADD_OTHER",
                                          "MIXED_ADD_OTHER_HOST"};

    /**
     * Starts as the tab title. refreshComboBox rewrites "Alias", "Zone" and "Zone Config" to their
     * plural labels for the combo box tooltip.
     */
    String temp = null;

    // Left tree view state kept across a model refresh
    private Rectangle visibleRect;
    /**
     * Captured together with visibleRect just before refreshLeftTree swaps the model, and
     * reapplied afterwards as row numbers.
     */
    private int[] selectionRows;

    /**
     * Builds the page with showFilter set to false.
     */
    public TabPage(String title) {
	this(title, false);
    }

    /**
     * Builds the UI in a fixed order: resources, mode flags, the panels, the listeners, tooltips
     * and icons, then the admin-domain data. res must be loaded before any getString call below.
     */
    public TabPage(String title, boolean showFilter) {
        super(34, 32, 6);
        temp = title;
        // Replaces the superclass layout, so the children added below are placed by BorderLayout
        // positions.
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

	res = ZoneAdministration.getInstance().getResource();

	// Any one of the three modes is enough to switch to interop rules.
	if (AccessController.getContext().getModeContext().isModeOn(
					 EMMode.Type.McDATAFabric) || 
	    AccessController.getContext().getModeContext().isModeOn(
					 EMMode.Type.McDATAOpenFabric) || 
	    AccessController.getContext().getModeContext().isModeOn(
					 EMMode.Type.OpenFabric))  
	    {
		isSwitchInInterOpMode = true;	    
	    }

	interopMessage = res.getString("INTER_OPMODE_TEXT");

	buttonPanel = new BFoldableActionBar();
	buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
	
	
	 commandPane = new BPanel();
	 commandPane.setLayout(new EqualsLayout(1, 1, 5));
	       
	 // Stacks the top panel (name box and action bar) above the main panel (the two trees and the
	 // command pane).
	 BPanel panel = new BPanel(new BorderLayout(5, 5));
	

        GridBagConstraints gc = new GridBagConstraints();
        gc.weightx = 0;
        gc.weighty = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(2, 2, 2, 2);
         panel.add(BorderLayout.NORTH,createTopPanel());

         panel.add(BorderLayout.CENTER,createMainPanel());
         this.add(BorderLayout.CENTER,panel);
         
         
	nameBoxLabel.setText(res.getString("NAME_LABEL"));
	// Listeners are attached only after every component exists, so early selection events cannot
	// reach a half-built page.
	nameBox.addActionListener(new ComboBoxListener());

	leftView.addTreeSelectionListener(new TreeViewListener());
	leftView.addMouseListener(new TreeViewMouseAdapter());
	// Both trees share one listener type. A selection in one tree clears the other through
	// resetSelections, so at most one tree holds a selection after each change.
	rightView.addTreeSelectionListener(new TreeViewListener());

        // setToolTips is abstract and runs here inside the superclass constructor. An override
        // therefore sees the subclass's own fields before their initializers have run.
        setToolTips();

	setProgress("Loading images ...");
	loadImages();
    // adMap must be loaded before trimLeftTree, because trimLeftTree classifies every port through
    // getADMemberType against this map.
    if(ZoneAdministration.getInstance().isADCapable()) {
	setProgress("Processing members of admin domain ...");
	adMap = ZoneAdministration.getInstance().getADMap();

	setProgress("Filtering admin domain members ...");
		trimLeftTree();
	}
    }
    /**
     * Forwards the message to the applet's progress display. When no applet is registered, the
     * message is dropped.
     */
    public void setProgress(String message) {
	ZoneAdminApplet parent =
	    ZoneAdministration.getZoneApplet();
	if ((parent != null) && (parent instanceof ZoneAdminApplet))
	    parent.setProgress(message);

    }

    public Fabric getFabric() {
	return fabric;
    }
    
    /**
     * Adds the element to the box and makes it current, then rebuilds the right tree and the
     * buttons. Selecting it in the box matters because refreshRightTree reads currentComboItem
     * back from the box's selection.
     */
    public void addZoningElement(ZoningElement object) {
        nameBox.addItem(object);
        nameBox.setSelectedItem(object);
        currentComboItem = object ;
        refreshRightTree();
        updateButtons();
    }

    /**
     * Empties the passed element, then removes whichever item is current from the box. The box's
     * new selection, which may be null, becomes current before the refresh.
     */
    public void removeZoningElement(ZoningElement object) {
	 object.removeAll( );
	 nameBox.removeItem(currentComboItem);
         currentComboItem = (ZoningElement)nameBox.getSelectedItem();
        refreshRightTree();
        updateButtons();
    }

    /**
     * Hides or shows the name label, the name box and the action bar together. The trees are
     * unaffected.
     */
    public void makeTopPanelVisible(boolean visible) {
        nameBoxLabel.setVisible(visible);
        nameBox.setVisible(visible);
        buttonPanel.setVisible(visible);
    }
	
    /**
     * A combo box whose popup list can scroll horizontally, for element names wider than the box.
     */
    public class  ZoningElementCombo extends JComboBox 
	{
		
    	public ZoningElementCombo() 
    	{
    		super();
    		setBorder(BorderFactory.createLineBorder(Color.BLACK));
    		setUI (new ZoningElementComboUI());
    			
    	}
    	
    	
    	
    	public class ZoningElementComboUI extends BasicComboBoxUI
	     {
	    	// Subclass UI to change popup behavior
	    	protected ComboPopup createPopup() 
			{
				// The popup's list is placed in a scroller that shows both scroll bars only when
				// needed.
				BasicComboPopup popup = new BasicComboPopup(comboBox) 
				{
				    // Puts the popup's list inside a JScrollPane
				    protected JScrollPane createScroller() {
				      return new JScrollPane(list,
				        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				    }
		   	  	
				    // Adds room for the horizontal scroll bar to the popup height.
				    protected int getPopupHeightForRowCount(int maxRowCount) {
				    	// The base height covers the rows only. Adding the horizontal bar's
				    	// maximum height keeps the last row from being covered when that bar
				    	// appears.
				    	int n = super.getPopupHeightForRowCount(maxRowCount);
		      	n += (int)scroller.getHorizontalScrollBar().getMaximumSize().getHeight();
		      	return n;
				    }
				    
				    
			};
			return popup;
		}
    
    	 	
	    }
	
	  }
    
    /**
     * The GridBag adds below are followed by switching topPanel to BorderLayout and adding both
     * children again. The final arrangement is therefore the name box at the line start and the
     * action bar in the centre.
     */
    protected JPanel createTopPanel() {

	 GridBagConstraints gc = new GridBagConstraints();
	        gc.weightx = 0;
	        gc.weighty = 1;
	        gc.fill = GridBagConstraints.NONE;
	        gc.insets = new Insets(2, 2, 2, 2);
	        

		 JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		 panel.add(nameBoxLabel);
		 panel.add(nameBox);
		 
		 BPanel topPanel = new BPanel();
			// Size the name box like a 30-column text field
			 JTextField f1 = new JTextField(30);
			 nameBox.setPreferredSize(f1.getPreferredSize());
	       

	        
	        gc.weightx = 1;
	        gc.fill = GridBagConstraints.HORIZONTAL;
	        topPanel.add(panel, gc);
	        
	        gc.gridwidth = GridBagConstraints.REMAINDER;
	        topPanel.add(buttonPanel, gc);
	        
	        // Adding a component a second time moves it rather than duplicating it, so only the
	        // BorderLayout placements remain.
	        topPanel.setLayout(new BorderLayout());
	        topPanel.add(panel,BorderLayout.LINE_START);
	        topPanel.add(buttonPanel,BorderLayout.CENTER);
	        // A 1-pixel strut occupies the line-end slot.
	        topPanel.add(javax.swing.Box.createHorizontalStrut(1),BorderLayout.LINE_END);
	       
	        
	        return topPanel;
	}

    
    
    /**
     * Lays out three columns: the left tree, the command pane and the right tree. The two trees
     * share the extra space (weight 1, BOTH), while the command pane keeps its preferred size
     * (weight 0).
     */
    private JPanel createMainPanel() {
    	 BPanel mainPanel = new BPanel();
         GridBagConstraints gc = new GridBagConstraints();

         gc.weightx = 1;
         gc.weighty = 1;
         gc.fill = GridBagConstraints.BOTH;
         gc.insets = new Insets(3, 3, 3, 3);
         
          // Left Panel
         JPanel leftViewPanel = leftView.getTreeWithCustomHeader();
       	 // 187 pixels wide is the floor, so the tree stays usable when the window shrinks.
       	 leftViewPanel.setMinimumSize(new Dimension(187, 50));
         leftViewPanel.setPreferredSize(new Dimension(187, 350));
         leftPanel = new TitledPanel(leftViewPanel, "");
           
       	 mainPanel.add(leftPanel, gc);
    
         gc.weightx = 0;
         gc.weighty = 0;
         gc.fill = GridBagConstraints.NONE;
         mainPanel.add(commandPane, gc);

         //begin Right panel
         gc.weightx = 1;
         gc.weighty = 1;
         // REMAINDER closes the row, so the right tree is the last cell.
         gc.gridwidth = GridBagConstraints.REMAINDER;
         gc.fill = GridBagConstraints.BOTH;

         rightPanel = createTreePanel("", rightView);
        	 
         mainPanel.add(rightPanel, gc); //End Right Panel
       
         return mainPanel;
    }
    /**
     * Wraps a tree in a titled panel. A header row holds the item count, flexible glue and a
     * search link button, with the tree's scroll pane below.
     */
    private TitledPanel createTreePanel(String title, BTree tree)
    {
    	 
    	 BPanel commandPanel = new BPanel();
    	 commandPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
    	 GridBagConstraints gc = new GridBagConstraints();

         gc.weightx = 0;
         gc.weighty = 1;
         gc.fill = GridBagConstraints.NONE;
         gc.insets = new Insets(0, 4, 0, 4);
         
         //Items Count
         itemCountLabel = new JLabel(this.getRowCount() + " Items");
         commandPanel.add(itemCountLabel,gc);
        
         gc.weightx = 1;
         gc.weighty = 1;
         gc.fill = GridBagConstraints.HORIZONTAL;
         commandPanel.add(Box.createHorizontalGlue(),gc);
         
         //Search
         gc.weightx = 0;
         gc.weighty = 1;
         gc.fill = GridBagConstraints.NONE;
         gc.gridwidth = GridBagConstraints.REMAINDER;
         // The button runs the tree's own find action. The "COMPONENT" client property ties the
         // button to that tree.
         BButton searchButton = new BButton(tree.getFindAction());
         searchButton.setToolTipText(SearchAction.SEARCH_TOOL_TIP);
         searchButton.makeLinkable();
		 searchButton.putClientProperty("COMPONENT", tree);
		 commandPanel.add(searchButton);
         //tree panel
	     
		 JPanel treePanel = new JPanel(new BorderLayout(0, 0));
      
		treePanel.add(BorderLayout.NORTH, commandPanel);
		// The cast relies on BTree.createScrollPane returning a JScrollPane.
		JScrollPane pane = (JScrollPane) tree.createScrollPane();		
		pane.setMinimumSize(new Dimension(187, 50));
       	pane.setPreferredSize(new Dimension(187, 350));
	    treePanel.add(BorderLayout.CENTER,pane);
	    return new TitledPanel(treePanel, title);
		
    	
    }
    
    private int getRowCount() {
	return 0;
}

	/**
	 * leftPanel exists only after createMainPanel has run in the constructor.
	 */
	public void setLeftViewTitle(String title) {
    	
    	leftPanel.setTitle(title);
    }
    
    public void setRightViewTitle(String title) {
    	rightPanel.setTitle(title);
    }
    
    /**
     * Ignores its arguments and only prints the current stack trace. Buttons are placed through
     * addButtonComponent or addWideButtonComponent.
     */
    protected void addComponent(Component control, int row, int column, int rowSpan, int colSpan, int padding)
    {
    	Thread.dumpStack();
	}

    /**
     * Adds a 4-pixel gap to the action bar, wider than the 2-pixel gap after each button.
     */
    protected void addSeparatorInButtonPanel() {
		buttonPanel.add(Box.createHorizontalStrut(4));
	}
    
    
    /**
     * row and column are ignored. Buttons appear in call order, each followed by a 2-pixel strut.
     */
    protected void addButtonComponent(JButton button, int row, int column) {
       buttonPanel.addActionButton(button);
		buttonPanel.add(Box.createHorizontalStrut(2));
	}
    
    /**
     * row and column are ignored. The button is stacked in the command pane between the trees.
     */
    protected void addWideButtonComponent(JButton button, int row, int column) {
		commandPane.add(button);
	}
    


    /**
     * Fetches every icon by resource key from ZoneAdministration. It runs once per page.
     */
    private void loadImages() {
        switchIcon = ZoneAdministration.getInstance().getImageIcon("SWITCH_ICON");
        portIcon = ZoneAdministration.getInstance().getImageIcon("PORT_ICON");
        portFolder = ZoneAdministration.getInstance().getImageIcon("PORT_FOLDER");
	slotIcon = ZoneAdministration.getInstance().getImageIcon("SLOT_ICON");
	deviceIcon = ZoneAdministration.getInstance().getImageIcon("DEVICE_ICON");
	hostIcon = ZoneAdministration.getInstance().getImageIcon("HOST_ICON");
        deviceFolder = ZoneAdministration.getInstance().getImageIcon("DEVICE_FOLDER");
	loopIcon = ZoneAdministration.getInstance().getImageIcon("LOOP_ICON");
        loopFolder = ZoneAdministration.getInstance().getImageIcon("LOOP_FOLDER");
	zoneIcon = ZoneAdministration.getInstance().getImageIcon("ZONE_ICON");
        zoneFolder = ZoneAdministration.getInstance().getImageIcon("ZONE_FOLDER");
	aliasIcon = ZoneAdministration.getInstance().getImageIcon("ALIAS_ICON");
        aliasFolder = ZoneAdministration.getInstance().getImageIcon("ALIAS_FOLDER");

	portGhost = ZoneAdministration.getInstance().getImageIcon("PORT_GHOST");
	deviceGhost = ZoneAdministration.getInstance().getImageIcon("DEVICE_GHOST");
        hostGhost = ZoneAdministration.getInstance().getImageIcon("HOST_GHOST");
	scsiString = ZoneAdministration.getInstance().getImageIcon("SCSI_STRING");
	taPortIcon = ZoneAdministration.getInstance().getImageIcon("TA_PORT_ICON");

    }

    /**
     * Synchronized so that two calls cannot both see the empty map and build renderers twice. Only
     * buttons present at the first call ever get a renderer, because later calls re-render only
     * the map's entries.
     */
    protected   synchronized void  updateButtonsOnAccess() {
	
	// An empty map marks the first call. If all nine listed buttons are null, the map stays empty
	// and the next call repeats the setup.
	if (r_commonButtons.size() ==0) {  //first time
		WTLogger.getLogger(WTModule.ContextControl).debug("==========##### first time for buttons");
		
		// Pairs each button with its permission id. Copy uses the copy permission and the other
		// eight use the edit permission. SEARCH_MEMBER is not in this table.
		Object bid_eid[][] = {{commonButtons[CREATE], "ZA_EditZone_Action"},
		{commonButtons[DELETE], "ZA_EditZone_Action" },
		{commonButtons[RENAME],"ZA_EditZone_Action" },
		{commonButtons[COPY],"ZA_CopyZone_Action" },
		{commonButtons[ADD_MEMBER],"ZA_EditZone_Action" },
		{commonButtons[REMOVE_MEMBER],"ZA_EditZone_Action" },
		{commonButtons[ADD_FA_HOST],"ZA_EditZone_Action" },
		{commonButtons[ADD_OTHER],"ZA_EditZone_Action" },
		{commonButtons[ADD_OTHER_HOST],"ZA_EditZone_Action" },
		};
		
		for (int i=0; i<bid_eid.length; i++) {
			// Null slots are skipped, so unused buttons get no renderer.
			if (bid_eid[i][0] != null) {
				UIContextRenderer r = new DefaultUIContextRenderer((AbstractButton)  bid_eid[i][0], (String) bid_eid[i][1]);
				r_commonButtons.put(bid_eid[i][0], r); //Store extracted UIContextRenderers
				r.beforeActive();
        		
			}
		}
	} else {  // other time
		WTLogger.getLogger(WTModule.ContextControl).debug("==========##### render update for buttons");
		// One try covers the whole loop, so a renderer that throws stops the remaining renderers
		// for this call.
		try {
			Iterator it = r_commonButtons.values().iterator();
			while (it.hasNext()) {
				UIContextRenderer r = (UIContextRenderer) it.next();
				r.render();  
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

    }


    /**
     * Refreshes in order: the combo model, the left tree (queued on the event thread), the right
     * tree, then the focus chain. Any exception is logged, and the buttons and tooltips are still
     * updated afterwards.
     */
    public void refresh() {
        try {
            refreshComboBox ();
            refreshLeftTree();
            refreshRightTree();
            // Tab from Add moves to the left tree and Tab from Remove moves to the right tree, the
            // trees each button acts on.
            commonButtons[ADD_MEMBER].setNextFocusableComponent(leftView);
            commonButtons[REMOVE_MEMBER].setNextFocusableComponent(rightView);
        }
        catch (Exception e) {
	    WTLogger.getLogger(WTModule.ZoneAdmin).debug("Error refreshing", e);
        }
        updateButtons();
        setToolTips();
    }

    /**
     * Pluralises temp only once. After "Alias" becomes "Aliases", later calls no longer match any
     * case. For example, a "Zone" tab with nothing selected gets the tooltip "List of all
     * available Zones". Exceptions are swallowed.
     */
    public void refreshComboBox() {
            try {                              
            	if (temp.equalsIgnoreCase("Alias"))
 	            temp = "Aliases";
 	        else if(temp.equalsIgnoreCase("Zone")){
 	            temp = "Zones";
 	        } else if (temp.equalsIgnoreCase("Zone Config")){
 	            temp = "Configurations";
 	        }            	
            	// The tooltip is computed before setModel, so it reflects the selection under the
            	// previous model.
            	nameBox.setToolTipText((nameBox.getSelectedItem()!= null ? nameBox.getSelectedItem().toString() : "List of all available "+temp));    
	       // Reinstalling the same model object keeps the box's current selection as held in that
	       // model.
	       nameBox.setModel(nameBoxModel);
	       // Queued rather than run now, so the member marking runs after the current event has
	       // finished.
	       updateMemberStateInThread();
        }
        catch (Exception e) {
          }
    }



    /**
     * Runs later on the event thread. It saves the scroll position and selected rows, installs
     * leftTreeModel, trims and recounts, then restores the saved view. The rows are restored by
     * number, so after the tree changes the same numbers can select different nodes.
     */
    public void refreshLeftTree() {

	Runnable worker = new Runnable() {
		public void run() {
			visibleRect = leftView.getVisibleRect();
			selectionRows = leftView.getSelectionRows();
			leftView.setModel(leftTreeModel);
			trimLeftTree();
			updateLeftTreeNodeCount();
			refreshFabricTree();
			if (visibleRect != null)
				leftView.scrollRectToVisible(visibleRect);
			if (selectionRows != null)
				leftView.setSelectionRows(selectionRows);
		}
	};

	SwingUtilities.invokeLater(worker);
    }

    /**
     * Relabels the count folders. It selects row 0 and scans that row's children. Switches under a
     * "Ports & Attached Devices" parent add their port counts, then the WWNs, Virtual Initiators
     * and Ports labels are rebuilt. For example, switches with 16 and 8 ports plus 5 WWN nodes
     * give "Ports & Attached Devices(29 Members)".
     */
    public void  updateLeftTreeNodeCount () {
	// Row 0 is the first visible row, and its node is the parent whose children are scanned.
	// Selecting it also fires TreeViewListener.
	leftView.setSelectionRow(0);
	TreePath paths[] = leftView.getSelectionPaths();
	int i = 0;
	int j=0;
	DefaultMutableTreeNode node = null;
	DefaultMutableTreeNode parentNode = null;
	int swcount = 0;
	int count = 0;
	int count1 = 0;
	ZoneSwitch sw = null;
	ZoneSlot sw1 = null;
	int fabricPortCount = 0;
	int wwnCount = 0;
	// Node labelled "Ports & Attached Devices(X Members)" in the left tree
	DefaultMutableTreeNode topNodeForPortsAndAttachedDevices = null;
	
	// An empty tree has no row 0, so nothing is counted or relabelled.
	if (paths == null) {
	    return;
	}
	Object selected, parent;
	DefaultMutableTreeNode swnode = (DefaultMutableTreeNode)    
                     		leftView.getSelectionPath().getLastPathComponent();
	leftView.setSelectionPath(paths[0]);
	swcount = swnode.getChildCount();
	try {
	    // Scans from the last child to the first.
	    for(i = swcount-1; i>=0; i--) {
		node = (DefaultMutableTreeNode) swnode.getChildAt(i);
		parentNode = (DefaultMutableTreeNode)node.getParent();
		selected = node.getUserObject();
		parent = parentNode.getUserObject();
		// Substring matching is used because the label already carries a count from an earlier
		// pass.
		if((selected instanceof String) && ((String)(selected)).contains("Ports & Attached Devices")) {
		    //Identify the node corresponding to "Ports & Attached Devices(String)
		    topNodeForPortsAndAttachedDevices = node;
		}
		else {
		    // Matches switch nodes whose direct parent is the Ports folder.
		    if(selected instanceof ZoneSwitch &&  parent instanceof String && 
		       ((String)parent).contains("Ports & Attached Devices")) {
			//Identify the node corresponding to "Ports & Attached Devices(String)
			topNodeForPortsAndAttachedDevices = parentNode;
			sw = (ZoneSwitch) selected;
			int switchChildrenCount = 0;
			if(node.getChildCount() == 0) {
			    //do nothing
			}
			else {					
			    // The first child's type decides the layout: ports directly under the switch, or
			    // slots holding ports.
			    if( ((DefaultMutableTreeNode)node.getChildAt(0)).getUserObject() instanceof ZonePort) {
				// The count comes from the switch's member array, not from the number of child
				// nodes.
				Object[] ports = sw.getMemberArray() ;
				count = ports.length;							
				switchChildrenCount = count;
				fabricPortCount += count;
			    }
			    else {
				if( ((DefaultMutableTreeNode)node.getChildAt(0)).getUserObject() instanceof ZoneSlot) {
				    // In the slot layout the switch's own count is the number of slots, while the
				    // port total sums every slot's members.
				    count = node.getChildCount();
				    switchChildrenCount = count;
				    for(int k= count - 1; k >=0; k--) {
					sw1 = (ZoneSlot) ((DefaultMutableTreeNode)node.getChildAt(k)).getUserObject();
					Object[] ports = sw1.getMemberArray() ;
					count1 = ports.length;
					fabricPortCount += count1;
					sw1.setChildrenCount(count1);
				    }
				}                                              
			    }
			    // Reached only when the switch node has children, so a childless switch keeps its
			    // previous count.
			    sw.setChildrenCount(switchChildrenCount);
			}
		    }
		}
	    }
	}
	catch (Exception e) {
	    // A failure leaves the port total partial, but the WWN and folder labels below are still
	    // rebuilt.
	    System.out.println("updateLeftTreeNodeCount failed");
	}

	// Update the WWN node count and the "Ports & Attached Devices" node count
	DefaultMutableTreeNode swnode2 = getTreeNode("WWNs");
	
	if (swnode2 != null) {
	    Object userObject = swnode2.getUserObject();
	    if(userObject instanceof String)
	    {   
		final StringBuffer bgLabelBuf = new StringBuffer(((String)userObject));
		if(bgLabelBuf.indexOf("WWNs") !=-1) {
		    count = swnode2.getChildCount();
		    // wwnCount stays 0 when there is no WWNs folder, so the Ports total then counts ports
		    // only.
		    wwnCount = count;
		    bgLabelBuf.delete(0,bgLabelBuf.length());
		    bgLabelBuf.append( "WWNs (" + Integer.toString(wwnCount) + " Devices)");
		    // Replaces the label with "WWNs (N Devices)", where N is the folder's current child
		    // count. For example, 5 children give "WWNs (5 Devices)".
		    swnode2.setUserObject(bgLabelBuf.toString());
		}
		
	    }
	}
	
	// Update the Virtual Initiators node count
	DefaultMutableTreeNode swnode3 = getTreeNode("Virtual Initiators");
	
	if (swnode3 != null) {
	    Object userObject = swnode3.getUserObject();
	    if(userObject instanceof String)
	    {   
		final StringBuffer labelBuf = new StringBuffer(((String)userObject));
		if(labelBuf.indexOf("Virtual Initiators") !=-1) {
		    labelBuf.delete(0,labelBuf.length());
		    // Virtual Initiators are relabelled the same way, but they are not added to the Ports
		    // total.
		    labelBuf.append( "Virtual Initiators (" + Integer.toString(swnode3.getChildCount()) + " Devices)");
		    swnode3.setUserObject(labelBuf.toString());
		}
	    }
	}
	
	if(topNodeForPortsAndAttachedDevices != null) {
	    // The total is the ports counted above plus the WWN folder's children.
	    topNodeForPortsAndAttachedDevices.setUserObject("Ports & Attached Devices(" +
				Integer.toString((fabricPortCount+wwnCount)) + " Members)");
	}		
    } //updateLeftTreeNodeCount
    
    /**
     * Returns the first direct child of the root whose label contains nodeName, or null. Substring
     * matching lets "WWNs" find "WWNs (5 Devices)".
     */
    private DefaultMutableTreeNode getTreeNode(String nodeName) {
		TreeNode root1 = (TreeNode)leftView.getModel().getRoot();
		int i;
		DefaultMutableTreeNode childNode;
		String text;
		
		for(i=0; i < root1.getChildCount(); i++) {
			childNode = (DefaultMutableTreeNode) root1.getChildAt(i);
			text = childNode.getUserObject().toString();
			
			if(text.contains(nodeName))
			{
				return childNode;
			}
		}
		return null;
	}
    
    /**
     * Tests for strict descendants: path1 is shortened to path2's length and compared. For
     * example, [root, A, B] against [root, A] gives true, while two equal paths give false.
     */
    public static boolean isDescendant(TreePath path1, TreePath path2) {
	int count1 = path1.getPathCount();
	int count2 = path2.getPathCount();
	if(count1 <= count2) {
	    return false;
	}
	while(count1 != count2) {
	    path1 = path1.getParentPath();
	    count1--;
	}
	return (path1.equals(path2));
    }
    
    /**
     * Records which rows in the subtree at row are expanded, as offsets from row, each with a
     * leading comma. For example, if rows 3 and 5 are expanded and the subtree starts at 3, the
     * result is ",0,2". The walk stops at the first row outside the subtree.
     */
    public static String getExpansionState(JTree tree, int row) {
	TreePath rowPath = tree.getPathForRow(row);
	int i;
	StringBuffer buf = new StringBuffer();
	TreePath path = null;
	int rowCount = tree.getRowCount();
	
	for(i=row; i<rowCount; i++) {
	    path = tree.getPathForRow(i);
	    // The starting row is always included, even though isDescendant returns false for a path
	    // compared with itself.
	    if(i == row || isDescendant(path, rowPath)) {
		if(tree.isExpanded(path)) {
		    buf.append(",");
		    buf.append(i-row);
		}
	    }
	    else {
		break;
	    }
	}
	return buf.toString();
    }
    
    /**
     * Expands row plus each recorded offset, in the order recorded. Earlier expansions bring the
     * later rows back to their recorded positions. An empty string expands nothing, and a
     * non-numeric token throws NumberFormatException.
     */
    public static void restoreExpanstionState(JTree tree, int row, String expansionState) {
	StringTokenizer stok = new StringTokenizer(expansionState, ",");
	while(stok.hasMoreTokens()) {
	    int token = row+Integer.parseInt(stok.nextToken());
	    tree.expandRow(token);
	}
    }
    
    /**
     * Selects and scrolls to the first child of the root's first child. A tree without those nodes
     * throws, and the exception is ignored.
     */
    private void expandFabricTree() {
	try {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)leftTreeModel.getRoot();
	    DefaultMutableTreeNode switchNode =
		(DefaultMutableTreeNode)root.getFirstChild().getChildAt(0);
	    TreePath path = new TreePath(switchNode.getPath());
	    leftView.setSelectionPath(path);
	    leftView.scrollPathToVisible(path);
	}
	catch(Exception e) {}
    }
    
    /**
     * Rebuilds the right tree from the box's current selection. When nothing is selected, a single
     * "none" node is shown instead.
     */
    public void refreshRightTree() {
	currentComboItem = (ZoningElement)nameBox.getSelectedItem();
	if (currentComboItem != null) {
	    rightView.setModel(new DefaultTreeModel(currentComboItem.toMemberTreeNode()));
	}
	else {
	    rightView.setModel(new DefaultTreeModel(new DefaultMutableTreeNode("none")));
	}
	// getRowCount is re-read on each pass, so rows revealed by expanding are expanded too, and the
	// whole member tree ends fully open.
	for (int i=0; i<rightView.getRowCount(); i++) {
	    rightView.expandRow(i);
	}
    }

    /**
     * Sets the Add and Remove state from the tree selections, then enables four buttons only when
     * an element is current. Access rendering runs after these local decisions.
     */
    protected void updateButtons() {
        updateAddButtons();
        updateRemoveButtons();

        boolean bEnable = currentComboItem != null;
        if (commonButtons[ADD_OTHER] != null) {
            commonButtons[ADD_OTHER].setEnabled(bEnable);
        }
        if (commonButtons[RENAME] != null){
            commonButtons[RENAME].setEnabled(bEnable);
        }
        if (commonButtons[DELETE] != null){
            commonButtons[DELETE].setEnabled(bEnable);
        }
	if (commonButtons[COPY] != null){
                     commonButtons[COPY].setEnabled(bEnable);
                     }
         
	updateButtonsOnAccess();
    }

    /**
     * Decides whether Add is enabled from the left-tree selection and currentComboItem. enable
     * starts false. Each type of selected object has its own rule, shaped by admin-domain
     * capability and interop mode. Some rules break out of the loop at once, so the first decisive
     * path wins.
     */
    protected void updateAddButtons() {
        boolean enable = false;
        int domainId = 0;
        int userPort = 0;
	boolean allPortsIn = true;
	StringBuffer buf = new StringBuffer();
	int adtype = 0;
        
        if (currentComboItem == null) {
            enable = false;
        }
        else {
	    // getSelectionPaths returns null when nothing is selected. The resulting exception lands
	    // in the catch below and leaves Add disabled.
	    TreePath paths[] = leftView.getSelectionPaths();
	    try {
		for (int i=0; i < paths.length; i++) {
		    DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
		    DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)node.getParent();
		    Object selected = node.getUserObject();
		    Object parent = parentNode.getUserObject();
		    // Any selection that is neither a member nor a ZoneMember disables Add for the whole
		    // selection.
		    if (!(currentComboItem.isMember(selected) ||  
			  (isValidAddition(selected)))) {
			enable = false;
			break;
		    }
		    if (currentComboItem instanceof Alias) {
			FAHost faHost = ((Alias)currentComboItem).getFAHost();
			// The FA host's own member is skipped while nothing has enabled Add yet, so it cannot
			// decide the result by itself.
			if (faHost != null && 
			    selected == faHost.getFAMember() && !enable) {
			    continue;
			}
		    }
		    else if (currentComboItem instanceof FabricAssistZone) {
			FAHost faHost = ((FabricAssistZone)currentComboItem).getFAHost();
			if (faHost != null && 
			    selected == faHost.getFAMember() && !enable) {
			    continue;
			}
		    }
		    
		    // In McDATAOpenFabric mode, port, slot or switch selections disable Add and set the
		    // interop tooltip. Any other type restores the normal tooltip.
		    if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric)) {
			if((selected instanceof ZonePort) || 
			   (selected instanceof ZoneSlot) || (selected instanceof ZoneSwitch)) {
			    enable = false;
			    if (commonButtons[ADD_MEMBER] != null) {
				commonButtons[ADD_MEMBER].setToolTipText(interopMessage);
			    }
			    break;
			}
			else {
			    if (commonButtons[ADD_MEMBER] != null) {
				commonButtons[ADD_MEMBER].setToolTipText("Add member(s)");
			    }
			}
		    }
		       
		    // An alias or zone enables Add when it is not already a member. The check applies only
		    // while enable is still false.
		    if (((selected instanceof Alias) || (selected instanceof Zone)) && !enable) {
                        enable = !currentComboItem.isMember(selected);
                    }
		    // The rule applies only to switches directly under a String-labelled folder.
		    if ((selected instanceof ZoneSwitch) && (parent instanceof String)) {
			allPortsIn = true;
			ZoneSwitch sw = (ZoneSwitch)selected;
			Object[] ports = sw.getMemberArray() ;
			// A switch with no ports left has nothing to add, so Add is disabled and the scan
			// stops.
			if (ports != null && ports.length == 0 ) { 
			    enable = false;
			    break;
			}

			if(ZoneAdministration.getInstance().isADCapable())  { 
			    for(int j = 0; j < ports.length; j++)   {
				// getADMemberType fills buf with the port's "domain_index" key and returns its
				// type, or -1 when the key is missing.
				adtype  = getADMemberType((ZonePort)ports[j],buf);
				if (isDirectMember(adtype) && !currentComboItem.isMember((ZonePort) ports[j])) {
				    // One direct port that is not already a member is enough. Once enable is true,
				    // later ports cannot turn it off.
				    enable = true;
				}
				else{
                 	if(!enable){
				    enable = false;
				}
                         	}
			    }
			}
			else if (isSwitchInInterOpMode && !currentComboItem.isMember(selected)) {
			    for(int j = 0; j < ports.length; j++)   {
				if (!currentComboItem.isMember((ZonePort) ports[j])) {
				    enable = true;
				}
				else{
				    if(!enable) {
					enable = false;
				    }
				}
			    }
			}              
			else if (!isSwitchInInterOpMode) {
			    // Outside interop mode, a switch always enables Add, whether or not its ports are
			    // members.
			    enable = true;
			    break;
			}
                    }
		    else if ((selected instanceof ZoneSlot)) {
			ZoneSlot sw1 = (ZoneSlot)selected;
			Object[] ports = sw1.getMemberArray() ;
			if (ports != null && ports.length == 0 ) { 
			    enable = false;
			    break;
			}
			if(ZoneAdministration.getInstance().isADCapable()) {
			    for(int j = 0; j < ports.length; j++) {
				adtype  = getADMemberType((ZonePort)ports[j],buf);
				if (isDirectMember(adtype) && !currentComboItem.isMember((ZonePort) ports[j])) {
				enable = true;
				}
				else{
				    if(!enable) {
					enable = false;
				    }
				}
                         	}
			}
			else  if (isSwitchInInterOpMode && !currentComboItem.isMember(selected)) {
			    for(int j = 0; j < ports.length; j++)   {		  
				if (!currentComboItem.isMember((ZonePort) ports[j])) {
				enable = true;
				}
				else{
				    if(!enable) {
					enable = false;
				    }
				}
			    }
			}
			else if (!isSwitchInInterOpMode) {
			    enable = true;
			    break;
			}
		    }
		    else if (selected instanceof ZonePort) {
			if(ZoneAdministration.getInstance().isADCapable()) {
			    adtype      = getADMemberType((ZonePort)selected,buf);
			    if (isDirectMember(adtype) && !currentComboItem.isMember((ZonePort) selected)
				&& !(currentComboItem instanceof Configuration  )) {
				enable = true; 
				break;
			    }
		       	    else{
		    	        if(!enable) {
					enable = false;
				}
			    }
			}
			else if (isSwitchInInterOpMode && !currentComboItem.isMember(selected)) {                       
			    enable = true;
			    break;
			}
			else if (!isSwitchInInterOpMode){
			    enable = true;
			    break;                        
                	}
		    }
		    else if (selected instanceof WWN) {
			if(isSwitchInInterOpMode) {
			    WWN wwn = (WWN)selected;
			    if(wwn.isNodeWWN())
				enable = false;
			    else if (!currentComboItem.isMember(selected))  {
				enable = true;
			    }
			}
			else if (!enable) {
			    // Outside interop mode, a WWN enables Add when it is not already a member, and
			    // only while nothing has enabled it yet.
			    enable = !currentComboItem.isMember(selected);
			}
		    }
		}                
	    }
            catch (Exception e) {
                enable = false;
            }
           
        }
	// Add and Add FA Host share one result. A null Add slot throws before the FA host line runs,
	// and the exception is ignored.
	try {
	    commonButtons[ADD_MEMBER].setEnabled(enable);
	    try {
		commonButtons[ADD_FA_HOST].setEnabled(enable);
	    }
	    catch(Exception e1) {
		//do nothing
	    }
	    
	}
	catch (Exception e) {
	    //do nothing
	}   
	// Leaves the Debug switch off after every add-button update.
	Debug.setDebug(false);
    }

    /**
     * A session version below 1 treats every type as direct, including -1 for ports missing from
     * adMap. From version 1 on, only AD_DIRECT_PORT counts.
     */
    private boolean isDirectMember(int adtype) {
    	return sc.getVersion()<1?true:(adtype==AD_DIRECT_PORT);
	}

    /**
     * Builds the adMap key as domain, underscore, port index. A negative index falls back to the
     * area id, so domain 1 with index -1 and area 37 gives "1_37". Returns the mapped type, or -1
     * when absent. buf is left holding the key, and a member that is not a ZonePort throws
     * ClassCastException.
     */
    protected int getADMemberType(ZoneMember selected, StringBuffer buf) {
        buf.setLength(0);
        Port p  = (((ZonePort) selected).getPortObj());
		int portIndex = p.getPortIndex(); 
		if(portIndex < 0) {
			portIndex = p.getAreaId();
			}
		int domainId = p.getDomainId();
		buf.append(String.valueOf(domainId));
		buf.append("_");
		buf.append(String.valueOf(portIndex));
    	if(adMap.get(new String(buf)) != null) {
	    	return (Integer)(adMap.get(new String(buf)));
		}
	else
	    return -1;
    }    

    /**
     * Applies admin-domain filtering to the left tree. Direct ports are marked zoneable. Ports
     * missing from adMap are marked not zoneable, and their leaf nodes are removed from both the
     * tree and their switch or slot. Ports of any other type keep their state and stay in the
     * tree. Emptied slots are removed. The model is then reloaded.
     */
    protected void trimLeftTree() {
    	if(!ZoneAdministration.getInstance().isADCapable())
		return;
		
		StringBuffer buf = new StringBuffer();
		int adtype =0;
		
		TreePath paths[] = null;
		int i = 0;
		int j=0;
		DefaultMutableTreeNode node = null;
		DefaultMutableTreeNode parentNode = null;
		int swcount = 0;
		int count = 0;
		int count1 = 0;
		ZoneSwitch sw = null;
		ZoneSlot sw1 = null;
		
		// Uses the same row-0 scan as updateLeftTreeNodeCount, and also fires the selection
		// listener.
		leftView.setSelectionRow(0);
		paths = leftView.getSelectionPaths();
		if (paths == null) {
		return;
		}
		Object selected, parent;
		DefaultMutableTreeNode swnode = (DefaultMutableTreeNode)    
     		leftView.getSelectionPath().getLastPathComponent();
		leftView.setSelectionPath(paths[0]);
		swcount = swnode.getChildCount();
		try {
			// Iterates backwards so that removing a child does not shift the indexes still to be
			// visited.
			for(i = swcount-1; i>=0; i--) {
				node = (DefaultMutableTreeNode) swnode.getChildAt(i);
				parentNode = (DefaultMutableTreeNode)node.getParent();
				selected = node.getUserObject();
				parent = parentNode.getUserObject();
				if((selected instanceof String) && ((String)selected).contains("Ports & Attached Devices")) {
						continue;                
						}
					else if((selected instanceof ZoneSwitch) && (parent instanceof String) && 
					((String)parent).contains("Ports & Attached Devices")) {
						sw = (ZoneSwitch)selected;
						if(node.getChildCount() != 0) {
							if( ((DefaultMutableTreeNode)node.getChildAt(0)).getUserObject() instanceof ZonePort) {
								Object[] ports = sw.getMemberArray() ;
								count = ports.length;
								// Assumes the j-th child node holds the j-th entry of the switch's
								// member array. Walking backwards keeps that pairing valid as
								// nodes are removed.
								for(j = count-1; j>=0; j--) {
									adtype  = getADMemberType((ZonePort)ports[j],buf);
									if(isDirectMember(adtype)) {
										((ZoningElement)ports[j]).setZoneableState(ZONEABLE_STATE_YES);
										}
									else if(adtype == -1 && leftTreeModel.isLeaf((DefaultMutableTreeNode)node.getChildAt(j))) {
										((ZoningElement)ports[j]).setZoneableState(ZONEABLE_STATE_NO);
										leftTreeModel.removeNodeFromParent((DefaultMutableTreeNode)node.getChildAt(j));
										sw.removeMember(ports[j]);
										}
									else if(adtype  == -1) {
										((ZoningElement)ports[j]).setZoneableState(ZONEABLE_STATE_NO);
										}
									}
								// A port-layout switch left with no child nodes is marked not
								// zoneable and removed.
								if(node.getChildCount() == 0 && leftTreeModel.isLeaf(node)) {
										((ZoningElement)selected).setZoneableState(ZONEABLE_STATE_NO);
									leftTreeModel.removeNodeFromParent(node);
									}
								}
							else if( ((DefaultMutableTreeNode)node.getChildAt(0)).getUserObject() instanceof ZoneSlot) {
								count = node.getChildCount();
								for(int k= count - 1; k >=0; k--) {
									sw1 = (ZoneSlot) ((DefaultMutableTreeNode)node.getChildAt(k)).getUserObject();
									Object[] ports = sw1.getMemberArray() ;
									count1 = ports.length;
									for(j = count1-1; j>=0; j--) { 
										adtype  = getADMemberType((ZonePort)ports[j],buf);
										if(isDirectMember(adtype)) {
											((ZoningElement)ports[j]).setZoneableState(ZONEABLE_STATE_YES);
											}
										else if(adtype  == -1 && leftTreeModel.isLeaf((DefaultMutableTreeNode)node.getChildAt(k).getChildAt(j))) {
											((ZoningElement)ports[j]).setZoneableState(ZONEABLE_STATE_NO);
											leftTreeModel.removeNodeFromParent((DefaultMutableTreeNode)node.getChildAt(k).getChildAt(j));
											sw1.removeMember(ports[j]);
											}
										}
									// A slot left with no ports is marked not zoneable and removed
									// from the switch node.
									if(node.getChildAt(k).getChildCount() == 0 && leftTreeModel.isLeaf((DefaultMutableTreeNode)node.getChildAt(k))) {
										((ZoningElement)((DefaultMutableTreeNode)node.getChildAt(k)).getUserObject()).setZoneableState(ZONEABLE_STATE_NO);
										leftTreeModel.removeNodeFromParent((DefaultMutableTreeNode)node.getChildAt(k));
										}
									}
								// In the slot layout, an emptied switch is marked not zoneable,
								// but its node is kept.
								if(node.getChildCount() == 0 && leftTreeModel.isLeaf(node)) {
									((ZoningElement)selected).setZoneableState(ZONEABLE_STATE_NO);
									if(!(node.getUserObject() instanceof ZoneSwitch))
										leftTreeModel.removeNodeFromParent(node);
									}  
									}
						}
				}
			}
	}
	catch (Exception e) {
	    // A failure stops the scan, and the model is still reloaded below.
	    System.out.println("trimLeftView failed");
	}
	
	// The reload tells the view the structure changed after the direct removals. A full reload
	// also collapses expanded nodes.
	leftTreeModel.reload();
	
	refreshFabricTree();
	}
    

    /**
     * Remove starts enabled. No selection, or any selected node that is not a ZoneMember (such as
     * the "none" placeholder), disables it through the exception. In McDATAOpenFabric mode,
     * selected port members disable it and the tooltip follows the last path scanned.
     */
    protected void updateRemoveButtons() {
        boolean enable = true;
        try {
            TreePath paths[] = ((JTree) rightView).getSelectionPaths();
            for (int i=0; i < paths.length; i++) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
               
                Object selected = node.getUserObject();
                // This cast is what rejects non-member nodes in the right tree.
                String o= ((ZoneMember)selected).toString();
               
                if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric)) {
		    if(((ZoneMember) selected) instanceof ZonePort) {
			enable = false;
			if (commonButtons[REMOVE_MEMBER] != null) {
			    commonButtons[REMOVE_MEMBER].setToolTipText(interopMessage);
			}
		    }
		    else {
			if (commonButtons[REMOVE_MEMBER] != null) {
				commonButtons[REMOVE_MEMBER].setToolTipText("Remove member(s)");
			}
		    }
       		}   
		}
	}
	catch (Exception e) {
	    enable = false;
	}

	// Unlike updateButtons, this call does not check the slot for null.
	commonButtons[REMOVE_MEMBER].setEnabled(enable);
    }

    /**
     * Returns true exactly when the object can be cast to ZoneMember. A null argument casts
     * without error and so returns true.
     */
    protected boolean isValidAddition(Object addtion) {
        try {
            ZoneMember m = (ZoneMember)addtion;
        }
        catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Links the element into currentComboItem both as parent and as logical parent and marks it
     * unavailable, ignoring any failure. The views are then refreshed and the right tree scrolls
     * to the new member.
     */
    protected void addMember(Object addition) {
        try {
            ((ZoningElement)addition).addToParent(currentComboItem);
	    ((ZoningElement)addition).addLogicalParent(currentComboItem);
	    ((ZoningElement)addition).setState(ZoningElement.STATE_UNAVAILABLE);
        }
        catch (Exception e) {
        }

	updateMemberStateInThread();
        refreshRightTree();
	scrollToNewNode(addition);
    }

    // Scroll to the newly added node to the Add target
    private void scrollToNewNode(Object addition) {
	try {
	    ZoningElement ze = (ZoningElement)addition;
	    String text = null;
	    if (ze instanceof ZonePort) {
		ZonePort port = (ZonePort)ze;
		text = port.toNamedString();
	    }
	    else if (ze instanceof WWN) {
		WWN device = (WWN)ze;
		text = device.toNamedString();
	    }
	    if (text != null && text.length() > 0) {
		// Parentheses are escaped with backslashes before matching, so "sw1 (3)" becomes "sw1
		// \(3\)".
		text = text.replaceAll("\\(", "\\\\(");
		text = text.replaceAll("\\)", "\\\\)");
	    }
	    TreeSearchAction action =
		(TreeSearchAction)rightView.getFindAction();
	    TreePath path = action.getNextMatch(rightView, text, 0,
						Position.Bias.Forward);
	    if (path != null)
		rightView.scrollPathToVisible(path);
	}
	catch (Exception e) {
	    // Do nothing
	}
    }

    /**
     * Adds every selected left-tree object to currentComboItem. When the handler returns true for
     * a pending transaction, the whole selection is processed again. Ports above the fabric's
     * maximum index stop the method with an error dialog, and paths added earlier in this pass
     * stay added.
     */
    protected void addMembers() {
	boolean tryagain = false;

	do {
	    try {
		tryagain = false;
		// The transaction check runs before any change, so a pending or stale transaction leaves
		// the selection untouched.
		fabric.checkZoneTxnSanity();
		    TreePath paths[] = leftView.getSelectionPaths ();
		StringBuffer buf = new StringBuffer();
		
		boolean refreshRequired = false;
		Object treeNode = null;
		// The message range is built from the maximum, so a maximum of 255 gives " 0-255.".
		int maxZonePort = Fabric.getInstance().getZoneMaxPort();
		String range = " 0-" + maxZonePort + ".";
		
		for (int i=0; i < paths.length; i++) {
		    DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
		    Object selected = node.getUserObject();
		    if (selected instanceof ZonePort) {
			ZonePort zp = (ZonePort) selected;
			if (new Integer(zp.getPortIndex()).intValue() > maxZonePort) {
			    JOptionPane.showMessageDialog(this, res.getString("TOO_LARGE_PORT_NUMBER") + range, "Error", JOptionPane.ERROR_MESSAGE);
			    return;
			}
			
			if(ZoneAdministration.getInstance().isADCapable()) {
				int adtype      = getADMemberType((ZonePort)selected, buf);
				// This passes unless the type is -1 with a session version of 1 or more. Indirect
				// ports therefore pass as well.
				if(isDirectMember(adtype) || adtype != -1) { 
				 ((ZoningElement)selected).updateAddRemButton( true);
				 ((ZoningElement)selected).addToParent(currentComboItem);
				 ((ZoningElement)selected).addLogicalParent(currentComboItem);
				}
				}
			else {
    			 ((ZoningElement)selected).updateAddRemButton( true);
			    ((ZoningElement)selected).addToParent(currentComboItem);
			    ((ZoningElement)selected).addLogicalParent(currentComboItem);
			}
		    }
		    else {
			boolean isValidFabricPort = true;
			// A slot is added even when some of its ports exceed the maximum. Those ports are only
			// marked not zoneable, and the dialog appears after the add.
			if (selected instanceof ZoneSlot) {
			    ZoneSlot zs = (ZoneSlot) selected;
			    Iterator it = zs.getMemberList();
			    while (it.hasNext()) {
				Object obj = it.next();
				if (obj instanceof ZonePort) {
				    ZonePort zp = (ZonePort) obj;
				    if (new Integer(zp.getPortIndex()).intValue() > maxZonePort) {
					zp.setZoneableState(ZONEABLE_STATE_NO);
					isValidFabricPort = false;
				    }
				}
			    }
			}
			((ZoningElement)selected).updateAddRemButton( true);
			((ZoningElement)selected).addToParent(currentComboItem);
			((ZoningElement)selected).addLogicalParent(currentComboItem);
			if (!isValidFabricPort) {
			    JOptionPane.showMessageDialog(this, res.getString("TOO_LARGE_PORT_NUMBER") + range, "Error", JOptionPane.ERROR_MESSAGE);
			}
		    }
		    
		    // Adding a switch or slot changes the membership of many ports, so a full member-state
		    // pass is queued.
		    if (selected instanceof ZoneSlot || selected instanceof ZoneSwitch) {
			refreshRequired = true;
		    }
		    treeNode = selected;
		    
		    //update the states of the zoning element
		    if (selected instanceof ZoningElement) {
			ZoningElement ze = (ZoningElement)selected;
			ze.setState(ZoningElement.STATE_UNAVAILABLE);
		    }

		    // nodeChanged redraws the node's row with its new state. Switch nodes are skipped.
		    if(!(selected instanceof ZoneSwitch))
			((DefaultTreeModel) leftView.getModel()).nodeChanged(node);
		}
		refreshRightTree();
		updateButtons();
		// Scrolls to the last object in the selection.
		scrollToNewNode(treeNode);
		if (refreshRequired) {

		    updateMemberStateInThread();
		}
		refreshFabricTree();
		    } catch (PendingZoneTransactionException e){
			tryagain = ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
		    }
		    catch(StaleZoneTransactionException sze){
			ZoneAdministration.getInstance().handleZoneRelatedExceptions(sze);
		    }
		    catch (Exception e) {
			ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
		    }
		    
		    
		} while(tryagain == true);
		
		
	    }
	    
	    /**
	     * Repaints only the visible part of the left tree. The model is not changed.
	     */
	    private void refreshFabricTree() {
		leftView.repaint(leftView.getVisibleRect());
	    }
	    
	    /**
	     * Marks each left-tree element with state 4 when it is a member of the current element and
	     * state 3 otherwise. When no element is selected, everything becomes 3. It is queued on the
	     * event thread by updateMemberStateInThread.
	     */
	    private void updateMemberState() {
		DefaultMutableTreeNode leftRoot =
		    (DefaultMutableTreeNode)leftTreeModel.getRoot();
		// The breadth-first walk covers every node under the root. Folder nodes with String labels
		// are skipped by the instanceof check.
		Enumeration enumeration = leftRoot.breadthFirstEnumeration();
		DefaultMutableTreeNode node = null;
		while (enumeration.hasMoreElements()) {
		    Object object = enumeration.nextElement();
		    if (object instanceof DefaultMutableTreeNode) {
			node = (DefaultMutableTreeNode) object;
			Object uo = node.getUserObject();
			if (uo instanceof ZoningElement) {
			    ZoningElement ze = (ZoningElement)uo;
			    if (currentComboItem != null &&
				currentComboItem.isMember(uo)) {
				
				ze.setState(ZoningElement.STATE_UNAVAILABLE);
			    }
			    else {
				ze.setState(ZoningElement.STATE_AVAILABLE);
				continue;
			    }
			}
		    }
		}
		// The repaint lets the renderer show the new states immediately.
		refreshFabricTree();
	    }

	    /**
	     * Queues updateMemberState on the event thread, so it runs after the current event, such
	     * as setModel in refreshComboBox, has finished.
	     */
	    private void updateMemberStateInThread() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
			    updateMemberState();
			}
		    });
	    }

	    /**
	     * Unlike getADMemberType, the adMap key here uses the user port number. A port is zoneable
	     * if it is not indirect and not already a member. A slot returns true at its first such
	     * port, otherwise false. Any other type returns true.
	     */
	    protected boolean isZoneable (ZoningElement selected) {
		boolean ret = true;
		int userPort = 0;
		int domainId = 0;
		boolean allPortsIn = true;
                StringBuffer buf = new StringBuffer();
		if (selected instanceof ZonePort) {
			buf.setLength(0);
	            Port p  = (((ZonePort) selected).getPortObj());
	            userPort = p.getUserPortNumber();
	            domainId = p.getDomainId();
	    	    buf.append(String.valueOf(domainId));
	    	    buf.append("_");
	    	    buf.append(String.valueOf(userPort));
            // A key missing from adMap leaves the Integer null, and unboxing it throws
            // NullPointerException.
            int adtype = (Integer)(adMap.get(buf.toString()));
	   	   	    if (adtype != AD_INDIRECT_PORT && !currentComboItem.isMember((ZonePort) selected)) {
				ret = true;
			}
			else
				{
				ret = false;
				}
	    		WTLogger.getLogger(WTModule.ZoneAdmin).debug("isZoneable, ret=" + ret);
		    }
	        else if ((selected instanceof ZoneSlot)) {
	            ZoneSlot sw = (ZoneSlot)selected;
	            Object[] ports = sw.getMemberArray() ;
			    for(int j = 0; j < ports.length; j++) { 

				allPortsIn = true;
				buf.setLength(0);
		   	    Port p  = (((ZonePort) ports[j]).getPortObj());
		   	    userPort = p.getUserPortNumber();
		   	    domainId = p.getDomainId();
		   	    buf.append(String.valueOf(domainId));
		        buf.append("_");
		        buf.append(String.valueOf(userPort));
		        int adtype = (Integer)(adMap.get(buf.toString()));
				buf.setLength(0);
				if(adtype == AD_INDIRECT_PORT || currentComboItem.isMember((ZonePort) ports[j])) {
					allPortsIn = true;
					ret = false;
					}
				else {
					allPortsIn = false;
					return true;
					}
					
				}
	            }
	    	
	    return ret;
	}
	
	/**
	 * Removes every selected right-tree member from currentComboItem and marks it available. When
	 * the handler returns true for a pending transaction, the whole pass is retried.
	 */
	protected void removeMembers() {
    	boolean tryagain = false;
    	do {
    		try {
    			tryagain = false;
    			fabric.checkZoneTxnSanity();
    			TreePath paths[] = ((JTree)rightView).getSelectionPaths();
    			for (int i=0; i < paths.length; i++) {
    				DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
    				Object selected = node.getUserObject();
    				// Tries the FA host removal first as a fabric-assist zone and then as an
    				// alias. A failed cast is swallowed, so only the combination matching the
    				// actual types takes effect.
    				try {
    					((FabricAssistZone)currentComboItem).removeFAHost((FAHost)selected);
    				}
    				catch (Exception e) {
    				}
    				try {
    					((Alias)currentComboItem).removeFAHost((FAHost)selected);
    				}
    				catch (Exception e) {
    				}     
    				currentComboItem.updateAddRemButton( true);
    				currentComboItem.removeMember(selected);
    				
    				//update the states of the zoning element
    				if (selected instanceof ZoningElement) {
    					ZoningElement ze = (ZoningElement)selected;
    					ze.setState(ZoningElement.STATE_AVAILABLE);
    				}                                           
    			}
    			refreshRightTree();
    			updateButtons();
    			refreshFabricTree();
    		} catch (PendingZoneTransactionException e) {
    			tryagain = ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
    		} catch (StaleZoneTransactionException e) {
    			ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
    		} catch (Exception e) {
    			ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
    		}
    	} while (tryagain == true);
    	
    }

    /**
     * Subclasses set their button tooltips here. refresh calls it again after every rebuild.
     */
    protected abstract void setToolTips();

    /**
     * Opens the input dialog matching the fabric's zoning type. A type outside the four cases
     * shows nothing. On confirmation, the entered member is added with the usual transaction check
     * and retry. When the dialog returns no member, only the buttons are updated.
     */
    protected void addOther() {
	Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
	int mode = ZoneAdministration.getInstance().getAppCfg().
	    getZoningType();
	ResourceBundle res = ZoneAdministration.getInstance().getResource();
	ZoningOtherElementInputDialog dlg = null;
	switch (mode) {
	    case PORT_ZONING:
		dlg = new PortInputDialog(parent, res.getString(
		AddOtherDialogTitles[mode]));
		break;
	    case WWN_ZONING:
		dlg = new WWNInputDialog(parent, res.getString(
		    AddOtherDialogTitles[mode]), res.getString("WWN"));
		break;
	    case DEVICE_ZONING:
		dlg = new DeviceInputDialog(parent, res.getString(
		    AddOtherDialogTitles[mode]));
		break;
	    case MIXED_ZONING:
		dlg = new MixedInputDialog(parent, res.getString(
		    AddOtherDialogTitles[mode]));
			break;
		default:
			break;
	}
	if(dlg != null) {
	    if (dlg.showDialog()) {
		ZoneMember zm = dlg.getInputZoneMember();
		if (zm != null) {
		    boolean tryagain = false;
		    do {
			try {
			    tryagain = false;
			    fabric.checkZoneTxnSanity();
			    addMember(zm);
			} catch (PendingZoneTransactionException e) {
			    tryagain = ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
			} catch(StaleZoneTransactionException sze){
			    ZoneAdministration.getInstance().handleZoneRelatedExceptions(sze);
			} catch (Exception e) {
			    ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
			}
		    } while(tryagain == true);
		}
		updateButtons();
	    }
	}
    }

    /**
     * Collects the root and all its descendants in preorder, parent before children.
     */
    private void getAllTreeNodes(DefaultMutableTreeNode root, Vector list) {
        Enumeration e;
        DefaultMutableTreeNode next;

        list.add(root);
        if (!root.isLeaf()) {
            e = root.children();
            while(e.hasMoreElements()) {
                next = (DefaultMutableTreeNode)e.nextElement();
                getAllTreeNodes(next, list);
            }
        }
    }

    /**
     * Returns the left-tree nodes whose text matches name, in preorder and skipping the root.
     * Ports and WWNs are compared by their named strings. Without match case, both sides are
     * upper-cased, so "sw" finds "SW1". Whole word requires the full label to be equal, otherwise
     * a substring is enough.
     */
    public Object[] search(String name, boolean bMatchCase, boolean bWholeWord){
	Vector list = new Vector();
	getAllTreeNodes((DefaultMutableTreeNode)(leftView.getModel().getRoot()), list);
        Enumeration nodes = list.elements();
        Vector result = new Vector();
        DefaultMutableTreeNode next = null;
        while (nodes.hasMoreElements()) {
            next = (DefaultMutableTreeNode)nodes.nextElement();
            if (next.isRoot()) continue;
            Object oNext = next.getUserObject();
            String sNext = oNext.toString();
            if (oNext instanceof ZonePort)
                sNext=((ZonePort)oNext).toNamedString();
            else if (oNext instanceof WWN)
                sNext=((WWN)oNext).toNamedString();
            if (!bMatchCase) {
                sNext=sNext.toUpperCase();
                name=name.toUpperCase();
                }
            if(bWholeWord) {
		if (sNext.equals(name))
		    result.addElement(next);
            }
	    else {
		if ( sNext.indexOf(name) != -1)
		    result.addElement(next);
	    }
        }
        list = null;
        nodes = null;
        return result.toArray();
    }
    /**
     * o must be a DefaultMutableTreeNode of the current left model, as search returns. makeVisible
     * expands its ancestors before the node is scrolled to and selected.
     */
    public void setSelection(Object o){
	TreeNode[] nodes = ((DefaultTreeModel)leftView.getModel()).getPathToRoot((DefaultMutableTreeNode)o);
	TreePath path = new TreePath(nodes);
	leftView.makeVisible(path);
	leftView.scrollPathToVisible(path);
	leftView.setSelectionPath(path);
    }

    
    /**
     * Keeps only one tree selected. Clearing the other tree fires its listener, which clears this
     * tree in turn. The paths saved beforehand are therefore reapplied at the end.
     */
    private void resetSelections(TreeSelectionEvent e){
    	
    	JTree selectedTree = (JTree) e.getSource();
    	TreePath [] paths = selectedTree.getSelectionPaths();
    	if (selectedTree == this.leftView)
    	{
    		rightView.setSelectionPath(null);
    	}
    	else
    	{
    		leftView.setSelectionPath(null);
    	}
    	// Reapplies the saved selection. The change fires once more, but the other tree is already
    	// empty, so the chain stops here.
    	selectedTree.setSelectionPaths(paths);
    	
    }


    public boolean validateTextInput(String input) {
	Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
	return validateTextInput(parent, input);
    }

    /**
     * Rejects a name used by any alias, zone, quick loop, FA zone, configuration, TI zone or TI
     * zone configuration, or one starting with "d__efault__". The checks run in that order and the
     * first hit supplies the message in a "Duplicate Name" dialog. Returns true when nothing
     * matched.
     */
    public boolean validateTextInput(Component parent, String input) {
	String errMsg = null;
	boolean isValid = true;
	if (fabric.findAlias(input) != null) {
	    isValid = false;
	    errMsg = res.getString("ALIAS_ALREADY_EXSITS");
	}
	else if (fabric.findZone(input) != null) { 
	    isValid = false;
	    errMsg = res.getString("ZONE_ALREADY_EXSITS");
	}
	else if (fabric.findQuickLoop(input) != null) {
	    isValid = false;
	    errMsg = res.getString("QL_ALREADY_EXSITS");
	}
	else if (fabric.findFabricAssistZone(input) != null) {
	    isValid = false;
	    errMsg = res.getString("FA_ALREADY_EXSITS");
	}
	else if (fabric.findConfig(input) != null) {
	    isValid = false;
	    errMsg = res.getString("CFG_ALREADY_EXSITS");
	} else if(input.startsWith("d__efault__")) {
		isValid=false;
		errMsg = res.getString("DEFAULT_CFG");
	}
	else if (fabric.findTIZone(input) != null) {
		isValid = false;
		errMsg = res.getString("TIZONE_ALREADY_EXISTS");
	}
	else if (fabric.findTIZoneCfg(input) != null) {
		isValid = false;
		errMsg= res.getString("TIZONE_CFG_ALREADY_EXISTS");
	}
	if (!isValid) {
	    JOptionPane.showMessageDialog(parent, errMsg,
		"Duplicate Name", JOptionPane.ERROR_MESSAGE);
	}
	return isValid;
    }

    /**
     * Shows the filter dialog for the fabric filter and refreshes the page only when the button
     * with id 1 was clicked. Failures are printed.
     */
    public void handleFabricTreeFilter()
	{
	Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
	try {
	    ZoneFilterDialog dialog = new ZoneFilterDialog(parent,
	ZoneAdministration.getInstance().getFabricFilter(), "Fitler Fabric Tree");
	    int id = dialog.getClickedButtonId();
	    if (id == 1) {
		refresh();
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	
    }


    /**
     * Makes the chosen element current, then refreshes the combo box, the right tree, the label,
     * the queued member states and the buttons, in that order.
     */
    protected class ComboBoxListener implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            try{
            currentComboItem = (ZoningElement) nameBox.getSelectedItem();
            refreshComboBox();
            refreshRightTree();
            updateLabel();
			updateMemberStateInThread();
            updateButtons();
            }
            catch ( Exception e){ e.printStackTrace();}
        }
    }
    
    /**
     * An empty hook that ComboBoxListener calls after each selection change.
     */
    protected void updateLabel(){
    	
    }
    
    /**
     * Buttons are updated before the other tree's selection is cleared, and clearing fires this
     * listener again on that tree.
     */
    protected class TreeViewListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            updateButtons();
            resetSelections(e);
        }
    }

    /**
     * Adds state styling to the fabric icons. Members of the current element show in grey italics,
     * other elements in plain text. A zone's label is replaced by its count string.
     */
    public class LeftTreeCellRenderer extends FabricTreeCellRenderer {
        public LeftTreeCellRenderer() {
            super();
        }

        public Component getTreeCellRendererComponent(JTree tree,
	    Object value,
	    boolean bSelected,
            boolean bExpanded,
	    boolean bLeaf,
	    int row,
	    boolean bHasFocus) {
                super.getTreeCellRendererComponent(tree, value, bSelected, bExpanded, bLeaf, row, bHasFocus);
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
                Object obj = node.getUserObject();

                setFont(getFont().deriveFont(Font.PLAIN));
                if (obj instanceof ZoningElement) {
                    ZoningElement ze = (ZoningElement)obj;
                    // State 4: element is already in the current zone or alias
                    if (ze != null && ze.getState() == ZoningElement.STATE_UNAVAILABLE) {
						setFont(getFont().deriveFont(Font.ITALIC));
			    if (bSelected) {
				setBackground(NAVY_BLUE );
				setForeground(java.awt.Color.GRAY);
			    }
			    else {
				setBackground(tree.getBackground());
				setForeground(java.awt.Color.GRAY);
			    }
			        }
                    else {
                        setFont(getFont().deriveFont(Font.PLAIN));
			    if (bSelected) {
				setBackground(NAVY_BLUE );
				// A selected available element uses the tree background as its text colour, giving
				// light text on the navy selection.
				setForeground(tree.getBackground());
			    }	
			    else {
				setBackground(tree.getBackground());
				setForeground(java.awt.Color.BLACK);
			    }	
			        }
		    if (ze != null && ze instanceof Zone) {
			setText(((Zone)ze).getCountString());
		    }
                }
                return this;
            }

	
	
    }

    /**
     * Chooses each node's icon. String folders are matched by label prefix and elements by type.
     * Elements not in the fabric get a ghost icon and return early, so the type branches below
     * never see them.
     */
    public class FabricTreeCellRenderer extends DefaultTreeCellRenderer {
        public Component getTreeCellRendererComponent(
	    JTree tree,
	    Object value,
	    boolean bSelected,
            boolean bExpanded,
	    boolean bLeaf,
	    int row,
	    boolean bHasFocus)
	{
	    super.getTreeCellRendererComponent(tree, value, bSelected,
		bExpanded, bLeaf, row, bHasFocus);

	    boolean isLeftTree = (tree == TabPage.this.leftView);
	    DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
	    Object obj = node.getUserObject();
	    // A node without a user object throws here.
	    String ObjStr = obj.toString();
	    
	    setBackgroundSelectionColor(NAVY_BLUE);
	    setTextSelectionColor(Color.white);
	    setBackgroundNonSelectionColor(Color.white);

	    // Prefix matching still works after count suffixes such as " (5 Devices)" are added to the
	    // labels.
	    if (obj instanceof String) {
		if (ObjStr.startsWith("Ports & Attached Devices")) {
		    setIcon(portFolder);
		}
		else if (ObjStr.startsWith("Switch Ports")) {
		    setIcon(portFolder);
		}
                else if (ObjStr.startsWith("WWNs") ||
			 ObjStr.startsWith("AL_PAs") ||
		    ObjStr.startsWith(ProgramResource.getBundle().
					     getString("HOSTS")) ||
		    ObjStr.startsWith(ProgramResource.getBundle().
					     getString("STORAGE")) ||
		    ObjStr.startsWith(ProgramResource.getBundle().
				      getString("HOST_AND_STORAGE")) ||
					 ObjStr.startsWith(ProgramResource.getBundle().
					     getString("UNKNOWN_DEVICES"))) {
		    setIcon(deviceFolder);
		}
		else if (ObjStr.startsWith("Aliases")) {
		    setIcon(aliasFolder);
		}
		else if (ObjStr.startsWith("Zones")
	|| ObjStr.startsWith("FA Zones")){
		    setIcon(zoneFolder);
		}
		else if (ObjStr.startsWith("Quick Loops")) {
		    setIcon(loopFolder);
		}
	    }
	    else {
		// Every non-String user object is assumed to be a ZoningElement.
		ZoningElement ze = (ZoningElement)obj;
		if (!ze.isInFabric()) {
		    if (obj instanceof ZonePort) {
			setIcon(portGhost);
			return this;
		    }
		    else if (obj instanceof ALPA) {
			setIcon(deviceGhost);
			return this;
		    }
		    else if (obj instanceof WWN) {
			WWN device = (WWN)obj;
			setText(device.toNamedString());
			ImageIcon icon = device.isInitiator() ?
			    hostGhost : deviceGhost;
			setIcon(icon);
			return this;
		    }
		    else if (obj instanceof FAHost) {
			FAHost faHost = (FAHost)obj;
			if (faHost.getFAMember() instanceof ZonePort) {
			    setIcon(portGhost);
			    return this;
			}
			else if (faHost.getFAMember() instanceof WWN ||
			    faHost.getFAMember() instanceof ALPA) {
			    setIcon(deviceGhost);
			    return this;
			}
		    }
		}
		if (obj instanceof ZonePort) {
		    ZonePort port = (ZonePort)obj;
		    setText(port.toNamedString());
		    // Trunk ports get the trunk icon and label only in the left tree. The right tree shows
		    // them as plain ports.
		    if(port.getPortObj().isTrunkAreaPresent() && isLeftTree) {
			setIcon(taPortIcon);
			setText("Trunk Port, Trunk Index - "+ port.getPortObj().getTrunkAreaId());			
		    }
		    else
			setIcon(portIcon);
		}
		else if (obj instanceof ZoneSlot) {
		    setIcon(slotIcon);
		}
		else if (obj instanceof WWN) {
		    WWN device = (WWN)obj;
		    setText(device.toNamedString());
		    ImageIcon icon = device.isInitiator() ?
			hostIcon : deviceIcon;
		    setIcon(icon);
		}

		else if (obj instanceof ALPA) {
		    setIcon(deviceIcon);
		}
		else if (obj instanceof ZoneSwitch) {
		    setIcon(switchIcon);
		}
		else if (obj instanceof Alias ) {
		    setIcon(aliasIcon);
		}
		else if (obj instanceof SCSIString) {
		    setIcon(scsiString);
		}
		else if (obj instanceof Zone || obj instanceof FabricAssistZone) {
		    setIcon(zoneIcon);
		}
		else if (obj instanceof QuickLoop || obj instanceof QLinfoQuickLoop )  {
		    setIcon(loopIcon);
		}
		else  if (obj instanceof FAHost){
		    FAHost faHost = (FAHost)obj;
		    if (faHost.getFAMember() instanceof ZonePort) {
			setIcon(portIcon);
		    }
		    else if (faHost.getFAMember() instanceof ALPA) {
			setIcon(deviceIcon);
		    }
		    else if (faHost.getFAMember() instanceof WWN){
			WWN host = (WWN)faHost.getFAMember();
			if (host.isInitiator()) {
			    setIcon(hostIcon);
			}
			else {
			    setIcon(deviceIcon);
			}   
		    }          
		}
	    }            
	    return this;
	}
    }
	
    /**
     * The left tree, which on right-click selects the clicked node and, for an alias, shows a
     * scrollable popup of its members.
     */
    protected class SelectionTree extends BTree {
		public SelectionTree() {
			super(new Vector());
	    setCellRenderer(new LeftTreeCellRenderer());
	    addMouseListener(new TreeMouseListener());
	    setBackground(Color.white);
		}
    
	private class TreeMouseListener extends MouseAdapter {
	    public void mouseClicked(MouseEvent e) {
		int mod = e.getModifiers();
		// The modifiers must equal BUTTON3_MASK exactly, so a right-click with Shift or Ctrl held
		// opens nothing.
		if (mod == InputEvent.BUTTON3_MASK) {

		    TreePath selPath = getPathForLocation(e.getX(), e.getY());
		    if (selPath != null) {
						setSelectionPath(selPath);
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode)selPath.getLastPathComponent();
                        Object userObject = node.getUserObject();
                        
                        if(userObject instanceof Alias)
                        {
                            Alias alias = (Alias)userObject;
			    JPopupMenu memberPopup = new JPopupMenu();
                            JPanel jp = new JPanel();
							jp.setBackground(Color.WHITE);
							
	    					JScrollPane jsp = new JScrollPane(jp, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
							JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                            jp.setLayout(new BoxLayout(jp, BoxLayout.Y_AXIS));
                            JLabel jlAlias = new JLabel("Members of Alias: "+alias);
							String toolTip = alias.toString();
                            
							jlAlias.setToolTipText("Members of Alias: "+toolTip);
						
							jp.add(jlAlias);
							jp.add(new JPopupMenu.Separator());
                            Object[] memList = alias.getMemberArray();
                            
                            // Sorting requires the members to be mutually Comparable, otherwise it
                            // throws ClassCastException.
                            Arrays.sort(memList);
                            
                            if(alias.hasFAHost())
                         	jp.add(new JLabel(alias.getFAHost().toString()));
			    
									for (int i = 0; i < memList.length; i++) {	
								String memName = memList[i].toString();
							// Only add the non-host entries
							if(!memName.startsWith("H{")) {
								JLabel jlMemName = new JLabel(memName);
								jp.add(jlMemName);
								jlMemName.setToolTipText(memName);
								}
								
								}
		   			// Allows 16 pixels per member, capped at 250. For example, 5 members give 80 +
		   			// 20 = 100. Because the cap is checked before the 20 is added, 15 members give
		   			// 260.
		   			int w = (memList.length)*16 > 250 ? 250 : (memList.length)*16 + 20 ;
					jsp.setPreferredSize(new Dimension(140, w));
          				memberPopup.add(jsp);
					
          				memberPopup.show(e.getComponent(), e.getX(), e.getY());
                        }
                    }
		}
	    }
	}
    }

    /**
     * The right tree, using the plain fabric renderer without state styling.
     */
    protected class MemberListTree extends BTree {
	public MemberListTree() {
	    super(new Vector());
	    setCellRenderer(new FabricTreeCellRenderer());
		setBackground(Color.white);
	}
    }
    private Transferable data = null;

	/**
	 * On a right-click with exactly one selected port or WWN in the left tree, lists the aliases
	 * that contain it. A WWN also gets its device detail items first. WWNs under "FCR Imported
	 * Devices" get no popup.
	 */
	protected class TreeViewMouseAdapter extends MouseAdapter {
	    public void mouseClicked( MouseEvent me) {
		int x = me.getX();
		int y = me.getY();
		boolean showPopup = false;
		int mod = me.getModifiers();
		if (mod == InputEvent.BUTTON3_MASK) {
		    TreePath[] paths = leftView.getSelectionPaths();
		    // Acts on the existing selection, not on the node under the pointer.
		    if (paths == null || paths.length != 1)
			return;
		    DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[0].getLastPathComponent();
		    DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node.getParent();
		    Object selected = node.getUserObject();
		    Object parent = parentNode.getUserObject();
		    
			if (!(selected instanceof ZonePort ||  selected instanceof WWN)) return;
			if(selected instanceof WWN && parent instanceof String && "FCR Imported Devices".equalsIgnoreCase(parent.toString())) return;
		    
		    
		    JMenuItem menuItem = null;
			// Devices also get a device detail popup menu
			JPopupMenu popUp = null;
		    	if (selected instanceof WWN)  {
			    Frame parentFrm = ZoneAdministration.getInstance().getTopMostFrame();
			    popUp = new ViewDeviceDetailPopupMenu(parentFrm,fabric,((WWN)selected));
			    popUp.add(new JPopupMenu.Separator());
		    	}
		    	menuItem = new JMenuItem(
		    		"Aliases containing " +selected.toString()+":");
		   if(popUp ==null) 
		    popUp = new JPopupMenu();
			popUp.add(menuItem);
			// Logical parents are sorted, and only those that are aliases are listed.
			Object[] parents = ((ZoneMember)selected).getLogicalParentArray();

			 Arrays.sort(parents);
       	     		    for (int i =0; i<parents.length; i++) {
			  	if (parents[i] instanceof Alias) {
				    popUp.add(new JMenuItem("    " + parents[i].toString()));
				    showPopup = true;
				}
                            }
                            if (showPopup) {
          			popUp.show(leftView, x, y);
                                    
                            }
                            else if (selected instanceof WWN){
                            	// With no aliases, a WWN still shows its detail menu. The header
                            	// is removed, then the last component, which is the separator
                            	// added above. A port with no aliases shows nothing.
                            	popUp.remove(menuItem);
						        popUp.remove(popUp.getComponentCount() - 1);
                                   popUp.show(leftView, x, y);
		    }
                }
    }
}         

    /**
     * The Zoning element list transferable
     */
    protected class ZElementListTranserable implements Transferable {
	/**
	 * The list returned for ZELEMENT_FLAVOR.
	 */
	private ArrayList elList = null;

	public ZElementListTranserable(Object[] data) {
	    elList = new ArrayList();
	}

	/**
	 * Only ZELEMENT_FLAVOR is served. Any other flavor throws UnsupportedFlavorException.
	 */
	public Object getTransferData(DataFlavor flavor) throws 
                                     UnsupportedFlavorException {
	    if (ZELEMENT_FLAVOR.equals(flavor)) {
		return elList;
	    }
	    throw new UnsupportedFlavorException(flavor);
	}

	public DataFlavor[] getTransferDataFlavors() {
	    DataFlavor[]  fls = {ZELEMENT_FLAVOR};
	    return fls;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
	    return ZELEMENT_FLAVOR.equals(flavor);
	}
    }

    /**
     * Creates a zone named copyName holding the same members as the zone named toBeCopiedName,
     * then selects it in the box and refreshes. toBeCopiedName must name an existing zone, or the
     * member read throws.
     */
    public Zone copyZone(String toBeCopiedName,
			    String copyName)
	throws ZoneTxnIllegalActionException,
	       ZoneTxnActionNotSupportedException,
               ZoneTransactionException,
	       WebLicenseMissingException,
	       PendingZoneTransactionException,
	       StaleZoneTransactionException {
		
	Zone oldZone = fabric.findZone(toBeCopiedName);
	Zone cloneOfOldZone = fabric.createZone(copyName);
	Object[] oldZoneMembers = oldZone.getMemberArray();
	
	for(int i=0; i<oldZoneMembers.length; i++){
	    cloneOfOldZone.addMember(oldZoneMembers[i]);
	}//end for

	nameBox.addItem(cloneOfOldZone);
	nameBox.setSelectedItem(cloneOfOldZone);
	currentComboItem = cloneOfOldZone;

	refreshRightTree();
	updateButtons();
	setToolTips();

	return cloneOfOldZone;
    }
	
    /**
     * Creates and selects the new configuration, then links into it each member of the old one
     * that appears in the left tree. The right tree is not refreshed here.
     */
    public Configuration copyZoneConfig(String toBeCopiedName,
				String copyName)
	throws ZoneTxnIllegalActionException,
	       ZoneTxnActionNotSupportedException,
               ZoneTransactionException,
	       WebLicenseMissingException,PendingZoneTransactionException, 
	StaleZoneTransactionException {
		
	Configuration newCopy = fabric.createConfig(copyName);
	nameBox.addItem(newCopy);
	nameBox.setSelectedItem(newCopy);
	currentComboItem = newCopy;
			
	Configuration oldZoneConfig = fabric.findConfig(toBeCopiedName);
	Iterator zoningElementIter = oldZoneConfig.getMemberList();
			
	createTreeNodesOfCopyObject(zoningElementIter);
			
	return newCopy;
    }

    /**
     * For each element, a breadth-first search of the left tree compares node objects by identity
     * and links the first match. Elements missing from the left tree are not copied.
     */
    private void createTreeNodesOfCopyObject(Iterator zoningElementIter) {
	while (zoningElementIter.hasNext()) {
	    ZoningElement zoningElement =
		(ZoningElement)zoningElementIter.next();
	    Enumeration childEnum;
	    childEnum = ((DefaultMutableTreeNode)
		     leftView.getModel().getRoot()).breadthFirstEnumeration();
	    while (childEnum.hasMoreElements()) {
		Object nodeUserObject =
		    ((DefaultMutableTreeNode)childEnum.nextElement()).getUserObject();
		if (zoningElement == nodeUserObject) {
		    ((ZoningElement)nodeUserObject).
			addToParent(currentComboItem);
		    ((ZoningElement)nodeUserObject).
			addLogicalParent(currentComboItem);
		    break;
		} // end if
	    } // end while
	} // end while
    }

    /**
     * The data flavor for lists of zoning elements carried by ZElementListTranserable.
     */
    protected final static DataFlavor ZELEMENT_FLAVOR =
			new DataFlavor(ZoningElement.class, "Zone Element");
			
    /**
     * Indexes into commonButtons. Only ten slots exist, so the largest index is COPY at 9.
     */
    protected final static int CREATE = 0;
    protected final static int DELETE = 1;
    protected final static int RENAME = 2;
    protected final static int SEARCH_MEMBER = 3;
    protected final static int REMOVE_MEMBER = 4;
    protected final static int ADD_MEMBER = 5;
    protected final static int ADD_FA_HOST = 6;
    protected final static int ADD_OTHER = 7;
    protected final static int ADD_OTHER_HOST = 8;
    protected final static int COPY = 9; 
	
	  /**
	   * The selection background colour used by both tree renderers.
	   */
	  private final Color NAVY_BLUE = new Color(10,36,106);

	/**
	 * A menu action that opens the fabric filter dialog through handleFabricTreeFilter.
	 */
	class FitlerFabric extends AbstractAction
	{
		public FitlerFabric()
		{
		    putValue(Action.NAME, "Filter");
		    putValue(Action.SHORT_DESCRIPTION, "Filter Fabric Resources");
		    putValue(Action.LONG_DESCRIPTION, "Filter Fabric Resources");
		}

		    public void actionPerformed(ActionEvent e)
				{
			handleFabricTreeFilter();
		    }
	    }
	}
