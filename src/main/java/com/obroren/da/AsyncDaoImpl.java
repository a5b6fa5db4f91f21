package com.obroren.da;

import com.obroren.transport.TransportResponse;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Runs association enumerations as asynchronous requests. The first request returns an async id,
 * and a continuation request carrying that id is polled until the transport reports the operation
 * done. A one-permit semaphore allows only one access per instance. All transaction methods throw
 * UnsupportedOperationException.
 */
public class AsyncDaoImpl extends DaoImpl implements AsyncDAO {
	/**
	 * One permit, non-fair. Zero available permits means an access is running.
	 */
	private final Semaphore accessRunning = new Semaphore(1, false);
	/**
	 * With the defaults, polling stops after 500 rounds of 1000 ms each, so about 500 s plus
	 * request time.
	 */
	private int maxPollings = 500;
	private int pollingIntervalInMs = 1000;

	public AsyncDaoImpl(SessionContext sessionContext, ObrorenTransport transport) {
		super(sessionContext, transport);
    }

	/**
	 * Releasing the permit makes the polling loop condition false. The loop then stops before its
	 * next round and ends in a DaoException.
	 */
	public void abortAccess() {
		if (isAsyncRunning()) {
			setAsyncRunning(false);
		}
	}

	public int getMaxPollingTimes () {
		return maxPollings;
	}

	public int getPollingInterval () {
		return pollingIntervalInMs;
	}

	public void setMaxPollingTimes (int times) {
		this.maxPollings = times;
	}

	/**
	 * Each round passes this value to Thread.sleep. The loop re-reads both limits every round, so
	 * a change affects an access that is already running.
	 */
	public void setPollingInterval (int ms) {
		pollingIntervalInMs = ms;
	}

	public List<DTO> getAllAssociatedInstances(DTO dto, String[] nameOfAssociations) throws DaoException {
		WTLogger.getLogger(WTModule.DataAccess).debug("getAllAssociations for instance from async request with wait:\n" + dto);
		// Blocks the calling thread until the operation is done or polling ends.
		return sendAsyncRequestWithWait(dto, OpCode.ENUMERATE_ASSOCIATED_INSTANCES, nameOfAssociations);
	}

	public void getAllAssociatedInstances(DTO dto, String[] nameOfAssociations, AsyncDAOReceiver receiver) throws DaoException {
		WTLogger.getLogger(WTModule.DataAccess).debug("getAllAssociations for instance from async request with receiver:\n" + dto);
		// Returns once the worker thread has started. Results, errors and completion are reported
		// only through the receiver.
		sendAsyncRequestWithReceiver(dto, OpCode.ENUMERATE_ASSOCIATED_INSTANCES, nameOfAssociations, receiver);
	}

	public void abortTransaction(TransactionType type, String uniqueId, boolean blocking) throws DaoException {
		throw new UnsupportedOperationException ("Async does not support transcation operations");
	}

	public void abortTransaction(TransactionType type, String uniqueId) throws DaoException {
		throw new UnsupportedOperationException ("Async does not support transcation operations");
	}

	public void commitTransaction(TransactionType type, String uniqueId) throws DaoException {
		throw new UnsupportedOperationException ("Async does not support transcation operations");
	}

	public TransactionResponse createAssociatedInstancesTransaction(String transactionId, DTO dto, String nameOfAssociation, List dependantDtos) throws DaoException {
		throw new UnsupportedOperationException ("Async does not support transcation operations");
	}

	public TransactionResponse createObjectTransaction(String transactionId, DTO dto) throws DaoException {
		throw new UnsupportedOperationException ("Async does not support transcation operations");
	}

	public TransactionResponse deleteAssociatedInstancesTransaction(String transactionId, DTO dto, String nameOfAssociation, List dependantDtos) throws DaoException {
		throw new UnsupportedOperationException ("Async does not support transcation operations");
	}

	public TransactionResponse deleteObjectTransaction(String transactionId, DTO dto) throws DaoException {
		throw new UnsupportedOperationException ("Async does not support transcation operations");
	}

	public void doTransaction(TransactionType type, List dtos, TransactionAction action,
							  TransactionInProgressHandlerI handler) throws DaoException {
		throw new UnsupportedOperationException ("Async does not support transcation operations");
	}

	public void doTransaction(TransactionType type, List dtos, TransactionAction action) throws DaoException {
		throw new UnsupportedOperationException ("Async does not support transcation operations");
	}

	public void endTransaction(TransactionType type, String xid, TransactionAction action, boolean abort) throws DaoException {
		throw new UnsupportedOperationException ("Async does not support transcation operations");
	}

	public void endTransaction(TransactionType type, String xid, TransactionAction action) {
		throw new UnsupportedOperationException ("Async does not support transcation operations");
	}

	public TransactionResponse getAllAssociatedInstanceKeysTransaction(String transactionId, DTO dto, String association) throws DaoException {
		throw new UnsupportedOperationException ("Async does not support transcation operations");
	}

	public TransactionResponse getAllAssociatedInstancesTransaction(String transactionId, DTO dto, String association) throws DaoException {
		throw new UnsupportedOperationException ("Async does not support transcation operations");
	}

	public TransactionResponse getAllInstanceKeysTransaction(String transactionId, String className) throws DaoException {
		throw new UnsupportedOperationException ("Async does not support transcation operations");
	}

	public TransactionResponse getAllInstancesTransaction(String transactionId, String className) throws DaoException {
		throw new UnsupportedOperationException ("Async does not support transcation operations");
	}

	public TransactionResponse getObjectTransaction(String transactionId, DTO dto) throws DaoException {
		throw new UnsupportedOperationException ("Async does not support transcation operations");
	}

	public List getTransactionResponseData(String transactionId, int resultLength) throws DaoException {
		throw new UnsupportedOperationException ("Async does not support transcation operations");
	}

	public TransactionResponse queryTransaction(String transactionId, int resultLength) throws DaoException {
		throw new UnsupportedOperationException ("Async does not support transcation operations");
	}

	public void renameObjectTransaction(String transactionId, DTO dto, HashMap member_property) throws DaoException {
		throw new UnsupportedOperationException ("Async does not support transcation operations");
	}

	public void saveTransaction(TransactionType type, String preSavedTransactionId) throws DaoException {
		throw new UnsupportedOperationException ("Async does not support transcation operations");
	}

	public TransactionResponse sendTransactionRequest(String transactionId, DaoRequest request, boolean daoCompatibility) throws DaoException {
		throw new UnsupportedOperationException ("Async does not support transcation operations");
	}

	public TransactionResponse sendTransactionRequest(String transactionId, DaoRequest request) throws DaoException {
		throw new UnsupportedOperationException ("Async does not support transcation operations");
	}

	public TransactionResponse sendTransactionRequests(String transactionId, List requests, boolean daoCompatibility) throws DaoException {
		throw new UnsupportedOperationException ("Async does not support transcation operations");
	}

	public TransactionResponse sendTransactionRequests(String transactionId, List requests) throws DaoException {
		throw new UnsupportedOperationException ("Async does not support transcation operations");
	}

	public TransactionResponse setObjectTransaction(String transactionId, DTO dto) throws DaoException {
		throw new UnsupportedOperationException ("Async does not support transcation operations");
	}

	public String startTransaction(TransactionType type, TransactionInProgressHandlerI handler) throws DaoException {
		throw new UnsupportedOperationException ("Async does not support transcation operations");
	}

	public String startTransaction(TransactionType type) throws DaoException {
		throw new UnsupportedOperationException ("Async does not support transcation operations");
	}

	public void waitForTransaction(TransactionType type, String uniqueId, int windowSize, TransactionAction action, boolean firstTime) throws DaoException {
		throw new UnsupportedOperationException ("Async does not support transcation operations");
	}

	public void waitForTransaction(TransactionType type, String uniqueId, int windowSize, TransactionAction action) throws DaoException {
		throw new UnsupportedOperationException ("Async does not support transcation operations");
	}

	public void waitForTransaction(TransactionType type, String uniqueId, int windowSize) throws DaoException {
		throw new UnsupportedOperationException ("Async does not support transcation operations");
	}

	/**
	 * A negative id builds the initial request, with the formatter given true. A non-negative id
	 * builds the continuation request for that async id. Null arguments or an empty association
	 * array throw NullArgumentException. DELETE_ASSOCIATED_INSTANCES is always rejected.
	 */
	private String formatAsyncAssociationRequest(DTO obj, OpCode opCode, String[] nameOfAssociations, int id) throws DataException {
		if (obj == null || opCode == null || nameOfAssociations == null || nameOfAssociations.length == 0) {
			throw new NullArgumentException();
		}
		String clas = obj.getClassName();
		if (clas == null) {
			throw new NullArgumentException("DTO class: " + obj);
		}

		if (opCode == OpCode.DELETE_ASSOCIATED_INSTANCES) {
			throw new NullArgumentException("Associated instances cannot be null for delete associated instances.");
		}

		DataFormatter formatter = getFormatter(clas);

		String request = null;
		if (id < 0) {
			request = formatter.format(sessionContext, true, opCode.getStringValue(), clas, obj.getProperties(), nameOfAssociations);
		} else {
			request = formatter.format(sessionContext, id, opCode.getStringValue(), clas, obj.getProperties(), nameOfAssociations);
		}
		WTLogger.getLogger(WTModule.DataAccess).trace("Async Associations Request=>" + request);

		return request;
	}

	private List<DTO> sendAsyncRequestWithWait(DTO obj, OpCode opCode, String[] nameOfAssociations) throws DaoException {
		// A second request while one is running fails at once instead of waiting for the permit.
		if (!accessRunning.tryAcquire()) {
			throw new DaoException("Async request running conflict");
		}

		String request = "";
		boolean polling = false;
		try {
		request = formatAsyncAssociationRequest(obj, opCode, nameOfAssociations, -1);
		WTLogger.getLogger(WTModule.DataAccess).debug("Async First Request=>" + request);
		List responses = sendRequest(request);
		// Only the DTO of the first response is examined. The server must answer with
		// Obroren_AsyncResponse.
		DaoResponse response = (DaoResponse) responses.get(0);
		DTO asyncDto = response.getDto();

			try {
				if (asyncDto.getClassName().equals("Obroren_AsyncResponse")) {
					AsyncResponse asyncResp = AsyncResponseDao.createAsyncResponse(asyncDto);

					request = formatAsyncAssociationRequest(obj, opCode, nameOfAssociations, asyncResp.getId());

					WTLogger.getLogger(WTModule.DataAccess).debug("Async Cont Request=>" + request);
					polling = true;
					return waitForAllAsyncResponses(request);
				}
				throw new DaoException("Invalid response:" + asyncDto.getClassName());
			} catch (DaoException ex) {
				throw ex;
			} catch (Exception ex) {
				WTLogger.getLogger(WTModule.DataAccess).debug("Got exception from asycn response", ex);
				throw new DaoException("Invalid async response:" + asyncDto.getProperties());
			}
		} finally {
			// Releases the permit on failures before polling starts. Polling releases it itself.
			if (!polling) {
				setAsyncRunning(false);
			}
		}
	}

    private void sendAsyncRequestWithReceiver(DTO obj, OpCode opCode, String[] nameOfAssociations, AsyncDAOReceiver receiver) throws DaoException {
		if (!accessRunning.tryAcquire()) {
			throw new DaoException("Async request running conflict");
		}

		String request = "";

		try {
			request = formatAsyncAssociationRequest(obj, opCode, nameOfAssociations, -1);
			WTLogger.getLogger(WTModule.DataAccess).debug("Async First Request=>" + request);

			List responses = sendRequest(request);
			DaoResponse response = (DaoResponse) responses.get(0);
			DTO asyncDto = response.getDto();

			try {
				if (asyncDto.getClassName().equals("Obroren_AsyncResponse")) {
					AsyncResponse asyncResp = AsyncResponseDao.createAsyncResponse(asyncDto);

					request = formatAsyncAssociationRequest(obj, opCode, nameOfAssociations, asyncResp.getId());

					WTLogger.getLogger(WTModule.DataAccess).debug("Async Cont Request=>" + request);
					// On success the permit stays held. The worker thread releases it when it
					// finishes.
					triggerAsyncResponsesWorker(request, null, receiver);
					return;
				}

				throw new DaoException("Invalid response:" + asyncDto.getClassName());
			} catch (Exception ex) {
				WTLogger.getLogger(WTModule.DataAccess).debug("sendAsyncRequestWithReceiver: ", ex);
				throw new DaoException("Invalid async response:" + asyncDto.getProperties());
			}
		} catch (RuntimeException ex) {
			setAsyncRunning(false);
			throw ex;
		} catch (DaoException e) {
			setAsyncRunning(false);
			throw e;
		}

	}

	private List<DTO> waitForAllAsyncResponses(String request) throws DaoException {
		return retrieveAllAsyncResponses(request, null, null);
	}

	private void triggerAsyncResponsesWorker(final String request, final OpCode opCode, final AsyncDAOReceiver receiver) throws DaoException {
		if (receiver == null) {
			throw new NullArgumentException("Receiver cannot be null");
		}

		// No caller waits on this thread, so failures are stored on the receiver instead of
		// thrown. accessDone is set in every case, so anything waiting on isAccessDone stops.
		Thread th = new Thread (new Runnable ()
		{
			public void run()
			{
       			try {
					retrieveAllAsyncResponses(request, opCode, receiver);
				} catch (Exception e) {
			   		receiver.setError (true);
					receiver.setException(e);
				} finally {
		        	receiver.setAccessDone (true);
					WTLogger.getLogger(WTModule.DataAccess).debug("trigger Asycn callback stopped:" + this);
				}
			}
		});
		th.start ();
		WTLogger.getLogger(WTModule.DataAccess).debug("trigger Asycn callback started:" + th);
	}

	private boolean isAsyncRunning() {
		// True while any access holds the permit, including a worker thread started earlier.
		return accessRunning.availablePermits() == 0;
	}

	private void setAsyncRunning(boolean running) {
		// An interrupt during acquire is ignored, and the method returns without holding the
		// permit.
		try {
			if (running) {
				accessRunning.acquire();
			} else {
				accessRunning.release();
			}
		} catch (InterruptedException e) {
			// DO NOTHING
		}
	}

	/**
	 * Each round sends the continuation request, parses the reply and hands the DTOs to the
	 * receiver if there is one. It stops when the transport marks the operation done. With a
	 * receiver it returns null and results are read from the receiver. Without one it returns the
	 * last DTO list.
	 */
	private List<DTO> retrieveAllAsyncResponses(String request, OpCode opCode, AsyncDAOReceiver receiver) throws DaoException {
		List<DTO> dtos = null;
		try {
			// The request must come from formatAsyncAssociationRequest with a non-negative id,
			// which is the form containing asyncId.
			if (request == null || request.indexOf("asyncId") < 0) {
				throw new IllegalArgumentException("Invalid Asycn Cont Request:" + request);
			}
			ParserFactory parserFactory = ParserFactory.getInstance();
			Parser parser = null;
			try {
				parser = parserFactory.getParser(ParserFactory.CAL_XML);
			} catch (Exception ex) {
				WTLogger.getLogger(WTModule.DataAccess).error(ex);
				throw new DataException("Cannot get CAL-XML parser");
			}
			int t=0;
			// Checking the permit each round lets abortAccess, or a release elsewhere, end polling
			// early.
			while (t < this.getMaxPollingTimes() && isAsyncRunning()) {
				String response = sendNReceive(request);
				WTLogger.getLogger(WTModule.DataAccess).debug("AsyncQueryRequest=>" + request);
				if (response == null) {
					throw new DataException("Null response");
				}
				WTLogger.getLogger(WTModule.DataAccess).debug("AsyncQueryResponse=>" + response);

				TransportResponse tr = parseResponse(parser, response);
				if (tr == null) {
					throw new DataException("Null response");
				}
				dtos = getDTOsFromResponse(tr);

				if (dtos != null && opCode != null && opCode == OpCode.ENUMERATE_ASSOCIATED_INSTANCES) {
					dtos.remove(0);
				}

				if (receiver != null) {
					// The receiver gets every intermediate result set, not only the final one.
					// Each call replaces the previous list and triggers parseDtos.
					receiver.setLatestDtos(dtos);
				}

				// The sleep below is skipped on the round that finishes.
				if (tr.isOperationDone()) {
					if (receiver != null) {
						receiver.setAccessDone(true);
						return null;
					}
					return dtos;
				}

				// Next Round until max Polling Times
				Thread.sleep(getPollingInterval());
				t++;
			}
		} catch (InterruptedException ex) {
			throw new DaoException("Interrupted async access");
		} finally {
			// Released on every exit: done, timeout, interrupt or parse failure.
			setAsyncRunning(false);
		}
		// Reached when all polling rounds are used up, or when the permit was released before the
		// operation finished.
		throw new DaoException("Interrupted async access or access timeout");
	}

	/**
	 * Only the first DaoResponse is used. Its DTOs are copied into a new typed list.
	 */
	private List<DTO> getDTOsFromResponse(TransportResponse tr) throws DaoException {
		List daoResps = getDaoResponses(tr);
		DaoResponse dr = (DaoResponse) daoResps.get(0);
		List list = dr.getDtos();

		List<DTO> dtos = new ArrayList<DTO>();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			DTO object = (DTO) iter.next();
			dtos.add(object);
		}

		return dtos;
	}
}
