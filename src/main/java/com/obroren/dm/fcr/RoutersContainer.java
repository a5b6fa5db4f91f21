/*
 * Holds routers keyed by domain ID and finds those whose backbone fabric ID differs from the
 * backbone fabric known to LsanFabricFactory. Each updateFrom and each hasConflicts call rebuilds
 * the conflict map; before either runs, getConflictedRouters returns null.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class RoutersContainer extends DomainObject {
  /*
   * Map of Router objects keyed by domain ID
   * */
  private HashMap routers;
  private HashMap conflictedRouters = null;
  /*The time this container was last refreshed*/
  private java.util.Date lastRefreshTime;

  public RoutersContainer(Collection routers) {
    this.routers = DomainObject.convertCollectionOfDomainObjectsToMap(routers);
  }

  public void setLastRefreshTime(Date refreshTime) {
    lastRefreshTime = refreshTime;
  }

  public void updateFrom(DomainObjectI inRouters) {
    RoutersContainer routersContainer = (RoutersContainer)inRouters;
    HashMap routersMap = routersContainer.getRouters();
    // The merged map replaces the field, and conflicts are then rescanned against the new
    // contents.
    routers = DomainObject.updateCachedMapFromNewMap(routers, routersMap, this);
    scanRouterConflicts();
  }

  public Router getRouter(int domainId) {
    return (Router)routers.get(new Integer(domainId));
  }

  public String toChecksumString() {
    return "";
  }

  public Object getKey() {
    return "";
  }

  public HashMap getRouters() {
    return this.routers;
  }
  
  public HashMap getConflictedRouters(){
	  return this.conflictedRouters;
  }
  
  public boolean hasConflicts(){
	 // Rescans on every call, which asks LsanFabricFactory for its fabrics without a refresh.
	 scanRouterConflicts();
	 return !conflictedRouters.isEmpty();
  }

  // Collects routers whose backbone fabric ID differs from the backbone fabric's ID
  private void scanRouterConflicts(){
	  if(conflictedRouters == null){
		  conflictedRouters = new HashMap();
	  }
	  // Cleared first so the map holds only this scan's results.
	  conflictedRouters.clear();
	  try{
	  Collection routersCollection  = this.routers.values();
	  Object[] ob = routersCollection.toArray();
	  RouterImpl[] allRouters = new RouterImpl[ob.length];
	  // With no backbone fabric found this is 0, so every router with a nonzero backbone fabric ID
	  // is flagged. E.g. backbone 10 and routers in 10 and 20: only the one in 20 is stored, under
	  // its domain ID key.
	  int  backBoneFabricid = this.getBackboneFabricID();
	  for(int i=0; i<ob.length; i++){
		  allRouters[i] = (RouterImpl)ob[i];
		  if(allRouters[i].getBackboneFabricID() != backBoneFabricid)  {
		      conflictedRouters.put(allRouters[i].getKey(), allRouters[i]);
		  }
	  }
	  }catch(Exception ex){
		 // A failure, such as a non-RouterImpl entry or a fabric lookup error, is added to this
		 // container's errors and leaves any conflicts found so far in the map.
		 ex.printStackTrace();
		 ErrorInfo errorInfo = new ErrorInfo(RoutersContainer.class.getName(), "", false, ex);
		 this.addError(errorInfo);
	  }
  }
  // Returns the fabric ID of the first LSAN fabric of type 0, or 0 if none
  private int getBackboneFabricID() throws Exception{
	  int  backBoneFabricid = 0;
	  HashMap lasanfabricMap =  LsanFabricFactory.getInstance().getAllLsanFabrics(false).getLsanFabrics();
	  Collection lsanFabricCollection =  lasanfabricMap.values();

	  Iterator it = lsanFabricCollection.iterator();
	  while(it.hasNext()){
		 LsanFabric lsanfabric = (LsanFabric)it.next();
		 if(lsanfabric.getFabricType() == LsanFabric.FABRIC_TYPE_BACKBONE){
			 backBoneFabricid = lsanfabric.getFabricId();
			 break;
		 }
	  }
	  return backBoneFabricid;
  }

}
