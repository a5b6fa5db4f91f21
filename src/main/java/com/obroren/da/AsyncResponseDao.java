package com.obroren.da;

import com.obroren.transport.Property;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.util.HashMap;

/**
 * Converts between Obroren_AsyncResponse DTOs and AsyncResponse objects.
 */
public class AsyncResponseDao extends BusinessDao {

	public Object createInstance(DTO dto) {
		if (dto == null) {
			throw new IllegalArgumentException("dto is null");
		}

		return createAsyncResponse(dto);
	}

	public DTO getDTO(Object obj) {
		if (!(obj instanceof AsyncResponse)) {
			// A null argument also fails the instanceof check and throws here.
			throw new IllegalArgumentException(obj + "is not a AsyncResponse");
		}
		return getDTO((AsyncResponse) obj);
	}

	/**
	 * Builds an AsyncResponse from the DTO properties id, status,
	 * elapsedTime, applicationName and context.
	 */
	public static AsyncResponse createAsyncResponse(DTO dto) {
		// A missing property or a non-numeric elapsedTime surfaces as IllegalArgumentException.
		// The message holds the DTO and the original exception is kept as the cause.
		try {
			int id = dto.getPropertyIntValue("id");
			String status = dto.getPropertyStringValue("status");
			String tstr = dto.getPropertyStringValue("elapsedTime");
			long time = Long.parseLong(tstr);
			String appName = dto.getProperty("applicationName").getStringValue();
			String context = dto.getProperty("context").getStringValue();

			return AsyncResponse.createInstanceFromReturn(id,
					status, time, appName, context);
		} catch (Exception ex) {
			WTLogger.getLogger(WTModule.DataAccess).debug(
					"createAsyncResponse: ", ex);
			throw new IllegalArgumentException("Invalid DTO:" + dto, ex);
		}
	}

	/**
	 * Only the id is written back. Status, elapsed time, application name and context are not
	 * included.
	 */
	public static DTO getDTO(AsyncResponse obj) {
		HashMap properties = new HashMap();

		Property p = new Property("id", String.valueOf(obj.getId()));
		properties.put("id", p);

		return new DtoImpl("Obroren_AsyncResponse", properties);
	}

}
