package com.obroren.web.switchexplorer.gui;

import com.obroren.web.switchexplorer.misc.Configuration;
import com.obroren.web.switchexplorer.model.SwitchInfo;
import com.obroren.web.switchexplorer.model.SwitchModel;

import java.awt.Color;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A switch in the fabric tree. It is labelled by the switch's name, IP address or WWN, as the
 * "View by" choice of Configuration says.
 */
public class SwitchNode extends DefaultMutableTreeNode {
    private final SwitchInfo switchInfo;

    public SwitchNode(SwitchInfo switchInfo) {
        super(switchInfo, false);
        this.switchInfo = switchInfo;
    }

    public SwitchInfo getSwitchInfo() {
        return switchInfo;
    }

    /**
     * Colour of the state mark: green healthy, yellow marginal, red down, grey otherwise.
     */
    public static Color getStatusColor(int switchState) {
        switch (switchState) {
        case SwitchModel.HEALTHY:
            return Color.green;
        case SwitchModel.MARGINAL:
            return Color.yellow;
        case SwitchModel.DOWN:
            return Color.red;
        default:
            return Color.gray;
        }
    }

    public String toString() {
        Configuration conf = Configuration.getInstance();
        if (conf.isDisplayTypeIP()) {
            return switchInfo.getConnectionIP();
        } else if (conf.isDisplayTypeWWN()) {
            return switchInfo.getWorldName();
        }
        return switchInfo.getSwitchName();
    }
}
