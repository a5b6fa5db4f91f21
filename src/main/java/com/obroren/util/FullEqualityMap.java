package com.obroren.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Map wrapper that changes only equals; every other call goes straight to the wrapped map, which
 * must not be null.
 */
public class FullEqualityMap implements Map
{
	private Map m_guts;

	public FullEqualityMap(Map guts)
	{
		m_guts = guts;
	}

	/*
	 * Equal when the wrapped map is equal to o and every value equals
	 * the other map's value for the same key.
	 */
	public boolean equals(Object o)
	{
		if (m_guts.equals(o))					// guts will check that o is a Map
		{
			Iterator i = m_guts.keySet().iterator();
			Map mapo = (Map)o;
			// Reached only when the maps are already equal, so o holds the same keys as guts.
			while (i.hasNext())
			{
				Object key = i.next();
				Object v1 = m_guts.get(key);
				Object v2 = mapo.get(key);
				if (v1 == null ? v2 != null : ! v1.equals(v2))
					return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * all other methods map directly to the guts.
	 */

	public int size()
	{
		return m_guts.size();
	}

	public boolean isEmpty()
	{
		return m_guts.isEmpty();
	}

	public boolean containsKey(Object key)
	{
		return m_guts.containsKey(key);
	}

	public boolean containsValue(Object value)
	{
		return m_guts.containsValue(value);
	}

	public Object get(Object key)
	{
		return m_guts.get(key);
	}

	public Object put(Object key, Object value)
	{
		return m_guts.put(key, value);
	}

	public Object remove(Object key)
	{
		return m_guts.remove(key);
	}

	public void putAll(Map t)
	{
		m_guts.putAll(t);
	}

	public void clear()
	{
		m_guts.clear();
	}

	public Set keySet()
	{
		return m_guts.keySet();
	}

	public Collection values()
	{
		return m_guts.values();
	}

	public Set entrySet()
	{
		return m_guts.entrySet();
	}

	/**
	 * Hashes as guts does, so two objects equal under equals, which needs m_guts.equals(o), get
	 * the same hash.
	 */
	public int hashCode()
	{
		return m_guts.hashCode();
	}

	public String toString()
	{
		return "FullEqualityMap=>" + m_guts.toString() + "<=";
	}
}
