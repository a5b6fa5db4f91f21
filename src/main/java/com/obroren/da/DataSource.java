package com.obroren.da;

/**
 * A place that data objects are read from and written to.
 *
 * @see UrlDataSource
 */
public abstract class DataSource {
}
