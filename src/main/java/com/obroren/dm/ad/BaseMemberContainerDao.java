/*
 * Builds DTOs for a container's members through the static getDTO methods of the device, port and
 * switch DAOs.
 */
package com.obroren.dm.ad;

import com.obroren.da.BusinessDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseMemberContainerDao extends BusinessDao{

	static public List getMemberDtos( BaseMemberContainer container){
		List members = container.getMembers();
		if (members == null) {
		    return null;
		}
		List dtos = new ArrayList();
		if (dtos == null) {
		    return null;
		}
		
		Iterator iterator = members.iterator();
		while (iterator.hasNext()) {
		    BaseADMember member = (BaseADMember)iterator.next();
		    // Implicit members are left out, so only explicitly listed members are turned into
		    // DTOs.
		    if (member.hasPersonality(ADMemberPersonality.IMPLICIT)){
		    		continue;
		    }
		    
			// Each member is cast to BaseADMember first; types other than device, port and switch
			// add no DTO.
			switch (member.getType().getIntValue()) {
		    case ADMemberType.DEVICE_VALUE:
			    dtos.add(DeviceMemberDao.getDTO((DeviceMember)member));
				continue;
		    case ADMemberType.PORT_VALUE:
				dtos.add(PortMemberDao.getDTO((PortMember)member));
				continue;
		    case ADMemberType.SWITCH_VALUE:
				dtos.add(SwitchMemberDao.getDTO((SwitchMember)member));
				continue;
			}
		}
		return dtos;
	}
}
