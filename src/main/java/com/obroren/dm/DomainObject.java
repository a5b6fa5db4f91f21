package com.obroren.dm;

import com.obroren.transport.Property;
import com.obroren.wtcommon.debug.Debug;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.zip.Adler32;

/**
 * Base for cached model objects. Tracks edits as original and modified property maps plus a state
 * code, holds weakly referenced change listeners, and keeps errors grouped by model class and then
 * by model key. Equality comes from toChecksumString.
 */
public abstract class DomainObject implements DomainObjectI,
		ModelChangeEventSource, Cloneable
{
	protected int m_objectState;
	protected Vector m_modelChangeListeners = new Vector();
	protected Map m_modifiedPropertiesMap = new HashMap();
	protected Map m_originalPropertiesMap = new HashMap();
	protected HashMap m_errors = new HashMap();
	public Date m_lastRetrievalTime = new Date();
	public Date m_lastUserUpdatedTime = new Date();

	/**
	 * Static, so every DomainObject instance synchronizes listener changes on this one monitor.
	 */
	private static final String LOCK = "lock";

	/**
	 * Return the properties that were set on this Domain Object.
	 */
	public Map getModifiedProperties()
	{
		return m_modifiedPropertiesMap;
	}

	/**
	 * Return the state of this object.
	 */
	public int getObjectState()
	{
		return m_objectState;
	}

	/**
	 * Set the state of this object.
	 */
	public void setObjectState(
			int objectState)
	{
		m_objectState = objectState;
	}

	/**
	 * This update the modifiedPropertiesMap of an existing or a new object. Use
	 * this method to ensure that the properties of a DA object are modified
	 * permanently - this is typically coded in getters and setters
	 */
	protected void updatePropertyMap(String propertyName, Object oldValue,
			Object newValue)
	{
		// The original must be recorded first, because updateModifiedProperty reads it back and
		// expects it to be present.
		saveOriginalProperty(propertyName, oldValue);
		Property prop = new Property(propertyName, newValue);
		updateModifiedProperty(prop);
	}

	/**
	 * Save the original property and values
	 */
	private void saveOriginalProperty(String propertyName, Object value)
	{
		// only put the first modified property of this object.
		if (m_originalPropertiesMap.get(propertyName) == null)
		{
			Property prop = new Property(propertyName, value);
			m_originalPropertiesMap.put(propertyName, prop);
		}
	}

	/**
	 * Update the properties Map - Set it as a modifiedProperty()
	 */
	private void updateModifiedProperty(Property property)
	{
		String propertyName = property.getName();
		Property origProp = (Property) m_originalPropertiesMap
				.get(propertyName);

		// remove the previous property so that the list contain only the latest
		// modified property
		m_modifiedPropertiesMap.remove(propertyName);

		// A value set back to its original drops out of the modified map. Example: original "a",
		// set to "b" gives state 2 with one entry; setting it back to "a" empties the map and
		// returns the state to 0. States 1 and 3 are never changed here.
		if (!origProp.equals(property))
		{
			if (m_objectState != 1
					&& m_objectState != 3)
			{
				// set the state as modified (2) only if the previous state was
				// different
				// eg. if object is added, we do not update with modified state
				m_objectState = 2;
			}
			m_modifiedPropertiesMap.put(propertyName, property);
		}

		// revert back to Default object state
		if ((m_modifiedPropertiesMap.size() == 0)
				&& (m_objectState == 2))
		{
			m_objectState = 0;
		}
	}

	/**
	 * Uses the platform default charset, so the same text can give different checksums under
	 * different default encodings.
	 */
	private long getChecksum(String text)
	{

		byte[] bytes = text.getBytes();

		Adler32 adler = new Adler32();
		adler.reset();
		adler.update(bytes);

		return adler.getValue();
	}

	/**
	 * Define checksum strings for this domain object.
	 */
	public abstract String toChecksumString();

	/**
	 * Listeners are held through weak references, so registering does not keep a listener alive.
	 * Adding the same instance twice keeps one entry.
	 */
	public void addModelChangeListener(ModelChangeListener inListener)
	{

		synchronized (LOCK)
		{
			Iterator it = m_modelChangeListeners.iterator();
			WeakReference foundWr = null;
			while (it.hasNext())
			{
				WeakReference wr = (WeakReference) it.next();
				Object obj = wr.get();
				if (inListener == obj)
				{
					foundWr = wr;
					break;
				}
			}
			if (foundWr == null)
			{
				WeakReference wr = new WeakReference(inListener);
				m_modelChangeListeners.add(wr);
			}

		}
	}

	/**
	 * Removing a listener that is not registered does nothing.
	 */
	public void removeModelChangeListener(ModelChangeListener inListener)
	{

		synchronized (LOCK)
		{
			Iterator it = m_modelChangeListeners.iterator();
			WeakReference foundWr = null;
			while (it.hasNext())
			{
				WeakReference wr = (WeakReference) it.next();
				Object obj = wr.get();
				if (inListener == obj)
				{
					foundWr = wr;
					break;
				}
			}

			if (foundWr != null)
			{
				m_modelChangeListeners.remove(foundWr);
			}

		}
	}

	/**
	 * Cleared references are pruned here. Live listeners are copied under the lock and called
	 * after it is released, so a listener may add or remove listeners during the call.
	 */
	public void fireModelChange(ModelChangeEvent mce)
	{
		Collection removedListeners = new ArrayList();
		Collection notifyListeners = new ArrayList();
		synchronized (LOCK)
		{
			Iterator it = m_modelChangeListeners.iterator();
			while (it.hasNext())
			{
				WeakReference wr = (WeakReference) it.next();
				ModelChangeListener mcl = (ModelChangeListener) wr.get();
				if (mcl == null)
				{
					removedListeners.add(wr);
				}
				else
				{
					notifyListeners.add(mcl);
				}
			}
			m_modelChangeListeners.removeAll(removedListeners);
		}
		// Notify the listeners outside the synchronized block.
		Iterator it = notifyListeners.iterator();
		while (it.hasNext())
		{
			ModelChangeListener mcl = (ModelChangeListener) it.next();
			mcl.modelChanged(mce);
		}
	}

	/**
	 * This method updates a cached collection of DomainObjects of a particular
	 * key type using the newCollection collection supplied and returns the
	 * updated cached collection.
	 * 
	 * @param cachedCollection -
	 *            the Map of the particular object model cached in a parent
	 *            object eg. the map of all portObjects in a switch
	 * @param newCollection -
	 *            the Map of newly retrieved objects used to update the cached
	 *            collection
	 * @param parentObject -
	 *            Parent Object of the collections that fires the model change
	 *            events eg a SwitchObject
	 * @return HashMap the updated cached collection
	 */
	public static HashMap updateCachedMapFromNewMap(Map cachedCollection,
			Map newCollection, ModelChangeEventSource parentObject)
	{

		// Both null gives a new empty map. A null cache returns the new map itself with no events.
		// A null new map counts as empty, so every cached entry is removed.
		if ((cachedCollection == null) && (newCollection == null))
		{
			cachedCollection = new HashMap();
			return (HashMap) cachedCollection;
		}

		if ((cachedCollection == null) && (newCollection != null))
		{
			cachedCollection = newCollection;
			return (HashMap) cachedCollection;
		}

		if (newCollection == null)
		{
			newCollection = new HashMap();
		}

		// set up Iterator to go through cached collection of objects
		Iterator cachedCollectionIdIt = cachedCollection.keySet().iterator();

		// Initialize newCollectionIds
		Set newCollectionIds = newCollection.keySet();

		// Initialize objectClassName
		String objectClassName = null;

		// for each object in cachedCollection, if the key does not exist in the
		// new collection, it needs to be removed
		Collection removedObjects = new ArrayList();

		int i = 1;

		// Keys to remove are gathered first, because removing while iterating the key set would
		// break the iterator.
		while (cachedCollectionIdIt.hasNext())
		{
			Object oldObjectId = cachedCollectionIdIt.next();
			if (!newCollectionIds.contains(oldObjectId))
			{
				removedObjects.add(oldObjectId);
			}
		}

		if (removedObjects.size() != 0)
		{
			// remove the objects, get their class name and fire a model change
			// event
			Iterator removedObjectsIdIt = removedObjects.iterator();
			while (removedObjectsIdIt.hasNext())
			{
				Object removedObjectId = removedObjectsIdIt.next();
				Object removedObject = cachedCollection.remove(removedObjectId);
				// The class name of the first object seen is used in all three events of this
				// call.
				if (objectClassName == null)
				{
					objectClassName = removedObject.getClass().getName();
				}
			}
			Debug.print("Following objects were removed from parent object",
					parentObject);
			Debug.print(removedObjects);
			ModelChangeEvent mce = new ModelChangeEvent(parentObject,
					ModelChangeEvent.EVENT_TYPE_REMOVE, objectClassName,
					removedObjects);
			// Events fire in the order remove, add, change, each at most once, and list keys
			// rather than objects.
			parentObject.fireModelChange(mce);
		}

		// for each object in newCollectionIds, check to see if it exists in
		// cached collections, if it does, check to see if they're the same -
		// otherwise add
		Collection addedObjects = new ArrayList();
		Collection updatedObjects = new ArrayList();

		Iterator newCollectionIdIt = newCollectionIds.iterator();
		while (newCollectionIdIt.hasNext())
		{
			Object newObjectId = newCollectionIdIt.next();
			DomainObjectI newObject = (DomainObjectI) newCollection
					.get(newObjectId);
			DomainObjectI oldObject = (DomainObjectI) cachedCollection
					.get(newObjectId);

			if (objectClassName == null)
			{
				objectClassName = newObject.getClass().getName();
			}

			if (oldObject == null)
			// if the object does not exist in the cached collection, just add
			// it
			{
				cachedCollection.put(newObjectId, newObject);
				addedObjects.add(newObjectId);
			}
			else if (!newObject.equals(oldObject))
			{
				// Objects equal by checksum are left alone. Changed ones are updated in place, so
				// the cached instance and references to it are kept.
				updatedObjects.add(newObjectId);
				oldObject.updateFrom(newObject);
			}
		}

		if (addedObjects.size() != 0)
		{
			Debug.print("Following objects were added to parent object",
					parentObject);
			Debug.print(addedObjects);
			ModelChangeEvent mce = new ModelChangeEvent(parentObject,
					ModelChangeEvent.EVENT_TYPE_ADD, objectClassName,
					addedObjects);
			parentObject.fireModelChange(mce);
		}

		if (updatedObjects.size() != 0)
		{
			Debug.print("Following objects were updated in parent object",
					parentObject);
			Debug.print(updatedObjects);
			ModelChangeEvent mce = new ModelChangeEvent(parentObject,
					ModelChangeEvent.EVENT_TYPE_CHANGED, objectClassName,
					updatedObjects);
			parentObject.fireModelChange(mce);
		}

		return (HashMap) cachedCollection;
	}

	/**
	 * Updates this object from the given one; sendEvent is ignored.
	 */

	public void updateFrom(DomainObjectI domainObject, boolean sendEvent)
	{
		updateFrom(domainObject);
	}

	/**
	 * Updates the cached object from the new object, stores the result in the
	 * parent object through the named setter and fires a model change event.
	 * 
	 * @param cachedObject
	 *            the object currently cached in the parent object
	 * @param newObject
	 *            the newly retrieved object
	 * @param parentObject
	 *            the parent object holding the cached object
	 * @param setMethodNoComparisonWithExisting
	 *            name of the parent's setter that stores the object
	 * @return the updated cached object
	 */
	public static DomainObjectI updateCachedObjectFromNewObject(
			DomainObjectI cachedObject,
			DomainObjectI newObject,
			ModelChangeEventSource parentObject,
			String setMethodNoComparisonWithExisting)
	{

		if (cachedObject == newObject)
		{
			// same instance (or both null), nothing to update
			return cachedObject;
		}

		// If the cached object is null, then get the class of the new object
		Class cachedObjectClass = null;
		// The setter is looked up by this class, so the parent needs a public setter whose
		// parameter type is exactly this class, not a supertype.
		if (cachedObject != null)
		{
			cachedObjectClass = cachedObject.getClass();
		}
		else
		{
			cachedObjectClass = newObject.getClass();
		}
		// Initialize the keys and the event to fire
		Collection childModelKeys = new ArrayList();
		ModelChangeEvent mce = null;
		if (cachedObject == null)
		{
			cachedObject = newObject;
			childModelKeys.add(cachedObject.getKey());
			mce = new ModelChangeEvent(parentObject,
					ModelChangeEvent.EVENT_TYPE_ADD, cachedObject.getClass()
							.getName(), childModelKeys);
		}
		else if (newObject == null)
		{
			childModelKeys.add(cachedObject.getKey());
			mce = new ModelChangeEvent(parentObject,
					ModelChangeEvent.EVENT_TYPE_REMOVE, cachedObject.getClass()
							.getName(), childModelKeys);
			// The setter is then called with null.
			cachedObject = newObject;
		}
		else
		{
			if (cachedObject.equals(newObject))
			{
				return cachedObject;
			}
			// now add to the list of child objects
			childModelKeys.add(cachedObject.getKey());

			// update the cached object from new object
			cachedObject.updateFrom(newObject);

			// now call fireModelChange
			mce = new ModelChangeEvent(parentObject,
					ModelChangeEvent.EVENT_TYPE_CHANGED, cachedObject
							.getClass().getName(), childModelKeys);
		}

		// Initialize our local variables
		Method setMethod = null;

		// Get the method from the ParentObject
		Class[] parameterTypes =
		{ cachedObjectClass };
		Object[] arguments =
		{ cachedObject };

		try
		{
			// The setter runs before the event fires, so listeners see the stored value. Any
			// lookup or invocation failure, including an exception thrown by the setter, is
			// printed and rethrown as IllegalAccessError.
			setMethod = parentObject.getClass().getMethod(
					setMethodNoComparisonWithExisting, parameterTypes);
			setMethod.invoke(parentObject, arguments);
		}
		catch (NoSuchMethodException ex)
		{
			ex.printStackTrace();
			throw new IllegalAccessError(ex.getMessage());
		}
		catch (InvocationTargetException ex)
		{
			ex.printStackTrace();
			throw new IllegalAccessError(ex.getMessage());
		}
		catch (IllegalAccessException ex)
		{
			ex.printStackTrace();
			throw new IllegalAccessError(ex.getMessage());
		}

		// now we'll fire a model change
		parentObject.fireModelChange(mce);

		return cachedObject;
	}

	/**
	 * Entries with equal keys overwrite each other, and the last in iteration order stays. A null
	 * collection gives an empty map.
	 */
	public static HashMap convertCollectionOfDomainObjectsToMap(Collection inCol)
	{
		HashMap domainObjectMap = new HashMap();

		if (inCol != null)
		{
			Iterator it = inCol.iterator();
			while (it.hasNext())
			{
				DomainObjectI domainObject = (DomainObjectI) it.next();
				Object key = domainObject.getKey();
				domainObjectMap.put(key, domainObject);
			}

		}
		return domainObjectMap;
	}

	public abstract void updateFrom(DomainObjectI domainObject);

	/**
	 * Returns the identification key that uniquely identifies this object
	 * within a collection of domain objects of the same type.
	 * 
	 * @return key identifier for this type of object.
	 */
	public abstract Object getKey();

	/**
	 * Creates and returns a copy of this object.
	 * 
	 * @return a copy of this object.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		// The copy is shallow: the date fields and any subclass fields still refer to the same
		// objects. The listener, error and property maps are replaced so the copy starts without
		// them.
		DomainObject dobj = null;

		// Get a cloned version of this object
		dobj = (DomainObject) super.clone();

		// the listeners should not get attached to the newly created object
		dobj.m_modelChangeListeners = new Vector();

		// this error list should not get attached to newly created object
		dobj.m_errors = new HashMap();

		// the modified properties are related to the last updated data on the
		// GUI, so they are not retained in the copy
		dobj.m_modifiedPropertiesMap = new HashMap();
		dobj.m_originalPropertiesMap = new HashMap();

		// return the cloned object
		return dobj;
	}

	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		// Objects of different classes are never equal, even with the same checksum string.
		if ((obj == null) || (obj.getClass() != getClass()))
		{
			return false;
		}
		DomainObjectI dobj = (DomainObjectI) obj;
		// Equality rests on the Adler-32 and String.hashCode of the two strings, not on the
		// strings themselves, so two distinct strings that collide on both compare equal.
		String thisChecksumString = toChecksumString();
		String dobjChecksumString = dobj.toChecksumString();
		// Both the checksum and the hashcode are compared since the checksum
		// alone is not unique
		if ((getChecksum(thisChecksumString) == getChecksum(dobjChecksumString))
				&& (thisChecksumString.hashCode() == dobjChecksumString
						.hashCode()))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * A container of ErrorInfo objects is expected
	 * 
	 * @param errorInfoObjects
	 */
	public void addErrors(Collection errorInfoObjects)
	{
		// If every given error is already stored (by ErrorInfo.equals), nothing changes: no
		// occurrence count rises and no event fires. An empty collection also returns here.
		Collection allErrors = getAllErrors();
		if (allErrors.containsAll(errorInfoObjects))
		{
			return;
		}
		Iterator it = errorInfoObjects.iterator();
		while (it.hasNext())
		{
			ErrorInfo errorInfo = (ErrorInfo) it.next();
			// Added without events so the whole batch produces a single event.
			addError(errorInfo, false);
		}

		// fire an error event
		ModelChangeEvent mce = new ModelChangeEvent(this,
				ModelChangeEvent.EVENT_TYPE_ERROR);
		fireModelChange(mce);
	}

	public void addError(ErrorInfo errorInfo)
	{
		addError(errorInfo, true);
	}

	/**
	 * An error info needs to identify a particular object. This object can be
	 * this object itself (could be a tab for example) or could be a port
	 * object Etc. The model class and model key identify the object model.
	 */
	private void addError(ErrorInfo errorInfo, boolean sendEvent)
	{
		getAllErrors();

		// this is the class for which newError is related to
		String modelClass = errorInfo.getModelClass();

		// Get the modelSpecificError for this class
		HashMap allErrors = (HashMap) m_errors.get(modelClass);

		// if this is the first object of the its kind, create a new HashMap
		if (allErrors == null)
		{
			allErrors = new HashMap();
			m_errors.put(modelClass, allErrors);
		}

		// Get from or put into modelSpecificError map
		ErrorInfo oldError = (ErrorInfo) allErrors.get(errorInfo.getModelKey());

		// One ErrorInfo is kept per model key. A different message replaces the stored one, along
		// with its count and time. The same message increments the count on the stored object and
		// keeps its first occurrence time.
		if (oldError == null || !errorInfo.equals(oldError))
		{
			allErrors.put(errorInfo.getModelKey(), errorInfo);
		}

		// Update the number of occurrences
		else if (oldError != null && errorInfo.equals(oldError))
		{
			oldError.incrementNumOccurences();
		}

		// fire an error event
		if (sendEvent)
		{
			ModelChangeEvent mce = new ModelChangeEvent(this,
					ModelChangeEvent.EVENT_TYPE_ERROR);
			fireModelChange(mce);
		}
	}

	/**
	 * No event fires when there are no errors.
	 */
	public void clearAllErrors()
	{
		// check to see if it has errors
		if (hasError())
		{
			m_errors.clear();

			// fire an error event
			ModelChangeEvent mce = new ModelChangeEvent(this,
					ModelChangeEvent.EVENT_TYPE_ERROR);
			fireModelChange(mce);
		}
	}

	/**
	 * clear all the errors related to a particular model name (key is the
	 * class name of the model)
	 */
	public void clearErrorsFor(String modelClass)
	{
		// Get all the model specific errors from the model class
		Object modelClassErrors = m_errors.get(modelClass);

		// if errors already exist for that model class, clear them
		if (modelClassErrors != null)
		{
			m_errors.remove(modelClass);

			// fire an error event
			ModelChangeEvent mce = new ModelChangeEvent(this,
					ModelChangeEvent.EVENT_TYPE_ERROR);
			fireModelChange(mce);
		}
	}

	/**
	 * clear the errors related to a particular object of a model class.
	 */
	public void clearErrorsFor(String modelClass, Object modelKey)
	{

		// Get all the model specific errors from the model class
		HashMap allErrors = (HashMap) m_errors.get(modelClass);

		// if errors already exist for that model class, clear them
		if (allErrors != null)
		{

			Object error = allErrors.get(modelKey);

			if (error != null)
			{
				allErrors.remove(modelKey);
				// Empty inner maps are dropped so hasError, which counts model classes, stays
				// accurate.
				if (allErrors.size() == 0)
				{
					m_errors.remove(modelClass);
				}

				// fire an error event
				ModelChangeEvent mce = new ModelChangeEvent(this,
						ModelChangeEvent.EVENT_TYPE_ERROR);
				fireModelChange(mce);
			}
		}
	}

	/**
	 * clear the errors that are related to the DomainObject itself, keyed by
	 * its class name and key
	 */
	public void clearSelfError()
	{

		// Let's use the clearErrorsFor(class, key) method
		clearErrorsFor(this.getClass().getName(), this.getKey());
	}

	/**
	 * check to see if the object has any errors
	 */
	public boolean hasError()
	{
		if (m_errors.size() > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Returns ALL errors for this object. Since a single string is not
	 * sufficient to identify the errors as being part of this object model or
	 * related to a child object model, use them as you deem fit.
	 */
	public Collection getAllErrors()
	{
		// the collection that contains the response
		Collection allErrors = new ArrayList();

		// get all sub model specific lists
		Collection errorsMap = m_errors.values();

		// error Info map
		Map errorInfoModelKeyMap;

		// iterator over all the errors
		Iterator it = errorsMap.iterator();
		while (it.hasNext())
		{
			errorInfoModelKeyMap = (Map) it.next();
			allErrors.addAll(errorInfoModelKeyMap.values());
		}

		// return the collection of errors
		return allErrors;
	}

	/**
	 * Returns the live map, so changes made through it fire no events.
	 */
	public HashMap getAllErrorsMap()
	{
		return (m_errors);
	}

	/**
	 * Returns an Map of model error(s) for this model class, where the key is
	 * the object key of that model and the object is the ErrorInfo object
	 * 
	 * @return Map each of ErrorInfo object under each key object
	 */
	public HashMap getErrorsFor(String modelClass)
	{
		// Returns the live inner map, or null when that class has no errors.
		return (HashMap) m_errors.get(modelClass);
	}

	/**
	 * A convenience method that will return the ErrorInfo object for this
	 * object model's key
	 */
	public ErrorInfo getErrorsFor(String modelClass, Object modelKey)
	{
		// get all sub model specific map
		HashMap allErrors = (HashMap) m_errors.get(modelClass);
		if (allErrors != null)
		{
			return (ErrorInfo) allErrors.get(modelKey);
		}
		return null;
	}

	/**
	 * this is a convenience method just like clearSelfError() it explicitly
	 * gets the error information for this object.
	 */
	public ErrorInfo getSelfError()
	{
		return getErrorsFor(this.getClass().getName(), this.getKey());
	}

	/**
	 * Method toDisplayNameString
	 * 
	 * @return String
	 */
	public String toDisplayNameString()
	{
		StringBuffer sb = new StringBuffer();
		String className = this.getClass().getName();
		// Example: class a.b.PortObject with key 5 gives "PortObject (5)". The key must be
		// non-null.
		className = className
				.substring(className.lastIndexOf(".") + 1);
		sb.append(className).append(" (").append(this.getKey().toString())
				.append(")");
		return sb.toString();
	}

	public static boolean requiresSaving(Collection domainObjects)
	{
		if (domainObjects == null)
		{
			return false;
		}
		Iterator it = domainObjects.iterator();
		while (it.hasNext())
		{
			DomainObjectI obj = (DomainObjectI) it.next();
			// Any state other than 0 counts as needing a save. Null or empty input gives false.
			if (obj.getObjectState() != 0)
			{
				return true;
			}
		}
		return false;
	}

	public Date getLastRetrievalTime()
	{
		return m_lastRetrievalTime;
	}

	public Date getLastUserUpdatedTime()
	{
		return m_lastUserUpdatedTime;
	}

	public void setLastRetrievalTime(Date lastRetrievalTime)
	{
		m_lastRetrievalTime = lastRetrievalTime;
	}

	public void setLastUserUpdatedTime(Date lastUserUpdatedTime)
	{
		m_lastUserUpdatedTime = lastUserUpdatedTime;
	}
}
