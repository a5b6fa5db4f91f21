package com.obroren.web.zoning.fabric;

/**
 * A zoning element that writes itself in the zone string form that gzoneinfo.htm reads and
 * takes.
 */
public interface Formatable {
	public String toFormatedString();
}
