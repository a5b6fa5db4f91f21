/*
 * Shows a wizard step where the user picks a single port of the switch to be configured as
 * EX-Port. The constructor fetches the switch and builds the left tree of candidate ports: a flat
 * list for a non-chassis switch, or per-slot groups for a chassis. It then lays out the left tree,
 * the Add and Remove buttons, and the right tree. Add and Remove move ports between the left-tree
 * selection and m_selectedPortList, and refreshRightTree rebuilds the right tree from that list.
 * On Next, preNextStep checks that the list is not empty and copies it into portWizardModel.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.ImageUtil;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.common.gui.tree.TreeRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class SelectPortsStep extends AbstractWizardStep implements ActionListener,
		TreeSelectionListener {

	JTextField nameTextField = null;

	JPasswordField valueTextField = null;

	PortWizardModel portWizardModel;

	/**
	 * Left tree of candidate ports, created in buildSelectionTree; initializeGUI places it on
	 * screen, so it must exist before layout runs.
	 */
	SortableTree m_tree;

	/**
	 * Right tree, rebuilt from m_selectedPortList by refreshRightTree each time the list changes.
	 */
	JTree m_rightTree;

	JButton m_addBtn = null;

	JButton m_removeBtn = null;

	JLabel selectionLabel, selectedLabel;

	/**
	 * Ports chosen for EX-Port configuration; addSelectedPorts keeps it to at most one entry, and
	 * preNextStep hands it to the model.
	 */
	private ArrayList m_selectedPortList=new ArrayList();
	/**
	 * Fetched once in buildSelectionTree; the right-tree renderer also reads it to decide how port
	 * labels are formatted.
	 */
	Switch m_switchObj = null;

	private ImageIcon slotIcon = null;

	private ImageIcon deviceIcon = null;

	private ImageIcon uPortIcon = null;

	private ImageIcon ePortIcon = null;

	private ImageIcon fPortIcon = null;

	private ImageIcon flPortIcon = null;

	private ImageIcon fcipPortIcon = null;

	private ImageIcon switchIcon = null;

	private ImageIcon deviceRootIcon = null;

	private JPanel m_pnl_New_Conf_Panel = new JPanel();

	private JPanel btnPanel = new JPanel();

	private JPanel leftTreePanel = new JPanel();

	private JPanel rightTreePanel = new JPanel();
	//This is used as a flag
	private boolean isNodeSelectedToRight=false;
	// Parent dialog used as owner of the message boxes
	private WizardDlg m_parent = null;
	// when set, all ports are offered without filtering by allowed port type
	private boolean isExternallyRequested=false;
	
	/**
	 * Exceptions from reading the switch or its slots propagate out of the constructor after an
	 * error dialog, so a failed lookup leaves no step.
	 */
	public SelectPortsStep(WizardDlg wizDlg, String stepTitle, String name, boolean isExternallyRequested)
			throws Exception {
		super(wizDlg, stepTitle, name);
		m_parent = wizDlg;
		setLayout(new FlowLayout(FlowLayout.LEFT));
		if (portWizardModel == null) {
			portWizardModel = new PortWizardModel();
		}
		// The flag must be set before buildSelectionTree, whose port filters read it;
		// initializeGUI then relies on the m_tree that buildSelectionTree creates.
		this.isExternallyRequested=isExternallyRequested;
		buildSelectionTree();
		initializeGUI();

	}

	private void initializeGUI() {
		m_pnl_New_Conf_Panel.setLayout(new BorderLayout());

		selectionLabel = new JLabel();
		selectedLabel = new JLabel();

		selectionLabel.setText("Port Selection List");
		selectedLabel.setText("Selected Port");

		JScrollPane m_js = new JScrollPane();
		leftTreePanel.setLayout(new BorderLayout());
		leftTreePanel.add(selectionLabel, BorderLayout.NORTH);
		leftTreePanel.setPreferredSize(new Dimension(145, 270));

		JPanel headerPanel = new JPanel(new BorderLayout());
		// The sortable tree's header component sits in the north slot outside the scroll pane, so
		// only the tree rows scroll.
		headerPanel.add(m_tree.getTreeWithCustomHeader(), BorderLayout.NORTH);
		m_js.getViewport().setView(m_tree);
		headerPanel.add(m_js, BorderLayout.CENTER);
		leftTreePanel.add(headerPanel, BorderLayout.CENTER);

		// Icons are loaded before the right-tree renderer is installed, because that renderer
		// reads the icon fields each time it paints a row.
		loadImages();
		m_rightTree = new JTree();
		DefaultMutableTreeNode rootRight = new DefaultMutableTreeNode(
				"Switch");
		DefaultTreeModel modelRight = new DefaultTreeModel(rootRight);
		m_rightTree.setModel(modelRight);
		// With the root hidden, the chosen ports appear as top-level rows.
		m_rightTree.setRootVisible(false);
		m_rightTree.setBackground(Color.white);
		m_rightTree.setForeground(Color.black);
		m_rightTree.setFont(new Font("Dialog", Font.PLAIN, 12));
		m_rightTree.setCellRenderer(new FabricTreeCellRenderer());

		JScrollPane jsp = new JScrollPane();

		rightTreePanel.setLayout(new BorderLayout());
		rightTreePanel.add(selectedLabel, BorderLayout.NORTH);
		rightTreePanel.setPreferredSize(new Dimension(145, 270));
		jsp.getViewport().setView(m_rightTree);
		rightTreePanel.add(jsp, BorderLayout.CENTER);

		btnPanel.setLayout(new GridBagLayout());
		m_addBtn = new JButton("Add >>");
		m_addBtn.setMnemonic('A');
		m_addBtn.setPreferredSize(new Dimension(120, 35));
		m_addBtn.setToolTipText("Selected a port from Port Selection List to Selected List.");
		m_addBtn.addActionListener(this);

		m_removeBtn = new JButton("<< Remove");
		m_removeBtn.setMnemonic('R');
		m_removeBtn.setPreferredSize(new Dimension(120, 35));
		m_removeBtn.setToolTipText("Remove selected port from the Port List.");
		m_removeBtn.addActionListener(this);
		// Both buttons start disabled; valueChanged enables Add once a port node is highlighted in
		// the left tree.
		m_removeBtn.setEnabled(false);
		m_addBtn.setEnabled(false);

		// Both buttons share column 1, Add in row 1 and Remove in row 2, with no fill so they keep
		// their 120x35 preferred size.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridy = 1;
		gc.gridx = 1;
		gc.weightx = 1.0;
		gc.insets = new Insets(5, 5, 5, 5);
		gc.anchor = GridBagConstraints.SOUTH;

		gc.fill = GridBagConstraints.NONE;

		btnPanel.add(m_addBtn, gc);

		gc.gridy = 2;
		gc.gridx = 1;
		gc.weightx = 3.0;
		gc.insets = new Insets(5, 5, 5, 5);
		gc.anchor = GridBagConstraints.SOUTH;

		gc.fill = GridBagConstraints.NONE;

		btnPanel.add(m_removeBtn, gc);

		m_pnl_New_Conf_Panel.add(leftTreePanel, BorderLayout.WEST);
		m_pnl_New_Conf_Panel.add(btnPanel, BorderLayout.CENTER);
		m_pnl_New_Conf_Panel.add(rightTreePanel, BorderLayout.EAST);
	}

	/**
	 * Returns the same panel built by the constructor on every call.
	 */
	public JPanel init() {
		return m_pnl_New_Conf_Panel;
	}

	@Override
	public void preNextStep() throws ValidationError {
		validateInput();
		portWizardModel.setSelectedPorts(m_selectedPortList);
		portWizardModel.setSelectedPortsType(true);
	}

	@Override
	public void validateInput() throws ValidationError {
		// The list is created with the field and never reassigned, so in practice only the size
		// test applies.
		if (m_selectedPortList == null || m_selectedPortList.size() == 0) {
			// No port selected, display a warning message
			throw new ValidationError(
					"Please Select a port from Selection tree.", this, this);
		}
	}

	/**
	 * Get the current step info, marking EX-Port as the allowed port type
	 */
	public Object getCurrentStepInfo() {
		// The model can be null here if setPreviousStepInfo received null. The allowed port type
		// is stamped on each call, and the same model instance is returned.
		if (portWizardModel == null) {
			portWizardModel = new PortWizardModel();
		}
		portWizardModel.setStrAllowedPortType("EX-Port");
		return portWizardModel;
	}

	/**
	 * Set the previous step information
	 */
	public void setPreviousStepInfo(Object previousInfo) {

		// Replaces the model made in the constructor, and preNextStep later writes into this one.
		// Any object other than a PortWizardModel fails the cast.
		portWizardModel = (PortWizardModel) previousInfo;
	}

	public void actionPerformed(ActionEvent e) {

		// A JButton's action command defaults to its label, so these strings must match the button
		// texts set in initializeGUI.
		String cmd = e.getActionCommand();
		Debug.print(cmd);
		if (cmd.equals("Add >>")) {
			addSelectedPorts();
		} else if (cmd.equals("<< Remove")) {
			removeSelectedPorts();
		}
	}

	// add the ports to the Right Selected tree
	private void addSelectedPorts() {

		// Nothing happens when the left tree has no selection.
		TreePath[] paths = m_tree.getSelectionPaths();
		if (paths == null) {
			return;
		}

		DefaultMutableTreeNode node = null;
		Object selected = null;

		try {

			for (int i = 0; i < paths.length; i++) {
				node = (DefaultMutableTreeNode) paths[i]
						.getLastPathComponent();
				selected = node.getUserObject();

				if (selected instanceof Port) {
					// The online prompt runs for every selected path before the one-port check.
					// Answering No stops the loop at once, and refreshRightTree still runs for
					// any earlier path in this loop that was already added.
					if (((Port) selected).isOnline()) {
						// Display a warning.
						String msg = "Selected Port ("
								+ ((Port) selected).getPortType()
								+ ") is online, and changing its configuration may disrupt traffic.\nDo you want to continue ?";
						if (JOptionPane.showConfirmDialog(m_parent, msg,
								"Confirmation", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
							break;
						}
					}

				}

				//Only one port can be added at most
				if(m_selectedPortList.size()<1){
					// Worked example: with an empty list and ports A then B selected, A is added
					// and B is skipped silently because the list already holds one entry. If a
					// slot is selected first, the warning shows and the method returns before
					// refreshRightTree.
					if (selected instanceof Port) {
						m_selectedPortList.add(selected);
						m_addBtn.setEnabled(false);
						m_removeBtn.setEnabled(true);
						isNodeSelectedToRight=true;
					} else {
						JOptionPane.showMessageDialog(m_parent,
								"Only port can be added to configure as EX-Port",
								"Not Allowed", JOptionPane.WARNING_MESSAGE);
						return;
					}
				}
			}
			// Runs even when the loop added nothing, rebuilding the right tree from the unchanged
			// list.
			refreshRightTree();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// remove selected ports from the Right tree
	private void removeSelectedPorts() {
		// Each selected right-tree row holds a Port as its user object, and that object is removed
		// from the list by equality.
		TreePath[] paths = m_rightTree.getSelectionPaths();
		DefaultMutableTreeNode node = null;
		Object selected = null;

		if (paths == null) {
			return;
		}

		try {

			for (int i = 0; i < paths.length; i++) {
				node = (DefaultMutableTreeNode) paths[i]
						.getLastPathComponent();
				selected = node.getUserObject();
				m_selectedPortList.remove(selected);
				isNodeSelectedToRight=false;
			}
			refreshRightTree();
			m_removeBtn.setEnabled(false);
			// re-enable Add if a port is still selected in the left tree
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) m_tree.getLastSelectedPathComponent();
			if(treeNode.getUserObject() instanceof Port){
				m_addBtn.setEnabled(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// update the Selected Port Nodes in the Right Selected Tree
	public void refreshRightTree() {
		// Builds a fresh model on every call instead of editing the old one, so the right tree
		// always mirrors m_selectedPortList exactly.
		DefaultMutableTreeNode rootRight = new DefaultMutableTreeNode();
		Port port = null;
		DefaultMutableTreeNode portNode = null;
		// Sorting uses the ports' natural ordering, so every list entry must be mutually
		// comparable.
		Collections.sort(m_selectedPortList);
		for (int i = 0; i < m_selectedPortList.size(); i++) {
			port = (Port) m_selectedPortList.get(i);
			portNode = new DefaultMutableTreeNode(port);
			rootRight.add(portNode);
		}
		DefaultTreeModel rightModel = new DefaultTreeModel(rootRight);
		m_rightTree.setModel(rightModel);

		// The last node added is selected so that Remove acts on it without the user clicking the
		// row first. With an empty list, portNode stays null and nothing is selected.
		if(portNode!=null){
			m_rightTree.setSelectionPath(new TreePath(((DefaultTreeModel) m_rightTree
					.getModel()).getPathToRoot(portNode)));
		}
	}

	// Tree selection listener for the left tree, which controls the Add button.
	// Add is disabled for switch and slot nodes, as only port nodes can be
	// added
	public void valueChanged(TreeSelectionEvent evt) {
		// In the shown code, this listener is registered only on m_tree, so the source is the left
		// tree.
		Object nodeObject = null;
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) ((JTree) evt
				.getSource()).getLastSelectedPathComponent();

		if (treeNode != null) {
			nodeObject = treeNode.getUserObject();
		}

		// A cleared selection (a null node) or any other object type leaves Add as it was. A Port
		// enables Add only while isNodeSelectedToRight is false, which addSelectedPorts sets and
		// removeSelectedPorts clears.
		if (nodeObject != null) {
			if ((nodeObject instanceof Switch) || (nodeObject instanceof Slot)) {
				m_addBtn.setEnabled(false);
			} else if (nodeObject instanceof Port){
				if(!isNodeSelectedToRight){//Add stays disabled while a port is already selected
					m_addBtn.setEnabled(true);
				}
			}
		}
	}

	// Builds the selection tree of the ports which may be configured as
	// EX-Port
	private void buildSelectionTree() throws Exception {

		m_switchObj =AdvSwitchFactory.getInstance().getSwitch(false);

		// A non-chassis switch yields one flat sorted Vector of ports; a chassis yields one row of
		// slot and ports per slot, which TreeGenerator turns into slot branches.
		if (!m_switchObj.isChassisBased()) { // Non-Chassis

			Vector portsVector = getNonChassisObjectArray();
			m_tree = TreeGenerator.generateTree(portsVector, m_switchObj,
					m_switchObj);
		} else { // Chassis Based
			Object[][] obj = getChassisObjectArray();

			m_tree = TreeGenerator.generateTree(obj, m_switchObj, m_switchObj);

		}

		// The left tree uses the shared TreeRenderer, while the right tree uses
		// FabricTreeCellRenderer.
		if (m_tree != null) {
			m_tree.setCellRenderer(new TreeRenderer());
			m_tree.setBackground(Color.white);
			m_tree.setForeground(Color.black);
			m_tree.setFont(new Font("Dialog", Font.PLAIN, 12));
			m_tree.addTreeSelectionListener(this);
		}

	}

	/**
	 * Returns true only when the candidate's protocol equals that of every port already in the
	 * list; an empty list gives true.
	 */
	private boolean checkPortType(Port selected) {
		boolean ret = true;
		Port port = null;
		for (int i = 0; i < m_selectedPortList.size(); i++) {
			port = (Port) m_selectedPortList.get(i);
			if (!selected.getProtocol().equals(port.getProtocol()))
				ret = false;
		}
		return ret;
	}

	/**
	 * Loads the tree icons.
	 * 
	 */
	private void loadImages() {

		// FabricTreeCellRenderer chooses among these four icons.
		switchIcon = ImageUtil.loadImage("ob_switch_16.gif");
		slotIcon = ImageUtil.loadImage("ob_ulyssesblade_161.gif");
		uPortIcon = ImageUtil.loadImage("ob_port_generic_16.gif");
		fcipPortIcon = ImageUtil.loadImage("ob_fcip_port.gif");
	}

	/**
	 * Flattens the ports of every slot into one sorted Vector. When isExternallyRequested is set,
	 * every port is kept; otherwise it filters as below.
	 */
	private Vector getNonChassisObjectArray() throws Exception {
		Vector portArray = new Vector();
		try {
			Slot[] slots = m_switchObj.getSlots();

			for (int i = 0; i < slots.length; i++) {
				Slot slot = slots[i];
				if(isExternallyRequested){
					portArray.addAll(Arrays.asList(slot.getPorts()));
				}else{
					Port[] ports = slot.getPorts();
					for (int k = 0; k < ports.length; k++) {
						
						// here we are checking for controllable ports whose
						// allowPortType is not EX-Port or VEX-Port
						if (!(ports[k].getAllowPortType()).equalsIgnoreCase("EX-Port") 
								&& !(ports[k].getAllowPortType()).equalsIgnoreCase("VEX-Port") 
								&& !"No".equalsIgnoreCase(ports[k].getControllable())) {
							portArray.add(ports[k]);
						} 
					}
				}
			}
			Collections.sort(portArray);
			return portArray;
		} catch (Exception ex) {
			// The error dialog appears before the exception is rethrown, so the constructor still
			// fails after the user has been told.
			JOptionPane.showMessageDialog(m_parent,
					"Error occurs while retrieving Ports information.",
					"Error", JOptionPane.ERROR_MESSAGE);
			throw ex;
		}

	}

	/**
	 * Returns one row per slot index, holding the slot and its sorted port Vector. For example,
	 * with four slots where slot 2 lacks EX-Port support, obj[2] stays {null, null}.
	 */
	private Object[][] getChassisObjectArray() throws Exception {
		int slotCount = 0;
		Object[][] obj = null;

		try {
			slotCount = m_switchObj.getSlots().length;
			obj = new Object[slotCount][2];
			Slot[] slots = m_switchObj.getSlots();
			Port[] ports=null;
			for (int i = 0; i < slots.length; i++) {
				Slot slot = slots[i];
				// condition to check if Slot is an EX-PortSupported or not.
				if (slot.isExPortSupported()) {
					obj[i][0] = slot;
					Vector portArray = new Vector();
					if(isExternallyRequested){
						portArray.addAll(Arrays.asList(slot.getPorts()));
					}else{
						ports = slot.getPorts();
						for (int k = 0; k < ports.length; k++) {
							if (!(ports[k].getAllowPortType()).equalsIgnoreCase("EX-Port") 
									&& !(ports[k].getAllowPortType()).equalsIgnoreCase("VEX-Port")
									&& !"No".equalsIgnoreCase(ports[k].getControllable())) {
								portArray.add(ports[k]);
							}
						}
					}
					Collections.sort(portArray);
					obj[i][1] = portArray;
				}
			}
			return obj;
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(m_parent,
					"Error occurs while retrieving Ports information.",
					"Error", JOptionPane.ERROR_MESSAGE);
			throw ex;
		}
	}

	/**
	 * Cell renderer for the tree of selected ports.
	 */

	protected class FabricTreeCellRenderer extends DefaultTreeCellRenderer {
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean selected, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {

			// The superclass call sets default text, colours and icon; the branches below then
			// override the icon and, for ports, the text.
			super.getTreeCellRendererComponent(tree, value, selected, expanded,
					leaf, row, hasFocus);

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			Object obj = node.getUserObject();
			setBackground(Color.WHITE);
			setBackgroundSelectionColor(PortWizardConstants.NAVYBLUE);
			setTextSelectionColor(Color.white);

			if (obj instanceof Switch) {
				setIcon(switchIcon);

			} else if (obj instanceof Slot) {
				setIcon(slotIcon);

			} else if (obj instanceof Port) {
				Port pt = (Port) obj;

				String portProtocol = pt.getProtocol();

				// The protocol check ignores case, so "fcip" also gets the FCIP icon; every other
				// protocol gets the generic port icon.
				if ("FCIP".equalsIgnoreCase(portProtocol))
					setIcon(fcipPortIcon);

				else
					setIcon(uPortIcon);

				// Chassis ports are labelled "slot,port", for example "3,12", and non-chassis
				// ports by port number alone, for example "12".
				if (m_switchObj.isChassisBased()) {
					setText(pt.getSlotNumber() + "," + pt.getPortNumber());
				} else {
					setText("" + pt.getPortNumber());
				}
			} else if (obj instanceof GigEPort) {
				// GigEPort rows use the object's own toString text with the generic port icon.
				GigEPort pt = (GigEPort) obj;
				setText(((GigEPort) obj).toString());
				setIcon(uPortIcon);
			}
			return this;
		}
	}

	/**
	 * Returns whichever model is current, including one supplied through setPreviousStepInfo.
	 */
	public PortWizardModel getPortWizardModel() {
		return portWizardModel;
	}

}
