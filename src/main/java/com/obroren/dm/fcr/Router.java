/*
 * Read-only view of a router: domain ID, WWN, backbone fabric ID.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.datatypes.WWN;

public interface Router extends DomainObjectI {
  public int getDomainID();
  public WWN getWWN();
  public int getBackboneFabricID();
}
