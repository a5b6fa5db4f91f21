package com.obroren.web.zoning;

import java.awt.Frame;

/**
 * Search dialog of Zone Admin: looks for a member in the left tree of the page in front.
 */
public class SearchDialog extends GeneralSearchDialog
{
    private static SearchDialog inst = null;

    private SearchDialog(Frame frame)
    {
        super(frame, ZoneAdministration.getInstance().getResource().getString("SEARCH_MEMBER"));
    }

    /**
     * Returns the one dialog of the Zone Admin window that is open, creating it when there is none.
     */
    public static SearchDialog getInstance()
    {
        Frame frame = ZoneAdministration.getInstance().getTopMostFrame();
        if (inst == null || inst.getOwner() != frame)
        {
            inst = new SearchDialog(frame);
        }
        return inst;
    }

    protected Searchable getCurrentPageToSearch()
    {
        return ZoneAdministration.getInstance().getCurrentPage();
    }
}
