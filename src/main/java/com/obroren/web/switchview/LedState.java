/*
 * Defines ten integer codes, numbered 0 through 9, that name LED colour and blink states so other
 * code can refer to them by name.
 */
package com.obroren.web.switchview;

public interface LedState
{
	public final static	int		FLICK_GREEN		= 0;
	public final static	int		FAST_GREEN		= 1;
	public final static	int		SLOW_GREEN		= 2;
	public final static	int		SOLID_GREEN		= 3;
	public final static	int		YELLOW_GREEN	= 4;
	public final static	int		FAST_AMBER		= 5;
	public final static	int		SLOW_AMBER		= 6;
	public final static	int		SOLID_AMBER		= 7;
	public final static	int		SOLID_BLACK		= 8;
	public final static	int		SOLID_BLUE		= 9;
}
