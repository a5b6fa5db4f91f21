package com.obroren.dm.fcr;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.dao.LsanZoneDao;
import com.obroren.dm.fcr.dao.LsanZoneDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Factory that retrieves and caches LSAN zones and associates them
 * with their LSAN fabrics.
 */

public class LsanZonesFactory {
	private static final String ZONE_NAME = "lsanZoneName";
	private static final String ZONE_FABRIC = "fabricId";
	private static final String ZONE_MEMBERS = "wwnList";

	private static LsanZonesFactory m_instance = new LsanZonesFactory();
	private LsanZoneDao m_lsanZoneDao;
	private LsanZonesContainer m_lsanZonesContainer;
	private boolean allLsanZonesRetrieved = false;
	
	public static LsanZonesFactory getInstance()
	{
		return m_instance;
	}
	
	private LsanZonesFactory() {
		m_lsanZoneDao =new LsanZoneDaoImpl(SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl()),new DefaultResponseFilter());
	}

	
	/**
	 * main factory method for getting all zones
	 * @param refresh - true if a reload from the data source is desired
	 * @return LsanZonesContainer containing all information necessary for creating and caching a current 
	 * set of LsanZones
	 */
	public LsanZonesContainer getAllLsanZones(boolean refresh) {
		// Fabrics are fetched first, using the same refresh flag, so zones can be linked to
		// current fabric objects.
		if (refresh || !allLsanZonesRetrieved) {
			LsanFabricFactory lsanFabricFactory = LsanFabricFactory.getInstance();
			LsanFabricsContainer lsanFabricsContainer = lsanFabricFactory.getAllLsanFabrics(refresh);
			Collection lsanZones = new ArrayList();
			try {
				lsanZones = m_lsanZoneDao.getAllLsanZones();
			}		
			catch (Exception ex) {
				ErrorInfo errorInfo = new ErrorInfo(LsanZonesContainer.class.getName(), "", false, ex);			
				if (m_lsanZonesContainer == null) {
					// a brand new, empty one
					m_lsanZonesContainer = new LsanZonesContainer(new ArrayList());
				}
				m_lsanZonesContainer.addError(errorInfo);
				return m_lsanZonesContainer;
			}
			LsanZonesContainer lsanZonesContainer = new LsanZonesContainer(lsanZones);
			// Associations are built on the fresh container before it is merged into the cached
			// one.
			buildAssociations(lsanZonesContainer, lsanFabricsContainer);
			if (m_lsanZonesContainer == null) {
				// use the new one we just built
				m_lsanZonesContainer = lsanZonesContainer;
			} else {
				// update the old cached one with new one
				m_lsanZonesContainer.updateFrom(lsanZonesContainer);
			}
			allLsanZonesRetrieved = true;
			// Errors from earlier failed loads are cleared only after a successful load.
			m_lsanZonesContainer.clearAllErrors();
		}
		return m_lsanZonesContainer;
	}
	/**
	 * get the LsanZones for the given LsanFabric
	 * @param lsanFabric
	 */
	public void setLsanZonesForFabric(LsanFabric lsanFabric) {
		try {
			m_lsanZoneDao.getLsanZonesForFabric(lsanFabric);
			lsanFabric.clearErrorsFor(LsanZone.class.getName());
		} catch (Exception ex) {
			ErrorInfo errorInfo = new ErrorInfo(LsanZone.class.getName(), "", true, ex);
			lsanFabric.addError(errorInfo);
		}
	}
	/**
	 * Creates a new LSAN zone from the dto.
	 * 
	 * @param dto The DTO containing the data.  May not be null.
	 * 
	 * @return The new zone.
	 * 
	 * @throws DataException if the zone could not be created from the given DTO.
	 */
	public static LsanZone createLsanZone(DTO dto) throws DataException {
		if (dto == null) {
			throw new IllegalArgumentException("null dto");
		}
		Property property;
		property = dto.getProperty(ZONE_NAME);
		if (property == null) {
			throw new MissingAttributeException(ZONE_NAME);
		}
		String name = (String)property.getValue();
		property = dto.getProperty(ZONE_FABRIC);
		if (property == null) {
			throw new MissingAttributeException(ZONE_FABRIC);
		}
		String value = (String) property.getValue();
		// Integer.parseInt throws NumberFormatException, not DataException, when the fabric id
		// text is not numeric.
		LsanZoneImpl zone = new LsanZoneImpl(Integer.parseInt(value), name);
		property = dto.getProperty(ZONE_MEMBERS);
		if (property == null) {
			throw new MissingAttributeException(ZONE_MEMBERS);
		}
		List values = property.getValues();
		Collection wwnList = new ArrayList();
		// A members property with no values gives an empty member list rather than an error.
		if (values != null) {
			for (Iterator it = values.iterator(); it.hasNext(); ) {
				String wwn = (String)it.next();
				wwnList.add(WWN.fromString(wwn));
			}
		}
		zone.setWwnList(wwnList);
		return zone;
	}

	private void buildAssociations(LsanZonesContainer lsanZonesContainer,
			LsanFabricsContainer lsanFabricsContainer) {
		Collection lsanZones = lsanZonesContainer.getLsanZones().values();
		Map lsanZonesForFabricMap = new HashMap();
		
		// first, link each zone to its fabric and group the zones by fabric id
		for (Iterator zonesIt = lsanZones.iterator(); zonesIt.hasNext();) {
			LsanZone lsanZone = (LsanZone) zonesIt.next();
			// Zones already linked to a fabric are skipped, so they are neither relinked nor
			// grouped here.
			if (lsanZone.getLsanFabric() == null) {
				LsanFabric lsanFabric = lsanFabricsContainer.getLsanFabric(lsanZone.getFabricId());
				if (lsanFabric == null) {
					// no such fabric loaded; leave the zone unlinked
					continue;
				}
				lsanZone.setLsanFabric(lsanFabric);
				Object fabricIdKey = new Integer(lsanFabric.getFabricId());
				Collection lsanZonesForFabric = (Collection) lsanZonesForFabricMap.get(fabricIdKey);
				if (lsanZonesForFabric == null) {
					lsanZonesForFabric = new ArrayList();
					lsanZonesForFabricMap.put(fabricIdKey, lsanZonesForFabric);
				}
				lsanZonesForFabric.add(lsanZone);
			}
		}
		// Now set the zones on each fabric
		Collection lsanFabrics = lsanFabricsContainer.getLsanFabrics().values();
		// Every fabric gets setLsanZones. A fabric with no grouped zones receives null, not an
		// empty collection.
		for (Iterator fabricsIt = lsanFabrics.iterator(); fabricsIt.hasNext();) {
			LsanFabric lsanFabric = (LsanFabric) fabricsIt.next();
			Object fabricIdKey = new Integer(lsanFabric.getFabricId());
			Collection lsanZonesForFabric = (Collection) lsanZonesForFabricMap.get(fabricIdKey);
			lsanFabric.setLsanZones(lsanZonesForFabric);
		}
	}
}
