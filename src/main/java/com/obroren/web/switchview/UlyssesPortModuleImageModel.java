/*
 * Supplies the image names and mask rectangles for one kind of port module to the shared
 * PortSFPImageModel code. Instances are kept per thread, keyed by the current thread's hash code:
 * getInstance creates one on the first call from a thread, and cleanUp discards that thread's
 * instance and purges its image. Each instance gets a sequence id that is used only in its debug
 * message.
 */
package com.obroren.web.switchview;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Rectangle;
import java.util.Hashtable;

public class UlyssesPortModuleImageModel extends PortSFPImageModel {

	// Instances
	private static int gid = 0;
	/**
	 * The synchronized counter gives each new instance a distinct id, starting at 0.
	 */
	private int id = getID();
	
	private static synchronized int getID() {
		int rid = gid;
		gid++;
		return rid;
	}

	// one instance per thread, keyed by the thread's hash code
	private static transient Hashtable instances = new Hashtable();
	private static final String MODELNAME = "Ulysses Port Module Image Model";

	private UlyssesPortModuleImageModel() {
		Debug.print( "created UlyssesPortModuleImageModel "+id);
	}

    /**
     * The method is synchronized, so the check and the put cannot interleave between threads. Two
     * calls from one thread return the same object.
     */
    public static synchronized UlyssesPortModuleImageModel getInstance() {
		Integer key = new Integer( Thread.currentThread().hashCode() );
		if (instances.containsKey(key)) {
			return (UlyssesPortModuleImageModel)instances.get(key);
		}
		UlyssesPortModuleImageModel instance = new UlyssesPortModuleImageModel();
		instances.put(key, instance);
		return instance;
	}

    public static synchronized void cleanUp() {
		Integer key = new Integer( Thread.currentThread().hashCode() );
		// getInstance creates an instance if this thread had none, so the null check never fails.
		// An instance is always removed and then purged, even one created just now.
		UlyssesPortModuleImageModel instance = UlyssesPortModuleImageModel.getInstance();
		instances.remove(key);
		if (instance != null) { instance.purgeImage(); }
    }

	/**
	 * Each name's position is the index given in its trailing comment, from 0 to 27. Inserting or
	 * removing an entry shifts every later index.
	 */
	private static final String[] moduleImageNames =
	{
	    "blank_v.gif"  				,// NONE,                            0
	    "f_port_v.gif" 				,// F_PORT,                          1                          
	    "e_port_v.gif" 				,// E_PORT,                          2                          
	    "l_port_v.gif" 				,// L_PORT,                          3                          
	    "u_port_v.gif" 				,// U_PORT,                          4                          
	    "f_port_e_port_v.gif" 		,// F_PORT_E_PORT,                   5                          
	    "ex_port_v.gif"  			,// EX_PORT,                         6                             
	    "e_port_l_port_v.gif" 		,// E_PORT_L_PORT,                   7                          
	    "fl_port_v.gif" 			,// FL_PORT,                         8                       
	    "f_port_l_port_v.gif" 		,// F_PORT_L_PORT,                   9                          
	    "gige_port_v.gif"  			,// GigE_PORT_U                      10                       
	    "sfp_blank_v.gif" 			,// SFP_PORT,                        11 
	    "sfp_f_port_v.gif" 			,// SFP_F_PORT,  					12   
	    "sfp_e_port_v.gif" 			,// SFP_E_PORT,  					13               
	    "sfp_l_port_v.gif" 			,// SFP_L_PORT,  					14             
	    "sfp_u_port_v.gif" 			,// SFP_U_PORT,  					15                
	    "sfp_f_port_e_port_v.gif" 	,// SFP_F_PORT_E_PORT,  				16                     
	    "sfp_ex_port_v.gif"  		,// SFP_EX_PORT, 						17   
	    "sfp_e_port_l_port_v.gif" 	,// SFP_E_PORT_L_PORT,  				18                       
	    "sfp_fl_port_v.gif" 		,// SFP_FL_PORT, 					19   
	    "sfp_f_port_l_port_v.gif" 	,// SFP_F_PORT_L_PORT,  				20                    
	    "sfp_gige_port_v.gif" 		,// SFP_GigE_PORT_U,					21
	    "n_port_v.gif"				,// N_PORT   						22
	    "sfp_n_port_v.gif"			,// SFP_N_PORT   					23
	    "sfp_LB_port_v.gif"			,// SFP_LB_PORT   					24
	    "icl_connector.gif"			,// ICL Connector (large port)		25
	    "usb.gif"					,// USB Cloud						26
	    "usb_pizzabox.gif"			,// USB Pizzabox ( ATM etc )		27
	    
	    
	};

	/**
	 * Each entry is x, y, width, height. Together the four rectangles form a one-pixel outline
	 * from (1,1) to (11,19): a top row, a left column from y=2 to 19, a bottom row at y=19 and a
	 * right column at x=11.
	 */
	private static final Rectangle[] moduleMaskBounds =
	{
	    new Rectangle( 1, 1,11, 1),
	    new Rectangle( 1, 2, 1,18),
	    new Rectangle( 1,19,11, 1),
	    new Rectangle(11, 2, 1,18)
	};

	/**
	 * The shared static array itself is returned, so a caller that changes it changes it for every
	 * instance.
	 */
	public String[] getSFPImageNames() {
		return moduleImageNames;
	}

	public Rectangle[] getSFPMaskBounds() {
		return moduleMaskBounds;
	}
	
	
	protected String getName() { return MODELNAME; }

}
