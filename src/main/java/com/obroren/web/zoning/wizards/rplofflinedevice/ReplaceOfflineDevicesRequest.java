/*
 * Holds the user's choices for the replace wizard: the WWNs selected for replacement and a map
 * from each one to the new WWN typed in the replace step. getChangeSummary renders those pairs as
 * HTML for the summary step. saveChange applies them to the zoning document, walking each old
 * WWN's alias and zone parents, swapping FA host entries and direct membership, and dropping the
 * old WWN from the WWN factory. clear resets both fields for reuse.
 */
package com.obroren.web.zoning.wizards.rplofflinedevice;

import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.FAHost;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.FabricAssistZone;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.WWNFactory;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

public class ReplaceOfflineDevicesRequest implements ReplaceOfflineDevicesWizardConstants
{
    //User choices
    private WWN[] selectedWWNs;
    /**
     * Keys are the WWN objects from selectedWWNs and values are their replacements; the replace
     * step's table model writes it in place.
     */
    HashMap newWWNMap = new HashMap();

    public ReplaceOfflineDevicesRequest( WWN[] selected )
    {
	selectedWWNs = selected;
    }

    /**
     *  Sets the WWNs to replace, according to the user's selection.
     */
    void setSelectedWWNs( WWN[] theSelected )
    {
	selectedWWNs = theSelected;
    }

    /**
     *  Gets WWNs to replace, according to the user's selection.
     */
    WWN[] getSelectedWWNs()
    {
	return selectedWWNs;
    }

    /**
     *  Get newWWN to replace the selected one.
     */
    HashMap getNewWWNMap()
    {
	return newWWNMap;
    }

    /**
     *  Set the newWWNMap.
     */
    void setNewWWNMap( HashMap newmap )
    {
	newWWNMap = newmap;
    }

    /**
     *  Performs the actual saving.
     */
    public void saveChange()
    {
  	Fabric fabric = ZoneAdministration.getInstance().getDocument();

	// An empty or missing selection changes nothing.
	if (selectedWWNs == null||selectedWWNs.length == 0) 
	{
	} 
	else
	{
	    for (int i = 0; i < selectedWWNs.length; i++) 
	    {
		WWN wwn_old =  selectedWWNs[i];
		// Null if no replacement was entered, which the replace step's validation rules out before
		// the wizard reaches saving.
		WWN wwn_new =  (WWN)newWWNMap.get(wwn_old);

		// Parents reached through the WWN's FA host entries are merged with its direct parents, so
		// one element can appear twice in this list.
		ArrayList parentsAll = fabric.getFAHostParents(wwn_old);
		parentsAll.addAll(Arrays.asList(wwn_old.getParentArray()));


		Object[] parents = parentsAll.toArray();

		for (int j = 0; j < parents.length; j++) 
		{
		    // Only aliases, zones and fabric-assist zones are updated; any other parent type is
		    // skipped.
		    if( (parents[j] instanceof Alias)||
			(parents[j] instanceof Zone)||
			(parents[j] instanceof FabricAssistZone))
		    {
			try{
				ZoningElement ze = (ZoningElement)parents[j];
				if( fabric.isFAHost(wwn_old.toString()) )
				{
					ArrayList faHostList = fabric.getAllFAHost(wwn_old.toString());
					for( int z = 0; z < faHostList.size(); z++ )
					{
						FAHost faHost = (FAHost)faHostList.get( z );
						if( faHost != null )
							replaceFAHostFromParent( faHost, ze, wwn_new );
					}
				}

				// Membership is swapped only where the old WWN is a direct member; a parent
				// reached only through an FA host is handled by the branch above.
				if(ze.isMember( wwn_old ))
				{
				    ze.removeMember( wwn_old );	
				    ze.addMember( wwn_new );	
				}

				WWNFactory.getInstance().remove( wwn_old.toString() );

				ZoneAdministration.getInstance().getCurrentPage().refresh();
			} catch ( Exception e ) { e.printStackTrace(); }
		    }   

		}   
	    }
	}
    }

    /**
     *   Returns the change summary as a string
     *   representation.  This will be used to show
     *   the user what will happen when this request is
     *   performed.
     *	 Use html tags for formatting and line breaks.
     */
    public String getChangeSummary()
    {
  	ZoneAdministration.getInstance().getDocument();

	// Example output for one device: "Device A will be replaced by B in alias X,zone Y." with the
	// final comma turned into a period.
	if (selectedWWNs == null||selectedWWNs.length == 0) 
	{
	    return "";
	} 
	else
	{
	    StringBuffer buf = new StringBuffer();
	    buf.append("<html><body>");

	    for (int i = 0; i< selectedWWNs.length; i++) 
	    {
		WWN wwn_old =  selectedWWNs[i];		
		WWN wwn_new =  (WWN)newWWNMap.get(wwn_old);		

		buf.append("Device ");
		buf.append("<b><i>");
		buf.append(wwn_old.toNamedString());
		buf.append("</i></b>");
		buf.append(" will be replaced by ");
		buf.append("<b><i>");
		buf.append(wwn_new.toNamedString());
		buf.append("</i></b>");		
		buf.append(" in ");

		// Only direct parents are listed here, unlike saveChange, which also follows FA host
		// parents.
		Object[] parents = wwn_old.getParentArray();
		Vector parentsToClean =new Vector();

		for (int j = 0; j < parents.length; j++) 
		{
		    if( (parents[j] instanceof Alias)||
			(parents[j] instanceof Zone)||
			(parents[j] instanceof FabricAssistZone))
		    {
			// The Vector records parents already printed so each is named once.
			if( parentsToClean.contains(parents[j]) )
			    continue;

			// Fabric-assist zones are labelled "zone" too.
			if(parents[j] instanceof Alias)
			    buf.append("alias ");
			else
			    buf.append("zone ");
			parentsToClean.add(parents[j]);
			buf.append("<b><i>");		
			buf.append(parents[j].toString());	
			buf.append("</i></b>,");
		    }
		}
		// Overwrites the trailing comma with a period; with no qualifying parent it overwrites the
		// space after "in" instead, giving "in.".
		buf.setCharAt(buf.length()-1, '.');
		buf.append("<br>");
	    }
	    buf.append("</body></html>");

	    return buf.toString();
	}
    }

    /**
     *  Clears out the request.
     */
    public void clear()
    {
	// Both fields are reset so the object can hold a new selection with an empty map.
	selectedWWNs = null;
	newWWNMap = null;
  	newWWNMap = new HashMap();
    }


    /**
     * Replaces the given FA host in the given parent
     * with a new FA host for the new WWN.
     */
    private void replaceFAHostFromParent( FAHost faHost, 
					    ZoningElement parentOnIteration,
					    WWN wwn_new )
    {
      // Matches by identity, so only the exact parent object being processed in saveChange is
      // altered.
      Object[] faHostParents = faHost.getParentArray();
      for( int k = 0; k<faHostParents.length; k++ )
      {
        if( faHostParents[k] == parentOnIteration )
        {
          // we found the parent 
          if( faHostParents[k] instanceof FabricAssistZone )
          {
            FabricAssistZone faz = (FabricAssistZone)faHostParents[k];
            // The old FA host is swapped for a new one built from the new WWN only when the parent
            // reports holding FA hosts.
            if( faz.hasFaHost() )
            {
              faz.removeFAHost( faHost );
  	      faz.addFAHost( new FAHost(wwn_new) );
            }
          }
          if( faHostParents[k] instanceof Alias )
          {
    	    Alias alias = (Alias)faHostParents[k];
            if( alias.hasFAHost() == true )
            {
              alias.removeFAHost( faHost );
	      alias.addFAHost( new FAHost(wwn_new) );
            }
          }
	  // Stops after the first matching parent.
	  break;
        }
      }
    }
}
