/*
 * Carries one change notification from a model: the source model, a numeric change type and,
 * optionally, the class name and keys of the affected child models. Both constructors fill every
 * field, and the getters hand those values back unchanged. The child fields stay null when the
 * two-argument constructor is used.
 */
package com.obroren.dm;

import java.util.Collection;

public class ModelChangeEvent {

    // Codes for change type ...

    public static int EVENT_TYPE_ADD             = 1;
    public static int EVENT_TYPE_REMOVE          = 2;
    public static int EVENT_TYPE_CHANGED         = 3;
    public static int EVENT_TYPE_ACCESS_CHANGED  = 4;
    public static int EVENT_TYPE_ERROR           = 5;

    private int                     m_changeType;
    private ModelChangeEventSource  m_model;
	private String m_childClassName;
	private Collection m_childModelKeys;

    //----------------------------------------------------------------------
    public ModelChangeEvent(ModelChangeEventSource model,
							int t, String childClassName, Collection childModelKeys) {
        m_model = model;
        m_changeType = t;
		m_childClassName = childClassName;
		// The collection is kept by reference, so later changes made by the caller show through
		// getChildModelKeys.
		m_childModelKeys = childModelKeys;
	}

    //----------------------------------------------------------------------
    public ModelChangeEvent(ModelChangeEventSource model, int t) {
        m_model = model;
        m_changeType = t;
		m_childClassName = null;
		m_childModelKeys = null;
    }

    //----------------------------------------------------------------------
    public ModelChangeEventSource getModel() { 
         return( m_model );
    }

    //----------------------------------------------------------------------
    public int getChangeType() { 
         return( m_changeType );
    }

    //----------------------------------------------------------------------
    public String getChildClassName() {
		return( m_childClassName );
	}

    //----------------------------------------------------------------------
    public Collection getChildModelKeys() {
		return( m_childModelKeys );
	}

    //----------------------------------------------------------------------
    public String toString() {
        StringBuffer sb = new StringBuffer("ModelChangeEventSource = ");
        // Needs a non-null model that is also a DomainObjectI, since it is dereferenced and cast;
        // null child fields print as "null".
        return( sb.append(m_model.getClass().getName() ) 
			.append(": ").append(((DomainObjectI)m_model).getKey()) 
             .append(", EventType = ").append(m_changeType) 
             .append(", childClassName = ").append(m_childClassName) 
             .append(", childModelKeys = ").append(m_childModelKeys) 
             .toString() );
    }
}
