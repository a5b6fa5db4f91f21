/*
 * Collects a domain index and a port number in two integer fields and turns them into a zone port.
 * getInputs checks both entries in turn, shows an error dialog and returns false at the first
 * failed check, and only on success builds the port through the shared port factory. getInputPort
 * and getInputZoneMember both return that same stored port, so callers should read it only after
 * getInputs has returned true.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZonePortFactory;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class PortInputDialog extends ZoningOtherElementInputDialog
    implements ZoneConstants {

  /**
   * Stays null until getInputs first succeeds; a later failing call leaves the port from the
   * earlier success in place.
   */
  private ZonePort input = null;

  // Domain Index
  // Port Number
  private JTextField[] textFields = new IntTextField[2];

  public PortInputDialog(Frame parent, String title) {
    super(parent, title);

    textFields[0] = new IntTextField(5, 3, 10);

    textFields[1] = new IntTextField(5, 5, 10);

    textFields[0].addKeyListener(this);
    textFields[1].addKeyListener(this);

    textFields[0].setBackground(Color.white);
    textFields[1].setBackground(Color.white);

    BPanel inputPanel = new BPanel();
    inputPanel.setBorder(BorderFactory.createEmptyBorder(10, 10,10,10));

    inputPanel.add(new JLabel(res.getString("DOMAIN")), LABEL_CONSTRAINTS);
    inputPanel.add(textFields[0], LABEL_CONSTRAINTS);

    inputPanel.add(new JLabel(res.getString("PORT")), LABEL_CONSTRAINTS);
    inputPanel.add(textFields[1], LABEL_CONSTRAINTS);

    inputPanel.add(Box.createHorizontalGlue(), FIELD_CONSTRAINTS);

    addMainPanel(inputPanel);
  }

  public boolean getInputs() {
    Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
    String domain = textFields[0].getText();
    String port = textFields[1].getText();

    // Blank or over-long text is rejected before any number is parsed: the domain may have at most
    // 3 characters and the port at most 5.
    if(domain == null || domain.trim().length() == 0
        || domain.trim().length() > 3) {
      JOptionPane.showMessageDialog(parent,
          res.getString("INVALID_DOMAIN"), "Error",
          JOptionPane.ERROR_MESSAGE);
      return false;
    }

    if(port == null || port.trim().length() == 0 || port.trim().length() > 5) {
      JOptionPane.showMessageDialog(parent,
          res.getString("INVALID_PORT"), "Error",
          JOptionPane.ERROR_MESSAGE);
      return false;
    }

    // The domain must lie inside the inclusive range MIN_VALID_DOMAIN_NUMBER to
    // MAX_VALID_DOMAIN_NUMBER.
    if(new Integer(domain).intValue() > ZoneConstants.MAX_VALID_DOMAIN_NUMBER
        || new Integer(domain).intValue() < ZoneConstants.MIN_VALID_DOMAIN_NUMBER) {
      JOptionPane.showMessageDialog(parent,
          res.getString("DOMAIN_NUMBER_OUT_OF_BOUND"), "Error",
          JOptionPane.ERROR_MESSAGE);
      return false;
    }

    // The upper port bound comes from the fabric, so the accepted range follows the current
    // fabric; for example a maximum of 255 makes the message end in " 0-255.".
    int maxZonePort = Fabric.getInstance().getZoneMaxPort();
    if(new Integer(port).intValue() > maxZonePort
        || new Integer(port).intValue() < 0) {
      String range = " 0-" + maxZonePort +".";
      JOptionPane.showMessageDialog(parent,
          res.getString("TOO_LARGE_PORT_NUMBER")+ range, "Error",
          JOptionPane.ERROR_MESSAGE);
      return false;
    }


    // Parsing and re-printing the text drops leading zeros, so a typed "007" reaches the factory
    // as "7".
    this.input = ZonePortFactory.getInstance().createPort(
        new Integer(domain).toString(),
        new Integer(port).toString(),
        null,
        "");

    return true;
  }

  public ZonePort getInputPort() { return this.input; }

  public ZoneMember getInputZoneMember() { return this.input; }

}
