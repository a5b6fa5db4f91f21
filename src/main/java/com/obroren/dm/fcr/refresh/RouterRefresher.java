/*
 * Each refresh asks the RouterFactory instance from getInstance() to load all routers with the
 * true flag, ignoring what it returns.
 */
package com.obroren.dm.fcr.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.fcr.RouterFactory;

public class RouterRefresher extends AbstractRefresher {
    RouterFactory routeFactory;
    
    public RouterRefresher() {
        routeFactory = RouterFactory.getInstance();
    }
    
    public void doRefreshTask() {
    	routeFactory.getAllRouters(true);
    }
}
