package com.obroren.da;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state of one asynchronous access. The accessors are synchronized because a polling
 * worker thread writes these fields while other threads read them.
 */
public abstract class AsyncDAOReceiver {

	protected boolean accessDone = false;
	protected boolean error = false;
	protected Exception exception = null;

	protected List<DTO> latestDtos;
	protected List<AsyncUpdateListener> listeners = new ArrayList<AsyncUpdateListener>();

	public synchronized List<DTO> getLatestDtos()
	{
		return latestDtos;
	}

	public synchronized void setLatestDtos(List<DTO> dtos)
	{
		// A null list is rejected. An empty list is accepted and passed on to parseDtos.
		if (dtos == null)
		{
			throw new NullArgumentException ("dtos cannot be null");
		}

		this.latestDtos = dtos;

		// parseDtos runs while this receiver's lock is held, so no other synchronized accessor can
		// interleave with it.
		parseDtos ();
	}

	abstract public void parseDtos ();

	public synchronized boolean isAccessDone()
	{
		return accessDone;
	}

	public synchronized void setAccessDone(boolean done)
	{
		this.accessDone = done;
	}

	public synchronized boolean hasError()
	{
		return error;
	}

	public synchronized void setError(boolean error)
	{
		this.error = error;
	}

	public synchronized Exception getException()
	{
		return exception;
	}

	public synchronized void setException(Exception exception)
	{
		this.exception = exception;
	}

	public synchronized void addUpdateListener (AsyncUpdateListener l)
	{
		this.listeners.add (l);
	}

	public synchronized void removeUpdateListener (AsyncUpdateListener l)
	{
		this.listeners.remove (l);
	}

	public synchronized void removeAllUpdateListeners ()
	{
		this.listeners.clear ();
	}

	/**
	 * The copy is taken under the lock, so the fire methods can call listeners outside it. A
	 * listener may then add or remove listeners during a callback without disturbing the loop.
	 */
	private synchronized List<AsyncUpdateListener> copyListeners ()
	{
		List<AsyncUpdateListener> l = new ArrayList<AsyncUpdateListener>(listeners.size());
		for (AsyncUpdateListener al : listeners)
		{
			l.add(al);
		}

		return l;
	}

	public void fireUpdated()
	{
		List<AsyncUpdateListener> copy = copyListeners ();

		for (AsyncUpdateListener l : copy)
		{
			l.update ();
		}
	}

	public void fireFinished()
	{
		List<AsyncUpdateListener> copy = copyListeners ();

		for (AsyncUpdateListener l : copy)
		{
			l.finish ();
		}
	}

	public void fireError(Exception e)
	{
		List<AsyncUpdateListener> copy = copyListeners ();

		for (AsyncUpdateListener l : copy)
		{
			l.hasError (e);
		}
	}

}
