package com.obroren.web.zoning.offline;

import java.io.Serializable;

/**
 * The criteria by which ZoneManager.load looks a zone database up in the offline repository. The
 * implementation of ZoneManager that keeps the repository reads them.
 */

public class ZoneDbSearchCriteria implements Serializable {
}
