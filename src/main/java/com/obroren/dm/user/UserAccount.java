/*
 * A user account domain object declared with setters only, covering the name, user ID,
 * description, role, status, lock and admin flags, Admin Domain list, home domain and password
 * change fields.
 */
package com.obroren.dm.user;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ad.AD;

import java.util.Collection;

/**
 * A user account of the switch (Obroren_Account).
 */
public interface UserAccount extends DomainObjectI {
    public void setADList(Collection adList);

    public void setDescription(String description);

    public void setHomeAD(AD homeAD);

    public void setLocked(boolean locked);

    public void setName(String name);

    /**
     * The old and new passwords are two separate fields, set one call each.
     */
    public void setNewPassword(String newPassword);

    public void setOldPassword(String oldPassword);

    public void setPfAdmin(boolean pfAdmin);

    public void setPromptChange(boolean promptChange);

    public void setRole(String role);

    public void setStatus(int status);

    public void setUserID(String userID);
}
