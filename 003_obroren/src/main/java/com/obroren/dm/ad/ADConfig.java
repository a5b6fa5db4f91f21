/*
 * Keeps a client-side model of administrative domains (ADs) and their aliases for one session,
 * loads it from a server through a DAO, and groups server-side changes into one transaction.
 * createInstance sets a static instance that getInstance returns, while getEffectiveConfig and
 * getTransactionConfig build separate instances over the same session and transport. Methods that
 * change the server first call startTransactionIfRequired. That method checks the default zone
 * mode over HTTP and stores the new transaction id in xid. Each such method then sends its request
 * under that id and mirrors the change in the local adminDomains or aliases list. apply, save and
 * abortTransaction close the transaction through endTransaction, and a StaleTransactionException
 * from any request clears xid so the next change opens a fresh transaction.
 */
package com.obroren.dm.ad;

import com.obroren.da.ObrorenTransport;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoImpl;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataException;
import com.obroren.da.DtoImpl;
import com.obroren.da.NullArgumentException;
import com.obroren.da.OpCode;
import com.obroren.da.PropertyException;
import com.obroren.da.StaleTransactionException;
import com.obroren.da.TransactionAction;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.da.TransactionType;
import com.obroren.da.html.WLHtmlDao;
import com.obroren.dm.datatypes.ObrorenBoolean;
import com.obroren.transport.Property;
import com.obroren.util.Collections;
import com.obroren.util.TransactionListener;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.Debug;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class ADConfig {
    // Default zone access modes
    public static final int DEFZONE_NO_ACCESS = 1;
    /**
     * Codes returned by parse and getDefaultZoneStatus; validateDefaultZoneStatus rejects only
     * DEFZONE_ALL_ACCESS.
     */
    public static final int DEFZONE_ALL_ACCESS = 2;

    /**
     * Matched case-insensitively by parse against the text after the "=" on a line that starts
     * with "Def".
     */
    public static final String STR_NO_ACCESS = "noaccess";
    public static final String STR_ALL_ACCESS = "allaccess";
    public static final String DEFZONE_STATUS = "DefZoneStatus";

    /**
     * Returned by parse for empty input, a line it cannot split, or a value that matches neither
     * access string.
     */
    public static final int DEFZONE_UNKNOWN = -1;

    private final static String GZONEINFO_HTML = "gzoneinfo.htm?cmd=getActiveZone";
    private static final String SWITCH_HTML = "switch.html?switchBlockOnly=1";

    /**
     * Besides capping the AD count in validateMaximumADs, a session AD number equal to this value
     * selects the full multi-AD load in loadConfig and the AD0 checks in
     * getAdminDomains(ADSource).
     */
    public static final int MAXIMUM_AD_COUNT = 255;

    /**
     * Set only by createInstance, so getInstance returns null until createInstance has run;
     * instances made by getEffectiveConfig or getTransactionConfig are never stored here.
     */
    private static ADConfig adConfig;
    /**
     * Null means not loaded yet; getAdminDomains() then fetches the list from the server for the
     * current source.
     */
    private List adminDomains;
    /**
     * Null forces getAliases to reload from the server; loadConfig and loadBaseConfig reset it for
     * that reason.
     */
    private List aliases;
    private DaoImpl dao;

    /**
     * Static, so one switch governs every instance; when false, alias setters and removers do
     * nothing and alias getters return empty lists or null.
     */
    public static boolean aliasSupported = false;

    /**
     * Becomes true only after loadADMembers has filled members for every AD without throwing.
     */
    private boolean ad0Loaded = false;

    private TransactionInProgressHandlerI tipHandler;
    private SessionContext sessionContext;
    /**
     * Non-null exactly while a server transaction is open; isTransactionPending and
     * startTransactionIfRequired test it.
     */
    private String xid = null;
    private ArrayList listeners; // transaction listeners
    /**
     * Cached server flag; refreshEffectiveSameAsDefined resets it to false before each read, so a
     * failed read leaves it false.
     */
    private boolean effectiveSameAsDefined = false;
    /**
     * Says which server view (defined, effective or transaction) list queries ask for; opening a
     * transaction switches it to TRANSACTION.
     */
    private ADSource source;
    private static final int AD0_ID = 0;
    private static final String AD0 = "AD0";

    private ADConfig(SessionContext sessionContext, ObrorenTransport transport) throws DaoException {
        this(sessionContext, transport, ADSource.DEFINED);
    }

    /**
     * Both session and transport are required; the DAO built here is private to this instance, so
     * each instance has its own DAO.
     */
    private ADConfig(SessionContext sessionContext, ObrorenTransport transport, ADSource source)
            throws DaoException {
        if (sessionContext == null || transport == null) {
            throw new NullArgumentException();
        }

        this.sessionContext = sessionContext;
        dao = new DaoImpl(sessionContext, transport);
        dao.setAbortOnError(false);

        this.source = source;
    }

    public static ADConfig getInstance() {
        return adConfig;
    }

    public ADSource getSource() {
        return source;
    }

    public void setSource(ADSource source) {
        this.source = source;
    }

    public ADConfig getEffectiveConfig() throws DaoException {
        // Builds a new, independent instance loaded from the effective view; its transaction state
        // and lists are not shared with this instance.
        ADConfig ad = new ADConfig(sessionContext, dao.getTransport(), ADSource.EFFECTIVE);
        ad.loadConfig(ADSource.EFFECTIVE);
        return ad;
    }

    public ADConfig getTransactionConfig() throws DaoException {
        ADConfig ad = new ADConfig(sessionContext, dao.getTransport(), ADSource.TRANSACTION);
        ad.loadConfig(ADSource.TRANSACTION);
        return ad;
    }

    /**
     * Asks the server on every call instead of using the cached field; a DAO failure is printed
     * and reported as false.
     */
    public boolean isEffectiveSameAsDefined() {
        try {
            refreshEffectiveSameAsDefined();
        } catch (DaoException e) {
            effectiveSameAsDefined = false;
            e.printStackTrace();
        }
        return effectiveSameAsDefined;
    }

    /**
     * Replaces any earlier static instance, dropping its lists and pending transaction id from
     * getInstance's view.
     */
    public static ADConfig createInstance(SessionContext sessionId, ObrorenTransport transport)
            throws DaoException {
        adConfig = new ADConfig(sessionId, transport);
        return adConfig;
    }

    /**
     * Stores a copy of the given list, so later changes to the caller's list do not reach this
     * model. AD0 must be in it; an inactive AD0 is only reported on standard output.
     */
    public synchronized void setAdminDomains(List adminDomains) {
        AD ad0 = getAD0InList(adminDomains);
        if (ad0 == null) {
            throw new IllegalArgumentException("AD0 is not present in " + adminDomains);
        }
        if (!ad0.isActive()) {
            System.out.println("AD0 cannot be inactive.");
        }

        this.adminDomains = new ArrayList();
        this.adminDomains.addAll(adminDomains);
        validateContainer(adminDomains);
    }

    /**
     * Every container must have at least one member; the only exception is an AD whose id is 0, so
     * an empty alias or empty non-zero AD throws.
     */
    private void validateContainer(List adminDomains) {
        if (adminDomains == null) {
            throw new NullArgumentException();
        }

        for (Iterator i = adminDomains.iterator(); i.hasNext();) {
            BaseMemberContainer container = (BaseMemberContainer) i.next();

            List members = container.getMembers();
            if (members.size() == 0) {
                // Only AD0 may be empty
                boolean error = true;
                if (container instanceof AD) {
                    AD ad = (AD) container;
                    if (ad.getId() == 0) {
                        error = false;
                    }
                }
                if (error) {
                    throw new IllegalArgumentException("AD/Alias has no members: " + container);
                }
            }
        }
    }

    /**
     * Assumes every element is an AD, and returns the first one with id 0, or null if there is
     * none.
     */
    private AD getAD0InList(List adminDomains) {
        if (adminDomains == null) {
            throw new NullArgumentException();
        }
        for (Iterator i = adminDomains.iterator(); i.hasNext();) {
            AD ad = (AD) i.next();
            if (ad.getId() == 0) {
                return ad;
            }
        }

        return null;
    }

    public AD getAD0() {
        // Looks up by both name "AD0" and id 0 in the loaded list, so an AD with id 0 under
        // another name is not found.
        return getAdminDomain(AD0, AD0_ID);
    }

    public synchronized void setADAlias(List aliases) {
        if (!aliasSupported) {
            return;
        }
        setADAliases(aliases);
    }

    /**
     * Copies the list and then checks that every alias has members.
     */
    public synchronized void setADAliases(List aliases) {
        if (!aliasSupported) {
            return;
        }
        this.aliases = new ArrayList();
        this.aliases.addAll(aliases);
        validateContainer(aliases);
    }

    public synchronized void setTransactionInProgressHandler(TransactionInProgressHandlerI h) {
        tipHandler = h;
    }

    public boolean isTransactionPending() {
        return xid != null;
    }

    /**
     * Marks the AD as a transaction-view object, queues its creation together with its member
     * list, and only then adds it to the local list, so a failed request leaves local state
     * unchanged.
     */
    public synchronized AD addAdminDomain(AD ad) throws DaoException {
        ad.setSource(ADSource.TRANSACTION);
        startTransactionIfRequired();

        DTO dto = ADDao.getDTO(ad, true);

        List members = ADDao.getMemberDtos(ad);
        try {
            dao.createAssociatedInstancesTransaction(xid, dto, "Members", members);
        } catch (StaleTransactionException e) {
            xid = null;
            throw e;
        }

        pvtAddAdminDomain(ad);

        // A user-given name that differs from the default "AD<id>" needs a rename
        if (ad.getId() > 0 && !ad.isNameAutoAssigned()) {
            String nameAutoAssigned = "AD" + ad.getId();
            if (!nameAutoAssigned.equals(ad.getName())) {
                renameAD(ad, ad.getName());
            }
        }
        return ad;
    }

    public synchronized void pvtAddAdminDomain(AD ad) throws DaoException {
        ArrayList list = new ArrayList();
        list.add(ad);
        addAdminDomains(list);
    }

    /**
     * Appends without checks for duplicates or AD0; assumes the list was loaded, since
     * adminDomains is dereferenced directly.
     */
    public synchronized void addAdminDomains(List adminDomains) {
        this.adminDomains.addAll(adminDomains);
    }

    /**
     * The server request is sent even when aliases are unsupported; only the local alias list
     * update depends on aliasSupported.
     */
    public synchronized void addADAlias(ADAlias alias) throws DaoException {
        startTransactionIfRequired();

        DTO dto = ADAliasDao.getDTO(alias);
        List members = ADDao.getMemberDtos(alias);

        try {
            dao.createAssociatedInstancesTransaction(xid, dto, "Members", members);
        } catch (StaleTransactionException e) {
            xid = null;
            throw e;
        }

        if (!aliasSupported) {
            return;
        }

        ArrayList list = new ArrayList(1);
        list.add(alias);
        addADAliases(list);
    }

    public synchronized void addADAliases(List aliases) {
        if (!aliasSupported) {
            return;
        }
        this.aliases.addAll(aliases);
    }

    /**
     * AD0 can never be removed; the check runs before any transaction is opened, so no transaction
     * is started for it.
     */
    public synchronized void removeAdminDomain(AD ad) throws DaoException {
        if (ad.getId() == 0) {
            throw new IllegalArgumentException("Attempt to remove AD0: No action taken.");
        }

        startTransactionIfRequired();

        // Deletion needs only the key properties of the AD, not its members.
        DTO dto = ADDao.getKeyPropsDTO(ad);
        try {
            dao.deleteObjectTransaction(xid, dto);
        } catch (StaleTransactionException e) {
            xid = null;
            throw e;
        }

        pvtRemoveAdminDomain(ad);
    }

    public synchronized void pvtRemoveAdminDomain(AD ad) {
        ArrayList list = new ArrayList(1);
        list.add(ad);
        removeAdminDomains(list);
    }

    public synchronized void removeAdminDomains(List adminDomains) {
        // Uses equals, so every list entry equal to one of the given ADs is removed.
        this.adminDomains.removeAll(adminDomains);
    }

    public synchronized void removeADAlias(ADAlias alias) throws DaoException {
        if (!aliasSupported) {
            return;
        }

        startTransactionIfRequired();

        DTO dto = ADAliasDao.getDTO(alias);

        try {
            dao.deleteObjectTransaction(xid, dto);
        } catch (StaleTransactionException e) {
            xid = null;
            throw e;
        }

        pvtRemoveADAlias(alias);

        // Drop the alias from every AD that refers to it
        List ads = alias.getReferringADs();
        if (ads == null) {
            return;
        }
        for (Iterator i = ads.iterator(); i.hasNext();) {
            AD ad = (AD) i.next();
            ad.removeMember(new AliasMember(alias.getName()));
        }
    }

    /**
     * Fetched from the server on each call through the "IndirectMembers" association; the AD's
     * local members are not consulted.
     */
    public List getIndirectMembers(AD ad) throws DaoException {
        DTO dto = ADDao.getDTO(ad);
        List dtos = (List) dao.getAllAssociatedInstances(dto, "IndirectMembers");
        return new ADMemberDao().createInstances(dtos);
    }

    public List getAllMembers(AD ad) throws DaoException {
        // Adds indirect members into the list returned by ad.getMembers(), then, only for AD0 in
        // the effective view, also the implicit members from getImplicitList.
        List members = ad.getMembers();
        DTO dto = ADDao.getDTO(ad);
        List dtos = (List) dao.getAllAssociatedInstances(dto, "IndirectMembers");
        List indirectMembers = new ADMemberDao().createInstances(dtos);
        members.addAll(indirectMembers);

        if (source == ADSource.EFFECTIVE) {
            if (ad.getId() == 0) {
                members.addAll(getImplicitList());
            }
        }
        return members;
    }

    /**
     * Always queries relative to AD0, whatever the current source; needs AD0 present in the loaded
     * list.
     */
    public List getImplicitList() throws DaoException {
        DTO dto = ADDao.getDTO(getAD0());
        List dtos = (List) dao.getAllAssociatedInstances(dto, "ImplicitMembers");
        return new ADMemberDao().createInstances(dtos);
    }

    /**
     * Sends the current name as the key and the new name as the replacement key; the local AD
     * object keeps its old name here.
     */
    public void renameAD(AD ad, String newName) throws DaoException {
        startTransactionIfRequired();

        DTO dto = ADDao.getKeyPropsDTO(ad);
        Property p = dto.getProperty("name");
        // The key DTO may lack the name, and the server needs the old name to find the object, so
        // it is added from the AD when missing.
        if (p == null) {
            dto.addProperty(new Property("name", ad.getName()));
        }

        HashMap newKeyProps = new HashMap();
        newKeyProps.put("name", newName);

        try {
            dao.renameObjectTransaction(xid, dto, newKeyProps);
        } catch (StaleTransactionException e) {
            xid = null;
            throw e;
        }
    }

    /**
     * The active flag is sent in the boolean number-string form from ObrorenBoolean, and the local
     * AD is updated only after the server accepts the request.
     */
    public void activateAD(AD ad, boolean active) throws DaoException {
        startTransactionIfRequired();

        DTO dto = ADDao.getKeyPropsDTO(ad);
        Property p = new Property("active", ObrorenBoolean.toNumberString(active));
        dto.addProperty(p);

        try {
            dao.setObjectTransaction(xid, dto);
        } catch (StaleTransactionException e) {
            xid = null;
            throw e;
        }
        ad.setActive(active);
    }

    public AD modifyAdminDomain(AD newAD, AD oldAD) throws DaoException {
        startTransactionIfRequired();

        // A null id after startTransactionIfRequired means no transaction could be opened, and is
        // reported as a cancelled transaction.
        if (xid == null) {
            throw new DaoException("user cancelled transaction");
        }

        DTO dto = ADDao.getDTO(newAD);

        List members = ADDao.getMemberDtos(newAD);

        try {
            // An empty member list is legal only for AD0, and is sent as a "deleteExplicitMembers"
            // action on the AD itself; any other AD throws before a request is sent.
            if (members.size() == 0) {
                if (newAD.getId() != 0) {
                    throw new IllegalStateException(newAD.getName() + " must have explicit members.");
                }

                Property p = new Property("action", "deleteExplicitMembers");
                dto.addProperty(p);
                dao.setObjectTransaction(xid, dto);
            } else {
                // With members present, the "update" action travels on the AD DTO together with
                // the full member list.
                Property p = new Property("action", "update");
                dto.addProperty(p);
                dao.createAssociatedInstancesTransaction(xid, dto, "Members", members);
            }
        } catch (StaleTransactionException e) {
            xid = null;
            throw e;
        }

        // The old AD is removed before the new one is added, so an AD whose equals matches oldAD
        // is replaced instead of duplicated.
        pvtRemoveAdminDomain(oldAD);
        pvtAddAdminDomain(newAD);

        return newAD;
    }

    private synchronized void pvtRemoveADAlias(ADAlias alias) {
        aliases.remove(alias);
    }

    /**
     * Each alias is removed by its own call in the same transaction; if one fails, the aliases
     * before it stay removed and the rest are not processed.
     */
    public synchronized void removeADAliases(List aliases) throws DaoException {
        if (!aliasSupported) {
            return;
        }

        for (Iterator i = aliases.iterator(); i.hasNext();) {
            ADAlias alias = (ADAlias) i.next();
            removeADAlias(alias);
        }
    }

    /**
     * This must not return null. Returns a 0 length list when there are no ADs.
     *
     * @throws DaoException
     */
    public synchronized List getAdminDomains() throws DaoException {
        return adminDomains == null ? getAdminDomains(source) : adminDomains;
    }

    /**
     * Builds a key map for Obroren_AD from id, name and a fixed effective source, fetches that one
     * object and turns it into an AD.
     */
    public synchronized AD getCurrentAD(int adNumber, String adName) throws DaoException {
        HashMap keyProperty = new HashMap(2);
        Property p = new Property("id", Integer.toString(adNumber));
        keyProperty.put("id", p);
        p = new Property("name", adName);
        keyProperty.put("name", p);

        // The current AD is always requested from the effective configuration.
        p = new Property("source", ADSource.EFFECTIVE.getStringValue());
        keyProperty.put("source", p);

        DTO dto = new DtoImpl("Obroren_AD", keyProperty);
        DTO object = dao.getObject(dto);
        AD ad = ADDao.createAD(object);

        return ad;
    }

    public synchronized List getAdminDomains(ADSource source) throws DaoException {
        // Rebuilds adminDomains from the "ADInstances" association of the class DTO for the given
        // source, replacing any earlier list; an empty or null reply gives an empty list.
        Collection c = dao.getAllAssociatedInstances(getClassDTO(source), "ADInstances");
        if (c == null || c.size() == 0) {
            adminDomains = new ArrayList(0);
        } else {
            adminDomains = new ArrayList();
            for (Iterator i = c.iterator(); i.hasNext();) {
                DTO dto = (DTO) i.next();
                AD ad = ADDao.createAD(dto);
                adminDomains.add(ad);
            }
        }

        // Validate responses: for an AD255 session loading the defined
        // configuration, AD0 must be present in the list and active.
        if (sessionContext.getADNumber() == ADConfig.MAXIMUM_AD_COUNT
                && source == ADSource.DEFINED) {
            AD ad0 = getAD0InList(adminDomains);
            if (ad0 == null) {
                throw new DataException("AD0 is not present in the received list: "
                        + adminDomains);
            }
            if (!ad0.isActive()) {
                throw new DataException("AD0 cannot be in inactive state");
            }
        }

        return adminDomains;
    }

    /**
     * Scans only the locally loaded ADs and returns those holding an alias member with this
     * alias's name.
     */
    public synchronized List getADs(ADAlias alias) {
        if (!aliasSupported) {
            return new ArrayList(0);
        }

        Iterator iterator = adminDomains.iterator();
        ArrayList list = new ArrayList();
        while (iterator.hasNext()) {
            AD ad = (AD) iterator.next();
            if (ad.hasMember(new AliasMember(alias.getName()))) {
                list.add(ad);
            }
        }
        return list;
    }

    /**
     * Null means aliases are unsupported, the name is null or no alias matched; a failed load
     * throws.
     */
    public ADAlias getADAlias(String name) {
        if (!aliasSupported) {
            return null;
        }

        if (name == null) {
            return null;
        }
        // A load failure is printed and rethrown unchecked, so callers see a RuntimeException
        // instead of a null result.
        try {
            List list = getAliases();
            for (Iterator iter = list.iterator(); iter.hasNext();) {
                ADAlias alias = (ADAlias) iter.next();
                if (name.equals(alias.getName())) {
                    return alias;
                }
            }
        } catch (DaoException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage(), e);
        }
        return null;
    }

    /**
     * Loads all Obroren_ADAlias instances once and caches them; later calls return the cached list
     * until aliases is set to null.
     */
    public synchronized List getAliases() throws DaoException {
        if (!aliasSupported) {
            return new ArrayList(0);
        }

        if (aliases == null) {
            Collection c = dao.getAllInstances("Obroren_ADAlias");
            if (c == null || c.size() == 0) {
                aliases = new ArrayList(0);
            } else {
                aliases = new ArrayList();
                for (Iterator i = c.iterator(); i.hasNext();) {
                    DTO dto = (DTO) i.next();
                    ADAlias alias = ADAliasDao.createADAlias(dto);
                    aliases.add(alias);
                }
            }
        }

        return aliases;
    }

    /**
     * A null name matches any name and a negative id matches any id, but not both at once. For
     * example, (null, 3) returns the first AD with id 3, and ("AD0", 0) needs both to match.
     */
    public AD getAdminDomain(String name, int ad_id) {
        if (name == null && ad_id < 0) {
            return null;
        }

        Iterator iter = adminDomains.iterator();
        while (iter.hasNext()) {
            AD ad = (AD) iter.next();
            if ((name == null || name.equals(ad.getName())) && (ad_id < 0 || ad_id == ad.getId())) {
                return ad;
            }
        }
        return null;
    }

    /**
     * Fetches members for each loaded AD from the server. A non-zero AD that gets no members
     * throws unless it came from the transaction view, where an AD may be empty before its members
     * are sent.
     */
    private synchronized void loadADMembers() throws DaoException {
        ad0Loaded = false;
        for (Iterator i = adminDomains.iterator(); i.hasNext();) {
            AD ad = (AD) i.next();

            List members = getADMembers(ad);

            // A throw here leaves ad0Loaded false and ADs after the failing one without new
            // members.
            if (members.size() == 0 && ad.getId() != 0
            && ad.getSource() != ADSource.TRANSACTION) {
                throw new DataException("Received no members for AD:" + ad);
            }
            ad.setMembers(members);
        }
        ad0Loaded = true;
    }

    /**
     * Does nothing when aliases are not loaded. Every alias must have members, or a DataException
     * is thrown.
     */
    private synchronized void loadADAliasMembers() throws DaoException {
        if (!aliasSupported || aliases == null) {
            return;
        }

        for (Iterator i = aliases.iterator(); i.hasNext();) {
            ADAlias alias = (ADAlias) i.next();

            List members = getADAliasMembers(alias);
            if (members.size() == 0) {
                throw new DataException("Received no members for Alias:" + alias);
            }
            alias.setMembers(members);
        }
    }

    /**
     * Reads the alias's "Members" association fresh from the server; the cached alias list is not
     * used.
     */
    public List getADAliasMembers(ADAlias alias) throws DaoException {
        if (!aliasSupported) {
            return new ArrayList(0);
        }

        List dtos = (List) dao.getAllAssociatedInstances(ADAliasDao.getDTO(alias), "Members");
        return new ADMemberDao().createInstances(dtos);
    }

    public List getADMembers(AD ad) throws DaoException {
        List dtos = (List) dao.getAllAssociatedInstances(ADDao.getDTO(ad), "Members");
        return new ADMemberDao().createInstances(dtos);
    }

    /**
     * Goes through a static DaoImpl setter, so it is not tied to this instance's DAO.
     */
    public void setFakeResponseFile(String fileName) {
        DaoImpl.setFakeResponse(new File(fileName));
    }

    /**
     * Sends one SET_INSTANCE request with action "clear" on the configuration object, inside the
     * current or a newly started transaction.
     */
    public void clear() throws DaoException {
        List requests = new ArrayList();
        startTransactionIfRequired();

        DTO dto = getDTO();
        Property p = new Property("action", "clear");
        dto.addProperty(p);

        Object[] args = { dto };
        DaoRequest request = new DaoRequest(OpCode.SET_INSTANCE, args);
        requests.add(request);

        // This throws, if there is a problem. We propagate it upwards.
        try {
            dao.sendTransactionRequests(xid, requests);
        } catch (StaleTransactionException e) {
            xid = null;
            throw e;
        }

        // Cleanup client state and add AD0:
        AD ad0 = getAD0();
        ad0.clearMembers();
        adminDomains = new ArrayList();
        adminDomains.add(ad0);
    }

    /**
     * Resets both caches, then reloads aliases and ADs for the current source before loading their
     * members, aliases first.
     */
    public synchronized void loadBaseConfig() throws DaoException {
        adminDomains = null;
        aliases = null;
        getAliases();
        getAdminDomains();
        loadADAliasMembers();
        loadADMembers();
    }

    public synchronized void loadConfig() throws DaoException {
        loadConfig(ADSource.DEFINED);
    }

    /**
     * Any open transaction is aborted first, so pending changes are dropped before the reload.
     */
    public synchronized void loadConfig(ADSource source) throws DaoException {
        if (xid != null) {
            abortTransaction();
        }
        this.source = source;
        int adId = sessionContext.getADNumber();
        // A session bound to a single AD sees only that AD, taken from the effective view; only a
        // session on MAXIMUM_AD_COUNT loads the full list for the requested source.
        if (adId != MAXIMUM_AD_COUNT) {
            AD ad = getCurrentAD(adId, sessionContext.getADName());
            adminDomains = new ArrayList();
            adminDomains.add(ad);
        } else {
            if (sessionContext.isUserPFAdmin()) {
                refreshEffectiveSameAsDefined();
            }
            if (aliasSupported) {
                aliases = null; // Cause reload of aliases fresh from the server
                getAliases();
            }
            adminDomains = null;
            getAdminDomains(source);
        }

        loadADAliasMembers(); // lowest levels of hierarchy are loaded first.
        loadADMembers();
        Debug.print("AD", "Config Loaded:\n" + "AdminDomains:\n"
                + Collections.toString(adminDomains)
                + (aliasSupported ? Collections.toString(aliases) : ""));
    }

    /**
     * Identifies the one configuration object; it carries no properties until a caller adds one,
     * as clear does with its action.
     */
    public DTO getDTO() {
        HashMap properties = new HashMap(1);
        DTO dto = new DtoImpl("Obroren_ADConfig", properties);
        return dto;
    }

    /**
     * Class-level DTO whose only property is the source, used to ask for all ADs of that view.
     */
    public DTO getClassDTO(ADSource source) {
        HashMap properties = new HashMap(1);
        Property p = new Property("source", source.getStringValue());
        properties.put("source", p);
        DTO dto = new DtoImpl("Obroren_AD", properties);
        return dto;
    }

    /**
     * The flag is cleared before the read, so a missing object throws with the flag false, and a
     * missing property leaves it false.
     */
    private void refreshEffectiveSameAsDefined() throws DaoException {
        DTO dto = dao.getObject(getDTO());
        effectiveSameAsDefined = false;
        if (dto == null) {
            throw new DaoException("AD Configuration not returned by the server.");
        }

        try {
            effectiveSameAsDefined = dto.getPropertyBooleanValue("effectiveSameAsDefined");
        } catch (PropertyException e) {
            // property missing: treat as not the same
        }
    }

    public boolean isAd0Loaded() {
        return ad0Loaded;
    }

    /**
     * Apply changes to the current ADs.
     *
     * @throws DaoException
     */
    public void apply() throws DaoException {
        // Starting a transaction first means apply can commit even with no pending change, where
        // endTransaction alone would throw.
        startTransactionIfRequired();
        endTransaction(TransactionAction.COMMIT);
    }

    /**
     * Apply and save changes.
     *
     * @throws DaoException
     */
    public void save() throws DaoException {
        // Unlike apply, no transaction is opened here, so saving with nothing pending throws "No
        // changes to apply/save.".
        endTransaction(TransactionAction.SAVE);
    }

    public void abortTransaction() throws DaoException {
        endTransaction(TransactionAction.ABORT);
    }

    /**
     * The default zone check runs before each new transaction. Any failure, including an
     * all-access mode, comes back as a DaoException that holds only the original message.
     */
    public synchronized void startTransactionIfRequired() throws DaoException {
        if (xid != null) {
            return;
        }
        try {
            validateDefaultZoneStatus();
        } catch (Exception e) {
            throw new DaoException(e.getMessage());
        }
        xid = dao.startTransaction(TransactionType.AD_TXN, tipHandler);
        // Once a transaction is open, later list queries use the transaction view.
        source = ADSource.TRANSACTION;
        fireTransactionStartedEvent();
    }

    /**
     * A stale transaction clears xid and rethrows, skipping the refresh and the ended event. On
     * success xid is cleared first, so listeners get a null id in transactionEnded.
     */
    public synchronized void endTransaction(TransactionAction action) throws DaoException {
        if (xid == null) {
            throw new DaoException("No changes to apply/save.");
        }

        try {
            dao.endTransaction(TransactionType.AD_TXN, xid, action);
        } catch (StaleTransactionException e) {
            xid = null;
            throw e;
        }
        xid = null;
        refreshEffectiveSameAsDefined();
        // Notify registered transaction listeners.
        fireTransactionEndedEvent();
    }

    /**
     * The listener list is created on first registration; duplicates are kept, so a listener added
     * twice is notified twice.
     */
    public synchronized void addTransactionListener(TransactionListener l) {
        if (listeners == null) {
            listeners = new ArrayList();
        }
        listeners.add(l);
    }

    public synchronized void removeTransactionListener(TransactionListener l) {
        if (listeners == null) {
            return;
        }
        listeners.remove(l);
    }

    /**
     * Called after xid is set, so listeners receive the id of the new transaction.
     */
    public void fireTransactionStartedEvent() {
        if (listeners == null) {
            return;
        }
        for (Iterator i = listeners.iterator(); i.hasNext();) {
            TransactionListener l = (TransactionListener) i.next();
            l.transactionStarted(TransactionType.AD_TXN, xid);
        }
    }

    public void fireTransactionEndedEvent() {
        if (listeners == null) {
            return;
        }
        for (Iterator i = listeners.iterator(); i.hasNext();) {
            TransactionListener l = (TransactionListener) i.next();
            l.transactionEnded(TransactionType.AD_TXN, xid);
        }
    }

    @Override
    public String toString() {
        // Aliases are included only when alias support is on.
        return "ADConfig: \nADs=" + adminDomains
                + (aliasSupported ? ("\nAliases=" + aliases) : "");
    }

    /**
     * Parses the Default Zone Access string.
     *
     * @param rawdata contains the Default Zone string.
     * @return DEFZONE_NO_ACCESS(1), DEFZONE_ALL_ACCESS(2) or DEFZONE_UNKNOWN
     *         if the string parsing fails.
     */
    public static int parse(String rawdata) {

        // Any exception, such as a null input or a "Def" line with no "=", is caught and returned
        // as DEFZONE_UNKNOWN.
        try {

            // Splits on both newline and carriage return, so "\r\n" line endings give no empty
            // tokens.
            StringTokenizer linedefTok = new StringTokenizer(rawdata, "\n\r");

            if (linedefTok.countTokens() != 0) {

                String defAccessString = null;

                while (linedefTok.hasMoreTokens()) {

                    String defString = linedefTok.nextToken();

                    if (!(defString.trim().equals("") || defString.length() == 0)) {

                        // Only lines starting with "Def" are read. For example,
                        // "DefZoneStatus=noaccess" splits into "DefZoneStatus" and "noaccess",
                        // which gives DEFZONE_NO_ACCESS (1).
                        if (defString.startsWith("Def")) {

                            // the default zone access information follows the "=" sign
                            StringTokenizer tok = new StringTokenizer(defString, "=");

                            tok.nextToken(); // skip the identifier

                            // Only the second "="-separated token is compared; an unrecognized
                            // value lets the loop go on to later lines.
                            defAccessString = tok.nextToken();

                            if (defAccessString.equalsIgnoreCase(ADConfig.STR_NO_ACCESS)) {

                                return ADConfig.DEFZONE_NO_ACCESS;

                            } else if (defAccessString.equalsIgnoreCase(ADConfig.STR_ALL_ACCESS)) {

                                return ADConfig.DEFZONE_ALL_ACCESS;

                            }
                        }
                    }

                }

                // Reached when no "Def" line held a recognized access string.
                return ADConfig.DEFZONE_UNKNOWN;

            }

            return ADConfig.DEFZONE_UNKNOWN;

        }
        catch (Exception e) {

            return ADConfig.DEFZONE_UNKNOWN;

        }

    }

    /*
     * Gets the default zone access mode from the switch html.
     */
    public static int getDefaultZoneStatus() throws Exception {

        try {
            // Queries the switch that the current session is connected to, taken from the global
            // access context, not from an ADConfig instance.
            URL url = AccessController.getContext().getSessionContext().getSessionPeer();
            WLHtmlDao htmlDao = new WLHtmlDao(url, null);
            String data = htmlDao.doRawGet(GZONEINFO_HTML);
            // Network errors are printed and rethrown, while a reply that cannot be parsed gives
            // DEFZONE_UNKNOWN.
            return ADConfig.parse(data);

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    public static boolean shouldAllowADOperations() {
        Map response;
        URL url = AccessController.getContext().getSessionContext().getSessionPeer();
        WLHtmlDao htmlDao = new WLHtmlDao(url, null);
        try {
            // Reads the "BLOCK_ID_1" block of the switch page; a missing block or key throws
            // inside the try, which gives false.
            response = htmlDao.doOrderedGet(SWITCH_HTML);
            Map map = (Map) response.get("BLOCK_ID_1");
            String isFcsEnabled = (String) map.get("isFcsEnabled");
            String isPrimaryFcs = (String) map.get("isPrimaryFcs");

            Debug.print("AD", "isFcsEnabled " + isFcsEnabled + ":: "
                    + "isPrimaryFcs " + isPrimaryFcs);

            // Allowed when isFcsEnabled is "0" or isPrimaryFcs is "1"; any other value, a null or
            // an exception gives false.
            if ("0".equals(isFcsEnabled) || "1".equals(isPrimaryFcs)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Test if default zone mode is 'noaccess' before apply
     *
     * @throws Exception
     */
    public static void validateDefaultZoneStatus() throws Exception {
        int defZoneStatus = getDefaultZoneStatus();
        // DEFZONE_UNKNOWN passes this check just as DEFZONE_NO_ACCESS does.
        if (defZoneStatus == DEFZONE_ALL_ACCESS) {
            String msg = "Please set default zone mode to No Access before configuring ADs.\n\n"
                    + "After switching to AD0, you can set the mode from Zone Admin module,\n"
                    + "by invoking Zoning Actions -> Set Default Mode -> No Access.";
            throw new Exception(msg);
        }
    }

    public void validateMaximumADs() throws Exception {
        // Loads the list from the server if it is not cached, so this can also fail with a
        // DaoException.
        List ads = getAdminDomains();
        int count = ads.size();
        // Every entry in the list is counted, AD0 included, so a list of 255 entries is already at
        // the limit.
        if (count >= ADConfig.MAXIMUM_AD_COUNT) {
            String msg = "Fabric already contains maximum number of user defined ADs.\n";
            throw new Exception(msg);
        }
    }
}
