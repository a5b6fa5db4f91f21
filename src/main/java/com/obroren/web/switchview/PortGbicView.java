/*
 * Shows one blade port's transceiver details from a PortGbicModel in two side-by-side halves, each
 * a bold label column beside a plain value column. Construction lays out the panels and draws
 * once, and each modelChanged call redraws from the model the view holds at that moment.
 * setPortGbicModel and setPortNumber only swap that model, so new values appear on the next
 * modelChanged call. With no model, or a model that reports no serial ID, only the left label area
 * shows a message and the other areas are cleared.
 */
package com.obroren.web.switchview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTextArea;

public class PortGbicView extends JPanel implements ModelChangeListener {
   /**
    * Null until a model is set; a null model makes showPortGbicInfo show the no-info message
    * instead of values.
    */
   private PortGbicModel portGbicModel = null;
   BorderLayout borderLayout1 = new BorderLayout();
   JTextArea jtaGbicInfoLeft = new JTextArea();
   JTextArea jtaGbicInfoRight = new JTextArea();
   JPanel jPanel5 = new JPanel();
   JPanel jPanel1 = new JPanel();
   JPanel jPanel2 = new JPanel();
   BorderLayout borderLayout3 = new BorderLayout();
   BorderLayout borderLayout4 = new BorderLayout();
   JTextArea jtaGbicInfoLeftData = new JTextArea();
   JTextArea jtaGbicInfoRightData = new JTextArea();
   GridLayout gridLayout1 = new GridLayout();
   /**
    * Cleared by the first no-info draw, which leaves only blank lines; later no-info draws add the
    * message text. If the first draw finds a usable model the flag stays true, so the next no-info
    * draw is still blank.
    */
   boolean firsttime = true;
   public PortGbicView() {
      try  {
         jbInit();
      }
      catch(Exception ex) {
         ex.printStackTrace();
      }
   }

   public PortGbicView(int bladeNumber, int portNumber) {
      try  {
         // The model is set before jbInit so that the draw at the end of jbInit can already show
         // its values.
         setPortGbicModel(new PortGbicModel(bladeNumber, portNumber));
         jbInit();
      }
      catch(Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Each half is a BorderLayout panel with labels WEST and values CENTER, and the two halves sit
    * in a two-column grid with a 10-pixel horizontal gap that fills the centre of this panel.
    */
   private void jbInit() throws Exception {
      jtaGbicInfoRight.setFont(new java.awt.Font("SansSerif", Font.BOLD, 10));
      jtaGbicInfoRight.setPreferredSize(new Dimension(70, 15));
      jtaGbicInfoRight.setMinimumSize(new Dimension(70, 15));
      // Each text area takes this panel's background so it reads as plain text rather than an
      // input box.
      jtaGbicInfoRight.setBackground(getBackground());
      jtaGbicInfoRight.setEditable(false);

      jtaGbicInfoLeft.setFont(new java.awt.Font("SansSerif", Font.BOLD, 10));
      jtaGbicInfoLeft.setBackground(getBackground());
      jtaGbicInfoLeft.setEditable(false);

      jtaGbicInfoLeftData.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 10));
      jtaGbicInfoLeftData.setPreferredSize(new Dimension(100, 15));
      jtaGbicInfoLeftData.setMinimumSize(new Dimension(100, 15));
      jtaGbicInfoLeftData.setBackground(getBackground());
      jtaGbicInfoLeftData.setEditable(false);

      jtaGbicInfoRightData.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 10));
      jtaGbicInfoRightData.setPreferredSize(new Dimension(70, 15));
      jtaGbicInfoRightData.setMinimumSize(new Dimension(70, 15));
      jtaGbicInfoRightData.setBackground(getBackground());
      jtaGbicInfoRightData.setEditable(false);

      jPanel1.setLayout(borderLayout3);
      jPanel1.add(jtaGbicInfoLeft, java.awt.BorderLayout.WEST);
      jPanel1.add(jtaGbicInfoLeftData, java.awt.BorderLayout.CENTER);
      jPanel1.setBackground(getBackground());

      jPanel2.setLayout(borderLayout4);
      jPanel2.add(jtaGbicInfoRight, java.awt.BorderLayout.WEST);
      jPanel2.add(jtaGbicInfoRightData, java.awt.BorderLayout.CENTER);
      jPanel2.setBackground(getBackground());

      gridLayout1.setColumns(2);
      gridLayout1.setHgap(10);
      jPanel5.setLayout(gridLayout1);
      jPanel5.add(jPanel1, null);
      jPanel5.add(jPanel2, null);
      jPanel5.setBackground(getBackground());

      this.setLayout(borderLayout1);
      this.add(jPanel5, java.awt.BorderLayout.CENTER);
      this.setBackground(getBackground());

      showPortGbicInfo();
   }

   /**
    * Label and value areas are matched line by line, so the n-th line of a value buffer must
    * belong to the n-th label; adding a field means adding a label line and a value line in the
    * same position.
    */
   private void showPortGbicInfo() {
      PortGbicModel model = getPortGbicModel();
      if (model == null) {
         if (firsttime) {
            // Seven newlines push the later message down the area; on this first draw the area
            // holds blank lines only.
            jtaGbicInfoLeft.setText("\n\n\n\n\n\n\n");
            firsttime = false;
         }
         else {
            jtaGbicInfoLeft.setText("\n\n\n\n\n\n\n        NO SFP INFO AVAILABLE");
         }
         jtaGbicInfoRight.setText("");
         jtaGbicInfoLeftData.setText("");
         jtaGbicInfoRightData.setText("");
         return;
      }

      if (!model.isSerialIdGbic()) {
         if (firsttime) {
            jtaGbicInfoLeft.setText("\n\n\n\n\n\n\n");
            firsttime = false;
         }
         else {
            jtaGbicInfoLeft.setText("\n\n\n\n\n\n\n"
                  + "        NOT A SERIAL ID SFP\n        NO SFP INFO AVAILABLE");
         }
         jtaGbicInfoRight.setText("");
         jtaGbicInfoLeftData.setText("");
         jtaGbicInfoRightData.setText("");
         return;
      }

      jtaGbicInfoLeft.setText(" Identifier: \n"
            + " Connector: \n"
            + " ID Name: \n"
            + " Speed: \n"
            + " Media: \n"
            + " Distance: \n"
            + " Encoding: \n"
            + " Baud Rate: \n"
            + " BR Max: \n"
            + " BR Min: \n"
            + " Options: ");

      StringBuffer buffer = new StringBuffer();
      buffer.append(model.getIdentifier() + "");
      buffer.append("\n" + model.getConnector());
      buffer.append("\n" + model.getIdName());
      buffer.append("\n" + model.getGbicSpeed());
      buffer.append("\n" + model.getGbicMedia());
      buffer.append("\n" + model.getGbicDistance());
      buffer.append("\n" + model.getEncoding());
      // Unit notes are glued to the raw number; for example a baud rate of 21 shows as 21(units
      // 100 megabaud), with no space.
      buffer.append("\n" + model.getBaudRate() + "(units 100 megabaud)");
      buffer.append("\n" + model.getBrMax());
      buffer.append("\n" + model.getBrMin());
      buffer.append("\n" + model.getOptions());
      jtaGbicInfoLeftData.setText(buffer.toString());

      jtaGbicInfoRight.setText("Length 9u: \nLength 50u: \nLength 62.5u: \nLength Cu: "
            + "\nVendor Name: \nVendor OUI: \nVendor PN: \nVendor Rev: \nSerial No: \nDate Code: ");
      buffer = new StringBuffer();
      buffer.append(model.getLength9u() + "(units 100 meters)");
      buffer.append("\n" + model.getLength50u() + "(units 10 meters)");
      buffer.append("\n" + model.getLength625u() + "(units 10 meters)");
      buffer.append("\n" + model.getLengthCu() + "(units 1 meter)");
      buffer.append("\n" + model.getVendorName());
      buffer.append("\n" + model.getVendorOUI());
      buffer.append("\n" + model.getVendorPN());
      buffer.append("\n" + model.getVendorRev());
      buffer.append("\n" + model.getSerialNo());
      buffer.append("\n" + model.getDateCode());

      // The five diagnostic rows appear only when the temperature text does not begin with N/A;
      // labels and values are added together so both columns keep the same length.
      if (!model.getTemperature().startsWith("N/A")) {
         // append rather than setText, so these rows follow the ten labels just set; because
         // setText ran first, rows from an earlier draw do not pile up.
         jtaGbicInfoRight.append("\nTemperature: \nRX Power: "
               + "\nTX Power: \nCurrent: \nVoltage: ");
         buffer.append("\n" + model.getTemperature() + " Centigrade");
         buffer.append("\n" + model.getRxPower() + " uWatts");
         buffer.append("\n" + model.getTxPower() + " uWatts");
         buffer.append("\n" + model.getCurrent() + " mAmps");
         buffer.append("\n" + model.getVoltage() + " mVolts");
      }

      jtaGbicInfoRightData.setText(buffer.toString());
   }

   public void modelChanged(ModelChangeEvent e) {
      showPortGbicInfo();
   }

   public void setPortGbicModel(PortGbicModel newPortGbicModel) {
      // Only stores the reference: no listener is added and nothing is redrawn here.
      if (portGbicModel == newPortGbicModel) return;
      portGbicModel = newPortGbicModel;
   }

   public PortGbicModel getPortGbicModel() {
      return portGbicModel;
   }


   public void setPortNumber(int bladeNumber, int portNumber) {
      setPortGbicModel(new PortGbicModel(bladeNumber, portNumber));
   }

} // end class PortGbicView
