/*
 * Shows the aliases of the configuration held in the request as a tree and lets the user pick one
 * or more of them to receive the selected devices. setPreviousStepInfo stores the request,
 * rebuilds the tree model from the fabric's aliases, and re-selects aliases chosen earlier by
 * object identity. preNextStep collects the chosen Alias nodes, refuses to go on when there are
 * none, and saves them into the request as its existing aliases.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.TabPage;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

// Step 3B - select existing aliases
public class AddUnzonedDevicesAliasSelectStep extends AbstractWizardStep implements ZoneConstants,
		AddUnzonedDevicesWizardConstants {
	/**
	 * Shared wizard request; it must be set before getAliasTreeModel runs, since the model reads
	 * the configuration from it.
	 */
	AddUnzonedDevicesRequest theRequest;

	/**
	 * Its model is replaced each time the step is entered, and it allows multiple selections, as
	 * the instructions say.
	 */
	JTree aliasTree = new JTree();

	public AddUnzonedDevicesAliasSelectStep(WizardDlg wizDlg) {
		super(wizDlg, "Step 3B - Select Existing Alias(es)", "Step 3B - Select Existing Alias(es)");
		setLayout(new BorderLayout());

		JPanel headerPanel = new JPanel();

		JTextArea label = new JTextArea(
				"\nPlease select aliases from the following tree to add those selected devices. Use CTRL or SHIFT keys for multiple selections.\n");
		label.setLineWrap(true);
		label.setWrapStyleWord(true);
		label.setEditable(false);
		label.setBackground(new JLabel().getBackground());

		headerPanel.setLayout(new BorderLayout());
		headerPanel.add(label, BorderLayout.CENTER);

		JPanel treePanel = new JPanel();

		Fabric fabric = ZoneAdministration.getInstance().getDocument();
		TabPage page = ZoneAdministration.getInstance().getCurrentPage();
		// Nodes are drawn with the current tab page's tree renderer, so aliases look the same as
		// in the main tree.
		aliasTree.setCellRenderer(page.new LeftTreeCellRenderer());
		JScrollPane treePane = new JScrollPane(aliasTree);
		treePanel.add(treePane);

		add(headerPanel, java.awt.BorderLayout.NORTH);
		add(treePane, java.awt.BorderLayout.CENTER);
	}

	/**
	 * Only selected nodes whose user object is an Alias count, so selecting the root or a member
	 * node below an alias adds nothing.
	 */
	public void preNextStep() throws ValidationError {
		// validate input field here; paths is null when nothing is selected
		TreePath[] paths = aliasTree.getSelectionPaths();
		Vector selectedAliases = new Vector();

		// When nothing is selected, paths is null and the loop throws; the catch ends with an
		// empty list, which raises the error below.
		try {
			for (int i = 0; i < paths.length; i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
				Object selected = node.getUserObject();
				if (selected instanceof Alias)
					selectedAliases.add(selected);
			}
		} catch (Exception e) {

		}

		if (selectedAliases.isEmpty()) {
			String errMsg = "Please select alias to include those devices selected previously. ";
			throw new ValidationError(errMsg, this, aliasTree);
		}

		// fill the info
		theRequest.setExistingAliases(selectedAliases);
	}

	public Object getCurrentStepInfo() {
		return theRequest;
	}

	/**
	 * Info that is null or of another type is ignored, and the request stored earlier is kept.
	 */
	public void setPreviousStepInfo(Object previousInfo) {
		if (previousInfo != null)
			if (previousInfo instanceof AddUnzonedDevicesRequest) {
				theRequest = (AddUnzonedDevicesRequest) previousInfo;
			}

		// The model is rebuilt on every entry so that it reflects the fabric's current aliases.
		DefaultTreeModel aliasModel = getAliasTreeModel();
		aliasTree.setModel(aliasModel);
		aliasTree.validate();

		// Without a request there is nothing to restore.
		if (theRequest == null)
			return;
		Vector selectedAliases = theRequest.getExistingAliases();
		if (selectedAliases == null || selectedAliases.size() == 0) {
			// do nothing
		} else {
			// For each saved alias the whole tree is walked again; a match needs the same object,
			// not an equal one, so an alias that has been replaced in the fabric is not
			// re-selected.
			for (int i = 0; i < selectedAliases.size(); i++) {
				Vector list = new Vector();
				getAllTreeNodes((DefaultMutableTreeNode) aliasModel.getRoot(), list);
				Enumeration nodes = list.elements();
				DefaultMutableTreeNode next = null;
				while (nodes.hasMoreElements()) {
					next = (DefaultMutableTreeNode) nodes.nextElement();
					// The root is skipped because its user object is the heading string.
					if (next.isRoot())
						continue;
					Object oNext = next.getUserObject();
					if (oNext == selectedAliases.get(i)) {
						setSelection(next);
						break;
					}
				}
			}
		}

	}

	/**
	 * Expands and scrolls to the node, then adds it to the selection so that earlier restored
	 * aliases stay selected.
	 */
	private void setSelection(Object selection) {

		TreeNode[] nodes = ((DefaultTreeModel) aliasTree.getModel()).getPathToRoot((DefaultMutableTreeNode) selection);
		TreePath path = new TreePath(nodes);
		aliasTree.makeVisible(path);
		aliasTree.scrollPathToVisible(path);
		aliasTree.addSelectionPath(path);
	}

	/**
	 * Depth-first, pre-order walk: each node is added before its children, and the root comes
	 * first.
	 */
	private void getAllTreeNodes(DefaultMutableTreeNode root, Vector list) {
		list.add(root);
		if (!root.isLeaf()) {
			Enumeration e = root.children();
			while (e.hasMoreElements()) {
				DefaultMutableTreeNode next = (DefaultMutableTreeNode) e.nextElement();
				getAllTreeNodes(next, list);
			}
		}
	}

	/**
	 * Builds a root labelled with the configuration and adds a subtree only for aliases that
	 * isContainedBy reports as part of it.
	 */
	private DefaultTreeModel getAliasTreeModel() {

		Fabric fabric = ZoneAdministration.getInstance().getDocument();
		Object[] aliases = fabric.getAliasArray();

		Configuration theCfg = theRequest.getCfg();

		// only aliases contained in the selected configuration
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Existing Alias(es) in Config " + theCfg);
		for (int i = 0; i < aliases.length; i++) {
			Alias alias = (Alias) aliases[i];
			if (alias.isContainedBy(theCfg))
				root.add(alias.toTreeNode());
		}
		return new DefaultTreeModel(root);
	}

}
