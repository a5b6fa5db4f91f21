package com.obroren.da;

import com.obroren.wtcommon.access.SessionContext;

/**
 * Hands out DAOs that reach a data source through a UrlTransport.
 */
public class DaoFactory {

    private static final DaoFactory instance = new DaoFactory();

    private DaoFactory() {
    }

    public static DaoFactory getInstance() {
        return instance;
    }

    public DAO getDao(SessionContext sessionContext, DataSource ds) {
        return getDao(sessionContext, ds, null);
    }

    /**
     * @param responseFilter checks every raw response; may be null
     */
    public DAO getDao(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
        return new DaoImpl(sessionContext, new UrlTransport(ds, responseFilter));
    }
}
