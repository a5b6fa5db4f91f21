/*
 * Turns DTO-level calls into request strings through a DataFormatter, sends each string over the
 * transport or reads a canned reply file, and parses the reply into DaoResponse lists of DTOs.
 * Error replies are turned into a tree of DaoException subclasses, which is then thrown. The
 * public methods come in pairs: one form returns DTOs at once, and the Transaction form adds an
 * xid and returns a TransactionResponse built from the reply. A transaction is started by creating
 * a transaction object, fed with requests, then polled every three seconds until it leaves the
 * Progress or Queued state, and finally ended with a commit, save or abort action. Static switches
 * are shared by every instance and control fake replies, debug printing and whether endTransaction
 * waits.
 */
package com.obroren.da;

import com.obroren.common.util.ArrayUtil;
import com.obroren.transport.ClassResponse;
import com.obroren.transport.OperationError;
import com.obroren.transport.OperationResponse;
import com.obroren.transport.Property;
import com.obroren.transport.TransportError;
import com.obroren.transport.TransportResponse;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.Debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.SAXException;

/**
 * Formats DTO operations into request strings, sends them through ObrorenTransport or a fake
 * response file, and parses the replies into DaoResponse lists. Each *Transaction variant sends
 * its xid and returns a TransactionResponse.
 */
public class DaoImpl implements DAO {

	/**
	 * Used by sendNReceive for every real round trip, unless a fake response file is set; the
	 * constructor makes sure it is never null.
	 */
	private ObrorenTransport transport;

	/**
	 * Passed to every formatter call, so each request is built for this session; the constructor
	 * stores it without a null check.
	 */
	protected SessionContext sessionContext;

	private static boolean test = false;

	/**
	 * When true, endTransaction sends its end action but skips the polling wait; being static, it
	 * affects every DaoImpl at once.
	 */
	private static boolean testTransaction = false;

	private static String fakeTransactionResponseType;

	/**
	 * When set, shouldDebugPrint returns true for requests whose opcode attribute equals this
	 * opcode's string value, and sendRequest then prints both request and reply to standard error.
	 */
	private static OpCode debugOpcode = null;

	/**
	 * When true, shouldDebugPrint returns true for any request whose header carries a txnId
	 * attribute.
	 */
	private static boolean debugTransaction = false;

	/**
	 * Always set together with fakeResponse by setFakeResponse, so a non-null file means canned
	 * replies are on.
	 */
	private static File fakeResponseFile = null;

	/**
	 * When true, sendNReceive ignores the request and the transport and returns the contents of
	 * fakeResponseFile instead.
	 */
	private static boolean fakeResponse = false;

	/**
	 * Default used by the waitForTransaction overloads that take no flag, and by non-abort
	 * endTransaction waits; if true, a failed transaction is aborted before the error is thrown.
	 */
	private boolean abortOnError = true;

	public DaoImpl(SessionContext sessionContext, ObrorenTransport transport) {
		
		// Only the transport is checked; a null transport would otherwise fail later, on the first
		// sendNReceive.
		if (transport == null) {
			
			throw new NullArgumentException();
		
		}
		
		this.transport = transport;
		this.sessionContext = sessionContext;
	
	}

	public DTO getObject(DTO dto) throws DaoException {
		
		Debug.print("DA", "getObject: " + dto);
		// The reply must hold exactly one DTO, or getSingleInstanceResponse throws a
		// DataException.
		return doInstanceOperation(dto, OpCode.GET_INSTANCE);
	
	}

	public TransactionResponse getObjectTransaction(String xid, DTO dto) throws DaoException {
		
		Debug.print("DA", "getObject: " + dto);
		return doInstanceOperationTransaction(xid, dto, OpCode.GET_INSTANCE);
	
	}

	public void setObject(DTO dto) throws DaoException {
		
		Debug.print("DA", "setObject: " + dto);
		// The DTO in the reply is dropped; still, a reply that is not exactly one DTO makes this
		// call throw.
		doInstanceOperation(dto, OpCode.SET_INSTANCE);
	
	}

	public List getEnumerateSelectedInstance(DTO dto) throws DaoException {
		
		Debug.print("DA", "setObject: " + dto);
		
		// Builds an instance request with the selected-enumeration opcode but reads it as a class
		// response, so every DTO of the first operation response comes back in order.
		String request = formatInstanceRequest(true, null, dto,
				OpCode.ENUMERATE_SELECTED_INSTANCE_OPCODE);
		
		return getSingleClassResponse(request);
	
	}

	public TransactionResponse setObjectTransaction(String xid, DTO dto) throws DaoException {
	
		Debug.print("DA", "setObject: " + dto);
		return doInstanceOperationTransaction(xid, dto, OpCode.SET_INSTANCE);
	
	}

	public void createObject(DTO dto) throws DaoException {
			
		Debug.print("DA", "createObject: " + dto);
		doInstanceOperation(dto, OpCode.CREATE_INSTANCE);
	
	}

	public TransactionResponse createObjectTransaction(String xid, DTO dto) throws DaoException {
		
		Debug.print("DA", "createObject: " + dto);
		return doInstanceOperationTransaction(xid, dto, OpCode.CREATE_INSTANCE);
	
	}

	public DTO createObject2(DTO dto) throws DaoException {
			
		Debug.print("DA", "createObject: " + dto);
		// Same request as createObject, but returns the single DTO from the reply;
		// startTransaction relies on this to read the new transaction's Id.
		return doInstanceOperation(dto, OpCode.CREATE_INSTANCE);
	
	}

	public void deleteObject(DTO dto) throws DaoException {
		
		Debug.print("DA", "deleteObject: " + dto);
		doInstanceOperation(dto, OpCode.DELETE_INSTANCE);
	
	}

	public TransactionResponse deleteObjectTransaction(String xid, DTO dto) throws DaoException {
		
		Debug.print("DA", "deleteObject: " + dto);
		return doInstanceOperationTransaction(xid, dto, OpCode.DELETE_INSTANCE);
	
	}

	public void renameObject(DTO dto, HashMap newName) throws DaoException {
		
		Debug.print("DA", "renameObject: " + dto);
		// modifyRenameDto adds the new key values to the caller's DTO itself, so the DTO keeps the
		// cal_new properties after the call.
		modifyRenameDto(dto, newName);
		doInstanceOperation(dto, OpCode.RENAME_INSTANCE);
	
	}

	public void renameObjectTransaction(String xid, DTO dto, HashMap newName) throws DaoException {
		
		Debug.print("DA", "renameObject: " + dto);
		modifyRenameDto(dto, newName);
		doInstanceOperationTransaction(xid, dto, OpCode.RENAME_INSTANCE);
	
	}

	private void modifyRenameDto(DTO dto, HashMap newKeyProps) {
		
		// Each entry becomes a property named with the cal_new. prefix; for example, the map
		// {Name=b} adds a property cal_new.Name with value b, next to the old key properties
		// already in the DTO.
		Set keys = newKeyProps.keySet();
		Iterator iterator = keys.iterator();
		
		while (iterator.hasNext()) {
			
			Object key = iterator.next();
			Object value = newKeyProps.get(key);
			Property p = new Property("cal_new." + key, value);
			dto.addProperty(p);
		
		}
	
	}

	public Collection createAssociatedInstances(DTO dto, String nameOfAssociation, List dtos) throws DaoException  {
	
		Debug.print("DA", "createAssociatedInstances for instance: "
						+ dto);
		// The association name and the list of DTOs to create are both passed into the formatted
		// request; the reply is read by getAssociationResponse.
		return doAssociationOperation(dto,
				OpCode.CREATE_ASSOCIATED_INSTANCES, nameOfAssociation, dtos);
	
	}

	public TransactionResponse createAssociatedInstancesTransaction(String xid, DTO dto,
			String nameOfAssociation, List dtos) throws DaoException {
	
		Debug.print("DA", "createAssociatedInstances for instance: "
						+ dto);
		return doAssociationOperationTransaction(xid, dto,
				OpCode.CREATE_ASSOCIATED_INSTANCES, nameOfAssociation, dtos);
	
	}

	public void deleteAssociatedInstances(DTO dto, String nameOfAssociation,
			List dtos) throws DaoException {
	
		
		Debug.print("DA", "deleteAssociatedInstances for instance: "
						+ dto);
		// Delete needs a non-null dtos list; formatAssociationRequest throws NullArgumentException
		// otherwise.
		doAssociationOperation(dto, OpCode.DELETE_ASSOCIATED_INSTANCES,
				nameOfAssociation, dtos);
	
	}

	public TransactionResponse deleteAssociatedInstancesTransaction(String xid, DTO dto,
			String nameOfAssociation, List dtos) throws DaoException {
		
		Debug.print("DA", "deleteAssociatedInstances for instance: "
						+ dto);
		return doAssociationOperationTransaction(xid, dto,
				OpCode.DELETE_ASSOCIATED_INSTANCES, nameOfAssociation, dtos);
	
	}

	public Collection getAllInstances(String clas) throws DaoException {
	
		Debug.print("DA", "getAllInstances for class: " + clas);
		// A class request carries no properties, only the class name and opcode, so the reply
		// lists every instance of the class.
		return doClassOperation(clas, OpCode.ENUMERATE_INSTANCES);
	
	}

	public TransactionResponse getAllInstancesTransaction(String xid, String clas) throws DaoException {
	
		Debug.print("DA", "getAllInstancesTransaction for class: "
				+ clas);
		return doClassOperationTransaction(xid, clas, OpCode.ENUMERATE_INSTANCES);
	
	}

	public Collection getAllInstanceKeys(String clas) throws DaoException {
	
		Debug.print("DA", "getAllInstanceKeys for class: " + clas);
		return doClassOperation(clas, OpCode.ENUMERATE_INSTANCE_KEYS);
	
	}

	public TransactionResponse getAllInstanceKeysTransaction(String xid, String clas) throws DaoException {
	
		Debug.print("DA", "getAllInstanceKeys for class: " + clas);
		return doClassOperationTransaction(xid, clas, OpCode.ENUMERATE_INSTANCE_KEYS);
	
	}

	public Collection getAllAssociatedInstances(DTO dto, String association) throws DaoException {
	
		Debug.print("DA", "getAllAssociations for instance: " + dto);
		return doAssociationOperation(dto, OpCode.ENUMERATE_ASSOCIATED_INSTANCES, association);
	
	}

	public TransactionResponse getAllAssociatedInstancesTransaction(String xid, DTO dto, String association) throws DaoException {
	
		Debug.print("DA", "getAllAssociations for instance: " + dto);
		return doAssociationOperationTransaction(xid, dto, OpCode.ENUMERATE_ASSOCIATED_INSTANCES, association);
	
	}

	public Collection getAllAssociatedInstanceKeys(DTO dto, String association) 	throws DaoException {
	
		Debug.print("DA", "getAllAssociatedInstanceKeys for instance: " + dto);
		return doAssociationOperation(dto, OpCode.ENUMERATE_ASSOCIATED_INSTANCE_KEYS, association);
	
	}

	public TransactionResponse getAllAssociatedInstanceKeysTransaction(String xid, DTO dto, String association) 	throws DaoException {
	
		Debug.print("DA", "getAllAssociatedInstanceKeys for instance: " + dto);
		return doAssociationOperationTransaction(xid, dto, OpCode.ENUMERATE_ASSOCIATED_INSTANCE_KEYS, association);
	
	}

	private Collection doAssociationOperation(DTO dto, OpCode opcode, String association) throws DaoException {
	
		// Enumeration passes a null dtos list; only delete needs one.
		return doAssociationOperation(dto, opcode, association, null);
	
	}

	private TransactionResponse doAssociationOperationTransaction(String xid, DTO dto,
			OpCode opcode, String association) throws DaoException {
	
		return doAssociationOperationTransaction(xid, dto, opcode, association, null);
	
	}

	private Collection doAssociationOperation(DTO dto, OpCode opcode, String association, List dtos) throws DaoException {
	
		String request = formatAssociationRequest(true, null, dto, opcode, association, dtos);
		// The reply's first DTO is the instance the query started from, and getAssociationResponse
		// removes it.
		return getAssociationResponse(dto, association, request);
	
	}

	private TransactionResponse doAssociationOperationTransaction(String xid, DTO dto,
			OpCode opcode, String associationClass, List dtos) throws DaoException {
	
		String request = formatAssociationRequest(true, xid, dto, opcode, associationClass, dtos);
		// Waits for the transaction to finish before returning, because wait is true.
		return sendTransactionRequest(request, true);
	
	}
	
	private DTO doInstanceOperation(DTO dto, OpCode opcode) throws DaoException {
	
		String request = formatInstanceRequest(true, null, dto, opcode);
		// Each instance operation expects exactly one DTO back.
		return getSingleInstanceResponse(request);
	
	}
	
	private TransactionResponse doInstanceOperationTransaction(String xid, DTO dto, OpCode opcode) throws DaoException {
		
		String request = formatInstanceRequest(true, xid, dto, opcode);
		// Every Transaction variant sends with wait true, so it blocks in waitForTransaction until
		// the transaction leaves the Progress or Queued state.
		return sendTransactionRequest(request, true);
	
	}

	private Collection doClassOperation(String clas, OpCode opcode) throws DaoException {
	
		String request = formatClassRequest(true, null, clas, opcode);
		return getSingleClassResponse(request);
	
	}
	
	private TransactionResponse doClassOperationTransaction(String xid, String clas,
			OpCode opcode) throws DaoException {
	
		String request = formatClassRequest(true, xid, clas, opcode);
		return sendTransactionRequest(request, true);
	}
	
	private String formatInstanceRequest(boolean includeRequestTag, String xid, DTO dto, OpCode opcode) throws DataException {
	
		// Both the DTO and its class name are required, because the class picks the formatter and
		// is written into the request.
		if (dto == null || opcode == null) {
	
			throw new NullArgumentException();
	
		}
	
		String clas = dto.getClassName();
	
		if (clas == null) {
	
			throw new NullArgumentException("DTO class: " + dto);
	
		}
	
		// getFormatter throws DataException when the class is not in DtoClasses.classes.
		DataFormatter formatter = getFormatter(clas);
		// Instance requests pass no association and no associated DTOs; the DTO's own properties
		// identify or describe the instance.
		return formatter.format(sessionContext,
							includeRequestTag, xid, opcode.getStringValue(), clas, dto.getProperties(), null, null);
	
	}

	private String formatRenameRequest(boolean includeRequestTag, String xid, DTO dto, HashMap newKeyProps) throws DataException {
	
		if (dto == null || newKeyProps == null) {
	
			throw new NullArgumentException();
	
		}
	
		String clas = dto.getClassName();
	
		if (clas == null) {
			
			throw new NullArgumentException("DTO class: " + dto);
	
		}

		// The new key properties are added to the DTO before formatting, so the rename request
		// carries both old and new keys as ordinary properties.
		modifyRenameDto(dto, newKeyProps);
		return formatInstanceRequest(includeRequestTag, xid, dto, OpCode.RENAME_INSTANCE);
	
	}

	private String formatClassRequest(boolean includeRequestTag, String xid, String clas, OpCode opcode) throws DataException {

		if (clas == null || opcode == null) {
			
			throw new NullArgumentException();
		
		}

		DataFormatter formatter = getFormatter(clas);
		// An empty map stands for no properties, so the request names only the class.
		return formatter.format(sessionContext,
							includeRequestTag, xid, opcode.getStringValue(),
							clas, new HashMap(), null, null);
	
	}
	
	private String formatAssociationRequest(boolean includeRequestTag, String xid, DTO dto, OpCode opcode, String association, List dtos) throws DataException {

		// Blank association names are rejected along with nulls, for example a name made only of
		// spaces.
		if (dto == null || opcode == null || association == null || association.trim().length() == 0) {
			
			throw new NullArgumentException();
		
		}

		String clas = dto.getClassName();

		if (clas == null) {
			
			throw new NullArgumentException("DTO class: " + dto);
		
		}

		// Create and enumerate may go without associated DTOs, but delete must say which ones to
		// remove.
		if ((opcode == OpCode.DELETE_ASSOCIATED_INSTANCES) && (dtos == null)) {
			
			throw new NullArgumentException("Associated instances cannot be null for delete associated instances.");
		
		}

		DataFormatter formatter = getFormatter(clas);
		return formatter.format(sessionContext, includeRequestTag, xid, opcode.getStringValue(),
						clas, dto.getProperties(), association, dtos);
	
	}

	private String formatRequestHeader(String xid, String clas, OpCode opcode) throws DataException {
	
		DataFormatter formatter = getFormatter(clas);
		// Writes only the opening part of a request for this session and opcode; formatRequests
		// pairs it with formatRequestEnd to wrap several request bodies.
		return formatter.formatRequestHeader(sessionContext, xid, opcode.getStringValue());

	}
	
	private String formatRequestEnd(String clas) throws DataException {
	
		DataFormatter formatter = getFormatter(clas);
		return formatter.formatRequestEnd();
	
	}
	
	private String formatRequest(boolean includeRequestTag, String xid, DaoRequest request) throws DataException {
	
		// Unpacks a DaoRequest into its opcode and argument array.
		return formatRequest(includeRequestTag, xid, request.getOpcode(), request.getArgs()); 
	
	}
	
	private String formatRequest(boolean includeRequestTag, String xid, OpCode opcode, Object[] args) throws DataException {
	
		StringBuffer sbuf = new StringBuffer();
		DTO dto = null;
		String clas = null;

		if (opcode == null) {
	
			throw new NullArgumentException("opcode");
	
		}

		// The argument array must not be empty; args[0] is the class name for class opcodes and
		// the DTO for every other opcode.
		if (args.length < 1) {
	
			throw new IllegalArgumentException("formatRequest needs at least 1 argument with opcode : " + ArrayUtil.toString(args));
	
		}

		// A multi request yields only its header, built for the Obroren_Account class, and never a
		// body; formatRequests adds the bodies and the end.
		if (opcode == OpCode.MULTI_OPCODE) {
			
			if (includeRequestTag == false) {
				
				throw new IllegalArgumentException("For multi-opcode request, request tag needs to be included");
			
			}

			return formatRequestHeader(xid, "Obroren_Account", opcode);
		
		}

		// isClassOpcode decides how args[0] is cast, so a wrong argument type fails here with
		// ClassCastException.
		if (opcode.isClassOpcode()) {
		
			clas = (String) args[0];
		
			if (clas == null) {
		
				throw new NullArgumentException("class is null for request: " + opcode);
		
			}
		
		} else {
			dto = (DTO) args[0];

			if (dto == null) {
				throw new NullArgumentException("dto is null for request: "
						+ opcode);
			}
		}

		// Dispatches on the opcode's int value; an opcode with no case falls to default and gives
		// an empty string.
		switch (opcode.getIntValue()) {

		/* instance operations */
		case OpCode.CREATE_INSTANCE_VALUE:
		case OpCode.GET_INSTANCE_VALUE:
		case OpCode.SET_INSTANCE_VALUE:
		case OpCode.DELETE_INSTANCE_VALUE:
			sbuf.append(formatInstanceRequest(includeRequestTag, xid, dto, opcode));
			break;

		/* rename */
		case OpCode.RENAME_INSTANCE_VALUE:

			// Rename needs args[1] to be the HashMap of new key values.
			if (args.length < 2) {

				throw new IllegalArgumentException("formatRequest for rename needs at least 2 arguments with opcode: " + ArrayUtil.toString(args));
			}
			
			if (args[1] == null) {

				throw new NullArgumentException("Null rename properties receieved.");
			}

			sbuf.append(formatRenameRequest(includeRequestTag, xid, dto, (HashMap)args[1]));

			break;

		/* class operations */
		case OpCode.ENUMERATE_INSTANCE_KEYS_VALUE:
		case OpCode.ENUMERATE_INSTANCES_VALUE:
			sbuf.append(formatClassRequest(includeRequestTag, xid, clas, opcode));
			break;

		/* enumerate associations */
		case OpCode.ENUMERATE_ASSOCIATED_INSTANCE_KEYS_VALUE:

			// Enumerating associated keys needs args[1] to be the association name.
			if (args.length < 2) {

				throw new IllegalArgumentException("formatRequest for enumerate associations needs at least 2 arguments with opcode: " + ArrayUtil.toString(args));
			}
			
			if (args[1] == null) {

				throw new NullArgumentException("Null class  received for enumerate association.");
			}
			
			sbuf.append(formatAssociationRequest(includeRequestTag, xid, dto, opcode, (String) args[1], null));
			
			break;

		/* create/delete associations; delete also needs the instances */
		case OpCode.ENUMERATE_ASSOCIATED_INSTANCES_VALUE:
		case OpCode.CREATE_ASSOCIATED_INSTANCES_VALUE:
		case OpCode.DELETE_ASSOCIATED_INSTANCES_VALUE:

			// These three opcodes read args[1] as the association name and args[2] as the list of
			// DTOs, so all three need at least three arguments.
			if (args.length < 3) {

				throw new IllegalArgumentException("formatRequest for create/delete associations needs at least 3 arguments with opcode: " + ArrayUtil.toString(args));
			}
			
			// Only delete insists on a non-null args[2]; create and enumerate may pass null.
			if (args[1] == null || (opcode.getIntValue() == OpCode.DELETE_ASSOCIATED_INSTANCES_VALUE && args[2] == null)) {

				throw new NullArgumentException("Null class  or instances received for create/delete associations.");
			}

			sbuf.append(formatAssociationRequest(includeRequestTag, xid, dto,
					opcode, (String) args[1], (List) args[2]));

			break;
		default:
			break;
		}

		return sbuf.toString();

	}

	public String formatRequests(String xid, List requests) throws DataException {
	
		StringBuffer sbuf = new StringBuffer();
		// The list must not be empty; the first request's class picks the formatter used for the
		// multi header and end.
		DaoRequest request = (DaoRequest) requests.get(0);
		String clas = request.getOpClass();

		if (clas == null) {
	
			throw new IllegalArgumentException("Null class in " + request);
	
		}

		// A single request is sent on its own, with its own request tag and without the multi
		// wrapper.
		if (requests.size() == 1) {
	
			sbuf.append(formatRequest(true, xid, request.getOpcode(), request.getArgs()));
			return sbuf.toString();
	
		}

		// Several requests are wrapped: one multi header, then each body without a request tag,
		// then the matching end.
		sbuf.append(formatRequestHeader(xid, clas, OpCode.MULTI_OPCODE));

		for (Iterator it = requests.iterator(); it.hasNext();) {
			
			request = (DaoRequest) it.next();
			sbuf.append(formatRequest(false, request.getOpClass(), request.getOpcode(), request.getArgs()));
	
		}

		sbuf.append(formatRequestEnd(clas));
		return sbuf.toString();

	}

	private List getAssociationResponse(DTO dto, String associationClass, String request) throws DaoException {

		if (dto == null || dto.getClassName() == null || request == null) {

			throw new NullArgumentException();
		}

		// getSingleClassResponse returns the DTOs of the first operation response, flattened so
		// that each class DTO is followed by its association DTOs.
		List dtos = getSingleClassResponse(request);
		Debug.print("DA", "dtos=\n" + dtos);
		// The list must hold at least one DTO for this removal to succeed.
		dtos.remove(0); /* remove top class */
		
		return dtos;
	
	}

	private List getSingleClassResponse(String request) throws DaoException {
	
		// sendRequest builds its result with getDaoResponses, which returns an empty list rather
		// than null.
		List responses = sendRequest(request);
		
		if (responses == null) {
			
			return new ArrayList();
		
		}

		// Only the first operation response is read; any others in the reply are ignored here.
		DaoResponse response = (DaoResponse) responses.get(0);
		
		return response.getDtos();
	
	}
	
	private DTO getSingleInstanceResponse(String request) throws DaoException {
	
		DTO outDto = null;
		
		Collection dtos = getSingleClassResponse(request);
		
		try {
	
			// Zero or several DTOs both fail; for example, a reply with two instances throws a
			// DataException that lists both.
			if (dtos.size() != 1) {

				throw new DataException("Expecting only one instance: " + dtos);
	
			}
	
			// Because the size is exactly one, this loop runs once and leaves outDto set to that
			// single DTO.
			for (Iterator iterator = dtos.iterator(); iterator.hasNext();) {
		
				outDto = (DTO) iterator.next();
		
			}
	
		} catch (ClassCastException e) {
		
			// A non-DTO element in the list surfaces as a DataException that wraps the
			// ClassCastException.
			throw new DataException(e);
	
		}
	
		return outDto;

	}

	protected List getDaoResponses(TransportResponse response) throws DaoException { 

		ArrayList daoResponses = new ArrayList();
		
		// A missing response or a missing operation list gives an empty list, not null.
		if (response == null || response.getOperationResponses() == null) {
		
			return daoResponses;
		
		}

		// Each operation response becomes one DaoResponse, and the order of the reply is kept, so
		// index i matches the i-th operation sent.
		for (Iterator iterator = response.getOperationResponses().iterator(); iterator.hasNext();) {
		
			OperationResponse or = (OperationResponse) iterator.next();
		
			List dtos = getDtosFromResponse(or);
			
			DaoResponse daoResponse = new DaoResponse(or.getOpcode(), dtos);
			
			daoResponses.add(daoResponse);
		
		}

		return daoResponses;
	
	}

	private List getDtosFromResponse(OperationResponse response) {

		// Only OK class responses are turned into DTOs; error class responses are handled by
		// getException instead.
		List dtos = new ArrayList();
		
		List responses = response.getOkClassResponses();
		
		if (responses == null) {
			
			return dtos;
		
		}

		for (Iterator iterator = responses.iterator(); iterator.hasNext();) {
		
			ClassResponse classResponse = (ClassResponse) iterator.next();
		
			// Each class response becomes a DtoImpl holding its class name and property map.
			DTO dto = new DtoImpl(classResponse.getClassName(), classResponse.getProperties());
		
			dtos.add(dto);
		
			// Association results are flattened right after their owner; for example, class A with
			// associations B and C, then class D, gives the list [A, B, C, D].
			List associationResponses = classResponse.getOKAssociationResponses();
			
			if (associationResponses == null || associationResponses.size() == 0) {
				
				continue;
			
			}

			for (Iterator innerIterator = associationResponses.iterator(); innerIterator.hasNext();) {
		
				ClassResponse innerClassResponse = (ClassResponse) innerIterator.next();
		
				DTO innerDto = new DtoImpl(innerClassResponse.getClassName(), innerClassResponse.getProperties());
		
				dtos.add(innerDto);
		
			}
		
		}

		return dtos;
	
	}

	protected TransportResponse parseResponse(Parser parser, String responseString) throws DaoException {

		try {
		
			// The parser returns a list, and only its first element is used as the transport
			// response.
			List responses = parser.parse(responseString);
		
			TransportResponse response = (TransportResponse)responses.get(0);
		
			Debug.print("TRANSPORT_MODULE", "response from transport:\n" + response);
		
			// throwException always throws, so a response that reports an error never reaches the
			// return below.
			if (response.hasError()) {
		
				throwException(response);
		
			}
		
			return response;
		
		} catch (IOException e) {
		
			throw new TransportException(e);
		
		} catch (SAXException e) {
		
			throw new DataException(e);
		
		}
	
	}

	private static String getContent(Reader reader) throws TransportException {
	
		// Reads line by line and appends a newline after each line, so the result always ends with
		// a newline unless the input is empty.
		BufferedReader br = new BufferedReader(reader);
		
		StringBuffer b = new StringBuffer();
		
		try {
		
			String line = "";
		
			while ((line = br.readLine()) != null) {
				
				b.append(line).append("\n");
		
			}
		
		} catch (IOException e) {
			
			throw new TransportException(e);
		
		}
	
		return b.toString();
	
	}

	private void throwException(TransportResponse response) throws DaoException {
	
		TransportError error = response.getTopLevelError();
		
		// A top-level error wins, and no per-operation errors are examined after it.
		if (error != null) {
		
			throw new DataException(error);
		
		}
		
		DaoException exception = null;
		
		List operationResponses = response.getOperationResponses();
		
		// The response said there was an error, but it has no operations to carry one.
		if (operationResponses == null || operationResponses.size() == 0) {
		
			throw new IllegalStateException("Error indication found but no errors");
		
		}
		
		for (Iterator it = operationResponses.iterator(); it.hasNext();) {
		
			OperationResponse or = (OperationResponse) it.next();
		
			if (or.hasError() == false) {
		
				continue;
		
			}
		
			// Each failing operation gives one exception, which may itself be a DaoMultiException
			// built from several class errors.
			DaoException e =  getException(or); 

			// The first failure is kept as it is; the second one wraps both in a
			// DaoMultiException, and later ones are added to that same multi, so three failing
			// operations give one multi holding three exceptions.
			if (exception != null) {
		
				/* there are multiple exceptions */
				DaoMultiException me = null;
				
				if (!(exception instanceof DaoMultiException)) {
					
					me = new DaoMultiException();
					me.addException(exception);
				
				} else {
				
					me = (DaoMultiException)exception;
				
				}
		
				me.addException(e);
				exception = me;
				continue;
		
			}
			
			exception = e;

		}

		// Reached when every operation reports no error even though the response as a whole did.
		if (exception == null) {
			
			throw new IllegalStateException("Error expected but not found");
		}
		
		throw exception;
	
	}

	private DaoException getException(OperationResponse response) {
	
		List errorClassResponses = response.getErrorClassResponses();
		
		// An operation flagged as failing must carry at least one error class response.
		if (errorClassResponses == null || errorClassResponses.size() == 0) {
		
			throw new IllegalStateException("Error expected but not found");
		
		}
		
		return getException(errorClassResponses);

	}
	
	private DaoException getException(List errorClassResponses) {
	
		Iterator iterator = errorClassResponses.iterator();
		
		List exceptions = new ArrayList();
		
		while (iterator.hasNext()) {
		
			ClassResponse classResponse = (ClassResponse) iterator.next();
		
			DaoException e = getException(classResponse);
			exceptions.add(e);
		
		}

		// One class error is returned as it is, several are combined into a DaoMultiException, and
		// none gives null.
		if (exceptions.size() == 1) {
			
			return (DaoException)exceptions.get(0);
		
		}
		
		if (exceptions.size() > 0) {
		
			return new DaoMultiException(exceptions);
		
		}

		return null;
	
	}
	
	public DaoException getException(ClassResponse classResponse) {
	
		List exceptions = new ArrayList();
		
		// Builds up to three exceptions for one class response: an operation error, property
		// errors, and errors from its associations.
		if (classResponse.hasOperationError()) {
		
			OperationException oe = new OperationException();
			
			OperationError error = classResponse.getOperationError();
		
			Map map;
			
			// The return code picks a more specific exception; any other code keeps the plain
			// OperationException created above.
			switch (error.getReturnCode()) {

			/* another transaction is in progress */
			case AutoDaoConstants.OP_ERROR_TXN_IN_PROGRESS_RC:

				// An in-progress error must carry the Id, owned, abortable and type properties,
				// since each one is read without a null check.
				map = classResponse.getProperties();
				Property p = (Property) map.get("Id");
				String id = p.getStringValue();
				p = (Property) map.get("owned");
				boolean owned = p.getBooleanValue();
				p = (Property) map.get("abortable");
				boolean abortable = p.getBooleanValue();
				p = (Property) map.get("type");
				String s = p.getStringValue();
				// The type string is mapped to a TransactionType and stored with the exception, so
				// startTransaction can abort that transaction by its type.
				TransactionType type = TransactionType.getTransactionType(s);
				oe = new TransactionInProgressException(classResponse.getClassName(), error, type, id, owned, abortable);
				break;

			/* stale transaction */
			case AutoDaoConstants.OP_ERROR_STALE_TXN_ID_RC:

				map = classResponse.getProperties();

				// A stale-transaction error must carry the Id property.
				p = (Property) map.get("Id");

				id = p.getStringValue();

				oe = new StaleTransactionException(id);

				break;

			default:
				
				break;

			}

			// Whichever exception was chosen also records the raw operation error and the class's
			// properties.
			oe.addOperationError(classResponse.getClassName(), error);
			oe.setProperties(classResponse.getProperties());
			exceptions.add(oe);

		}

		if (classResponse.hasPropertyErrors()) {
		
			// Property errors are added next to the OK property values of the same class response.
			PropertyException pe = new PropertyException();
			exceptions.add(pe);
			
			Map errorProps = classResponse.getPropertyErrors();
			
			Map okProps = classResponse.getProperties();
			pe.addPropertyErrors(classResponse.getClassName(), okProps, errorProps);
		
		}

		List errorAssociationResponses = classResponse.getErrorAssociationResponses();
		
		// Errors inside associations are handled by the list overload, which calls this method
		// again for each association class response.
		if (errorAssociationResponses != null && errorAssociationResponses.size() > 0) {
			
			exceptions.add(getException(errorAssociationResponses));
		
		}

		// One kind of error is returned as it is, several are combined into a DaoMultiException,
		// and none gives null.
		if (exceptions.size() == 1) {
		
			return (DaoException)exceptions.get(0);
		
		}
		
		if (exceptions.size() > 0) {
		
			return new DaoMultiException(exceptions);
		
		}

		return null;
	
	}
	
	protected String sendNReceive(String request) throws DaoException {

		String responseString;

		// With the fake switch on, the request string is not sent anywhere; every call returns the
		// same file contents.
		if (fakeResponse) {

			try {
				Debug.print("DA",
						"File: " + fakeResponseFile);
				Reader r = new FileReader(fakeResponseFile);

				// The reader is closed in finally, even when reading fails; a failure while
				// closing is ignored.
				try {
					responseString = getContent(r);
				} finally {
					try {
						r.close();
					} catch (IOException e) {
					}
				}

				if (responseString == null) {

					throw new DataException("Null response received");
				}

			} catch (FileNotFoundException e) {

				// The missing file is also printed to standard error before the DataException is
				// thrown.
				System.err.println("File not found: " + fakeResponseFile);
				throw new DataException(e);
			}

		} else {

			// A real round trip; a null reply is reported as NullDataException, so callers never
			// receive null.
			responseString = transport.sendNReceive(request);

			if (responseString == null) {

				throw new NullDataException("Null response received");
			}
		}

		return responseString;
	}

	public TransactionResponse sendTransactionRequest(String xid, DaoRequest request) throws DaoException {

		return sendTransactionRequest(xid, request, true);
	
	}
	
	public TransactionResponse sendTransactionRequest(String xid, DaoRequest request, boolean wait) throws DaoException {

		// Formats the request with its request tag and xid, then sends it through the private
		// overload.
		return sendTransactionRequest(formatRequest(true, xid, request), wait);
	
	}

	public TransactionResponse sendTransactionRequests(String xid, List requests) throws DaoException {

		return sendTransactionRequests(xid, requests, true);
	
	}
	
	public TransactionResponse sendTransactionRequests(String xid, List requests, boolean wait) throws DaoException {

		// formatRequests wraps several requests in one multi request, so they are sent in a single
		// round trip.
		return sendTransactionRequest(formatRequests(xid, requests), wait);

	}
	
	private TransactionResponse sendTransactionRequest(String request, boolean wait) throws DaoException {
	
		List responses = sendRequest(request);
		
		// Only the first operation response is used; its single DTO is turned into the
		// TransactionResponse, which holds the id and sequence number.
		DaoResponse response = (DaoResponse) responses.get(0);
		
		DTO dto = response.getDto();
		
		TransactionResponse tr = TransactionResponseDao.createTransactionResponse(dto);
		
		if (wait == true) {

			// Waits with abortOnError false and no action, so a failure here is thrown as it is
			// and the transaction is not aborted.
			waitForTransaction(TransactionType.AD_TXN, tr.getId(), tr.getSeqNumber(), null, false);
		
		}
		
		return tr;
	
	}

	public List sendRequest(DaoRequest request) throws DaoException {

		ArrayList list = new ArrayList(1);
		list.add(request);
		List responses = sendRequests(list);
		
		// One request must give exactly one DaoResponse; for example, a reply with two operation
		// responses throws DataException.
		if (responses.size() != 1) {
		
			throw new DataException("Expecting one response. Got none or many: " + responses);
		
		}

		DaoResponse response = (DaoResponse) responses.get(0);
		return response.getDtos();
	
	}

	public List sendRequests(List requests) throws DaoException {

		// No xid is passed, so these requests are sent outside any transaction.
		return sendRequest(formatRequests(null, requests));
	
	}

	public List sendRequest(String request) throws DaoException {
	
		// The debug choice is made from the request header before sending, so a matching request
		// and its reply are printed as a pair.
		boolean debugPrint = shouldDebugPrint(request);
		
		if (debugPrint == true) {
		
			System.err.println("***** request being sent:\n" + request);
		
		}

		if (request == null) {
				
			throw new NullArgumentException();
		
		}
		
		ParserFactory parserFactory = ParserFactory.getInstance();
		Parser parser = null;
		
		try {
			
			// A new CAL_XML parser is fetched for each call; any failure to get it is wrapped in
			// DataException.
			parser = parserFactory.getParser(ParserFactory.CAL_XML);
		
		} catch (Exception e) {
		
			throw new DataException(e);
		
		}

		String response = sendNReceive(request);
		
		if (response == null) {
		
			throw new DataException("Null response");
		
		}

		if (debugPrint == true) {
			
			System.err.println("**** response received:\n" + response);
		
		}

		// parseResponse throws if the reply reports any error, so only successful replies are
		// turned into DaoResponses.
		TransportResponse tr = parseResponse(parser, response);

		return getDaoResponses(tr);
	
	}

	public void doTransaction(TransactionType type, List requests, TransactionAction action, TransactionInProgressHandlerI handler)throws DaoException {
	
		// Order matters: the transaction is started first, the requests are sent under its xid
		// without waiting, then one wait polls the batch's sequence number and runs the end
		// action.
		String xid = startTransaction(type, handler);
		TransactionResponse trs = sendTransactionRequests(xid, requests, false);
		waitForTransaction(type, xid, trs.getSeqNumber(), action);
	
	}

	public void doTransaction(TransactionType type, List requests, TransactionAction action) throws DaoException {
		
	    doTransaction(type, requests, action, null);
	
	}

	public String startTransaction(TransactionType type) throws DaoException {
		
		return startTransaction(type, null);
	
	}

	public String startTransaction(TransactionType type, TransactionInProgressHandlerI handler) throws DaoException {
	
		Transaction transaction = new Transaction(type);
		
		DTO dto = null;
		
		try {

			// The transaction is created as an object; the reply DTO carries the new transaction's
			// Id.
			dto = createObject2(TransactionDao.getDTO(transaction));
		
		} catch (TransactionInProgressException e) {
		
			/* abort the blocking transaction and retry if the handler agrees */
			if (handler != null && handler.shouldAbort(e) && e.isAbortable()) {
				
				// The blocking transaction is aborted, and the wait for that abort happens only if
				// it is owned; then the start is retried, again and again, for as long as the
				// handler keeps agreeing and the blocker stays abortable.
				abortTransaction(e.getType(), e.getTransactionId(), e.isOwned());
			
				return startTransaction(type, handler);
			
			} 
		
			// Without a handler, with a handler that declines, or when the blocker is not
			// abortable, the in-progress error goes to the caller.
			throw e;
		
		}

		Property p = dto.getProperty("Id");
	
		if (p == null) {
			
			throw new MissingAttributeException("Id");
	
		}

		// The Id property's value is cast to String and used as the xid in later calls.
		return (String) p.getValue();
	
	}

	/**
	 * Lists the "Obroren_TxnData" instances associated with the transaction response for this
	 * sequence number.
	 */
	public List getTransactionResponseData(String xid, int seqNum) throws DaoException {
	
		TransactionResponse response = new TransactionResponse(xid, seqNum);
		DTO dto = TransactionResponseDao.getDTO(response);
		// The transaction response DTO for this xid and sequence number is the instance whose
		// Obroren_TxnData associations are listed; the result is a list of DaoResponses, not of
		// DTOs.
		String request = formatAssociationRequest(true, xid, dto,
				OpCode.ENUMERATE_ASSOCIATED_INSTANCES, "Obroren_TxnData", null);
		return sendRequest(request);
	
	}

	public TransactionResponse queryTransaction(String xid, int seqNum) throws DaoException {
	
		if (xid == null) {
		
			throw new NullArgumentException("Transaction ID cannot be null");
	
		}

		TransactionResponse transactionResponse = new TransactionResponse(xid, seqNum);
		DTO dto = TransactionResponseDao.getDTO(transactionResponse);
		// A class opcode is not used here, so args[0] is the DTO itself.
		Object[] args = { dto };
		DaoRequest daoRequest = new DaoRequest(OpCode.GET_INSTANCE, args);
		// wait must stay false: waitForTransaction calls this method, and a waiting query would
		// call waitForTransaction again without end.
		return sendTransactionRequest(xid, daoRequest, false);
	
	}

	public void waitForTransaction(TransactionType type, String xid, int seqNum) 
			throws DaoException {

		// Uses the instance-wide abortOnError and runs no end action once the transaction is Done.
		waitForTransaction(type, xid, seqNum, null, abortOnError);
	
	}

	public void waitForTransaction(TransactionType type, String xid, int seqNum, TransactionAction action) 
			throws DaoException {

		waitForTransaction(type, xid, seqNum, action, abortOnError);

	}

	public void waitForTransaction(TransactionType type, String xid, int seqNum, TransactionAction action, boolean abortOnError) throws DaoException {
	
		DaoException exception = null;
		
		if ((xid == null) || (type == null)) {
			
			throw new NullArgumentException("Transaction ID or type cannot be null");
		
		}

		int i = 0;
		
		List responses = null;
		
		while (true) {
		
			// Each pass asks for the current status of this transaction and sequence number;
			// status words are compared without regard to case.
			TransactionResponse response = queryTransaction(xid, seqNum);
			
			if (response.getStatus().equalsIgnoreCase("Progress") || 
				response.getStatus().equalsIgnoreCase("Queued")) {
		
				/* still running, poll again in 3 seconds */
				try {
		
					// Polls every 3000 ms with no upper limit, for as long as the status stays
					// Progress or Queued.
					Thread.sleep(3000);
					
				} catch (InterruptedException e) {
		
					// The interrupt flag is set again before the DataException is thrown, so
					// callers further up can still see the interrupt.
					Thread.currentThread().interrupt();
					throw new DataException(e);
				}
				
				i++;
				continue;
			
			}
			
			if (response.getStatus().equalsIgnoreCase("Done")) {
				
				/* done */
		
				if (action != null) {
			
					// A Done status runs the end action only when one is given; that end waits
					// again with its own polling.
					endTransaction(type, xid, action);
				
				}
		
			} else if (response.getStatus().equalsIgnoreCase("Error")) {
				
				try {
					// Collects the per-operation result data; if fetching it fails, that failure
					// becomes the reported exception.
					responses = getTransactionResponseData(xid, seqNum);
				} catch (DaoException ex) {
					exception = ex;
				}

			} else if (response.getStatus().equalsIgnoreCase(AutoDaoConstants.OBROREN_TXN_RESPONSE_TOP_LEVEL_ERROR)) {
		
				// The status string holds the top-level error text.
				exception = new DataException(response.getStatusString());
		
			} else {
		
				exception = new DataException("Unknown status received for transaction: " + response.getStatus());
			
			}
		
			if (exception != null) {
		
				if (abortOnError == true) {
		
					DaoException abortException = null;
					
					try {
						// An abort that fails is kept, not thrown, so the TransactionException
						// reports both the original failure and the abort failure, along with any
						// response data.
						abortTransaction(type, xid);
					} catch (DaoException ex) {
						abortException = ex;
					}
		
					throw new TransactionException(responses, exception, abortException);
		
				} else {
		
					throw exception;
		
				}
			}
		
			return;
		}
	
	}

	public void abortTransaction(TransactionType type, String xid) throws DaoException {
	
		// Abort waits for completion by default.
		abortTransaction(type, xid, true);
	
	}

	public void abortTransaction(TransactionType type, String xid, boolean wait) throws DaoException {
	
		// Ending with ABORT makes endTransaction wait with abortOnError false, so a failed abort
		// is thrown and not aborted again.
		endTransaction(type, xid, TransactionAction.ABORT, wait);
	
	}

	public void commitTransaction(TransactionType type, String xid) throws DaoException {
	
		// Commits, then waits using the instance-wide abortOnError.
		endTransaction(type, xid, TransactionAction.COMMIT);
	
	}

	public void saveTransaction(TransactionType type, String xid) throws DaoException {
	
		endTransaction(type, xid, TransactionAction.SAVE);
	
	}

	public void endTransaction(TransactionType type, String xid, TransactionAction action) throws DaoException {
	
		endTransaction(type, xid, action, true);
	
	}
	
	public void endTransaction(TransactionType type, String xid, TransactionAction action, boolean wait) throws DaoException {
	
		if ((type == null) || (xid == null) || (action == null)) {
			
			throw new NullArgumentException("Null type, transaction id, or action supplied");
		}

		// The end is sent by setting the transaction object with the given action.
		Transaction transaction = new Transaction(type, xid, action);

		setObject(TransactionDao.getDTO(transaction));
				
		if (wait == true && testTransaction == false) {

			// seqNum -1 is passed for the wait on the end itself; abort waits never abort again on
			// error, which stops a failed abort from calling itself over and over.
			waitForTransaction(type, xid, -1, null, action == TransactionAction.ABORT ? false : abortOnError);
		}

	}

	public void setAbortOnError(boolean abortOnError) {
		// Affects only this instance's later waits; an explicit flag passed to waitForTransaction
		// overrides it.
		this.abortOnError = abortOnError;
	}

	public DataFormatter getFormatter(String clas) throws DataException {

		Object[] objs = getFormatterAndParser(clas);

		// Index 0 of the pair is the formatter.
		return (DataFormatter) objs[0];

	}

	public Parser getParser(String clas) throws DataException {

		Object[] objs = getFormatterAndParser(clas);

		// Index 1 of the pair is the parser.
		return (Parser) objs[1];

	}

	/**
	 * Returns the formatter at index 0 and the parser at index 1 for a known DTO class.
	 */
	private Object[] getFormatterAndParser(String clas) throws DataException {

		Object[] objs = new Object[2];
		DataFormatter formatter = null;
		Parser parser = null;

		// Arrays.binarySearch needs DtoClasses.classes sorted; a class name missing from the array
		// gives a negative result and a DataException.
		if (Arrays.binarySearch(DtoClasses.classes, clas) >= 0) {

			DataFormatterFactory formatterFactory = DataFormatterFactory
					.getInstance();
			// Every known class gets the same CAL_XML formatter kind; the class only gates access
			// to it.
			formatter = formatterFactory
					.getFormatter(DataFormatterFactory.CAL_XML);

			ParserFactory parserFactory = ParserFactory.getInstance();

			try {

				parser = parserFactory
						.getParser(ParserFactory.CAL_XML);

			} catch (Exception e) {

				throw new DataException(e);

			}

			objs[0] = formatter;
			objs[1] = parser;

			return objs;

		} else {

			throw new DataException("Invalid class: " + clas);

		}

	}

	public ObrorenTransport getTransport() {

		return transport;

	}


	public static void setFakeResponse(String file) {

		// A null name turns fake responses off, and any other name turns them on for every
		// instance.
		setFakeResponse(file != null ? new File(file) : null);

	}

	public static void setFakeResponse(File file) {

		// Sets the flag and the file together, so fakeResponse is true exactly when a file is set.
		if (file != null) {

			fakeResponse = true;
			fakeResponseFile = file;

		} else {

			fakeResponse = false;
			fakeResponseFile = null;

		}

	}

	public static void setTestTransaction(boolean b) {
		// Static switch; true makes every instance's endTransaction skip its wait.
		testTransaction = b;
	}

	public static void setFakeTransactionResponseType(String type) {
		fakeTransactionResponseType = type;
	}

	public static void setDebugOpcode(OpCode opcode) {
		debugOpcode = opcode;
	}

	public static void setDebugTransaction(boolean enable) {
		debugTransaction = enable;
	}

	private boolean shouldDebugPrint(String request) {

		// Without a <Request header, nothing is printed.
		String header = getHeader(request);

		if (header == null) {

			return false;

		}

		if (debugOpcode != null) {

			// Reads the opcode attribute from the header and compares it with the debug opcode's
			// string form.
			String opcode = getToken(header, "opcode");

			if (opcode.equals(debugOpcode.getStringValue())) {

				return true;

			}

		}

		if (debugTransaction) {

			// Any txnId attribute in the header is enough for a print; its value is not checked.
			String xid = getToken(header, "txnId");

			if (xid != null) {

				return true;

			}

		}

		return false;

	}

	private String getToken(String s, String inSearch) {

		// Looks for name=" and returns the text up to the next quote; for example, with s = a
		// opcode="get" b and inSearch = opcode, the result is get, and a missing name gives null.
		String search = inSearch + "=\"";

		int i = s.indexOf(search);

		String retval = null;

		if (i >= 0) {

			int start = i + search.length();

			int j = s.indexOf("\"", start);

			retval = s.substring(start, j);

		}

		return retval;

	}

	private String getHeader(String request) {

		// Returns the text from <Request up to, but not including, the first > after it.
		int i = request.indexOf("<Request ");

		if (i >= 0) {

			int j = request.indexOf(">", i);

			return request.substring(i, j);

		}

		return null;

	}

}
