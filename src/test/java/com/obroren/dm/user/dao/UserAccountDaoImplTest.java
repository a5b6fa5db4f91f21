/*
 * Drives UserAccountDaoImpl against the switch of a fresh admin login for each test. The test
 * creates an account, reads it, changes its role, deletes it, and finally stops the switch to see
 * a failure. The listed helper scans the collection by name, so the checks do not depend on the
 * order in which the accounts come back.
 */
package com.obroren.dm.user.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.da.DaoException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.user.UserAccountImpl;
import com.obroren.web.secsan.StandInLogin;

import java.util.Collection;
import java.util.Iterator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** User accounts of the switch: list, add, change and delete over CAL. */
public class UserAccountDaoImplTest {

    private StandInLogin login;

    @Before
    public void login() throws Exception {
        login = new StandInLogin("admin");
    }

    @After
    public void logout() {
        login.logout();
    }

    private static boolean listed(Collection accounts, String name) {
        for (Iterator it = accounts.iterator(); it.hasNext();) {
            // Each element is cast to UserAccountImpl, so an element of any other type throws a
            // ClassCastException.
            if (name.equals(((UserAccountImpl) it.next()).getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anAccountIsAddedChangedAndDeleted() throws Exception {
        UserAccountDaoImpl dao = new UserAccountDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()));
        assertTrue(listed(dao.getAllUserAccounts(), "admin"));

        // The account is created with the operator role and read back before the change, so the
        // admin role read afterwards shows that setUserRole took effect.
        dao.createUser("operator1", "operator", "secret1");
        assertEquals("operator", dao.getUser("operator1").getRole());
        // the change answers the account as the switch now holds it
        assertEquals("admin", dao.setUserRole("operator1", "admin").getRole());
        assertEquals("admin", dao.getUser("operator1").getRole());

        dao.deleteUser("operator1");
        // A fresh list after deleteUser must no longer hold the name.
        assertFalse(listed(dao.getAllUserAccounts(), "operator1"));

        // a switch that does not answer gives an error, not an empty list
        login.standIn.stop();
        try {
            // Reaching the DaoException is the expected path; the empty catch lets the test pass.
            dao.getAllUserAccounts();
            fail("accounts listed from a switch that does not answer");
        } catch (DaoException expected) {
        }
    }
}
