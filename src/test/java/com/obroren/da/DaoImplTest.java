/*
 * Runs DAOs against the switch over the session that StandInLogin sets up: admin logs in before
 * each test and logs out after it. One test reads the IP routes, adds a route, reads again and
 * removes it, checking that the count rises by one and falls back. Another test starts a zone
 * transaction twice and expects the second start to fail with TransactionInProgressException,
 * naming the first transaction as owned and abortable. The last test builds AD objects from the
 * "Obroren_AD" instances with DefaultCreator.
 */
package com.obroren.da;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.dm.ad.AD;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.IPRouteImpl;
import com.obroren.dm.ip.fcip.dao.IPRouteDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.secsan.StandInLogin;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The CAL path: DAOs read and write the switch's objects over cal.xml, as the programs join them. */
public class DaoImplTest {

    private StandInLogin login;

    @Before
    public void login() throws Exception {
        login = new StandInLogin("admin");
    }

    @After
    public void logout() {
        login.logout();
    }

    /**
     * Each call builds a new IPRouteDaoImpl on the session context and URL set up by login.
     */
    private static IPRouteDaoImpl routeDao() {
        return new IPRouteDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
    }

    /**
     * Searches the collection for a route with the given address string; it returns null when none
     * matches, which would make a later call on the result throw.
     */
    private static IPRoute find(Collection routes, String address) {
        for (Iterator it = routes.iterator(); it.hasNext();) {
            IPRoute r = (IPRoute) it.next();
            if (r.getIpAddress().toString().equals(address)) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void aDaoReadsTheSwitchsObjectsAndAWriteChangesThem() throws Exception {
        Collection before = routeDao().getAllIPRoutes();
        IPRoute stored = find(before, "192.168.20.0");
        assertEquals("192.168.10.254", stored.getGateway().toString());

        IPRouteImpl added = new IPRouteImpl(2, 0, IpAddress.fromString("192.168.30.0"),
                IpAddress.fromString("255.255.255.0"), IpAddress.fromString("192.168.10.254"));
        routeDao().createDomainObject(added);
        Collection after = routeDao().getAllIPRoutes();
        assertEquals(before.size() + 1, after.size());
        assertEquals(2, find(after, "192.168.30.0").getSlotNum());

        // Removing the added route brings the count back, so the switch's routes end as the test
        // found them.
        routeDao().removeDomainObject(added);
        assertEquals(before.size(), routeDao().getAllIPRoutes().size());
    }

    @Test
    public void aTransactionInProgressReachesTransactionInProgressException() throws Exception {
        DAO dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()));
        String first = dao.startTransaction(TransactionType.ZONE_TXN);
        try {
            // A second start of the same type while the first is open has to throw; reaching fail
            // means it was allowed.
            dao.startTransaction(TransactionType.ZONE_TXN);
            fail("a second transaction was started");
        } catch (TransactionInProgressException e) {
            assertEquals(first, e.getTransactionId());
            assertTrue(e.isOwned());
            assertTrue(e.isAbortable());
        }
        // Aborts the first transaction, then starts and aborts another to show that the type can
        // be started again.
        dao.abortTransaction(TransactionType.ZONE_TXN, first);
        dao.abortTransaction(TransactionType.ZONE_TXN, dao.startTransaction(TransactionType.ZONE_TXN));
    }

    @Test
    public void theDefaultCreatorBuildsTheObjectsOfTheSwitchsDtos() throws Exception {
        DAO dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()));
        // The first AD built from the switch's instances is expected to be named "AD0".
        List ads = DefaultCreator.createInstances(dao.getAllInstances("Obroren_AD"));
        assertEquals("AD0", ((AD) ads.get(0)).getName());
    }
}
