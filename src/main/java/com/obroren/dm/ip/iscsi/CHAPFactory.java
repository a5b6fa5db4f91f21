/*
 * Keeps one process-wide cache of CHAP records, loaded through a CHAPDao tied to the current
 * session and reused until a caller asks for a refresh. The first successful load stores its
 * container, and later loads merge into that same container so existing references stay current. A
 * failed load attaches an error to the cached container and returns it unchanged. createCHAPRecord
 * turns one DTO into a CHAPRecordImpl from its user name, Base64-encoded secret and config status.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.iscsi.dao.CHAPDao;
import com.obroren.dm.ip.iscsi.dao.CHAPDaoImpl;
import com.obroren.transport.Property;
import com.obroren.util.Base64;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Factory to create and cache CHAP objects.
 */
public class CHAPFactory 
{
    private static CHAPFactory instance;
    private CHAPDao chapDao;
    private CHAPContainer allCHAPRecords; // Cache for CHAP records
    
    /**
     * Set only after a successful load; a failed first load leaves it false, so the next call
     * tries again.
     */
    private boolean isAllCHAPRecordsRetrieved = false; // Cache flag for CHAP
    static Class chapContainerClass;
   
    private CHAPFactory()
    {
	// The session context and URL are read once, when the singleton is first built.
	this.chapDao = new CHAPDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()));
    }
    
    public static CHAPFactory getInstance(){
        // Created on the first call; later calls return the same object and its DAO.
        if (instance == null) {
            instance = new CHAPFactory();
        }
        return instance;
    }
   
    /**
     * Get all CHAPRecords
     * Returns the cached records unless a refresh is requested
     * or nothing has been retrieved yet
     * 
     * @return CHAPContainer
     */
    public CHAPContainer getAllCHAPRecords(boolean refresh){
        // Loads when a refresh is asked for or nothing has loaded yet; otherwise the cache is
        // returned without touching the DAO.
        if(refresh || isAllCHAPRecordsRetrieved == false) {
            Collection chapCollection = new ArrayList();
            try {            
                chapCollection = chapDao.getAllCHAPRecords();
            } catch (Exception e) {
                e.printStackTrace();
                // The error is tagged with the container's class name, resolved once and kept in
                // chapContainerClass.
                ErrorInfo errorInfo = new ErrorInfo(
                                                    ((CHAPFactory.chapContainerClass == null) ? (CHAPFactory.chapContainerClass = CHAPFactory.classForName("com.obroren.dm.ip.iscsi.CHAPContainer")) : CHAPFactory.chapContainerClass)
                                                    .getName(), "", false, e);
                
                if (allCHAPRecords != null)
                    allCHAPRecords.addError(errorInfo);
                
                // Returns the old cache, or null if no load has ever succeeded, in which case the
                // error has nowhere to attach.
                return allCHAPRecords;
            }
        
            CHAPContainer chapContainer = new CHAPContainer(chapCollection);

            // Merging keeps the first container object, so callers holding it see refreshed
            // records.
            if(allCHAPRecords == null)
                allCHAPRecords = chapContainer;
            else
                allCHAPRecords.updateFrom(chapContainer);
            
            isAllCHAPRecordsRetrieved = true;
        } 
		
		return allCHAPRecords;
	}

	public CHAPRecord getCHAPRecord(String userName,boolean refresh) {
		CHAPContainer chapContainer = getAllCHAPRecords(refresh);
		// Null only when no load has ever succeeded; an unknown user name also gives null, from
		// the map lookup.
		if (chapContainer == null)
			return null;
		return chapContainer.getCHAPRecord(userName);
	}

	/**
	 * Creates a CHAP object from the passed in Dto
	 * 
	 * @param dto
	 *            Dto representing the CHAP attributes
	 * @return A CHAP object initialized with given DTO attributes
	 */
	public static CHAPRecord createCHAPRecord(DTO dto) throws DataException {
		// All three required properties are checked before any object is built, so a bad DTO
		// creates nothing.
		if (dto == null) {
			throw new IllegalArgumentException("null Dto");
		}
		// UserName
		Property userNameProperty = dto.getProperty("UserName");
		if (userNameProperty == null) {
			throw new MissingAttributeException("UserName");
		}
		String userName = userNameProperty.getStringValue();
		// Secret
		Property passwordProperty = dto.getProperty("Secret");
		if (passwordProperty == null) {
			throw new MissingAttributeException("Secret");
		}
		String secret = passwordProperty.getStringValue();
		// MergeStatus
		Property configStatusProperty = dto.getProperty("ConfigStatus");
		if (configStatusProperty == null) {
			throw new MissingAttributeException("ConfigStatus");
		}
		List configStatus = configStatusProperty.getValues();

		// create the CHAPRecord
		CHAPRecord chapRecord = new CHAPRecordImpl(userName);
		// Only the first config status value is kept; an empty list throws
		// IndexOutOfBoundsException from get(0).
		chapRecord.setCommitStatus(configStatus.get(0).toString());

		// The DTO carries the secret Base64-encoded; it is decoded to bytes and turned back into a
		// string before it is stored.
		byte[] byte_password = Base64.decode(secret);
		secret = Base64.getString(byte_password);

		// Passing false stores the secret directly, without recording a property change.
		chapRecord.setSecret(secret, false);

		return chapRecord;
	}
    
    /**
     * Turns a ClassNotFoundException into a NoClassDefFoundError, so a missing class surfaces as
     * an Error rather than as a checked exception.
     */
    static Class classForName ( String className ) {
        try {
            return Class.forName( className );
        }
        catch ( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}
