/*
 * Holds one user account's identity, passwords, role, status flags, password-ageing and lockout
 * settings, and its AD associations as a domain object. An account is keyed by its name, can be
 * refreshed in place from another account with a change event fired afterwards, and can be cloned
 * with fresh copies of its strings. The checksum string doubles as toString and covers identity,
 * role, status and AD fields but not passwords or the ageing and lockout numbers.
 */
package com.obroren.dm.user;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ad.AD;

import java.util.Collection;

public class UserAccountImpl extends DomainObject implements UserAccount {

    // attributes of userobject
    private String name;
    private String userID;
    private String oldPassword;
    private String newPassword;
    private String role;
    private String description;

    /**
     * Defaults to 1 in the no-argument constructor; the factory fills it by parsing the Status
     * property as an integer.
     */
    private int status;

    private boolean promptChange;
    private boolean locked;

    /**
     * Neither constructor nor updateFrom assigns these seven settings, so they start at 0 and
     * change only through their own setters.
     */
    private int minAge;
    private int maxAge;
    private int warning;
    private int lastChange;
    private int lockThresh;
    private int lockDuration;
    private int loginFailCount;

    /**
     * Shared with any account it is passed to through updateFrom or clone, since only the
     * reference is copied.
     */
    private Collection adList;
    private AD homeAD;

    private boolean pfAdmin; 

    /**
     * Note the parameter order: newPassword comes before oldPassword, and the factory passes them
     * in that order.
     */
    public UserAccountImpl(String name, String userid, String newPassword, String oldPassword,String role,String description,
            int status, boolean promptChange, boolean locked, Collection adlist, AD homeAD, boolean pfAdmin)
    {
        this.name = name;
        this.userID = userid;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.role = role;
        this.description = description;
        this.status = status;
        this.promptChange = promptChange;
        this.locked = locked;
        this.adList = adlist;
        this.homeAD = homeAD;
        this.pfAdmin = pfAdmin;
    }

    /**
     * Placeholder account: every string is "default", status is 1, the flags are false and the AD
     * list and home AD are null.
     */
    public UserAccountImpl() {
        this.name = "default";
        this.userID = "default";
        this.oldPassword = "default";
        this.newPassword = "default";
        this.role = "default";
        this.description = "default";
        this.status = 1;
        this.promptChange = false;
        this.locked = false;
        this.adList = null;
        this.homeAD = null;
        this.pfAdmin = false;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String text) {
        description = text;
    }

    public int getLastChange() {
        return lastChange;
    }

    public void setLastChange(int lastChange) {
        this.lastChange = lastChange;
    }

    public int getLockDuration() {
        return lockDuration;
    }

    public void setLockDuration(int lockDuration) {
        this.lockDuration = lockDuration;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getLockThresh() {
        return lockThresh;
    }

    public void setLockThresh(int lockThresh) {
        this.lockThresh = lockThresh;
    }

    public int getLoginFailCount() {
        return loginFailCount;
    }

    public void setLoginFailCount(int loginFailCount) {
        this.loginFailCount = loginFailCount;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public int getMinAge() {
        return minAge;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String password) {
        this.newPassword = password;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String password) {
        this.oldPassword = password;
    }

    public boolean isPromptChange() {
        return promptChange;
    }

    public void setPromptChange(boolean promptChange) {
        this.promptChange = promptChange;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int stat) {
        this.status = stat;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String uID) {
        this.userID = uID;
    }

    public int getWarning() {
        return warning;
    }

    public void setWarning(int warning) {
        this.warning = warning;
    }

    public void setName(String s){
        this.name = s;
    }

    public Collection getADList() {
        return adList;
    }

    public void setADList(Collection l) {
        this.adList = l;
    }

    /**
     * Throws ClassCastException unless given a UserAccountImpl. Copies identity, passwords, role,
     * status, flags and AD fields, but not the ageing and lockout numbers; the AD list and home AD
     * are shared by reference. The change event fires only after every field is set, so listeners
     * see the finished state.
     */
    public void updateFrom(DomainObjectI domainObject) {
        UserAccountImpl user = (UserAccountImpl)domainObject;
        setName(user.getName());
        setUserID(user.getUserID());
        setOldPassword(user.getOldPassword());
        setNewPassword(user.getNewPassword());
        setRole(user.getRole());
        setDescription(user.getDescription());
        setStatus(user.getStatus());
        setPromptChange(user.isPromptChange());
        setLocked(user.isLocked());
        setADList(user.adList);
        setHomeAD(user.homeAD);
        setPfAdmin(user.pfAdmin);

        
        ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
        fireModelChange(mce);
    }

    /**
     * Passwords and the ageing and lockout numbers are left out; the AD list, home AD and pfAdmin
     * are appended without labels, so with a null list and home AD the tail reads "nullnullfalse".
     */
    public String toChecksumString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append( "Name=" ).append(name)
            .append(", UserID=").append(userID)
            .append(", Description=").append(description)
            .append(", Role=").append(role)
            .append(", Status=").append(status)
            .append(", Locked=").append(locked)
            .append(", PromptChange=").append(promptChange)
            .append(adList)
            .append(homeAD)
            .append(pfAdmin);
        
        return buffer.toString();
    }

    public String toString() {
        return toChecksumString();
    }

    /**
     * The name is the key, so renaming an account through setName or updateFrom changes its key.
     */
    public Object getKey() {
        return getName();
    }

    /**
     * Each string is copied with new String, which throws NullPointerException if that field is
     * null, so all six must be set before cloning. The AD list and home AD are shared with the
     * original, not copied.
     */
    public Object clone() {
        UserAccount userAccount = null;
        
        try {
            userAccount = (UserAccount)super.clone();
        } catch (CloneNotSupportedException e) {
            // should not happen
        }
        
        userAccount.setName(new String(getName()));
        userAccount.setUserID(new String(getUserID()));
        userAccount.setOldPassword(new String(getOldPassword()));
        userAccount.setNewPassword(new String(getNewPassword()));
        userAccount.setRole(new String(getRole()));
        userAccount.setDescription(new String(getDescription()));
        userAccount.setStatus(getStatus());
        userAccount.setPromptChange(isPromptChange());
        userAccount.setLocked(isLocked());
        userAccount.setADList(adList);  
        userAccount.setHomeAD(homeAD);
        userAccount.setPfAdmin(pfAdmin);
        
        return userAccount;
    }
    public void setHomeAD(AD homeAD) {
        this.homeAD = homeAD;
    }

    public AD getHomeAD() {
        return homeAD;
    }

    public boolean getPfAdmin() {
        return pfAdmin;
    }

    public void setPfAdmin(boolean pfAdmin) {
        this.pfAdmin = pfAdmin;
    }

    
}
