package com.obroren.dm.ad;

import com.obroren.da.BusinessDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseMemberContainerDao extends BusinessDao  {
    /**
     * Converts the explicit members of a container to DTOs
     *
     * @param container BaseMemberContainer instance that whose member
     * 			are to be converted to DTOs
     */
    public static List getMemberDtos(BaseMemberContainer container) {
	List members = container.getMembers();
	if (members == null) {
	    return null;
	}

	List dtos = new ArrayList();
	if (dtos == null) {
	    return null;
	}

	Iterator iter = members.iterator();
	while (iter.hasNext()) {
	    BaseADMember member = (BaseADMember) iter.next();
	    // Implicit members are not exported; only explicit ones become DTOs.
	    if (member.hasPersonality(ADMemberPersonality.IMPLICIT)) {
		continue;
	    }

	    // Values 0, 1 and 2 are handled as port, device and switch members; members of any other
	    // type are left out.
	    switch (member.getType().getIntValue()) {
	    case 0:
		dtos.add(PortMemberDao.getDTO((PortMember)member));
		break;
	    case 1:
		dtos.add(DeviceMemberDao.getDTO((DeviceMember)member));
		break;
	    case 2:
		dtos.add(SwitchMemberDao.getDTO((SwitchMember)member));
		break;
	    }
	}

	return dtos;
    }
}
