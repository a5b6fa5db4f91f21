package com.obroren.dm.ip.iscsi.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorFactory;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class provides an implementation for the ISCSIInitiatorDao. Data access
 * is provided via CIM calls.
 */
public class ISCSIInitiatorDaoImpl implements ISCSIInitiatorDao {

	/**This is the SessionContext object*/
	private SessionContext sessionContext;
	/**This is a reference to the DataSource which provides operations*/
	private DataSource ds;
	/**This is a reference to the response filter*/
	private ResponseFilter responseFilter;

	/**
	 * The constructor does not do anything specific.
	 * 
	 * @param sessionContext
	 *            This is the SessionContext object.
	 * @param ds
	 *            This is a reference to the DataSource which provides operations
	 *            .
	 * @param responseFilter
	 *            This is a reference to the response filter.
	 */
	public ISCSIInitiatorDaoImpl(SessionContext sessionContext, DataSource ds,
			ResponseFilter responseFilter) {

		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;

	}

    /**
     * This method is used to retrieve an ISCSIInitiator object corresponding
     * to the given Name.
     * @param iqnName This is the initiator Name/IQN name.
     * @return <code>ISCSIInitiator</code> object corresponding to the given
     * IQN Name.
     * @throws Exception if unable to determine the initiator
     */
	public ISCSIInitiator getISCSIInitiator(String iqnName)
			throws Exception {

        ISCSIInitiator initiator = null;
        DaoFactory daoFac = DaoFactory.getInstance();
        DAO dao = daoFac.getDao(sessionContext, ds, responseFilter);
		// Capacity 1 because the map only ever holds the "InitiatorName" key.
		HashMap propMap = new HashMap(1);

		/* Add the InitiatorName to map */
        propMap.put("InitiatorName", new Property("InitiatorName", iqnName));

		DTO initiatorDto = new DtoImpl("Obroren_ISCSIInitiator", propMap);

		// The single instance matching the initiator name is returned as one DTO.
		DTO responseDto = dao.getObject(initiatorDto);

		initiator = ISCSIInitiatorFactory.createISCSIInitiator(responseDto);

		return initiator;
	}

    /**
     * This method returns all ISCSIInitiator instances.
     *
     * @return The Collection of all ISCSI Initiator instances.
     * @throws Exception if unable to determine the initiators.
     */
	public Collection getAllISCSIInitiators() throws Exception {
		// The list keeps the order of getAllInstances and is empty when no initiators exist.
		Collection initCollection = new ArrayList();
        DaoFactory daoFac = DaoFactory.getInstance();
        DAO dao = daoFac.getDao(sessionContext, ds, responseFilter);

		/**
		 * getAllInstance() call will return a collection of DTOs. Each DTO has
		 * all the properties of ISCSI Initiator
		 */
		WTLogger.startTimer("CAL Request for Initiator");
		// The data-source call is timed apart from object building. Each startTimer label must
		// match its stopTimer label exactly.
		Collection initCollDto = dao.getAllInstances("Obroren_ISCSIInitiator");
		WTLogger.stopTimer("CAL Request for Initiator");
		Iterator iterator = initCollDto.iterator();
		WTLogger.startTimer("Building all Initiator objects");
		while (iterator.hasNext()) {
			DTO initiatorDto = (DTO) iterator.next();
			// Each DTO becomes one initiator, so the result has one entry per returned instance.
			ISCSIInitiator initiator = ISCSIInitiatorFactory
					.createISCSIInitiator(initiatorDto);
			initCollection.add(initiator);
		}
		WTLogger.stopTimer("Building all Initiator objects");
		return initCollection;
	}

}
