package com.obroren.web.switchview;

/**
 * A class that returns the shared port module image model instance for a
 * given module image type.
 */

public class PortModuleImageModelFactory {
    /**
     * getInstance matches against these values; changing one changes which model its callers
     * receive.
     */
    public static final int CYLON_MODULE_IMAGE = 0;
    public static final int ULYSSES_MODULE_IMAGE = 1;
    /**
     * This value has no branch of its own in getInstance and reaches the Blazer internal model
     * through the final else.
     */
    public static final int BLAZER_INT_MODULE_IMAGE = 2;
    public static final int BLAZER_INT_TELCO_MODULE_IMAGE = 3;
    public static final int LITTLE_BEAR_MODULE_IMAGE = 4;
    
	private PortModuleImageModelFactory() { }
	
	/**
	 * Synchronized and static; every caller receives the shared instance for the type, never a new
	 * model.
	 */
	public static synchronized PortSFPImageModel getInstance(int type) {
		PortSFPImageModel model = null;
        // any unknown type falls back to the Blazer internal model
        if ( type == CYLON_MODULE_IMAGE) {
            model = CylonPortModuleImageModel.getInstance();
        } else if ( type == ULYSSES_MODULE_IMAGE) {
            model = UlyssesPortModuleImageModel.getInstance();
        } else if (type == BLAZER_INT_TELCO_MODULE_IMAGE)  {
			model = BlazerTIntPortModuleImageModel.getInstance();
		}  else if(type == LITTLE_BEAR_MODULE_IMAGE) {
			model = LittleBeartPortModuleImageModel.getInstance();
		} else {
			model = BlazerIntPortModuleImageModel.getInstance();
		}
		return model;
	}
}
