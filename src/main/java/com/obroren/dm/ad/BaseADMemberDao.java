/*
 * Copies member flags from DTO properties; the reverse direction does nothing.
 */
package com.obroren.dm.ad;

import com.obroren.da.DTO;
import com.obroren.dm.datatypes.ObrorenBoolean;
import com.obroren.transport.Property;

public class BaseADMemberDao extends ADMemberDao{

	static public void setMemberPropsFromDto(BaseADMember member, DTO dto){
		// Each property is optional; an absent one leaves the matching flag unchanged.
		Property p = dto.getProperty("isControllable");
		if(p != null)
		    member.setControllable(ObrorenBoolean.toBooleanValue(p.getStringValue()));
		
		p = dto.getProperty("memberType");
		if(p != null){
			String value = p.getStringValue();
			
			if(value != null){
				// Case-insensitive: "Direct" or "EXPLICIT" sets direct and clears implicit,
				// "implicit" does the reverse, and any other value clears both.
				member.setDirect(value.equalsIgnoreCase("direct") || value.equalsIgnoreCase("explicit"));
				boolean b = value.equalsIgnoreCase("implicit");
				member.setImplicit(b);
			}
		}
		
		p = dto.getProperty("isResolved");
		
		if(p != null)
		    member.setOnline(ObrorenBoolean.toBooleanValue(p.getStringValue()));
		
		return;
	}

	static public void setDtoPropsFromMember(BaseADMember member, DTO dto){
		return;
	}
}
