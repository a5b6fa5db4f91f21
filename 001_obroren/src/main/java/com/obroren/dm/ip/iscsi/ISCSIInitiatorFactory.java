/*
 * Keeps one process-wide cache of iSCSI initiators, loaded through a DAO bound to the session that
 * is current when the cache is first used. getAllISCSIInitiators fills or refreshes a single
 * ISCSIInitiatorContainer and returns that same object each time, so callers who hold it see later
 * refreshes. getISCSIInitiator looks one initiator up in that cache. createISCSIInitiator builds
 * one initiator from a DTO's properties, and the retrieved flag decides whether a call reuses the
 * cache or goes back to the DAO.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.iscsi.dao.ISCSIInitiatorDao;
import com.obroren.dm.ip.iscsi.dao.ISCSIInitiatorDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;

public class ISCSIInitiatorFactory {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ISCSIInitiatorFactory instance;
    private ISCSIInitiatorDao iscsiInitiatorDAO;
    private ISCSIInitiatorContainer allISCSIInitiators;
    private boolean isAllInitiatorsRetrieved = false;

    public static ISCSIInitiatorFactory getInstance() {
        if (instance == null) {
            instance = new ISCSIInitiatorFactory();
        }
        return instance;
    }

    private ISCSIInitiatorFactory() {
        // The session context and URL are read once here, so the DAO keeps using the session that
        // was current at first use.
        this.iscsiInitiatorDAO = new ISCSIInitiatorDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
    }

    public ISCSIInitiator getISCSIInitiator(String iqnName, boolean refresh) {

        // After this call the container is never null, even when loading failed, so the lookup
        // below always has a cache to search.
        getAllISCSIInitiators(refresh);

        return allISCSIInitiators.getISCSIInitiator(iqnName);
    }

    public ISCSIInitiatorContainer getAllISCSIInitiators(boolean refresh) {

        // The cache is reused only when no refresh is asked for and an earlier load succeeded; a
        // failed load leaves the flag unset, so the next call tries again.
        if (!refresh && isAllInitiatorsRetrieved)
            return allISCSIInitiators;

        Collection initiatorCollection = new ArrayList();
        try {

            initiatorCollection = iscsiInitiatorDAO.getAllISCSIInitiators();

        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorInfo errorInfo = new ErrorInfo(ISCSIInitiatorContainer.class.getName(), "", false, ex);
            // On a first-time failure the container is built from the still-empty list, so callers
            // get an empty container carrying the error rather than null.
            if (allISCSIInitiators == null) {
                allISCSIInitiators = new ISCSIInitiatorContainer(initiatorCollection);

            }
            allISCSIInitiators.addError(errorInfo);

            // Returns early without setting the retrieved flag; initiators from any earlier load
            // stay in place alongside the new error.
            return allISCSIInitiators;
        }
        ISCSIInitiatorContainer initiatorContainer = new ISCSIInitiatorContainer(initiatorCollection);
        if (allISCSIInitiators == null) {
            allISCSIInitiators = initiatorContainer;
        } else {
            // Merging into the existing container keeps the same object, so references handed out
            // earlier stay current.
            allISCSIInitiators.updateFrom(initiatorContainer);
        }

        isAllInitiatorsRetrieved = true;
        // Errors left by earlier failed loads are dropped once a load succeeds.
        allISCSIInitiators.clearAllErrors();
        return allISCSIInitiators;

    }

    // Converts a DTO into an ISCSI initiator domain object.
    public static ISCSIInitiator createISCSIInitiator(DTO dto) throws Exception {
        // Reads the InitiatorName, TargetList and IpAddress properties in turn; the name becomes
        // the initiator's key.
        Property iqnProp = dto.getProperty("InitiatorName");
        ISCSIInitiator initiator = (ISCSIInitiator) new ISCSIInitiatorImpl(iqnProp.getStringValue());
        // Set associated Virtual Targets names
        iqnProp = dto.getProperty("TargetList");
        initiator.setAssocVirtualTargetsNames(iqnProp.getValues());
        // Set associated ip address .
        iqnProp = dto.getProperty("IpAddress");
        initiator.setIpAddress(IpAddress.fromString(iqnProp.getStringValue()));
        return initiator;

    }

    /**
     * @param isAllInitiatorsRetrieved The isAllInitiatorsRetrieved to set.
     */
    public void setAllInitiatorsRetrieved(boolean isAllInitiatorsRetrieved) {
        // Passing false makes the next getAllISCSIInitiators call reload from the DAO even when no
        // refresh is asked for.
        this.isAllInitiatorsRetrieved = isAllInitiatorsRetrieved;
    }

}
