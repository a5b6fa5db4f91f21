package com.obroren.da;

import java.util.List;

/**
 * A DAO whose association enumerations run asynchronously on the switch and are polled until
 * done.
 *
 * @see AsyncDaoImpl
 */
public interface AsyncDAO extends DAO {

    public List<DTO> getAllAssociatedInstances(DTO dto, String[] nameOfAssociations) throws DaoException;

    public void getAllAssociatedInstances(DTO dto, String[] nameOfAssociations, AsyncDAOReceiver receiver)
        throws DaoException;

    public void abortAccess();

    public int getMaxPollingTimes();

    public void setMaxPollingTimes(int times);

    public int getPollingInterval();

    public void setPollingInterval(int ms);
}
