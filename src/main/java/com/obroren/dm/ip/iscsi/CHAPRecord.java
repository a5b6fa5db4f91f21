package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObjectI;

/**
 * Domain object representation of a CHAP record
 * 
 * <pre>
 * CHAPRecord:= userName secret
 * userName:= iSCSI userName
 * secret:= CHAP secret
 * </pre>
 * 
 *  
 */
public interface CHAPRecord extends DomainObjectI
{

    /**
     * This is the raw status string last given to setCommitStatus.
     */
    String getCommitStatus();

    /**
	 * Returns the user name
	 * 
	 * @return The iSCSI userName field
	 */
    public String getUserName();

    /**
	 * Returns the secret
	 * 
	 * @return The secret field
	 */
    public String getSecret();

    /**
     * True when the commit status reads "Committed", compared without regard to case.
     */
    public boolean isCommitted();

    /**
	 * Sets the user name
	 * 
	 * @param userName
	 *            The iSCSI userName
	 */
    public void setUserName(String userName);

    /**
	 * Sets the commit status
	 * 
	 * @param mergeStatus
	 *            commit status of the record
	 */
    public void setCommitStatus(String mergeStatus);

    /**
	 * Sets the secret
	 * 
	 * @param secret
	 *            CHAP secret
	 * @param userInitiated
	 *            password change was initiated by the user (true/false)
	 */
    public void setSecret(String secret, boolean userInitiated);

    public String getCHAPStatus();

    public void setCHAPStatus(String CHAPStatus);

}
