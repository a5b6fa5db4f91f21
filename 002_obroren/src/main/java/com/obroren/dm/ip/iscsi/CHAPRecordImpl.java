/*
 * Keeps one CHAP user's name, secret and commit status; getKey returns the user name, which is
 * what CHAPContainer looks records up by.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

public class CHAPRecordImpl extends DomainObject implements CHAPRecord {

	/* Merge status of a CHAP record */
	private String mergeStatus;

	/* User name of the target */
	private String userName;

	/* Password of the target */
	private String passWord;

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

	public boolean isCommitted() {
		// The match ignores case, so "COMMITTED" also counts as committed.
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
		// With userInitiated true, the old and new secret go only to updatePropertyMap and the
		// field is left unchanged; with false, as from the factory and updateFrom, the field is
		// set directly.
		if (userInitiated) {
			updatePropertyMap("Secret", oldPassword, newPassWord);
		} else {
			this.passWord = secret;
		}
	}

	public void setCommitStatus(String commitStatus) {
		this.mergeStatus = commitStatus;
	}

	public void updateFrom(DomainObjectI domainObject) {
		CHAPRecord chapRecord = (CHAPRecord) domainObject;

		// Only secret and commit status are copied; the user name, which is the key, stays as is,
		// and passing false keeps updatePropertyMap out of it.
		setSecret(chapRecord.getSecret(), false);
		setCommitStatus(chapRecord.getCommitStatus());
	}

	public Object getKey() {
		return userName;
	}

	public String toChecksumString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("CHAP Record: ").append("Password=").append(passWord)
				.append(mergeStatus);

		return buffer.toString();
	}
}
