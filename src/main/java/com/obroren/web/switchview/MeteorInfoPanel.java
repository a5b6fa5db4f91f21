/*
 * Switch panel that flips between its button panel and a "NOT CONFIGURED" label through a card
 * layout. It lays out the superclass's views and buttons in two grids: a smaller grid of views,
 * added first, and a larger grid of switch buttons. With upfront login at switch position 0 or 1,
 * each grid grows to three rows and the logout button goes in the first grid. updateButtonStatus
 * later shows or hides the FCR or iSCSI button in the second grid.
 */
package com.obroren.web.switchview;

import com.obroren.web.secsan.SecureSANManager;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MeteorInfoPanel extends SwitchInfoPanel {
	FlowLayout flowLayout1 = new FlowLayout(FlowLayout.CENTER, 7, 1);
	CardLayout cardLayout1 = new CardLayout();
	JPanel jpnlNonCfg = new JPanel();
	JLabel jLabel1 = new JLabel();
    JPanel jpnlButtons1 = new JPanel();
    JPanel jpnlButtons2 = new JPanel();
    JPanel jpnlButtons3 = new JPanel();

    private static final String ENABLED_VIEW = "EnabledView";
    private static final String DISABLED_VIEW = "DisabledView";

	public MeteorInfoPanel(URL urlCodeBase, int switchPosition) {
		super(urlCodeBase, switchPosition);
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		// The card names tie these two panels to setDisabledView.
		this.setLayout(cardLayout1);
		this.add(jpnlButtons, ENABLED_VIEW);
		this.add(jpnlNonCfg, DISABLED_VIEW);
		jpnlButtons.setLayout(flowLayout1);
        			jpnlButtons.add(jpnlButtons2);
			jpnlButtons.add(jpnlButtons1);
		jLabel1.setFont(new Font("SansSerif", Font.BOLD, 20));
		jLabel1.setText("NOT CONFIGURED");
		jpnlNonCfg.add(jLabel1);
                        Dimension d = getSize();
                        int maxWidth = d.width;
                        int maxHeight = d.height;

                        // Heights are 38 + 38 + 8 = 84 normally, or 38 + 38 + 44 = 120 when the
                        // third grid row is used. The width is whatever getSize reports at this
                        // point.
                        int jpnlButtonsHeight=38;
                        jpnlButtons.setBackground(SystemColor.control);

                        int switchInfoViewHeight = jpnlButtonsHeight;
                        int maxInfoHeight = jpnlButtonsHeight + switchInfoViewHeight + 8;

                        setBackground(SystemColor.control);
                        setBorder(BorderFactory.createRaisedBevelBorder());
                        if (SecureSANManager.getInstance().isUpfrontLogin() &&
                               (this.switchPosition == 0 ||
                                this.switchPosition == 1)) {
                           maxInfoHeight = jpnlButtonsHeight + switchInfoViewHeight + 44;
                           jpnlButtons2.setLayout(new GridLayout(3,2));
                           jpnlButtons1.setLayout(new GridLayout(3,5));
                        } else {

                           jpnlButtons2.setLayout(new GridLayout(2,2));
                           jpnlButtons1.setLayout(new GridLayout(2,5));
                        }
                        setPreferredSize(new Dimension(maxWidth,maxInfoHeight));
		createCPViewsAndButtons(true);
jpnlButtons2.add(jFanView,null);
			jpnlButtons2.add(jTempView,null);
			jpnlButtons2.add(jPowerView,null);
                        jpnlButtons2.add(jHaView,null);



		createSwitchViewsAndButtons();
        jpnlButtons1.add(jStatusView,null);
        jpnlButtons1.add(jbtnEvents,null);
        jpnlButtons1.add(jbtnAdmin,null);
        jpnlButtons1.add(jbtnPerf,null);
        jpnlButtons1.add(jBeaconView,null);
        jpnlButtons1.add(jWatchView,null);
        jpnlButtons1.add(jbtnTelnet,null);
        if (isADCapable()) {
          jpnlButtons1.add(jbtnADAdmin, null);
        }
        if (SecureSANManager.getInstance().isUpfrontLogin()) {
           if (this.switchPosition == 0 ||
               this.switchPosition == 1) {
              // In this case logout takes a cell in the first grid, and an empty label fills a
              // cell in the second.
              JLabel dummyLabel = new JLabel();
              jpnlButtons2.add(jbtnLogOut,null);
              jpnlButtons1.add(dummyLabel);
           } else {
              jpnlButtons1.add(jbtnLogOut,null);
           }
        }


        createCPButtonViews(urlCodeBase);
        createSwitchButtonViews(urlCodeBase);
	}

	/**
	 * The superclass is told first, then the card shown is made to match the flag.
	 */
	public void setDisabledView(boolean disabledView) {
		super.setDisabledView(disabledView);
		if (disabledView) {
			cardLayout1.show(this, DISABLED_VIEW);
		} else {
			cardLayout1.show(this, ENABLED_VIEW);
		}
	}

  public void updateButtonStatus(boolean visible, int buttonIndex) {
    // Index 0 selects the FCR button and any other index the iSCSI button.
    JButton button = buttonIndex == 0 ? jbtnFCR : jbtniSCSI;

    int count = jpnlButtons1.getComponentCount();
    // Read before any change. The panel is non-empty after jbInit, and this is the component kept
    // last.
    Component lastComponent = jpnlButtons1.getComponent(count-1);

    // Nothing changes when the button is already in the requested state, so a repeated show cannot
    // add it twice.
    if (visible == button.isVisible())
       return;

    // Hiding just removes the button. Showing inserts it before the last component, so [A, B,
    // Last] becomes [A, B, FCR, Last].
    if (!visible) {
       jpnlButtons1.remove(button);
    } else {
       jpnlButtons1.remove(lastComponent); //keep the last component at the end
       jpnlButtons1.add(button);
       jpnlButtons1.add(lastComponent);
    }
    button.setVisible(visible);
    validate();
 }
}
