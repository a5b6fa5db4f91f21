package com.obroren.web.zoning.fabric;

import java.util.StringTokenizer;

/**
 * This is quickloop class used for holding quickloop.  
 * This is different from the Normal Zoning quickloop.
 * The difference lies in the quickloop configuration
 * and quicloop information.
 *
 */
public class QLinfoQuickLoop extends ZoningElement {

    /**
     * Prevent instantiating from outside; use fromString
     */
    private QLinfoQuickLoop(String name, String[] alpas) {
        // No wwn is kept for a quickloop; each ALPA is created under this quickloop's name, marked
        // as in fabric and added as a member.
        super(name, null);
        for (int i=0; i<alpas.length; i++) {
            ALPA alpa = ALPAFactory.getInstance().createALPA(alpas[i], null, this.name);
            alpa.isInFabric(true);
            addMember(alpa);
        }
    }

    /**
     * Create a new zonemember object using this string
     * @param qlStr The quick loop string
     * @return ZoningElement tree of QuickLoop
     */
    public static QLinfoQuickLoop fromString(String qlStr) {
        // Expects "name:alpa;alpa" with no spaces around the name: "ql1:01;02" gives name "ql1"
        // and ALPAs "01" and "02". The offset below assumes the ":" directly follows the trimmed
        // name; a line with no ":" and no surrounding spaces makes substring throw.
        String name = ParseHelper.getTextUpto(qlStr, ":").trim();
        String alpaStr = qlStr.substring(name.length() + 1);

        // Empty entries between ";" are skipped, and line breaks also end an entry.
        StringTokenizer stk = new StringTokenizer(alpaStr, ";\n\r");
        int tokens = stk.countTokens();
        String alpas[] = new String[tokens];

        for (int i=0; i < tokens; i++) {
            alpas[i] = stk.nextToken();
            if (alpas[i] == null) {
                throw new IllegalArgumentException("Invalid data in Switch dom string");
            }
        }
        return new QLinfoQuickLoop(name, alpas);
    }
}
