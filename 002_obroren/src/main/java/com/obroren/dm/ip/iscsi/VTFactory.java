/*
 * Caches the device's iSCSI virtual targets in one shared VTContainer and fills in each target's
 * LUNs and sessions from DTOs. getAllVirtualTargets either returns the cache or builds a VTDaoImpl
 * from the SessionInfo URL and context, fetches all targets, re-queries the LUNs of the currently
 * used target, and merges the result into the existing container. setAssociatedLunsProperties asks
 * a DaoFactory DAO for the LUN maps associated with a target's IQN name and passes each returned
 * DTO to setAssociatedLunProperties, which picks a builder by the "Type" property.
 * getSafeIntValues turns missing or unreadable numbers into -1, which the builders treat as "not
 * set". VirtualTargetImpl.updateFrom calls back into this singleton to refresh the LUNs of the
 * target named by setcurrentlyUsedVT.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.iscsi.dao.VTDao;
import com.obroren.dm.ip.iscsi.dao.VTDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A singleton class that caches the virtual targets read from the device and
 * fills in their associated LUNs and sessions.
 */

public class VTFactory {

    /**
     * Created on the first getInstance call; getAllVirtualTargets reads its flag through this
     * reference, which is the same object as this.
     */
    private static VTFactory instance;
    /**
     * The only target whose LUNs are re-queried during a refresh; while it is null, refreshes
     * leave every target's LUNs alone.
     */
    private VirtualTarget currentlyUsedVT = null;

    /**
     * Created in the constructor and then updated in place, so callers that hold the returned
     * container see later refreshes.
     */
    private VTContainer vtContainer;
    /**
     * Set after the first successful fetch and never reset, so later non-refresh calls return the
     * cache even if a later refresh failed.
     */
    private boolean isAllVTsRetrieved = false;

    private boolean isAllInitiatorsRetrieved = false;

    private Collection _viCollection;

    /**
     * @return the single instance of this class
     */
    public static synchronized VTFactory getInstance() {
        // The method is synchronized so that two first calls cannot each create an instance.
        if (instance == null) {
            instance = new VTFactory();
        }
        return instance;
    }

    private VTFactory() {
        if (vtContainer == null) {
            vtContainer = new VTContainer();
        }
    }

    /**
     * Get a particular virtual target from the cache.
     *
     * @param iqnName
     * @param refresh determines whether the virtual targets must be refreshed
     *                from the server first
     * @return virtual target
     */
    public VirtualTarget getVirtualTarget(String iqnName, boolean refresh) {
        if (refresh == true) {
            getAllVirtualTargets(refresh);
        }

        // Runs after any refresh, so the lookup sees the merged cache.
        VirtualTarget existingVT = (VirtualTarget) (vtContainer.getVT(iqnName));
        return existingVT;
    }

    /** Get a list of all the virtual targets. Associated LUNs are only
     *  refreshed for the virtual target currently in use.
     *
     *  <p>Errors encountered while retrieving the virtual targets are added
     *  to the returned container.
     *
     *@param refresh if true, this parameter will retrieve the virtual targets
     *               from the server. Otherwise, cached values will be returned
     *@return VTContainer object containing mapping of VT ids and virtual targets
     */
    public synchronized VTContainer getAllVirtualTargets(boolean refresh) {
        // A cache hit needs both no refresh request and one earlier successful fetch; the first
        // call always goes to the device.
        if ((refresh == false) && (instance.isAllVTsRetrieved == true)) {
            return vtContainer;
        }

        VTDao vtDAO = null;
        // Starts empty so that the error path can still build a container if the DAO throws before
        // returning.
        Collection vtCollection = new ArrayList();
        try {
            // get all the virtual targets
            UrlDataSource urlDataSource = new UrlDataSource(SessionInfo
                    .getSessionUrl());
            vtDAO = new VTDaoImpl(SessionInfo.getSessionContext(), urlDataSource,
                    new DefaultResponseFilter());

            vtCollection = vtDAO.getAllVirtualTargets();
            // LUNs are refreshed before the merge; a DaoException here aborts the whole refresh
            // through the catch below.
            if (currentlyUsedVT != null){
                setAssociatedLunsProperties(currentlyUsedVT);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            //record exception
            ErrorInfo errorInfo = new ErrorInfo(VTContainer.class.getName(),
                    "" , false, ex);
            if (vtContainer == null) {
                vtContainer = new VTContainer(vtCollection);
            }
            vtContainer.addError(errorInfo);
            return vtContainer;
        }

        // Wrapping the fresh list and merging with updateFrom keeps the cached container object
        // rather than swapping it out.
        VTContainer tempVTContainer = new VTContainer(vtCollection);

        if (vtContainer == null) {
            vtContainer = tempVTContainer;
        } else {
            vtContainer.updateFrom(tempVTContainer);
        }
        isAllVTsRetrieved = true;
        //we have successfully retrieved the VTs from the device
        //and hence clearing off any errors
        vtContainer.clearAllErrors();
        return vtContainer;
    }


    /**
     * Sets the sessions properties. These sessions are associated
     * to virtual targets
     */
    public void setAssociatedSessionNodeProperties(VirtualTarget vt, DTO dto) {

        // The target must be a VirtualTargetImpl and the DTO's properties a HashMap; the map's
        // values become the target's sessions.
        VirtualTargetImpl vtImpl = (VirtualTargetImpl) vt;

        HashMap sesions = (HashMap) dto.getProperties();
        vtImpl.setSessions(sesions.values());
    }


    public void setAssociatedLunProperties(VirtualTarget vt, DTO dto) {
        if ((vt != null) && (dto != null)) {
            // A missing or unreadable "Type" gives -1, which matches neither branch, so no LUN is
            // added.
            int lunType = getSafeIntValues(dto.getProperty("Type"));

            // Types 0 and 2 each give one LUN with the DTO's bounds; type 1 gives one LUN that
            // spans its whole front range.
            if ((lunType == 2) ||
                    (lunType == 0)) {
                addSingleLun(vt, dto);
            }
            if ((lunType == 1)) {
                addSingleLunRange(vt, dto);
            }
        }
    }

    /**
     * Expands a front range into one type-2 LUN per position with matching back-end numbers; for
     * example, front 4 to 6 with back-end start 10 gives 4→10, 5→11 and 6→12.
     */
    private void addLunsInRange(VirtualTarget vt, DTO dto) {
        int vtLunRangeStart = getSafeIntValues(dto.getProperty(
                "FrontLunRangeStart"));
        int vtLunRangeEnd = getSafeIntValues(dto.getProperty(
                "FrontLunRangeEnd"));

        // A -1 bound means the range is missing, so nothing is added.
        if ((vtLunRangeStart == -1) || (vtLunRangeEnd == -1)) {
            return;
        }

        int lunType = getSafeIntValues(dto.getProperty("Type"));
        String fcWwn = dto.getProperty("FcPortWWN").getStringValue();
        int driveLunRangeStart = getSafeIntValues(dto
                .getProperty("BackEndLunRangeStart"));
        while (vtLunRangeStart <= vtLunRangeEnd) {
            Lun lun = new LunImpl();
            lun.setType(2);
            lun.setFcPortWWN(fcWwn);
            lun.setVtRangeStart(vtLunRangeStart);
            lun.setVtRangeEnd(vtLunRangeStart);
            lun.setFcRangeStart(driveLunRangeStart);
            lun.setFcRangeEnd(driveLunRangeStart);
            vt.addLun(lun);
            vtLunRangeStart++;
            driveLunRangeStart++;
        }
    }

    /**
     * Keeps the DTO's type and both ranges as they are; for type 1, addLun marks every position
     * from the front start to the front end as mapped.
     */
    private void addSingleLunRange(VirtualTarget vt, DTO dto) {
        int vtLunRangeStart = getSafeIntValues(dto
                .getProperty("FrontLunRangeStart"));
        int vtLunRangeEnd = getSafeIntValues(dto
                .getProperty("FrontLunRangeEnd"));

        if ((vtLunRangeStart == -1) || (vtLunRangeEnd == -1)) {
            return;
        }

        int lunType = getSafeIntValues(dto.getProperty("Type"));
        String fcWwn = dto.getProperty("FcPortWWN").getStringValue();
        int driveLunRangeStart = getSafeIntValues(dto
                .getProperty("BackEndLunRangeStart"));
        int driveLunRangeEnd = getSafeIntValues(dto
                .getProperty("BackEndLunRangeEnd"));
        Lun lun = new LunImpl();
        lun.setType(lunType);
        lun.setFcPortWWN(fcWwn);
        lun.setVtRangeStart(vtLunRangeStart);
        lun.setVtRangeEnd(vtLunRangeEnd);
        lun.setFcRangeStart(driveLunRangeStart);
        lun.setFcRangeEnd(driveLunRangeEnd);
        vt.addLun(lun);

    }

    /**
     * Each bound is set only when readable, so a -1 leaves the LunImpl default in place; addLun
     * stores nothing if the front start ends up -1.
     */
    private void addSingleLun(VirtualTarget vt, DTO dto) {
        Lun lun = new LunImpl();
        lun.setType(getSafeIntValues(dto.getProperty("Type")));
        lun.setFcPortWWN(dto.getProperty("FcPortWWN").getStringValue());
        if (getSafeIntValues(dto.getProperty("FrontLunRangeStart")) != -1) {
            lun.setVtRangeStart(getSafeIntValues(dto
                    .getProperty("FrontLunRangeStart")));
        }
        if (getSafeIntValues(dto.getProperty("BackEndLunRangeStart")) != -1) {
            lun.setFcRangeStart(getSafeIntValues(dto
                    .getProperty("BackEndLunRangeStart")));
        }
        if (getSafeIntValues(dto.getProperty("BackEndLunRangeEnd")) != -1) {
            lun.setFcRangeEnd(getSafeIntValues(dto
                    .getProperty("BackEndLunRangeEnd")));
        }
        if (getSafeIntValues(dto.getProperty("FrontLunRangeEnd")) != -1) {
            lun.setVtRangeEnd(getSafeIntValues(dto
                    .getProperty("FrontLunRangeEnd")));
        }
        vt.addLun(lun);
    }

    /**
     * Queries the LUN maps associated with the target, using a DTO of the target class whose only
     * property is Name set to the target's IQN, then rebuilds the target's LUNs from the answer.
     */
    public void setAssociatedLunsProperties(VirtualTarget vt) throws
            DaoException {
        // A target with no IQN name cannot be queried, so its LUNs are left as they are.
        if ((vt == null) || (vt.getIqnName() == null)) {
            return;
        }

        HashMap propMap = new HashMap();
        String propName = VirtualTarget.NAME;
        Property prop = new Property(propName, vt.getIqnName());
        propMap.put(prop.getName(), prop);

        DTO dto = new DtoImpl(VirtualTargetImpl.OBROREN_ISCSI_TARGET, propMap);
        DaoFactory factory = DaoFactory.getInstance();
        DAO dao = factory.getDao(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()), new
                DefaultResponseFilter());
        WTLogger.startTimer("CAL Request for VT's associated LUNs");
        Collection result = dao.getAllAssociatedInstances(dto,
                VirtualTargetImpl.OBROREN_ASSOC_VT_LUNS);
        WTLogger.stopTimer("CAL Request for VT's associated LUNs");
        // The LUN list is emptied only once the query has answered; a failed query leaves it.
        vt.setAssociatedLuns(new HashMap());
        // A null result leaves the target with an empty LUN list.
        if (result != null) {
            Iterator iteratorLuns = result.iterator();
            while (iteratorLuns.hasNext()) {
                setAssociatedLunProperties(vt, (DTO) iteratorLuns.next());
            }
        }
    }


    /**
     * Returns -1 for a null property or for any exception from getIntValue, so a stored value of
     * -1 looks the same as a missing one.
     */
    private int getSafeIntValues(Property property) {

        int value = -1;

        try {
            if (property != null) {
                value = property.getIntValue();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return value;
    }


    /**
     * The next refresh from getAllVirtualTargets, and VirtualTargetImpl.updateFrom for the target
     * with the same IQN name, re-query this target's LUNs.
     */
    public void setcurrentlyUsedVT(VirtualTarget virtualTarget) {
        this.currentlyUsedVT = virtualTarget;
    }

    public VirtualTarget getcurrentlyUsedVT() {
        return this.currentlyUsedVT;
    }
}
