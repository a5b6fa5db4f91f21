/*
 * Pairs a left and a right Swing tree node for a side-by-side comparison and classifies the pair
 * by the user object inside the nodes, preferring the left node. Each constructor call registers
 * the new instance in two static maps shared by every instance, one keyed by its left node and one
 * by its right node, so the static getters can find the pair from either side. Calling cleanup
 * removes those entries again.
 */
package com.obroren.web.zoning.offline;

import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Zone;

import java.util.HashMap;

import javax.swing.tree.DefaultMutableTreeNode;

public class ComparisonData  {

    private DefaultMutableTreeNode leftTreeNode = null;
    private DefaultMutableTreeNode rightTreeNode = null;
    /**
     * Maps a left node to its ComparisonData. A second registration for the same node replaces the
     * earlier one.
     */
    private static HashMap lhsToRHSMapOfTreeNodes = new HashMap ();
    private static HashMap rhsToLHSMapOfTreeNodes = new HashMap ();
    /**
     * Stays at 0, the same value as CONFIG_TYPE, when both nodes are null, because neither branch
     * below assigns it.
     */
    private int comparisonType;
    public static final int CONFIG_TYPE = 0;
    public static final int ZONE_TYPE = 1;
    public static final int OTHERS_TYPE = 2;

    public ComparisonData (DefaultMutableTreeNode aLeftTreeNode,
                           DefaultMutableTreeNode aRightTreeNode) {
        leftTreeNode = aLeftTreeNode;
        rightTreeNode = aRightTreeNode;

        // The left node decides the type whenever it is present, and the right node is checked
        // only when the left is null. So a Zone on the left paired with a Configuration on the
        // right is ZONE_TYPE.
        if (leftTreeNode != null) {
            if (leftTreeNode.getUserObject() instanceof Configuration) {
                comparisonType = CONFIG_TYPE;
            } else if (leftTreeNode.getUserObject() instanceof Zone) {
                comparisonType = ZONE_TYPE;
            } else {
                comparisonType = OTHERS_TYPE;
            }
        } else if (rightTreeNode != null) {
            if (rightTreeNode.getUserObject() instanceof Configuration) {
                comparisonType = CONFIG_TYPE;
            } else if (rightTreeNode.getUserObject() instanceof Zone) {
                comparisonType = ZONE_TYPE;
            } else {
                comparisonType = OTHERS_TYPE;
            }
        }
        synchronized(rhsToLHSMapOfTreeNodes){
            if (rightTreeNode != null)
                rhsToLHSMapOfTreeNodes.put (rightTreeNode, this);
        }
        synchronized(lhsToRHSMapOfTreeNodes){
            if (leftTreeNode != null)
                lhsToRHSMapOfTreeNodes.put (leftTreeNode, this);
        }
    }

    /**
     * Removes this instance's entries from both static maps. Until it runs, the maps keep both
     * nodes and this instance reachable.
     */
    public void cleanup () {
                if (rightTreeNode != null){
                    rhsToLHSMapOfTreeNodes.remove (rightTreeNode);
                }
                if (leftTreeNode != null){
                    lhsToRHSMapOfTreeNodes.remove (leftTreeNode);
                }
    }

    public int getComparisonType() {
        return comparisonType;
    }

    public void setComparisonType(int comparisonType) {
        this.comparisonType = comparisonType;
    }

    public DefaultMutableTreeNode getLeftTreeNode() {
        return leftTreeNode;
    }

    /**
     * Changes only this field. The static map still holds the node passed to the constructor, so a
     * lookup by the new node returns null.
     */
    public void setLeftTreeNode(DefaultMutableTreeNode leftTreeNode) {
        this.leftTreeNode = leftTreeNode;
    }

    public DefaultMutableTreeNode getRightTreeNode() {
        return rightTreeNode;
    }

    public void setRightTreeNode(DefaultMutableTreeNode rightTreeNode) {
        this.rightTreeNode = rightTreeNode;
    }


    /**
     * Returns null for a node that was never registered or has already been cleaned up.
     */
    public static ComparisonData getComparisonDataForLHSNode (DefaultMutableTreeNode leftTreeNode) {
        return (ComparisonData)lhsToRHSMapOfTreeNodes.get (leftTreeNode);
    }

    public static ComparisonData getComparisonDataForRHSNode (DefaultMutableTreeNode rightTreeNode) {
        return (ComparisonData)rhsToLHSMapOfTreeNodes.get (rightTreeNode);
    }
}
