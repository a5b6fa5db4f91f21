/*
 * Turns commands from an IP route configuration step into route operations. It opens the route
 * dialog to add, edit or verify, confirms and removes the selected route, or saves the step's
 * table rows to the switch on a background worker. actionPerformed acts only when the context
 * container is an IPRouteCfgStep. It takes the controller from that step before it dispatches.
 * List selection changes only refresh the step's button states, and mouse and key events are
 * ignored.
 */
package com.obroren.web.fcip.controller;

import com.obroren.common.ui.ResourceManager;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.ip.IPRoute;
import com.obroren.web.fcip.dialog.BaseFCIPDialog;
import com.obroren.web.fcip.dialog.IPRouteCfgDialog;
import com.obroren.web.fcip.dialog.IPRouteCfgStep;
import com.obroren.web.fcip.view.FCIPCfgTableEntry;
import com.obroren.web.fcip.view.OutputArea;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class IPRouteActionHandler implements ActionListener, MouseListener, ListSelectionListener, KeyListener {
    private Container context;
    /**
     * Assigned only in actionPerformed, so the action methods below need an actionPerformed call
     * first to have a controller.
     */
    private FCIPController controller;

    public IPRouteActionHandler(Container context) {
        this.context = context;
    }

    public void addIPRouteAction(IPRouteCfgStep src) {
        IPRouteCfgDialog dialog = new IPRouteCfgDialog(controller.getFrame(), "IP Route", controller);
        dialog.pack();
        dialog.setVisible(true);
        // Runs once setVisible returns, so button enablement reflects whatever the dialog changed.
        src.setButtonsStatus();
    }

    public void addIPRouteToStep(IPRouteCfgStep src, IPRoute interf) {
        // Hands the route straight to the step, which owns the table contents.
        src.addIPRoute(interf);
    }

    public void deleteIPRouteAction(IPRouteCfgStep src) {
        IPRoute route = src.getSelectedIPRoute();

        // The selected route is read here for the prompt text, and the delete call below reads the
        // selection again.
        String msg = "Currently selected IP Route is from gateway/router" + route.getGateway() + " to subnet " + route.getIpAddress() + "\n\n" +
                "Do you want to delete this selected IP Route?";
        // The route is removed only on a yes answer, but button states are refreshed either way.
        if (FCIPController.showConfirmWithYes(src, null, msg)) {
            FCIPController.debug("Delete the IP Routefrom table");
            src.deleteIPRoute(src.getSelectedIPRoute());
        }
        src.setButtonsStatus();
    }

    public void editIPRouteAction(IPRouteCfgStep src) {
        IPRoute route = src.getSelectedIPRoute();
        IPRouteCfgDialog dialog = new IPRouteCfgDialog(controller.getFrame(), "IP Route", BaseFCIPDialog.Option.Edit, controller, route);
        dialog.pack();
        dialog.setVisible(true);
        src.setButtonsStatus();
    }

    public void verifyIPRouteAction(IPRouteCfgStep src) {
        IPRoute route = src.getSelectedIPRoute();

        IPRouteCfgDialog dialog = new IPRouteCfgDialog(controller.getFrame(), "IP Route", BaseFCIPDialog.Option.Verify, controller, route);
        dialog.pack();
        dialog.setVisible(true);
        src.setButtonsStatus();
    }

    public void saveToSwitchAction(IPRouteCfgStep src) {
        // Captured once as final, so the background save and the report in finished use the same
        // rows.
        final List<FCIPCfgTableEntry> list = src.getIPRouteRows();
        // Save in the background, then report the result on the event thread.
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                try {
                    controller.saveChangesToSwitchFromTable(list);
                    // Any non-exception value marks success, and finished tells the outcomes apart
                    // only by instanceof Exception.
                    return src;
                } catch (Exception e) {
                    e.printStackTrace();
                    return e;
                }
            }

            public void finished() {
                super.finished();
                Object result = getValue();
                if (result instanceof Exception) {
                    Exception e = (Exception) result;
                    // On failure only the message is shown, and the table and buttons are left as
                    // they were.
                    JOptionPane.showMessageDialog(src, e.getMessage(), ResourceManager.getString("BOkCancelDialog.Error_Text"), JOptionPane.ERROR_MESSAGE);
                } else {
                    // The report is built from the same captured rows and shown in a scrollable
                    // output area before the table and buttons refresh.
                    String str = controller.getFCIPReportString(list);
                    final OutputArea area = new OutputArea(false, false);
                    area.setOutputLabel("Report Output");
                    area.setText(str);
                    JOptionPane.showMessageDialog(src, new JScrollPane(area),
                            "Save Result", JOptionPane.PLAIN_MESSAGE);
                    src.updateTable();
                    src.setButtonsStatus();
                }
            }
        };
        worker.start();
    }

    public void actionPerformed(ActionEvent ev) {
        String action = ev.getActionCommand();
        // If the context is any other container type, every command is ignored.
        if (context instanceof IPRouteCfgStep) {
            IPRouteCfgStep src = (IPRouteCfgStep) context;
            controller = src.getController();
            // Command strings are compared exactly, so an unmatched command does nothing.
            if ("AddRoute".equals(action)) {
                addIPRouteAction(src);
            } else if ("DeleteRoute".equals(action)) {
                deleteIPRouteAction(src);
            } else if ("EditRoute".equals(action)) {
                editIPRouteAction(src);
            } else if ("VerifyRoute".equals(action)) {
                verifyIPRouteAction(src);
            } else if ("SaveRoutes".equals(action)) {
                saveToSwitchAction(src);
            }
        }
    }

    public void mouseClicked(MouseEvent e) {

    }

    public void mousePressed(MouseEvent e) {

    }

    public void mouseReleased(MouseEvent e) {

    }

    public void mouseEntered(MouseEvent e) {

    }

    public void mouseExited(MouseEvent e) {

    }

    public void valueChanged(ListSelectionEvent e) {
        // Fires on every selection event, including intermediate ones while the user is still
        // adjusting, and only re-evaluates button enablement.
        if (context instanceof IPRouteCfgStep) {
            IPRouteCfgStep src = (IPRouteCfgStep) context;
            src.setButtonsStatus();
        }
    }

    public void keyTyped(KeyEvent e) {

    }

    public void keyPressed(KeyEvent e) {

    }

    public void keyReleased(KeyEvent e) {

    }
}
