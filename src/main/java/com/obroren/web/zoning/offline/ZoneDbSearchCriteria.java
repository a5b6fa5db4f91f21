package com.obroren.web.zoning.offline;

import java.io.Serializable;

/**
 * The criteria by which a zone manager's load looks a zone database up in the offline repository;
 * Web Tools keeps no repository, so WebtoolsZoneManager.load finds nothing.
 */

public class ZoneDbSearchCriteria implements Serializable {
}
