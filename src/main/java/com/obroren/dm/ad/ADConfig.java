/*
 * Keeps a cached list of administrative domains (AD objects) and, when aliasSupported is set, AD
 * aliases, and mirrors changes to them on the switch through a DaoImpl transaction. loadConfig and
 * loadBaseConfig fetch the AD and alias instances for the chosen source (defined, effective or
 * transaction) and then the members of each. Each mutating method first calls
 * startTransactionIfRequired, which checks the default zone mode over HTTP, opens an AD
 * transaction and stores its id in xid. The method then sends its request under that id and, where
 * it touches the cache, does so after the request returns. apply, save and abortTransaction close
 * the transaction through endTransaction, which clears xid, re-reads the effective-versus-defined
 * flag and notifies registered TransactionListeners.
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
import com.obroren.wtcommon.access.ADContext;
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
import java.util.StringTokenizer;

/**
 * Represents the AD database.
 *
 *
 */
public class ADConfig
{
    /**
     * Results of parse: unknown when no recognised line is found or parsing fails, otherwise the
     * no-access or the all-access mode.
     */
    public final static int DEFZONE_UNKNOWN = -1;
    public final static int DEFZONE_NO_ACCESS = 1;
    public final static int DEFZONE_ALL_ACCESS = 2;

    /**
     * Matched without regard to case against the text after '=' on a line starting with "Def".
     */
    public final static String STR_NO_ACCESS = "noaccess";
    public final static String STR_ALL_ACCESS = "allaccess";

    public final static String DEFZONE_STATUS = "DefZoneStatus";

    /**
     * Relative page fetched from the session's switch by getDefaultZoneStatus; its raw text is
     * handed to parse.
     */
    private final static String GZONEINFO_HTML = "gzoneinfo.htm?cmd=getActiveZone";

    /**
     * Maximum number of user defined ADs.
     */
    public final static int MAXIMUM_AD_COUNT = 255;

    /**
     * Shared instance returned by getInstance; null until createInstance runs, and replaced on
     * each later call.
     */
    private static ADConfig adConfig;

    /**
     * Cached AD objects; null means not loaded, which getAdminDomains() treats as a cue to fetch
     * from the switch using the current source.
     */
    private List adminDomains;

    /**
     * Cached ADAlias objects, null until loaded; read and written only while aliasSupported is
     * true.
     */
    private List aliases;

    private DaoImpl dao;

    /**
     * Set once the members of all ADs have been loaded.
     */
    private boolean ad0Loaded = false;

    /**
     * Passed to dao.startTransaction each time a new AD transaction is opened.
     */
    private TransactionInProgressHandlerI tipHandler;

    private SessionContext sessionContext;

    /**
     * Id of the open AD transaction, or null when none is open; every transactional request is
     * sent under it.
     */
    private String xid = null;

    /**
     * TransactionListener objects, created on the first addTransactionListener call.
     */
    private ArrayList listeners;

    /**
     * Last value read from the server's effectiveSameAsDefined property; false when the read
     * failed or the property could not be read.
     */
    private boolean effectiveSameAsDefined = false;

    /**
     * Which AD view this instance loads by default; switched to TRANSACTION whenever a transaction
     * starts.
     */
    private ADSource source;

    private static final int AD0_ID = 0;
    private static final String AD0 = "AD0";
    
    /**
     * Global switch for alias handling: when false, the alias setters, getters and loaders return
     * early or return empty lists.
     */
    public static boolean aliasSupported = false;

    /**
     * Used for the shared instance, which reads the defined configuration by default.
     */
    private ADConfig(SessionContext sessionContext,
                     ObrorenTransport transport) throws DaoException
    {
        this(sessionContext, transport, ADSource.DEFINED);
    }

    private ADConfig(SessionContext sessionContext,
                     ObrorenTransport transport,
                     ADSource source) throws DaoException
    {
        // Both are needed: the session supplies the AD number and name, and the transport carries
        // every DAO request.
        if(sessionContext == null || transport == null)
            throw new NullArgumentException();

        this.sessionContext = sessionContext;

        // Each instance owns its own DaoImpl and transaction id, so instances built by
        // getEffectiveConfig or getTransactionConfig keep their state apart from this one.
        dao = new DaoImpl(sessionContext, transport);

        dao.setAbortOnError(false);

        this.source = source;
    }

    public static ADConfig getInstance()
    {
        return adConfig;
    }

    public ADSource getSource()
    {
        return source;
    }

    /* Should not really be used.  */
    public void setSource(ADSource source)
    {
        this.source = source;
    }

    /**
     * Builds a separate instance, not registered as the shared one, with the same session and
     * transport, and loads the effective view into it.
     */
    public ADConfig getEffectiveConfig() throws DaoException
    {
        ADConfig effectiveConfig =
            new ADConfig(sessionContext, dao.getTransport(), ADSource.EFFECTIVE);

        effectiveConfig.loadConfig(ADSource.EFFECTIVE);

        return effectiveConfig;
    }

    /**
     * Same as getEffectiveConfig, but the new instance loads the TRANSACTION source view.
     */
    public ADConfig getTransactionConfig() throws DaoException
    {
        ADConfig transactionConfig =
            new ADConfig(sessionContext, dao.getTransport(), ADSource.TRANSACTION);

        transactionConfig.loadConfig(ADSource.TRANSACTION);

        return transactionConfig;

    }

    /**
     * Asks the server on every call rather than returning the stored flag; a DaoException is
     * printed and reported as false.
     */
    public boolean isEffectiveSameAsDefined()
    {
        try
        {
            refreshEffectiveSameAsDefined();
        }
        catch (DaoException e)
        {
            effectiveSameAsDefined = false;

            e.printStackTrace();
        }
        return effectiveSameAsDefined;
    }

    /**
     * Creates a new instance on every call and makes it the one returned
     * by getInstance().
     * @param sessionContext
     * @param transport
     * @throws DaoException
     */
    public static ADConfig createInstance(SessionContext sessionContext,
                                          ObrorenTransport transport) throws DaoException
    {
        // The new instance replaces any earlier one, so callers still holding the old reference
        // keep its separate cache and transaction id.
        adConfig = new ADConfig(sessionContext, transport);

        return adConfig;
    }

    /**
     * Set the AD configuration.
     *
     * An AD config must contain the AD0, and must not be null.
     *
     * @param adminDomains List of AD objects.
     */
    public synchronized void setAdminDomains(List adminDomains)
    {
        //A linear search is okay here.
        AD ad0 = getAD0InList(adminDomains);
        // A list without an AD with id 0 is rejected before the cache is touched.
        if(ad0 == null)
        {
            throw new IllegalArgumentException(AD0 + " is not present in "
                                               + adminDomains);
        }

        // An inactive AD0 is only reported on standard output; the list is still accepted.
        if(!ad0.isActive())
            System.out.println("AD0 cannot be inactive.");


        //We create a copy so we don't have the same reference to the externally
        //owned list.
        this.adminDomains = new ArrayList();
        // The copy is stored before validateContainer runs, so an exception from that check comes
        // after the cache already holds the new list.
        this.adminDomains.addAll(adminDomains);

        validateContainer(adminDomains);
    }

    /**
     * Requires each AD or alias in the list to have at least one member, with AD0 as the only
     * exception. For example an AD with id 3 and no members throws, while AD0 with none passes.
     */
    private void validateContainer(List adminDomains)
    {
        if(adminDomains == null)
            throw new NullArgumentException();

        for (Iterator i = adminDomains.iterator(); i.hasNext();)
        {
            BaseMemberContainer container = (BaseMemberContainer) i.next();
            List members = container.getMembers();
            if(members.size() == 0)
            {
                boolean error = true;

                //Make an exception for AD0, as it is allowed to have
                //empty list of members.
                if(container instanceof AD)
                {
                    AD ad = (AD)container;
                    if(ad.getId() == AD0_ID)
                        error = false;
                }

                if(error)
                    throw new IllegalArgumentException("AD/Alias has no members: " + container);
            }
        }
    }

    /**
     * Linear scan for id 0; every element is cast to AD, so the list must hold only ADs.
     */
    private AD getAD0InList(List adminDomains)
    {
        if(adminDomains == null)
            throw new NullArgumentException();

        AD ad;
        for (Iterator i = adminDomains.iterator(); i.hasNext();)
        {
            ad = (AD) i.next();
            if(ad.getId() == AD0_ID)
                return ad;
        }

        return null;
    }

    public AD getAD0()
    {
        // Both the name "AD0" and id 0 must match an entry in the cached list, which must already
        // be loaded.
        return getAdminDomain(AD0, AD0_ID);
    }

    /**
     * Defers to setADAliases; both do nothing unless aliasSupported is true.
     */
    public synchronized void setADAlias(List aliases)
    {
        if(!aliasSupported) return;

        setADAliases(aliases);
    }

    public synchronized void setADAliases(List aliases)
    {
        if(!aliasSupported) return;

        this.aliases = new ArrayList();
        this.aliases.addAll(aliases);

        validateContainer(aliases);
    }

    public synchronized void setTransactionInProgressHandler(TransactionInProgressHandlerI h)
    {
        tipHandler = h;
    }

    /**
     * True from a successful startTransactionIfRequired until the transaction ends or a request
     * reports it stale.
     */
    public boolean isTransactionPending()
    {
        return xid != null;
    }

    public synchronized AD addAdminDomain(AD ad) throws DaoException
    {
        // Marking the AD as transaction-sourced lets loadADMembers accept it even when it has no
        // members.
        ad.setSource(ADSource.TRANSACTION);

        startTransactionIfRequired();

        DTO dto = ADDao.getDTO(ad, true);

        List members = ADDao.getMemberDtos(ad);
        try
        {
            // Creates the AD and its Members association in one request under the open
            // transaction.
            dao.createAssociatedInstancesTransaction
                (xid, dto, "Members", members);
        }
        catch (StaleTransactionException e)
        {
            // The stale id is dropped so the next change opens a new transaction; the error still
            // reaches the caller.
            xid = null;
            throw e;
        }

        pvtAddAdminDomain(ad);

        // Only ADs other than AD0 whose name the caller chose are checked. For example id 5 named
        // "AD5" sends nothing more, while id 5 named "Sales" sends a rename within the same
        // transaction.
        if( (ad.getId() > 0) && !ad.isNameAutoAssigned())
        {
            //User wants to rename this AD.
            if(!("AD" + ad.getId()).equals(ad.getName()))
            {
                //Send the new name in a subsequent request.
                renameAD(ad, ad.getName());
            }
        }
        return ad;
    }

    /**
     * Add a new AD.
     */
    public synchronized void pvtAddAdminDomain(AD ad) throws DaoException
    {
        // Wraps the single AD in a list so the cache is changed only through addAdminDomains.
        ArrayList list = new ArrayList();
        list.add(ad);
        addAdminDomains(list);
    }

    /**
     * Use this carefully.  Only to be used by pvtAddAdminDomain as of
     * now.
     */
    public synchronized void addAdminDomains(List adminDomains)
    {
        // Appends without checking for duplicates; the cache must already be loaded.
        this.adminDomains.addAll(adminDomains);
    }

    public synchronized void addADAlias(ADAlias alias) throws DaoException
    {
        startTransactionIfRequired();


        DTO dto = ADAliasDao.getDTO(alias);

        List members = ADDao.getMemberDtos(alias);
        try
        {
            dao.createAssociatedInstancesTransaction
                (xid, dto, "Members", members);
        }
        catch (StaleTransactionException e)
        {
            xid = null;
            throw e;
        }

        // The create request above is sent even when aliases are off; this check only skips the
        // local cache update.
        if(!aliasSupported) return;

        ArrayList list = new ArrayList(1);
        list.add(alias);
        addADAliases(list);
    }

    public synchronized void addADAliases(List aliases)
    {
        if(!aliasSupported) return;
        
        this.aliases.addAll(aliases);
    }

    public synchronized void removeAdminDomain(AD ad) throws DaoException
    {
        // AD0 is refused before any transaction is opened, so the call leaves no transaction
        // behind.
        if(ad.getId() == AD0_ID)
            throw new IllegalArgumentException("Attempt to remove " +
                                               "AD0: No action taken.");

        startTransactionIfRequired();

        // Only the key properties are needed to delete the AD on the server.
        DTO dto = ADDao.getKeyPropsDTO(ad);
        try
        {
            dao.deleteObjectTransaction(xid, dto);
        }
        catch (StaleTransactionException e)
        {
            xid = null;
            throw e;
        }

        pvtRemoveAdminDomain(ad);
    }

    public synchronized void pvtRemoveAdminDomain(AD ad)
    {
        ArrayList list = new ArrayList(1);
        list.add(ad);
        removeAdminDomains(list);
    }

    /**
     * Use this carefully.  Only to be used by pvtRemoveAdminDomain as of
     * now.
     */
    public synchronized void removeAdminDomains(List adminDomains)
    {
        // removeAll finds the entries to drop through the AD objects' equals method.
        this.adminDomains.removeAll(adminDomains);
    }


    public synchronized void removeADAlias(ADAlias alias) throws DaoException
    {
        if(!aliasSupported) return;

        startTransactionIfRequired();

        DTO dto = ADAliasDao.getDTO(alias);

        try
        {
            dao.deleteObjectTransaction(xid, dto);
        }
        catch (StaleTransactionException e)
        {
            xid = null;
            throw e;
        }

        pvtRemoveADAlias(alias);

        //Remove the alias as a member from ADs which reference it.
        List ads = alias.getReferringADs();

        // Only the local AD objects change in this loop; no request is sent for them, and a null
        // referring list ends the method.
        if(ads == null)
            return;

        for (Iterator i = ads.iterator(); i.hasNext();)
        {
            AD ad = (AD) i.next();
            ad.removeMember(new AliasMember(alias.getName()));
        }
    }

    /**
     * Fetches the AD's IndirectMembers association from the server and converts each DTO through
     * ADMemberDao; the local dao variable hides the field from here on.
     */
    public List getIndirectMembers(AD ad) throws DaoException
    {
        DTO dto = ADDao.getDTO(ad);
        List dtos =
            (List)dao.getAllAssociatedInstances
            (dto, "IndirectMembers");

        ADMemberDao dao = new ADMemberDao();
        return dao.createInstances(dtos);
    }

    /**
     * Combines the AD's own members, its indirect members from the server and, for AD0 in an
     * effective-source instance, the implicit members, all appended to the list returned by
     * getMembers.
     */
    public List getAllMembers(AD ad) throws DaoException
    {
        List members = ad.getMembers();

        DTO dto = ADDao.getDTO(ad);
        List dtos =
            (List)dao.getAllAssociatedInstances
            (dto, "IndirectMembers");

        ADMemberDao memberDao = new ADMemberDao();
        List indirectMembers = memberDao.createInstances(dtos);

        members.addAll(indirectMembers);

        if(source == ADSource.EFFECTIVE &&
           ad.getId() == AD0_ID)
        {
            members.addAll(getImplicitList());
        }

        return members;
    }

    /**
     * Always queries AD0's ImplicitMembers association, whichever AD the caller is working with.
     */
    public List getImplicitList() throws DaoException
    {
        DTO dto = ADDao.getDTO(getAD0());
        List dtos =
            (List)dao.getAllAssociatedInstances
            (dto, "ImplicitMembers");

        ADMemberDao memberDao = new ADMemberDao();
        return memberDao.createInstances(dtos);
    }

    /**
     * Sends a rename under the open transaction, keyed by the AD's key properties; the local AD
     * object's name is not changed here.
     */
    public void renameAD(AD ad, String name) throws DaoException
    {
        startTransactionIfRequired();

        //Get the current name properties.
        DTO dto = ADDao.getKeyPropsDTO(ad);
        // Makes sure the current name is part of the key used to find the object.
        Property p = dto.getProperty("name");
        if(p == null)
            dto.addProperty(new Property("name", ad.getName()));

        //Now, forward the DTO with a new name.
        HashMap newKeyProps = new HashMap();
        // Unlike getCurrentAD, this key map holds the plain string rather than a Property.
        newKeyProps.put("name", name);

        try
        {
            dao.renameObjectTransaction(xid, dto, newKeyProps);
        }
        catch (StaleTransactionException e)
        {
            xid = null;
            throw e;
        }
    }

    public void activateAD(AD ad, boolean activate) throws DaoException
    {
        startTransactionIfRequired();

        DTO dto = ADDao.getKeyPropsDTO(ad);

        // The flag is sent in the number-string form produced by ObrorenBoolean.
        Property p = new Property("active",
                                  ObrorenBoolean.toNumberString(activate));

        dto.addProperty(p);

        try
        {
            dao.setObjectTransaction(xid, dto);
        }
        catch (StaleTransactionException e)
        {
            xid = null;
            throw e;
        }

        // The local flag follows only after the server accepts the change.
        ad.setActive(activate);
    }

    public AD modifyAdminDomain(AD newAD, AD oldAD) throws DaoException
    {
        startTransactionIfRequired();
        // A start call that leaves no transaction id is treated as a cancel by the user.
        if (xid == null)
            throw new DaoException("user cancelled transaction");
            
        DTO dto = ADDao.getDTO(newAD);

        List members = ADDao.getMemberDtos(newAD);
        try
        {
            // An empty member list is allowed only for AD0, which then has its explicit members
            // deleted.
            if(members.size() == 0)
            {
                if(newAD.getId() != AD0_ID)
                    throw new IllegalStateException(newAD.getName() +
                                                    " must have explicit members.");

                Property p = new Property("action",
                                          "deleteExplicitMembers");
                dto.addProperty(p);

                //This is a special case as we can't send an empty
                //association list with the DTO.
                dao.setObjectTransaction(xid, dto);
            }
            else
            {
                // For a non-empty list the whole explicit member set is sent with action update.
                Property p = new Property("action",
                                          "update");
                dto.addProperty(p);

                dao.createAssociatedInstancesTransaction
                    (xid, dto, "Members", members);
            }
        }
        catch (StaleTransactionException e)
        {
            xid = null;
            throw e;
        }

        // first remove the old AD and then add the new AD at the end
        pvtRemoveAdminDomain(oldAD);
        pvtAddAdminDomain(newAD);

        return newAD;
    }


    private synchronized void pvtRemoveADAlias(ADAlias alias)
    {
        aliases.remove(alias);
    }

    /**
     * Each alias goes through removeADAlias, so each gets its own delete request and referring-AD
     * cleanup within one transaction.
     */
    public synchronized void removeADAliases(List aliases) throws DaoException
    {
        if(!aliasSupported) return;
        
        for (Iterator i = aliases.iterator(); i.hasNext();)
        {
            ADAlias alias = (ADAlias) i.next();
            removeADAlias(alias);
        }
    }

    /**
     * Get the cached AD config.  If one is not present, it's loaded.
     * @return List
     */
    public synchronized List getAdminDomains() throws DaoException
    {
        // Loads from the switch with this instance's current source only when the cache has been
        // cleared.
        return adminDomains == null ? getAdminDomains(source) : adminDomains;
    }

    /**
     * Looks up a single AD by id and name, always in its effective form, and builds an AD from the
     * returned DTO.
     */
    public synchronized AD getCurrentAD(int id, String name) throws DaoException
    {
        HashMap keyProperty = new HashMap(2);

        Property p = new Property("id", Integer.toString(id));
        keyProperty.put("id", p);

        p = new Property("name", name);
        keyProperty.put("name", p);

        p = new Property("source", ADSource.EFFECTIVE.getStringValue());
        keyProperty.put("source", p);

        DTO dto = new DtoImpl("Obroren_AD", keyProperty);

        DTO object = dao.getObject(dto);

        return ADDao.createAD(object);
    }

    public synchronized List getAdminDomains(ADSource source) throws DaoException
    {
        // Always fetches from the switch and replaces the cache, even when one is already loaded.
        Collection c =
            dao.getAllAssociatedInstances(getClassDTO(source), 
                                          "ADInstances");

        if(c == null || c.size() == 0)
        {
            adminDomains = new ArrayList(0);
        }
        else
        {
            adminDomains = new ArrayList();

            for(Iterator i = c.iterator(); i.hasNext();)
            {
                DTO dto = (DTO) i.next();
                AD ad = ADDao.createAD(dto);
                adminDomains.add(ad);
            }
        }

        //Sanity check: when connected to AD255 and loading the defined
        //config, the received list must contain an active AD0.
        if ( (sessionContext.getADNumber() == ADContext.PHYSICAL_FABRIC) && 
             (source == ADSource.DEFINED)
           )
        {
            AD ad0 = getAD0InList(adminDomains);
            if(ad0 == null)
            {
                throw new DataException(AD0 + " is not present in " +
                                        "the received list: " +
                                        adminDomains);

            }
            else if(!ad0.isActive())
            {
                throw new DataException(AD0 + " cannot be in inactive state");
            }
        }

        return adminDomains;
    }

    /**
     * Collects the cached ADs whose hasMember reports an AliasMember named after the alias; empty
     * when aliases are off.
     */
    public synchronized List getADs(ADAlias alias)
    {
        if(!aliasSupported) return new ArrayList(0);
        
        Iterator iterator = adminDomains.iterator();
        ArrayList list = new ArrayList();
        while(iterator.hasNext())
        {
            AD ad = (AD)iterator.next();
            if(ad.hasMember(new AliasMember(alias.getName())))
                list.add(ad);
        }

        return list;
    }

    /**
     * getAliases may load from the switch; its DaoException is rethrown unchecked because this
     * method declares none.
     */
    public ADAlias getADAlias(String name)
    {
        if(!aliasSupported) return null;
        
        if(name == null) return null;

        try
        {
            List list = getAliases();
            for(Iterator iter = list.iterator(); iter.hasNext();)
            {
                ADAlias alias = (ADAlias)iter.next();
                if(name.equals(alias.getName()))
                    return alias;
            }
        }
        catch(DaoException de)
        {
            de.printStackTrace();
            throw new RuntimeException(de.getMessage(), de);
        }

        return null;
    }

    /**
     * Loads once, then returns the cache until loadBaseConfig or loadConfig sets it back to null;
     * members are filled later by loadADAliasMembers.
     */
    public synchronized List getAliases() throws DaoException
    {
        if(!aliasSupported) return new ArrayList(0);
        
        if(aliases == null)
        {
            //Gets all ADAliases. The members are set in a separate
            //step.
            Collection c = dao.getAllInstances("Obroren_ADAlias");
            if(c == null || c.size() == 0)
            {
                aliases = new ArrayList(0);
            }
            else
            {
                aliases = new ArrayList();

                for(Iterator i = c.iterator(); i.hasNext();)
                {
                    DTO dto = (DTO) i.next();
                    ADAlias alias = ADAliasDao.createADAlias(dto);
                    aliases.add(alias);
                }
            }
        }

        return aliases;
    }


    /**
     * @param name String
     * @param id int
     * @return AD
     */
    public AD getAdminDomain(String name, int id)
    {
        // A null name or a negative id acts as a wildcard, but not both at once. For example
        // (null, 3) returns the first AD with id 3, while ("AD0", 0) needs both to match.
        if(name == null && id < 0)
            return null;

        AD ad;
        for (Iterator iter = adminDomains.iterator(); iter.hasNext();)
        {
            ad = (AD) iter.next();

            if (name != null && !name.equals(ad.getName()))
                continue;

            if (id >= 0 && id != ad.getId())
                continue;

            return ad;
        }

       return null;
    }

    /**
     * Load the members of every AD from the switch.
     */
    private synchronized void loadADMembers() throws DaoException
    {
        // Reset first, so an exception partway through leaves ad0Loaded false.
        ad0Loaded = false;

        for(Iterator i = adminDomains.iterator(); i.hasNext();)
        {
            AD ad = (AD) i.next();
            List members = getADMembers(ad);
            if(members.size() == 0)
            {
                // AD0 and ADs created in the current transaction may have no members; any other
                // empty AD aborts the load.
                if(ad.getId() == AD0_ID || ad.getSource() == ADSource.TRANSACTION)
                    ;
                else
                    throw new DataException("Received no members for AD:" + ad);
            }

            ad.setMembers(members);
        }

        ad0Loaded = true;
    }

    private synchronized void loadADAliasMembers() throws DaoException
    {
        // Also returns when aliases were never loaded.
        if(!aliasSupported || aliases == null) return;
        
        for(Iterator i = aliases.iterator(); i.hasNext();)
        {
            ADAlias alias = (ADAlias) i.next();

            List members = getADAliasMembers(alias);
            // Every alias must have members; a single empty alias aborts the load.
            if(members.size() == 0)
                throw new DataException("Received no members for Alias:" + alias);

            alias.setMembers(members);
        }
    }

    public List getADAliasMembers(ADAlias alias) throws DaoException
    {
        if(!aliasSupported) return new ArrayList(0);
        
        List dtos =
            (List)dao.getAllAssociatedInstances
            (ADAliasDao.getDTO(alias), "Members");

        ADMemberDao dao = new ADMemberDao();
        return dao.createInstances(dtos);
    }

    public List getADMembers(AD ad) throws DaoException
    {
        List dtos =
            (List)dao.getAllAssociatedInstances
            (ADDao.getDTO(ad), "Members");

        ADMemberDao dao = new ADMemberDao();
        return dao.createInstances(dtos);
    }

    public void setFakeResponseFile(String filename)
    {
        // The setter is static on DaoImpl, so it is not tied to this instance's dao.
        DaoImpl.setFakeResponse(new File(filename));
    }

    /**
     * Clears the whole AD configuration on the server within the open transaction and shrinks the
     * cache to AD0 with no members.
     */
    public void clear() throws DaoException
    {
        //This is a transactional request, but to keep the logic for startTransactionIfRequired also use it here.
        List requests = new ArrayList();

        startTransactionIfRequired();

        DTO dto = getDTO();

        Property p = new Property("action",
                                  "clear");
        dto.addProperty(p);

        Object args[] = { dto };
        // The clear is sent as a SET_INSTANCE on the Obroren_ADConfig object carrying the action
        // "clear".
        DaoRequest request = new DaoRequest(OpCode.SET_INSTANCE, args);

        requests.add(request);

        try
        {
            dao.sendTransactionRequests(xid, requests);
        }
        catch (StaleTransactionException e)
        {
            xid = null;
            throw e;
        }

        // getAD0 reads the cache, so the configuration must have been loaded before clear runs.
        AD ad0 = getAD0();
        ad0.clearMembers();

        adminDomains = new ArrayList();
        adminDomains.add(ad0);
    }

    /**
     * Get the current ad config, from the switch.
     */
    public synchronized void loadBaseConfig() throws DaoException
    {
        // Both caches are cleared so the getters below refetch, using the current source rather
        // than a fixed one.
        this.adminDomains = null;
        this.aliases = null;

        getAliases();
        getAdminDomains();

        // Members are loaded after the AD and alias lists because each member request is keyed by
        // an AD or alias DTO.
        loadADAliasMembers();
        loadADMembers();
    }

    /**
     * Get the current ad config, from the switch.
     */
    public synchronized void loadConfig() throws DaoException
    {
        loadConfig(ADSource.DEFINED);
    }

    /**
     * Get the required ad config, from the switch.
     */
    public synchronized void loadConfig(ADSource source) throws DaoException
    {
        //making an assumption here that this is the time to
        // abort transaction. Is this right?
        if (xid != null)
            abortTransaction();

        // Overrides the TRANSACTION source left by an earlier transaction; an abort above has also
        // re-read the effective flag and fired the ended event.
        this.source = source;

        int adId = sessionContext.getADNumber();
        // In an AD other than the physical fabric, only the session's own AD is fetched, in its
        // effective form; the flag refresh below runs only for a physical fabric admin.
        if(adId != ADContext.PHYSICAL_FABRIC)
        {
            AD ad = getCurrentAD(adId, sessionContext.getADName());
            adminDomains = new ArrayList();
            adminDomains.add(ad);
        }
        else
        {
            //Only in AD 255
            if( sessionContext.isUserPFAdmin() )
                refreshEffectiveSameAsDefined();

            if(aliasSupported)
            {
                aliases = null;
                getAliases();
            }

            adminDomains = null;
            getAdminDomains(source);

        }

        loadADAliasMembers();
        loadADMembers();

        Debug.print("AD",
                    "Config Loaded:\n" +
                    "AdminDomains:\n" +
                    Collections.toString(adminDomains) +
                    (aliasSupported ?  Collections.toString(aliases) : ""));
    }

    /**
     * DTO for the Obroren_ADConfig object with no properties, used for the clear request and the
     * effectiveSameAsDefined read.
     */
    public DTO getDTO()
    {
        HashMap properties = new HashMap(1);
        return new DtoImpl("Obroren_ADConfig", properties);
    }

    /**
     * Class-level DTO keyed only by source; getAdminDomains uses it to fetch every AD of that
     * source through the ADInstances association.
     */
    public DTO getClassDTO(ADSource source)
    {
        HashMap properties = new HashMap(1);

        Property p = new Property("source", source.getStringValue());
        properties.put("source", p);

        return new DtoImpl("Obroren_AD", properties);
    }

    /**
     * Refresh whether the effective AD config is the same as the defined
     * one, as reported by the server.
     */
    private void refreshEffectiveSameAsDefined() throws DaoException
    {
        DTO dto = dao.getObject(getDTO());

        // Reset before the null check, so a missing object both throws and leaves the flag false.
        effectiveSameAsDefined = false;

        if(dto == null)
            throw new DaoException("AD Configuration not returned by the server.");

        try
        {
            // A PropertyException from this read is ignored and the flag stays false.
            effectiveSameAsDefined = dto.getPropertyBooleanValue
                ("effectiveSameAsDefined");
        }
        catch(PropertyException unimportant){}
    }

    public boolean isAd0Loaded()
    {
        return ad0Loaded;
    }

    public void apply() throws DaoException
    {
        // Opening a transaction first means apply with no pending changes commits an empty
        // transaction instead of failing; save, which skips this step, throws when none is open.
        startTransactionIfRequired();

        endTransaction(com.obroren.da.TransactionAction.COMMIT);
    }

    public void save() throws DaoException
    {
        endTransaction(com.obroren.da.TransactionAction.SAVE);
    }

    public void abortTransaction() throws DaoException
    {
        //don't need the xid checking here. Instead
        //endTransaction() should be checking the xid.
        endTransaction(com.obroren.da.TransactionAction.ABORT);
    }

    /**
     * Starts a new transaction if not in one already. If we are
     * already in one, it is basically a no-op.
     */
    public synchronized void startTransactionIfRequired() throws DaoException
    {
        if(xid != null)
            return;
        // The default zone check runs only when a new transaction is about to open; any failure,
        // including all-access mode, becomes a DaoException carrying just the message.
        try
        {
            //First, we get the current default mode from FOS
            validateDefaultZoneStatus();
        }
        catch(Exception e)
        {
            throw new DaoException(e.getMessage());
        }

        xid = dao.startTransaction(TransactionType.AD_TXN, tipHandler);

        // From here the instance's default view is the transaction one, so a later cache reload
        // reads transaction data.
        source = ADSource.TRANSACTION;

        // Listeners are told after xid is set, so they receive the new id.
        fireTransactionStartedEvent();
    }

    /**
     * Ends the current transaction with the given action.
     */
    public synchronized void endTransaction(TransactionAction action) throws DaoException
    {
        if(xid == null)
            throw new DaoException("No changes to apply/save.");

        try
        {
            dao.endTransaction(TransactionType.AD_TXN, xid, action);
        }
        catch (StaleTransactionException e)
        {
            //Drop the stale xid so the next request starts a new transaction.
            xid = null;
            throw e;
        }
        // Cleared before the follow-up steps, so listeners get a null id in transactionEnded; if
        // the flag refresh throws, the ended event is not fired.
        xid = null;

        refreshEffectiveSameAsDefined();

        fireTransactionEndedEvent();
    }

    public synchronized void addTransactionListener(TransactionListener l)
    {
        // Duplicates are kept, so a listener added twice is notified twice.
        if(listeners == null)
            listeners = new ArrayList();

        listeners.add(l);
    }

    public synchronized void removeTransactionListener(TransactionListener l)
    {
        if(listeners == null)
            return;

        listeners.remove(l);
    }

    public void fireTransactionStartedEvent()
    {
        if(listeners == null)
            return;

        for (Iterator i = listeners.iterator(); i.hasNext();)
        {
            TransactionListener l = (TransactionListener) i.next();
            l.transactionStarted(TransactionType.AD_TXN, xid);
        }
    }

    public void fireTransactionEndedEvent()
    {
        if(listeners == null)
            return;

        for (Iterator i = listeners.iterator(); i.hasNext();)
        {
            TransactionListener l = (TransactionListener) i.next();
            l.transactionEnded(TransactionType.AD_TXN, xid);
        }
    }

    public String toString()
    {
        return "ADConfig: \nADs=" + adminDomains +
            (aliasSupported ? "\nAliases=" + aliases : "");
    }

    /**
     * Parse function to find the default zone status String value
     * and return the corresponding integer value of it.
     */
    public static int parse(String rawdata)
    {
        try
        {
            // Splits on line breaks and returns on the first line starting with "Def" whose value
            // after '=' is noaccess or allaccess. For example "DefZoneStatus=allaccess" gives
            // DEFZONE_ALL_ACCESS. A "Def" line with no value after '=', or a null input, throws
            // inside the try and yields DEFZONE_UNKNOWN.
            StringTokenizer linedefTok = new StringTokenizer(rawdata, "\n\r");
            String defString;

            if (linedefTok.countTokens() == 0)
                return DEFZONE_UNKNOWN;

            while(linedefTok.hasMoreTokens())
            {
                defString = linedefTok.nextToken();
                // Whitespace-only lines survive the tokenizer, which drops only empty runs, so
                // they are skipped here.
                if( defString.trim().equals("") || defString.length() == 0 || !defString.startsWith("Def"))
                    continue;
                StringTokenizer tok = new StringTokenizer(defString, "=");
                tok.nextToken();
                String defAccessString = tok.nextToken();
                if (defAccessString.equalsIgnoreCase(STR_NO_ACCESS))
                    return DEFZONE_NO_ACCESS;
                if (defAccessString.equalsIgnoreCase(STR_ALL_ACCESS))
                    return DEFZONE_ALL_ACCESS;
            }
            return DEFZONE_UNKNOWN;
        }
        catch (Exception e)
        {
            return DEFZONE_UNKNOWN;
        }
    }

    /**
     * Reads the default zone status from the switch of the current
     * session, found through wtcommon.access.AccessController.
     */
    public static int getDefaultZoneStatus() throws Exception
    {
        try
        {
            // The switch address comes from the session held by AccessController, not from an
            // instance's session context, so the method needs no instance.
            URL url = AccessController.getContext().getSessionContext().getSessionPeer();
            WLHtmlDao htmlDao = new WLHtmlDao(url, null);
            String data = htmlDao.doRawGet(GZONEINFO_HTML);
            return parse(data);
        }
        catch (Exception e)
        {
            // Printed and rethrown unchanged.
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Throws an exception if the default zone mode is All Access.
     */
    public static void validateDefaultZoneStatus() throws Exception
    {
        // Get the default zone status before allowing user to apply the config
        if(getDefaultZoneStatus() == DEFZONE_ALL_ACCESS)
        {
            // Reached only in all-access mode; no-access and an unknown result both let the
            // transaction open.
            String message =
                "Please set default zone mode to No Access before configuring ADs.\n" +
                "\nAfter switching to AD0, you can set the mode from Zone Admin module," +
                "\nby invoking Zoning Actions -> Set Default Mode -> No Access.";
            throw new Exception(message);
        }
    }

    /**
     * Throws an exception if the fabric already holds the maximum number of ADs.
     */
    public void validateMaximumADs() throws Exception
    {
        // Counts every AD in the cached list, loading it if needed; with 255 or more entries the
        // check throws.
        List ads = getAdminDomains();
        int count = ads.size();
        if(count >= MAXIMUM_AD_COUNT)
        {
            String message =
                "Fabric already contains maximum number of user defined ADs.\n";
            throw new Exception(message);
        }
    }
}
