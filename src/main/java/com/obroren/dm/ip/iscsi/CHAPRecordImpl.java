/*
 * Holds one CHAP user record: user name, secret, commit status and a separate CHAP status. Its key
 * is the user name, so containers index records by user.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

public class CHAPRecordImpl
        extends DomainObject
        implements CHAPRecord {
    private String mergeStatus;
    private String userName;
    private String passWord;
	private String _CHAPStatus;

    public CHAPRecordImpl(String userName) {
        this.userName = userName;
    }

    public String getCommitStatus() {
        return mergeStatus;
    }

    public String getUserName() {
        return userName;
    }

    public String getSecret() {
        return passWord;
    }

    /**
     * Compares with equalsIgnoreCase, so "committed" and "COMMITTED" both count, and a status must
     * be set before this is called.
     */
    public boolean isCommitted() {
        if (mergeStatus.equalsIgnoreCase("Committed")) {
            return true;
        }
        return false;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setSecret(String secret, boolean userInitiated) {
        String oldPassword = getSecret();
        String newPassWord = secret;

        // A user-initiated change is only recorded through updatePropertyMap with the old and new
        // values. passWord is not assigned, so getSecret keeps returning the old secret.
        if (userInitiated) {
            updatePropertyMap("Secret", oldPassword, newPassWord);
        } else {
            this.passWord = secret;
        }

    }

    public void setCommitStatus(String commitStatus) {
        this.mergeStatus = commitStatus;
    }

	public void setCHAPStatus(String CHAPStatus) {
		this._CHAPStatus = CHAPStatus;
	}

	public String getCHAPStatus() {
		return _CHAPStatus;
	}
    /**
     * Copies only the secret and commit status from the fresher record. The user name and CHAP
     * status of this instance stay as they are.
     */
    public void updateFrom(DomainObjectI domainObject) {
        CHAPRecord chapRecord = (CHAPRecord)domainObject;

        setSecret(chapRecord.getSecret(), false);
        setCommitStatus(chapRecord.getCommitStatus());
    }

    public Object getKey() {
        return this.userName;
    }

    /**
     * The secret and commit status are appended with no separator, for example "CHAP Record:
     * Password=abcCommitted".
     */
    public String toChecksumString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("CHAP Record: Password=").append(this.passWord).append(this.mergeStatus);
        return buffer.toString();
    }
}
