package com.obroren.common.ui.panel;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

/**
 * A vertical split pane whose two parts each have a title bar. With one-touch expansion the
 * divider has arrows that collapse either part.
 */
public class CollapsibleSplitPane extends JSplitPane {

    public CollapsibleSplitPane(JComponent top, String topTitle, JComponent bottom,
                                String bottomTitle, boolean oneTouchExpandable) {
        super(JSplitPane.VERTICAL_SPLIT, new TitledPanel(top, topTitle),
                new TitledPanel(bottom, bottomTitle));
        setOneTouchExpandable(oneTouchExpandable);
        setContinuousLayout(true);
        setResizeWeight(0.5);
    }

    /**
     * Takes both parts out of the split pane, so that they can be used elsewhere or be collected.
     */
    public void destory() {
        TitledPanel top = (TitledPanel) getTopComponent();
        TitledPanel bottom = (TitledPanel) getBottomComponent();
        removeAll();
        if (top != null) {
            top.removeAll();
        }
        if (bottom != null) {
            bottom.removeAll();
        }
    }
}
