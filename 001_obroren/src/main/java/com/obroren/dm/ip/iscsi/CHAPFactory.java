/*
 * Keeps one process-wide cache of CHAP records, loaded through a CHAPDao that the private
 * constructor builds from the current SessionInfo. getAllCHAPRecords either returns the cached
 * container or reloads it. A reload merges into the existing container through updateFrom, so the
 * reference callers already hold keeps its identity. getCHAPRecord looks a user up in that
 * container. The static createCHAPRecord turns one DTO into a CHAPRecordImpl for the DAO layer.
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

public class CHAPFactory {

    private static CHAPFactory instance;
    private CHAPDao chapDao;
    private CHAPContainer allCHAPRecords;
    /**
     * Becomes true only after a load succeeds, so a failed first load makes the next call try
     * again.
     */
    private boolean isAllCHAPRecordsRetrieved=false;

    private CHAPFactory(){
        chapDao = new CHAPDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()));

    }

    public static CHAPFactory getInstance() {
        if(instance == null)
            instance = new CHAPFactory();

        return instance;
    }

    public CHAPContainer getAllCHAPRecords(boolean refresh){
        // With refresh false, a cached result is returned without calling the DAO. With refresh
        // true, the records are always fetched again.
        if(!refresh && isAllCHAPRecordsRetrieved){
            return allCHAPRecords;
        }
        Collection chapCollection = new ArrayList();
        try{
            chapCollection = chapDao.getAllCHAPRecords();
        }catch(Exception e){
            e.printStackTrace();
            ErrorInfo errorInfo = new ErrorInfo(CHAPContainer.class.getName(),"" ,false,e);
            if (allCHAPRecords!=null) {
                allCHAPRecords.addError(errorInfo);
            }
            return allCHAPRecords;
        }
        CHAPContainer chapContainer = new CHAPContainer(chapCollection);
        if (allCHAPRecords==null){
            allCHAPRecords = chapContainer;
        } else {
            allCHAPRecords.updateFrom(chapContainer);
        }
        isAllCHAPRecordsRetrieved=true;
        return allCHAPRecords;
    }

    public CHAPRecord getCHAPRecord(String userName ,boolean refresh) {
        CHAPContainer chapContainer = getAllCHAPRecords(refresh);
        // Returns null if the load failed before any container existed.
        if (chapContainer == null) {
            return null;
        }
        return chapContainer.getCHAPRecord(userName);
    }

    /**
     * Requires UserName, Secret and ConfigStatus properties. A missing one throws
     * MissingAttributeException, and a null DTO throws IllegalArgumentException.
     */
    public static CHAPRecord createCHAPRecord(DTO dto) throws DataException {
		if (dto == null){
			throw new IllegalArgumentException("null Dto");
		}
		Property userNameProperty = dto.getProperty("UserName");
		if(userNameProperty == null){
			throw new MissingAttributeException("UserName");
		}
		String userName = userNameProperty.getStringValue();
		Property passwordProperty = dto.getProperty("Secret");
		if(passwordProperty == null){
			throw new MissingAttributeException("Secret");
		}
		String secret = passwordProperty.getStringValue();
		Property configStatusProperty = dto.getProperty("ConfigStatus");

        if(configStatusProperty == null){
            throw new MissingAttributeException("ConfigStatus");
        }

        List configStatus = configStatusProperty.getValues();

        CHAPRecord chapRecord = new CHAPRecordImpl(userName);

        // ConfigStatus may hold several values, but only the first is used as the commit status,
        // so the list must not be empty.
        chapRecord.setCommitStatus(configStatus.get(0).toString());


        // The stored Secret is Base64-encoded; it is decoded to a plain string first. It is then
        // set with userInitiated false, so it goes straight into the record instead of being
        // tracked as a user change.
        byte[] byte_password = Base64.decode(secret);
        secret = Base64.getString(byte_password);

        chapRecord.setSecret(secret, false);

        return chapRecord;
    }



}
