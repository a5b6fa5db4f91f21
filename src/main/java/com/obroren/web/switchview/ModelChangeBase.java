/*
 * Keeps a list of model-change listeners and sends an event to each of them. Add and remove swap
 * in a changed copy instead of editing the list in place, so fireModelChanged, which runs without
 * the lock, walks a list that does not change while it runs.
 */
package com.obroren.web.switchview;

import java.util.Vector;

public class ModelChangeBase
{
	private	transient		Vector		listeners;



	public synchronized		void	removeModelChangeListener(
											ModelChangeListener		l
											)
		{
			if (listeners != null && listeners.contains(l))
			{
				Vector v = (Vector) listeners.clone();
				v.removeElement(l);
				listeners = v;
			}
		}

	public synchronized		void	addModelChangeListener(ModelChangeListener l)
		{
			// A listener that is already in the list is ignored, so each listener gets at most one
			// call per event.
			Vector v = this.listeners == null ? new Vector(2) : (Vector) this.listeners.clone();
			if (!v.contains(l))
			{
				v.addElement(l);
				this.listeners = v;
			}
		}

	protected		void	fireModelChanged(ModelChangeEvent e)
		{
			if (this.listeners != null)
			{
				Vector		l;
				l = this.listeners;
				int		i;
				int		cnt;

				cnt = l.size();
				for (i = 0; i < cnt; i++)
				{
					((ModelChangeListener)l.elementAt(i)).modelChanged(e);
				}
			}
		}
}
