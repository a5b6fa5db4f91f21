/*
 * Event that carries only its source and is passed to model-change listeners.
 */
package com.obroren.web.switchview;

public class ModelChangeEvent extends java.util.EventObject
{

	public ModelChangeEvent(Object source)
	{
		super(source);
	}

}
