package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.FabricAssistZone;
import com.obroren.web.zoning.fabric.QuickLoop;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoneInfo;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.web.zoning.offline.ui.TreeNodeDataForDisplay;
import com.obroren.web.zoning.offline.utils.DTOForZoneDBGeneration;
import com.obroren.web.zoning.offline.utils.ZoneDBTreeGenerator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Shows two zone databases side by side, each as configurations, zones and aliases. What the right
 * side adds is green, what it lacks is red, what both hold with other members is blue. Unless the
 * frame only compares, configurations, zones and aliases can be copied from the left to the right
 * side, and a configuration chosen to be enabled; the merged right side is then read back in the
 * gzoneinfo.htm form.
 */
public class CompareMergeFrame extends JDialog
{
    private ZoneInfo leftZoneInfo;
    private ZoneInfo rightZoneInfo;
    private DTOForZoneDBGeneration leftDTO;
    private DTOForZoneDBGeneration rightDTO;
    private JTree leftTree = new JTree();
    private JTree rightTree = new JTree();
    private JComboBox cfgBox = new JComboBox();
    private ZoneDatabase rightZoneDatabase;
    private boolean mergeCompleted = false;

    /**
     * Compares the zone database as loaded (left) with the one being edited (right) in Zone Admin.
     *
     * @param owner the frame the window is placed over
     * @param modal the constructor returns only once the window is closed
     */
    public CompareMergeFrame(Frame owner, boolean modal)
    {
        this(owner, modal, false, true, false,
             ZoneAdministration.getInstance().getDocument().getBackedupZoneInfo().getGzoneinfoHtml(),
             ZoneAdministration.getInstance().getDocument().getGzoneinfoHtml(),
             "Base Zone DB", "Local Zone DB", null, null, ZoneAdministration.isWebToolsUser(),
             ZoneAdministration.getInstance().getDocument().getZoneDbAttributes());
    }

    /**
     * @param owner the frame the window is placed over
     * @param modal the constructor returns only once the window is closed
     * @param selectZoneDbs the databases are picked in the window; here they are always given
     * @param compareOnly no merge, only the differences are shown
     * @param saveEnabled the merged database may be saved to a repository; Web Tools keeps none
     * @param leftGzoneinfo the left database in the gzoneinfo.htm form
     * @param rightGzoneinfo the right database in the gzoneinfo.htm form
     * @param leftDesc the title of the left side
     * @param rightDesc the title of the right side
     * @param leftVersion the firmware version that wrote the left database
     * @param rightVersion the firmware version that wrote the right database
     * @param isWebToolsUser started from Web Tools
     */
    public CompareMergeFrame(Frame owner, boolean modal, boolean selectZoneDbs, boolean compareOnly, boolean saveEnabled,
                             String leftGzoneinfo, String rightGzoneinfo, String leftDesc, String rightDesc,
                             String leftVersion, String rightVersion, boolean isWebToolsUser)
    {
        this(owner, modal, selectZoneDbs, compareOnly, saveEnabled, leftGzoneinfo, rightGzoneinfo, leftDesc, rightDesc,
             leftVersion, rightVersion, isWebToolsUser, null);
    }

    private CompareMergeFrame(Frame owner, boolean modal, boolean selectZoneDbs, boolean compareOnly, boolean saveEnabled,
                              String leftGzoneinfo, String rightGzoneinfo, String leftDesc, String rightDesc,
                              String leftVersion, String rightVersion, boolean isWebToolsUser, ZoneDatabase rightDb)
    {
        super(owner, (compareOnly ? "Compare " : "Compare and Merge ") + leftDesc + " with " + rightDesc, modal);
        rightZoneDatabase = rightDb;

        // Each side gets factories of its own, so neither disturbs the zoning being edited.
        leftZoneInfo = new ZoneInfo(null, null, leftDesc);
        leftZoneInfo.parseData(leftGzoneinfo);
        rightZoneInfo = new ZoneInfo(null, null, rightDesc);
        rightZoneInfo.parseData(rightGzoneinfo);
        leftDTO = new DTOForZoneDBGeneration(leftDesc);
        leftDTO.setZonedb(leftZoneInfo);
        rightDTO = new DTOForZoneDBGeneration(rightDesc);
        rightDTO.setZonedb(rightZoneInfo);

        leftTree.setCellRenderer(new ChangeRenderer(leftDTO));
        rightTree.setCellRenderer(new ChangeRenderer(rightDTO));
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, createSide(leftTree, leftDesc),
                                          createSide(rightTree, rightDesc));
        split.setResizeWeight(0.5);

        JPanel legend = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
        legend.add(createLegend("Only in " + leftDesc, TreeNodeDataForDisplay.NODE_DELETED_FLAG));
        legend.add(createLegend("Only in " + rightDesc, TreeNodeDataForDisplay.NODE_ADDED_FLAG));
        legend.add(createLegend("Different members", TreeNodeDataForDisplay.NODE_MODIFIED_FLAG));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        if (compareOnly)
        {
            buttons.add(createButton("Close", new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    close();
                }
            }));
        }
        else
        {
            buttons.add(createButton("Copy to Right >>", new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    copySelectionToRight();
                }
            }));
            buttons.add(new JLabel("  Configuration to enable:"));
            buttons.add(cfgBox);
            buttons.add(createButton("Merge", new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    mergeCompleted = true;
                    close();
                }
            }));
            buttons.add(createButton("Cancel", new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    close();
                }
            }));
        }

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(legend, BorderLayout.NORTH);
        getContentPane().add(split, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        refreshTrees();
        fillCfgBox(ZoneInfo.getEnabledCfgFrom(leftGzoneinfo), ZoneInfo.getEnabledCfgFrom(rightGzoneinfo));

        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                close();
            }
        });
        setSize(800, 560);
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    private JScrollPane createSide(JTree tree, String title)
    {
        JScrollPane pane = new JScrollPane(tree);
        pane.setBorder(BorderFactory.createTitledBorder(title));
        return pane;
    }

    private JLabel createLegend(String text, int flag)
    {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(text);
        TreeNodeDataForDisplay data = new TreeNodeDataForDisplay(node, flag);
        JLabel label = new JLabel(text, data.getImageIcon(), JLabel.LEFT);
        label.setForeground(data.getLabelColor());
        return label;
    }

    private JButton createButton(String text, ActionListener listener)
    {
        JButton button = new JButton(text);
        button.addActionListener(listener);
        return button;
    }

    private void close()
    {
        setVisible(false);
        dispose();
    }

    /**
     * Rebuilds both trees and marks what differs between them.
     */
    private void refreshTrees()
    {
        ZoneDBTreeGenerator generator = new ZoneDBTreeGenerator();
        DefaultMutableTreeNode leftRoot = generator.getZoneDBTree(leftDTO);
        DefaultMutableTreeNode rightRoot = generator.getZoneDBTree(rightDTO);
        for (int i = 0; i < leftRoot.getChildCount(); i++)
        {
            markChildren((DefaultMutableTreeNode) leftRoot.getChildAt(i), (DefaultMutableTreeNode) rightRoot.getChildAt(i));
        }
        leftTree.setModel(new DefaultTreeModel(leftRoot));
        rightTree.setModel(new DefaultTreeModel(rightRoot));
        for (int i = 0; i < 4; i++)
        {
            leftTree.expandRow(i);
            rightTree.expandRow(i);
        }
    }

    /**
     * Pairs the children of two nodes by their text: a child on one side only is marked with its
     * whole subtree, a pair with different subtrees is marked modified and compared further.
     */
    private void markChildren(DefaultMutableTreeNode left, DefaultMutableTreeNode right)
    {
        Map rightChildren = new HashMap();
        for (Enumeration en = right.children(); en.hasMoreElements();)
        {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) en.nextElement();
            rightChildren.put(child.getUserObject().toString(), child);
        }
        for (Enumeration en = left.children(); en.hasMoreElements();)
        {
            DefaultMutableTreeNode leftChild = (DefaultMutableTreeNode) en.nextElement();
            DefaultMutableTreeNode rightChild =
                (DefaultMutableTreeNode) rightChildren.remove(leftChild.getUserObject().toString());
            if (rightChild == null)
            {
                markSubtree(leftChild, leftDTO, TreeNodeDataForDisplay.NODE_DELETED_FLAG);
            }
            else if (!subtreeText(leftChild).equals(subtreeText(rightChild)))
            {
                setFlag(leftChild, leftDTO, TreeNodeDataForDisplay.NODE_MODIFIED_FLAG);
                setFlag(rightChild, rightDTO, TreeNodeDataForDisplay.NODE_MODIFIED_FLAG);
                markChildren(leftChild, rightChild);
            }
        }
        for (Object rightChild : rightChildren.values())
        {
            markSubtree((DefaultMutableTreeNode) rightChild, rightDTO, TreeNodeDataForDisplay.NODE_ADDED_FLAG);
        }
    }

    private void markSubtree(DefaultMutableTreeNode node, DTOForZoneDBGeneration dto, int flag)
    {
        for (Enumeration en = node.preorderEnumeration(); en.hasMoreElements();)
        {
            setFlag((DefaultMutableTreeNode) en.nextElement(), dto, flag);
        }
    }

    private void setFlag(DefaultMutableTreeNode node, DTOForZoneDBGeneration dto, int flag)
    {
        TreeNodeDataForDisplay data = (TreeNodeDataForDisplay) dto.getNodeDisplayInfoMap().get(node);
        if (data != null)
        {
            data.setChangeFlag(flag);
        }
    }

    private static String subtreeText(DefaultMutableTreeNode node)
    {
        StringBuffer text = new StringBuffer(node.getUserObject().toString());
        text.append('(');
        for (Enumeration en = node.children(); en.hasMoreElements();)
        {
            text.append(subtreeText((DefaultMutableTreeNode) en.nextElement())).append(';');
        }
        return text.append(')').toString();
    }

    private void fillCfgBox(String leftEnabled, String rightEnabled)
    {
        Object selected = cfgBox.getSelectedItem();
        cfgBox.removeAllItems();
        cfgBox.addItem("");
        Object[] cfgs = rightZoneInfo.getCfgArray();
        for (int i = 0; i < cfgs.length; i++)
        {
            cfgBox.addItem(cfgs[i].toString());
        }
        if (selected == null)
        {
            selected = rightZoneInfo.findConfig(leftEnabled) != null ? leftEnabled : rightEnabled;
        }
        cfgBox.setSelectedItem(selected);
    }

    /**
     * Copies each selected configuration, zone or alias of the left side to the right side, where
     * it replaces the element of that name. What it refers to and the right side lacks is copied
     * too.
     */
    private void copySelectionToRight()
    {
        TreePath[] paths = leftTree.getSelectionPaths();
        int copied = 0;
        for (int i = 0; paths != null && i < paths.length; i++)
        {
            Object selected = ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();
            if (selected instanceof Configuration || selected instanceof Zone || selected instanceof Alias)
            {
                copyToRight((ZoningElement) selected, true);
                copied++;
            }
        }
        if (copied == 0)
        {
            JOptionPane.showMessageDialog(this, "Select configurations, zones or aliases on the left side.",
                                          "Copy to Right", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        refreshTrees();
        fillCfgBox(null, null);
    }

    private ZoningElement copyToRight(ZoningElement element, boolean replace)
    {
        String name = element.toString();
        ZoningElement found;
        ZoningElement target;
        if (element instanceof Configuration)
        {
            found = rightZoneInfo.findConfig(name);
            target = found != null ? found : rightZoneInfo.createConfig(name);
        }
        else if (element instanceof FabricAssistZone)
        {
            found = rightZoneInfo.findFabricAssistZone(name);
            target = found != null ? found : rightZoneInfo.createFabricAssistZone(name);
        }
        else if (element instanceof Zone)
        {
            found = rightZoneInfo.findZone(name);
            target = found != null ? found : rightZoneInfo.createZone(name);
        }
        else if (element instanceof Alias)
        {
            found = rightZoneInfo.findAlias(name);
            target = found != null ? found : rightZoneInfo.createAlias(name);
        }
        else if (element instanceof QuickLoop)
        {
            found = rightZoneInfo.findQuickLoop(name);
            target = found != null ? found : rightZoneInfo.createQuickLoop(name);
        }
        else
        {
            // Ports, WWNs and the like are shared by both sides.
            return element;
        }
        if (replace || found == null)
        {
            target.removeAll();
            Object[] members = element.getMemberArray();
            for (int i = 0; i < members.length; i++)
            {
                target.addMember(copyToRight((ZoningElement) members[i], false));
            }
        }
        return target;
    }

    public boolean isMergeCompleted()
    {
        return mergeCompleted;
    }

    /**
     * @return the right side in the gzoneinfo.htm form, with the chosen configuration enabled
     */
    public String getRightZoneInfoInOriginalFmt()
    {
        Configuration cfg = rightZoneInfo.findConfig(getSelectedCfg());
        if (cfg != null)
        {
            rightZoneInfo.setEnabledConfig(cfg);
        }
        return rightZoneInfo.getGzoneinfoHtml();
    }

    /**
     * @return the name of the configuration chosen to be enabled, or "" for none
     */
    public String getSelectedCfg()
    {
        Object selected = cfgBox.getSelectedItem();
        return selected == null ? "" : selected.toString();
    }

    /**
     * @return the zone database shown on the right side, when it is one of the repository
     */
    public ZoneDatabase getRightZoneDatabase()
    {
        return rightZoneDatabase;
    }

    /**
     * Draws each node in the colour and with the icon of its change.
     */
    private static class ChangeRenderer extends DefaultTreeCellRenderer
    {
        private DTOForZoneDBGeneration dto;

        ChangeRenderer(DTOForZoneDBGeneration dto)
        {
            this.dto = dto;
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                                                      boolean leaf, int row, boolean hasFocus)
        {
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            TreeNodeDataForDisplay data = (TreeNodeDataForDisplay) dto.getNodeDisplayInfoMap().get(value);
            if (data != null)
            {
                setIcon(data.getImageIcon());
                if (!sel)
                {
                    setForeground(data.getLabelColor());
                }
            }
            return this;
        }
    }
}
