package com.obroren.web.zoning;

/**
 * A page that GeneralSearchDialog can search.
 */
public interface Searchable
{
    /**
     * @param name the text to look for
     * @param bMatchCase compare with case
     * @param bWholeWord the whole label must equal name
     * @return the matching items, in order; empty when none
     */
    public Object[] search(String name, boolean bMatchCase, boolean bWholeWord);

    /**
     * Shows and selects one of the items that search returned.
     */
    public void setSelection(Object o);
}
