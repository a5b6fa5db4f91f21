package com.obroren.dm.user;

/**
 * Shared by the classes that read and save user accounts (UserAccountFactory,
 * UserAccountDaoImpl); it holds no members of its own.
 */
public interface UserAccountConstantsIf {
}
