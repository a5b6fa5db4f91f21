/*
 * Converts between TransactionResponse objects and DTOs of CAL class Obroren_TxnResponse. The
 * instance methods check their argument and delegate to the static helpers.
 */
package com.obroren.da;

import com.obroren.transport.Property;

import java.util.HashMap;

/**
 * Class Responsible for creating/getting the Transaction Response DTOs
 */
public class TransactionResponseDao  {

    public TransactionResponseDao() {
        super();
    }

    public Object createInstance(DTO dto) {
        if (dto == null) {
            throw new IllegalArgumentException("dto is null");
        }
        return createTransactionResponse (dto);
    }
    
    public DTO getDTO(Object o) {
        if (!(o instanceof TransactionResponse)) {
            throw new IllegalArgumentException(o + "is not a Transaction Response");
        }
        return getDTO((TransactionResponse)o);
    }

    public static TransactionResponse createTransactionResponse(DTO dto) {
        String id = dto.getProperty("Id").getStringValue();
        // The Id and sequenceNum properties must be present; sequenceNum is parsed as a decimal
        // int, so non-numeric text raises NumberFormatException.
        int sequenceNum = Integer.parseInt(dto.getProperty("sequenceNum").getStringValue());

        String status, statusString;
        Property p = dto.getProperty("status");
        // When status is present, statusMessage must be present too; without status, both stay
        // null.
        if (p != null) {
            status = p.getStringValue();
            statusString = dto.getProperty("statusMessage").getStringValue();
        } else {
            status = null;
            statusString = null;
        }
        return new TransactionResponse(id, sequenceNum, status, statusString);
    }

    public static DTO getDTO (TransactionResponse response) {
        HashMap properties = new HashMap(1);
        Property p = new Property("Id", response.getId());
        properties.put("Id", p);

        // Only Id and sequenceNum are written; a sequence number of 7 is stored as the text "7".
        int seqNum = response.getSeqNumber();
        p = new Property("sequenceNum", Integer.toString(seqNum));
        properties.put("sequenceNum", p);

        // The class name matches the "Obroren_TxnResponse" key in DefaultCreator.
        return new DtoImpl("Obroren_TxnResponse", properties);
    }
}
