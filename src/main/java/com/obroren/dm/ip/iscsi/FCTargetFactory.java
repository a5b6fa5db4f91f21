package com.obroren.dm.ip.iscsi;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.iscsi.dao.FcTargetDao;
import com.obroren.dm.ip.iscsi.dao.FcTargetDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Lazily created singleton that holds one DAO and a cached FcContainer shared by all callers until
 * clean() is called.
 */
public class FCTargetFactory {

    private static FCTargetFactory instance;

	private FcTargetDao fcDAO;

	private FcContainer fcContainer;

	

	/**
	 * If all the FcTargets 
	 * are populated with 
	 * LUNs  
	 */
	private boolean  isLunsPopuplatedFully= false; 
	

	/**
	 * The first call builds the factory; after clean() the next call builds a new one bound to the
	 * session current at that time.
	 */
	public static synchronized FCTargetFactory getInstance()
	{
		if(instance==null)
		{
			instance =  new FCTargetFactory();
		}
		return instance;

	}

	private FCTargetFactory()
	{
	
		// The DAO captures the session context and URL once, at construction.
		this.fcDAO  = new FcTargetDaoImpl(SessionInfo.getSessionContext(),new UrlDataSource(SessionInfo.getSessionUrl()) , new DefaultResponseFilter());
	}

	
	/** 
	 * This method returns FCTarget
	 *  with the given portWWN passed as argument.
	 *  This method also updates the LUN data inside the
	 *  FCTarget 
	 * @param pwwn 
	 */
	public FCTarget getFCTarget(String pwwn){
		// Precondition: fcContainer must already be loaded by getAllFcTargets or
		// getFcContainerWithOutLuns, otherwise this dereferences null.
		FCTarget target =  this.fcContainer.getFCTarget(pwwn);
	   // LUN data is loaded on every call, so the cached target only gains LUNs when asked for
	   // individually.
	   populateLuns(target);	
	   return target;
	}

	
	
	public List getPtParticipatedInVt() {
		VTContainer  vtContainer = VTFactory.getInstance().getAllVirtualTargets(false);
		Collection vtCollection = vtContainer.getVirtualTargets();
		 return fcDAO.getPtParticipatedInVt(vtCollection);
	}

	 
	
	public void populateLuns(FCTarget ft) {
		fcDAO.populateLuns(ft);
	}

	
	
	
	/**
	 * This method retrieves all the Fc targets from the switch and returns FcContainer
	 * @param refresh -- If this parameter is set to true then the entire FC port list is refreshed from the switch
	 */
	public synchronized FcContainer getAllFcTargets(boolean refresh)
	{
		// With refresh false, a loaded container is returned without contacting the switch; the
		// first call always fetches.
		if(!refresh && fcContainer != null)
		{
			return fcContainer;
		}

		Collection fcCollection = new ArrayList();
		try{
			fcCollection = fcDAO.getFCTargetCollectionWithOutLuns();
		}catch(Exception ex)
		{
			ex.printStackTrace();
			// The FcContainer class is looked up once and cached in fcContainerClass; its name
			// tags the error.
			ErrorInfo error = new ErrorInfo((fcContainerClass == null ? (fcContainerClass = FCTargetFactory.classForName("com.obroren.dm.ip.iscsi.FcContainer")) : fcContainerClass).getName(), "", false, ex);
			// If nothing was ever loaded, this returns null; otherwise the old targets stay and
			// carry the error.
			if(this.fcContainer == null)
			{
				return fcContainer;
			}else
			{
				fcContainer.addError(error);
			}

			return fcContainer;
		}

		
		if(fcContainer == null)
		{
			fcContainer = new FcContainer(fcCollection);
		}else
		{
			FcContainer tempFcContainer = new FcContainer(fcCollection);
			// The existing container object is kept rather than replaced, so references handed out
			// earlier remain the same object.
			fcContainer.updateFrom(tempFcContainer);
		}
		// Errors are cleared only after a successful fetch.
		fcContainer.clearAllErrors();
		return fcContainer;
	}

	
	
	
	
	/**
	 * This method returns all the data withOut the LUNs data.
	 */
	
	public synchronized FcContainer getFcContainerWithOutLuns(){
		// The field is private and only ever assigned false, so this branch runs on every call.
		if( ! isLunsPopuplatedFully ) {
			
			Collection fcCollection = new ArrayList();
			try{
				fcCollection = fcDAO.getFCTargetCollectionWithOutLuns();
			}catch(Exception ex)
			{
				ex.printStackTrace();
				ErrorInfo error = new ErrorInfo((fcContainerClass == null ? (fcContainerClass = FCTargetFactory.classForName("com.obroren.dm.ip.iscsi.FcContainer")) : fcContainerClass).getName(), "", false, ex);
				// On failure the cached targets are kept and carry the error; with no prior
				// container, an empty one is created to carry the error.
				if(this.fcContainer == null)
				{
					fcContainer = new FcContainer(fcCollection);
				}
				fcContainer.addError(error);
				return fcContainer;

				
			}

			
			if(fcContainer == null)
			{
				fcContainer = new FcContainer(fcCollection);
			}else
			{
				FcContainer tempContainer = new FcContainer(fcCollection);
				fcContainer.updateFrom(tempContainer);
			}
		}
		return fcContainer;
	}

	public boolean isLunsPopulatedFully() {
		return false;
	}
	
	
	/**
	 * Resets the singleton too, so the next getInstance creates a fresh factory and DAO.
	 */
	public void clean()
	{
		fcDAO  = null;
		fcContainer =null;
		isLunsPopuplatedFully = false;
		instance = null;
	}
	

    static Class fcContainerClass;
    
	// Resolves a class by name, used for the cached class lookup above
	static Class classForName(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException classnotfoundexception)
		{
			// Converts the checked exception into an unchecked Error, so callers need no throws
			// clause.
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

}
