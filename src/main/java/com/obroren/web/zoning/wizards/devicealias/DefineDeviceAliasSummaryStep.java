/*
 * Lists the aliases about to be made, creates them in the fabric document when Next is pressed,
 * and then works out which devices are still unnamed. setPreviousStepInfo receives a map from WWN
 * to alias name and renders it as HTML into the editor pane built in createCustomComponent.
 * preNextStep creates one alias per entry with that WWN as its only member, retries only when the
 * transaction handler asks, and throws if any entry failed. It then collects the devices that are
 * not the sole member of any alias into unDefinedWWNs, which getCurrentStepInfo returns and which
 * may be passed to the dialog to extend the wizard.
 */
package com.obroren.web.zoning.wizards.devicealias;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.web.zoning.transaction.TransactionAbortHandler;

import java.awt.Cursor;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class DefineDeviceAliasSummaryStep
    extends DefaultTextStep
    implements ZoneConstants, DefineDeviceAliasWizardConstants {
  HashMap aliasMap;
  /**
   * The same vector instance is reused and cleared on each preNextStep, so any holder of an
   * earlier return sees its new contents.
   */
  Vector unDefinedWWNs;
  JEditorPane summaryField;
  JScrollPane summaryPane;

  private static String aliasSummaryStepLabel = null;

  /**
   * <code>static</code> block to initialize the values.
   */
  static {
    String userName = System.getProperty("fmuser.name");
    if (userName != null && userName.length() > 0) {
      aliasSummaryStepLabel = "The following changes will be made to the Zone Editor Tool zoning cache. Click Next to save the changes.";
    }
    else {
      aliasSummaryStepLabel = "The following changes will be made to the Web Tools zoning cache. Click Next to save the changes.";
    }
  }

  /**
   * Creates the summary step.
   */
  public DefineDeviceAliasSummaryStep(WizardDlg wdlg) {
    super("Step 4 - Summary & Confirmation", aliasSummaryStepLabel);
    // Stored so that preNextStep can pass the leftover WWNs to the dialog's adjustSteps.
    m_wizardDlg = wdlg;

    unDefinedWWNs = new Vector();
  }

  /**
   * Builds the HTML pane that setPreviousStepInfo writes into, so it must exist before that call.
   */
  public void createCustomComponent() {
    summaryField = new JEditorPane();

    summaryField.setContentType("text/html");
    summaryField.setEditable(false);
    summaryPane = new JScrollPane(summaryField);
    summaryPane.setHorizontalScrollBarPolicy(
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    summaryPane.setVerticalScrollBarPolicy(
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    add(summaryPane);

    JLabel label = getCustomLabel();
    // Fixing the label at 400 by 40 pixels keeps it from resizing with the summary pane.
    label.setPreferredSize(new Dimension(400, 40));
    label.setMaximumSize(label.getPreferredSize());
    label.setMinimumSize(label.getPreferredSize());
  }

  public void setPreviousStepInfo(Object previousInfo) {
    aliasMap = (HashMap)previousInfo;

    // Each map entry gives one line. For example, alias host1 yields "Alias host1 will be created
    // to include device port" followed by the WWN's named text. Lines follow HashMap order, which
    // is unspecified, and a null or empty map leaves the previous text in place.
    if ( (aliasMap != null) && (!aliasMap.isEmpty())) {
      Iterator it = aliasMap.keySet().iterator();
      StringBuffer buf = new StringBuffer();
      buf.append("<html><body>");
      while (it.hasNext()) {
        WWN wwn = (WWN)it.next();
        String alias = (String)aliasMap.get(wwn);

        buf.append("Alias <b><i>");
        buf.append(alias);
        buf.append("</i></b> will be created to include device port <b><i>");
        buf.append(wwn.toNamedString());
        buf.append("</i></b>.<br>");
      }

      buf.append("</body></html>");

      summaryField.setText(buf.toString());
      summaryPane.updateUI();
      updateUI();
    }
  }

  /**
   * Returns the current unDefinedWWNs vector that was created in preNextStep.
   * This vector is passed into next step or to the save step to display
   * remaining list of undefined devices, if any.
   */
  public Object getCurrentStepInfo() {
    return unDefinedWWNs;
  }

  public void preNextStep() throws ValidationError
  {
    // allCreated starts true, so a null or empty map goes on to the next step without error.
    boolean tryagain = false, shouldContinue = true, allCreated = true;

    setCursor(new Cursor(Cursor.WAIT_CURSOR));

    Fabric fabric = ZoneAdministration.getInstance().getDocument();
    if ( (aliasMap != null) && (!aliasMap.isEmpty())) {
      Iterator it = aliasMap.keySet().iterator();

      while (it.hasNext()) {
        WWN wwn = (WWN)it.next();
        String aliasStr = (String)aliasMap.get(wwn);

        // shouldContinue is reset to false on each pass and becomes true only after both creating
        // the alias and adding the WWN succeed. A pending-transaction error loops again only if
        // the abort handler returns true; any other exception is reported and ends the loop with
        // this entry marked failed.
        do {
          try {
            shouldContinue = false;
            tryagain = false;
            Alias alias = fabric.createAlias(aliasStr);
            alias.addMember(wwn);
            shouldContinue = true;
          } catch (PendingZoneTransactionException e) {
            tryagain = TransactionAbortHandler.getInstance().handle(
                ZoneAdministration.getInstance().getTopMostFrame(), e);
          } catch (StaleZoneTransactionException e) {
            ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
          } catch (Exception e) {
            ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
          }
        } while (tryagain);
        // AND-ing keeps any single failure. With three entries where the second fails, allCreated
        // ends false, yet the third is still attempted, and aliases already created stay in the
        // document.
        allCreated &= shouldContinue;
      }
    }

    // Thrown when any alias in the loop could not be created.
    if (!allCreated) {
      throw new ValidationError("Could not start a transaction. You need to successfully start a transaction to proceed.", this, this);
    }

    // The current page is refreshed so it shows the aliases just created.
    ZoneAdministration.getInstance().getCurrentPage().refresh();

    // Get all other un defined wwns
    HashMap wwnAliasMap = new HashMap();
    Object[] aliases = fabric.getAliasArray();
    if ((aliases != null) && (aliases.length != 0)) {
      for (int i = 0; i < aliases.length; i++) {
        Alias alias = (Alias)aliases[i];
        Object[] members = alias.getMemberArray();
        if ( (members != null) && (members.length == 1) &&
            (members[0] instanceof WWN)) {
          wwnAliasMap.put((WWN)members[0], alias);
        }
      }
    }

    // Cleared before refilling so that leftovers from an earlier Next do not remain. Each WWN from
    // getWWNArray(1) that is absent from the map above is added, and the lookup relies on WWN's
    // equals and hashCode.
    unDefinedWWNs.clear();
    Object[] devices = fabric.getWWNArray(1);
    if ((devices != null) && (devices.length != 0)) {
      for (int j = 0; j < devices.length; j++) {
        WWN wwn = (WWN)devices[j];
        if (!wwnAliasMap.containsKey(wwn)) {
          unDefinedWWNs.add(wwn);
        }
      }
    }

    // If there are remaining undefined wwns, adjust the steps in the wizard.
    if (!unDefinedWWNs.isEmpty() && (m_wizardDlg instanceof DefineDeviceAliasWizardDlg)) {
        ((DefineDeviceAliasWizardDlg)m_wizardDlg).adjustSteps(unDefinedWWNs);
    }
  }
}
