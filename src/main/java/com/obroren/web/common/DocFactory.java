package com.obroren.web.common;

import java.util.HashMap;

/**
 * Base class for all document factory class.
 *
 * The responsibility of a DocFactory is to create a Doc, DocPanel or a client.
 * There should one static subclass of DocFactory for each module.
 */
public abstract class DocFactory {

	/**
	 * Switch Context
	 */
	protected SwitchContextIf context;

	/**
	 * Registered factories, keyed by module name.
	 */
	static HashMap map = new HashMap();
	protected static final int ACTIVE = 1;
	protected static final int INACTIVE = 0;
	private static final String PACKAGE = "com.obroren.web.common";
	/**
	 * Returns the factory registered for the module of the given context.
	 */
	public static DocFactory getInstance(SwitchContextIf ctx) {
		// One factory per module name. A module with none registered throws NullPointerException
		// here instead of returning null.
		DocFactory docFactory = (DocFactory) map.get(ctx.getModuleName());
		if(docFactory == null) {
			throw new NullPointerException("DocFactory is not initialized.");
		}
		return docFactory;
	}

	/**
	 * Returns the factory registered for the module of the given context.
	 * The newInstance flag is ignored.
	 */
	public static DocFactory getInstance(SwitchContextIf ctx, boolean newInstance) {
		DocFactory df = (DocFactory) map.get(ctx.getModuleName());
		if (df == null) {
			throw new NullPointerException("DocFactory is not initialized.");
		}
		return df;
		
	}

	/**
	 * Registering again for the same module replaces the earlier factory. ctx must not be null
	 * because its module name is the map key.
	 */
	static protected void setInstance(DocFactory d, SwitchContextIf ctx) {
		if(d == null) {
			throw new IllegalArgumentException("Invalid parameter.");
		}
		map.put(ctx.getModuleName(),d);
		// df holds only the most recently registered factory across all modules. isInstanceNull
		// therefore reports whether any factory was ever registered, not one for a given module.
		df = d;
		df.setContext(ctx);
	}

	static protected boolean isInstanceNull() {
		return df == null;
	}

	private static DocFactory df = null;
	/**
	 * Sets the switch context.
	 */
	protected void setContext(SwitchContextIf ctx) {
		context = ctx;
	}

	/**
	 * Implemented by subclasses to create an appropriate client corresponding
	 * to a data storage loaction.
	 * @param type The type of client to create.
	 */
	protected DocClient loadClient(int type) {
		// The default returns null; a module's subclass overrides the load methods it supports.
		return null;
	}

	/**
	 * Implemented by subclasses to create an appropriate DocPanel corresponding
	 * to a data storage loaction.
	 * @param type The type of DocPanel to create.
	 */
	protected DocPanel loadPanel(int type) {
		return null;
	}

	/**
	 * Implemented by subclasses to create an appropriate Doc corresponding
	 * to a data storage loaction.
	 * @param type The type of Doc to create.
	 */
	protected Doc loadDoc(int type) {
		return null;
	}

	/**
	 * Creates a DocPanel of the requested type and returns it.
	 */
	public DocPanel getDocPanel(int type) {

		return loadPanel(type);
	}

	/**
	 * Creates a Doc of the requested type and returns it.
	 * This method is called when only the Doc needs to be fetched.
	 */
	public Doc getDoc(int type) {
		return loadDoc(type);
	}
}
