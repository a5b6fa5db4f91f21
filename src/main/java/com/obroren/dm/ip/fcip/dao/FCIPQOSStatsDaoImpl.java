package com.obroren.dm.ip.fcip.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OperationException;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.StubUtil;
import com.obroren.dm.ip.fcip.FCIPQOSStats;
import com.obroren.dm.ip.fcip.FCIPQOSStatsFactory;
import com.obroren.dm.ip.fcip.FCIPQOSStatsImpl;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Data access for Obroren_FCIPQosStats rows. Each operation gets a DAO from DaoFactory using the
 * session, data source and filter held here.
 */
public class FCIPQOSStatsDaoImpl implements FCIPQOSStatsDao {
	private SessionContext sessionContext;
	private DataSource ds;
	private ResponseFilter responseFilter;

	/**
	 * The class name passed to every DTO this DAO builds.
	 */
	public static final String OBROREN_FCIP_QOSSTATS = "Obroren_FCIPQosStats";

	private static int callNumber = 0;

	public FCIPQOSStatsDaoImpl(SessionContext sessionContext, DataSource ds,
			ResponseFilter responseFilter) {
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;
	}

	/**
	 * Returns the QoS counters for one tunnel, keyed by slot, GigE port and tunnel index. Returns
	 * null when the tunnel is missing or inactive, and throws DaoException for any other failure.
	 */
	public FCIPQOSStats getFCIPQOSStats(int slotNumber, int gigePortNumber,
			int tunnelNumber) throws DaoException {
		// If the method is configured for stub mode, then return the stub
		// transfer object.
		if (StubUtil.isStubbed(this.getClass().getName() + "."
				+ "getFCIPQOSStats")) {

			
			// In stub mode the arguments are ignored. The result always has keys 3, 0, 1 and all
			// counters set to zero.
			FCIPQOSStatsImpl FCIPQOSStats = new FCIPQOSStatsImpl(3, 0, 1);
			FCIPQOSStats.setBytes(0L);//long
			FCIPQOSStats.setBytesBpsAvg(0L);//long
			FCIPQOSStats.setBytesBpsLifetimeAvg(0L);//long
			FCIPQOSStats.setCompressedBytes(0L);//long
			FCIPQOSStats.setCompressedBytesBpsAvg(0L);
			FCIPQOSStats.setCompressedBytesBpsLifetimeAvg(0L);
			FCIPQOSStats.setCompressedRatio();
	

			return FCIPQOSStats;
		}

		FCIPQOSStats qosStats = null;
		
			try {
				// Retrieve the DAO factory.
				DaoFactory factory = DaoFactory.getInstance();
				DAO dao = factory.getDao(sessionContext, ds, responseFilter);

				// Construct the DTO for this operation.
				Map primaryKeyPropMap = getPrimaryKeyPropertyMap(slotNumber,
						gigePortNumber, tunnelNumber);
				DTO dto = new DtoImpl(OBROREN_FCIP_QOSSTATS, primaryKeyPropMap);

				DTO qosDto = null;
				try {
					qosDto = dao.getObject(dto);
				} catch (OperationException ex) {
					String msg = ex.getMessage().toLowerCase();
					
					// Messages are lowercased before matching, so these phrases match in any case.
					// Each one means the tunnel is absent or inactive, which is reported as null
					// rather than as an error. A null message throws NullPointerException, which
					// the outer catch wraps as DaoException.
					if (msg.indexOf("no fcip tunnels configured") != -1 ||
							msg.indexOf("could not find the requested tunnel") != -1 ||
							msg.indexOf("specified tunnel id not found") != -1 ||
							msg.indexOf("fcip tunnel not active") != -1 ) {
						return null;
					}
					else {
						// The outer catch wraps this in a DaoException, so callers never see
						// OperationException directly.
						throw ex;
					}
				}
	
				// An empty result is also treated as "no such tunnel".
				if (qosDto == null)
					return null;

				qosStats = FCIPQOSStatsFactory.createFCIPQOSStats(qosDto);

			} catch (Exception ex) {
				throw new DaoException(ex);
			}
	
		return qosStats;
	}

		public void createDomainObject(DomainObjectI domainObject)
			throws DaoException {
		// If the method is configured for stub mode, then no-op.
		if (StubUtil.isStubbed(this.getClass().getName() + "."
				+ "createDomainObject")) {
			return;
		}
		// This cast, and building the map, happen outside the try block. A wrong type surfaces as
		// ClassCastException, not DaoException.
		FCIPQOSStats fcipQosStats = (FCIPQOSStats) domainObject;

		// Construct the DTO for this operation.
		Map propertiesMap = getPropertyMap(fcipQosStats);
		DTO dto = new DtoImpl(OBROREN_FCIP_QOSSTATS, propertiesMap);

		try {
			DaoFactory factory = DaoFactory.getInstance();
			DAO dao = factory.getDao(sessionContext, ds, responseFilter);
			dao.createObject(dto);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new DaoException(ex);
		}

	}

	/**
	 * Unlike create and remove, this method has no stub check, so it always goes to the data
	 * source.
	 */
	public void updateDomainObject(DomainObjectI domainObject)
			throws DaoException {

		FCIPQOSStats fcipQosStats = (FCIPQOSStats) domainObject;
		// Construct the DTO for this operation.
		Map propertiesMap = getUpdatePropertyMap(fcipQosStats);
		DTO dto = new DtoImpl(OBROREN_FCIP_QOSSTATS, propertiesMap);

		try {
			DaoFactory factory = DaoFactory.getInstance();
			DAO dao = factory.getDao(sessionContext, ds, responseFilter);
			dao.setObject(dto);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new DaoException(ex);
		}

	}

	public void removeDomainObject(DomainObjectI domainObject)
			throws DaoException {
		// If the method is configured for stub mode, then no-op.
		if (StubUtil.isStubbed(this.getClass().getName() + "."
				+ "removeDomainObject")) {
			return;
		}

		FCIPQOSStats fcipQosStats = (FCIPQOSStats) domainObject;

		// Construct the DTO for this operation.
		Map propertiesMap = getPrimaryKeyPropertyMap(fcipQosStats.getSlotNum(),
				fcipQosStats.getGigEPortNum(), fcipQosStats.getTunnelIndex());
		DTO dto = new DtoImpl(OBROREN_FCIP_QOSSTATS, propertiesMap);

		try {
			DaoFactory factory = DaoFactory.getInstance();
			DAO dao = factory.getDao(sessionContext, ds, responseFilter);
			dao.deleteObject(dto);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new DaoException(ex);
		}

	}



	/* ********************** Private methods ********************** */

	/**
	 * Retrieve a property map containing the properties used to determine which
	 * rows to operate on.
	 */

	private static Map getPrimaryKeyPropertyMap(int slot, int gigePort,
			int tunnelIndex) {
		Collection props = new ArrayList();
		// Keys are sent as decimal strings; for example, slot 3 becomes "3". These three names
		// must match the keys used in getUpdatePropertyMap and getPropertyMap.
		Property prop = new Property("SlotNumber", new Integer(slot).toString());
		props.add(prop);

		prop = new Property("GigEPortNumber", new Integer(
				gigePort).toString());
		props.add(prop);

		prop = new Property("Index", new Integer(
				tunnelIndex).toString());
		props.add(prop);
		return Property.convertPropertyCollectionToMap(props);
	}

	/**
	 * Retrieve a property map containing the properties used for keys and the
	 * properties to be modified during an update operation.
	 * 
	 * @param fcipQosStats
	 *            A transfer object containing the values of the properties to
	 *            be modified by an update. The values in this variable will be
	 *            used even when they are not modified since each attribute will
	 *            always have a value.
	 */
	private Map getUpdatePropertyMap(FCIPQOSStats fcipQosStats) {
		Collection props = new ArrayList();
		Property prop = new Property("SlotNumber",
				new Integer(fcipQosStats.getSlotNum()).toString());
		props.add(prop);

		prop = new Property("GigEPortNumber", new Integer(
				fcipQosStats.getGigEPortNum()).toString());
		props.add(prop);

		prop = new Property("Index", new Integer(
				fcipQosStats.getTunnelIndex()).toString());
		props.add(prop);

		// Counters are passed as their values, not converted to strings as the keys are.
		prop = new Property("Bytes", fcipQosStats.getBytes());
		props.add(prop);

		// The property names use "LifeAvg" while the getters use "Lifetime". The data source sees
		// only the property names.
		prop = new Property("BytesBpsLifeAvg",
				fcipQosStats.getBytesBpsLifetimeAvg());
		props.add(prop);

		prop = new Property("BytesBpsAvg", fcipQosStats
				.getBytesBpsAvg());
		props.add(prop);

		prop = new Property("CompressedBytes", fcipQosStats
				.getCompressedBytes());
		props.add(prop);

		prop = new Property("CompressedBytesBpsAvg",
				fcipQosStats.getCompressedBytesBpsAvg());
		props.add(prop);

		prop = new Property("CompressedBytesBpsLifeAvg",
				fcipQosStats.getCompressedBytesBpsLifetimeAvg());
		props.add(prop);

		// The ratio is boxed as a Long.
		prop = new Property("CompressedRatio",
				Long.valueOf(fcipQosStats.getCompressedRatio()));
		props.add(prop);

		return Property.convertPropertyCollectionToMap(props);
	}

	/**
	 * Retrieve a property map containing all the properties to create new item.
	 * 
	 * @param fcipQosStats
	 *            A transfer object containing the property values.
	 */
	private Map getPropertyMap(FCIPQOSStats fcipQosStats) {

		// This builds the same properties as getUpdatePropertyMap, so create and update send
		// identical sets.
		Collection props = new ArrayList();
		Property   prop  = new Property("SlotNumber", 
				                       new Integer(fcipQosStats.getSlotNum()).toString());
		props.add(prop);

		prop = new Property("GigEPortNumber", new Integer(
				fcipQosStats.getGigEPortNum()).toString());
		props.add(prop);

		prop = new Property("Index", new Integer(
				fcipQosStats.getTunnelIndex()).toString());
		props.add(prop);

		prop = new Property("Bytes", 
									fcipQosStats.getBytes());
		props.add(prop);

		prop = new Property("BytesBpsLifeAvg",
				              fcipQosStats.getBytesBpsLifetimeAvg());
		props.add(prop);

		prop = new Property("BytesBpsAvg", 
				              fcipQosStats.getBytesBpsAvg());
		props.add(prop);

		prop = new Property("CompressedBytes", 
				              fcipQosStats.getCompressedBytes());
		props.add(prop);

		prop = new Property("CompressedBytesBpsAvg",
				              fcipQosStats.getCompressedBytesBpsAvg());
		props.add(prop);

		prop = new Property("CompressedBytesBpsLifeAvg",
				              fcipQosStats.getCompressedBytesBpsLifetimeAvg());
		props.add(prop);

		prop = new Property("CompressedRatio",
				              Long.valueOf(fcipQosStats.getCompressedRatio()));
		props.add(prop);

		return Property.convertPropertyCollectionToMap(props);
	}

}
