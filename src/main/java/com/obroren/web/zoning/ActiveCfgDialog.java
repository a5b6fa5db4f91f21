/*
 * Builds a text summary of the effective zoning configuration and shows it in summaryView.
 * showSummary first stores a fallback label in currentCfgStr, chosen from the current enabled
 * configuration and the caller's admin domain. It then fetches the raw active zone info from the
 * Fabric, cuts out the block between the begin and end markers, and turns the first non-blank line
 * into one line per configuration member. If that block has no usable line, showNoConfigSummary
 * shows the fallback label instead, and any exception gives an error text. The member helpers
 * depend on CFG_MEMBER_TYPES and CFG_MEMBER_STRINGS being parallel arrays.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ParseHelper;
import com.obroren.wtcommon.access.ADContext;
import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Frame;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;

public class ActiveCfgDialog extends SummaryDialog
{

    /**
     * Fallback configuration label, set by showSummary before the fetch and read only by
     * showNoConfigSummary.
     */
    String currentCfgStr = null;


    public ActiveCfgDialog (Frame parent, String title)
    {
        super (parent, title);
    }

    /**
     * Depends on showSummary having filled currentCfgStr first; otherwise the message ends in
     * "null".
     */
    private void showNoConfigSummary()
    {
        summary =
            "Currently zoning is off. There is no active zoning configuration on the switch.  "+currentCfgStr;
        summaryView.setText(summary);
    }

    protected void showSummary()
    {
        Fabric f = ZoneAdministration.getInstance().getDocument();
        Configuration currentCfg = f.getCurrentEnabledCFG();
        String cfg;
        // if a user does not have default access, then "d__efault__Cfg"
        // should not be displayed for "Current Configuraion"
        AccessContext context = AccessController.getContext();
        ADContext adContext = context.getADContext();
        int adID = adContext.getADId();

        // In AD0 a null configuration means all access, but the special default configuration
        // name, compared without case, is reported as no access.
        if (adID == ADContext.AD0)
        {
            cfg = (currentCfg == null) ? "Default, All Access" : currentCfg.toString();
            if ("d__efault__Cfg".equalsIgnoreCase (cfg))
                currentCfgStr =  "Default, No Access";
            else
                currentCfgStr =   cfg;
        } else
        {
            // In any other admin domain both a null configuration and any named one are shown as
            // is, with null meaning no access.
            cfg = (currentCfg == null) ?  "Default, No Access" :currentCfg.toString();
            currentCfgStr = cfg;
        }

        // Any exception during fetch or parsing replaces the summary with an error message.
        try
        {
            // Live data is forced on only for this fetch and only when it was off. The
            // reset below runs even if getActiveZoneInfo throws.
            if (!ZoneAdministration.isWebToolsUser() &&
                !f.getZoneDbAttributes().isLive())
            {
                f.setNeedsLiveData(true); // ask for live stuff even on transaction case
            }
            
            String rawdata;
            try
            {
                rawdata =  f.getActiveZoneInfo (!ZoneAdministration.isWebToolsUser ());
            } finally
            {
                if (!ZoneAdministration.isWebToolsUser() &&
                    !f.getZoneDbAttributes().isLive())
                {
                    f.setNeedsLiveData(false); 
                }
            }
            
            // Only text between the two markers is parsed; everything else in the raw reply is
            // ignored.
            String cfgsetRaw = ParseHelper.getTextBetween (rawdata,
                                                           BEGIN_INFO,
                                                           END_INFO);
            StringTokenizer lineTok = new StringTokenizer (cfgsetRaw,
                                                           "\n\r");
            if (lineTok.countTokens() == 0)
            {
                showNoConfigSummary();
                return;
            }
            // The loop stops at the first non-blank line, so only one configuration line is ever
            // formatted. If every line is blank, cfgset is left holding the last blank token and
            // the check below catches it.
            String cfgset = null;
            while (lineTok.hasMoreTokens())
            {
                cfgset = lineTok.nextToken();
                if (cfgset.trim().length() != 0)
                    break;
            }
            if (cfgset.trim().length() == 0)
            {
                showNoConfigSummary();
                return;
            }
            StringTokenizer tok = new StringTokenizer (cfgset,
                                                       "|");
            // A line that is not blank can still yield no tokens, for example "|||", so this is
            // the third path to the no-config text.
            if (tok.countTokens() == 0)
            {
                showNoConfigSummary();
                return;
            }

            // This local currentCfgStr hides the field, so the parsed name never changes the
            // fallback label.
            String currentCfgStr, nextElement;

            // The first '|' field is the configuration name. Plain assignment here replaces any
            // earlier summary text instead of appending to it.
            if (tok.hasMoreTokens())
            {
                currentCfgStr = tok.nextToken().trim();
                summary = "The Effective Configuration is:  "+currentCfgStr+"\r\n\r\n";
                summary += "The Member(s) of the Effective Configuration is (are):\r\n";
            }
            while (tok.hasMoreTokens())
            {
                nextElement = tok.nextToken();
                // Each later field must look like "type name:m1;m2". Fields with no space or with
                // an unknown type are skipped without output.
                int spaceIndex =  nextElement.indexOf (' ');

                if (spaceIndex != -1)
                {
                    String tmpStr =  nextElement.substring (0, spaceIndex);

                    if ( isMemberTypeString(tmpStr))
                    {
                        summary += "\r\n"+getMemberTypeString(tmpStr)+"        ";
                        tmpStr =  nextElement.substring (spaceIndex+1);
                        int colonIndex =  tmpStr.indexOf (":");
                        // With no colon, only the type label is written and the member name is
                        // dropped.
                        if (colonIndex != -1)
                        {
                            // First part (1st line) Displayed!
                            String tmpStr2 = tmpStr.substring (0, colonIndex);
                            // Continuation indent is name length + MEMBER_END_POSITION (22) +
                            // member-count text length + 8. For zone "z1" with 2 members that is
                            // 2 + 22 + 11 + 8 = 43 spaces.
                            int elemntStartPos = tmpStr2.length();
                            elemntStartPos += MEMBER_END_POSITION;
                            summary += tmpStr2;

                            elemntStartPos += 8; // skipping 8 spaces)
                            //Now skip showing the zone name)
                            tmpStr2 = tmpStr.substring (colonIndex+1);
                            StringTokenizer stk2 = new StringTokenizer (tmpStr2, ";");
                            elemntStartPos += ("("+stk2.countTokens()+" Members)").length();
                            String tmpString = "";
                            int count = 0;
                            while (stk2.hasMoreTokens())
                            {
                                // Every member, the last one too, is followed by CRLF and the
                                // continuation indent, so the text ends with trailing spaces.
                                tmpString += stk2.nextToken()+"\r\n"+getSpaces(elemntStartPos);
                                count++;
                            }
                            // Any count above zero uses the plural word, so one member shows as
                            // "(1 Members)".
                            if (count > 0)
                                summary += "("+count+" Members)"+"        ";
                            else
                                summary += "        ";
                            summary += tmpString;
                        }
                    }
                }
            }
        } catch (Exception e)
        {
            // By the time this runs, the inner finally block has already reset the live-data flag.
            summary = "Unable to read the active zone information.  "+e+"\r\n";
        }

        // The clipboard hint is appended after both the normal summary and the error text.
        if (!ZoneAdministration.isWebToolsUser ())
            summary += ProgramResource.getBundle().getString("CLIPBOARD_TEXT");

        summaryView.setText (summary);
        // Queued on the event thread so the view goes back to the start after the new text has
        // been set.
        SwingUtilities.invokeLater (new Runnable () {
                public void run ()
                {summaryView.setCaretPosition (0);}});
    }

    /**
     * The match is exact and case-sensitive, so "Zone" is not accepted.
     */
    private boolean isMemberTypeString (String str)
    {
        for (int i =0; i < CFG_MEMBER_TYPES.length; i++)
            if (str.equals (CFG_MEMBER_TYPES[i]))
                return true;
        return false;
    }

    /**
     * Returns the label at the same index as the matched type, or null. showSummary only calls it
     * after isMemberTypeString succeeds.
     */
    private String getMemberTypeString (String str)
    {
        for (int i =0; i < CFG_MEMBER_TYPES.length; i++)
            if (str.equals (CFG_MEMBER_TYPES[i]))
                return CFG_MEMBER_STRINGS[i];
        return null;
    }

    /**
     * Returns an empty string for zero or a negative count.
     */
    private String getSpaces (int numOfSpaces)
    {
        StringBuffer tmpbuf = new StringBuffer("");
        for (int cnt = numOfSpaces; cnt > 0; cnt--)
            tmpbuf.append(' ');
        return tmpbuf.toString();
    }

    private static final String BEGIN_INFO =  "--BEGIN ZONE INFO";
    private static final String END_INFO =  "--END ZONE INFO";
    private static final String[] CFG_MEMBER_TYPES = {"zone", "qloop", "fazone"};
    private static final String[] CFG_MEMBER_STRINGS = {"Zone:         ", "Quick Loop:   ", "Fabric Assist:"};
    /**
     * Label width 14 plus 8 gives 22, the column where the member name starts.
     */
    private static final int MEMBER_END_POSITION = CFG_MEMBER_STRINGS[0].length()+8;

}
