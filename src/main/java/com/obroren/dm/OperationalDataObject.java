package com.obroren.dm;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Data of an operation that the switch runs on request (ping, trace route, perf test): the
 * operation parameters, by name, that the request carries, the per-step results and a summary.
 * The result list is created by the subclass's initiateResultList, which the constructor calls.
 */
public abstract class OperationalDataObject
{
    /**
     * The operation parameters in the order they were first added; a later value replaces an
     * earlier one of the same name.
     */
    private final Map opParameters = new LinkedHashMap();

    protected OperationalDataObject()
    {
        initiateResultList();
    }

    /**
     * Creates the empty result list.
     */
    protected abstract void initiateResultList();

    /**
     * Adds the parameters that identify the operation (port, addresses, ...).
     */
    public abstract void setKeyOpParameters();

    public abstract void addResult(Object result);

    public abstract void clearResults();

    public abstract List getResults();

    /**
     * Stores the summary values in the order that the subclass defines.
     */
    public abstract void setSummaryResult(Object... args);

    public abstract void clearSummaryResult();

    /**
     * Sets an operation parameter; a null value removes it.
     */
    public void addOpParameter(String name, Object value)
    {
        if (name == null)
        {
            throw new IllegalArgumentException("Parameter name cannot be null");
        }
        if (value == null)
        {
            opParameters.remove(name);
        }
        else
        {
            opParameters.put(name, value);
        }
    }

    /**
     * Clears the results and the summary before the operation runs again.
     */
    public void clearData()
    {
        clearResults();
        clearSummaryResult();
    }
}
