/*
 * Converts between Transaction objects and DTOs of CAL class Obroren_Txn. The instance methods
 * check their argument and then delegate to the static helpers. Reading needs the type, Id, owned
 * and abortable properties, while action is optional and is left null when absent.
 */
package com.obroren.da;

import com.obroren.transport.Property;

import java.util.HashMap;

public class TransactionDao extends BusinessDao {

    /* (non-Javadoc)
     * @see com.obroren.da.BusinessDao#createInstance(com.obroren.da.DTO)
     */
    public Object createInstance(DTO dto) {
        if (dto == null) {
            throw new IllegalArgumentException("dto is null");
        }
        return createTransaction (dto);
    }
    
    /* (non-Javadoc)
     * @see com.obroren.da.BusinessDao#getDTO(java.lang.Object)
     */
    public DTO getDTO(Object o) {
        if (!(o instanceof Transaction)) {
            throw new IllegalArgumentException(o + "is not a Transaction");
        }
        return getDTO((Transaction)o);
    }

    public static Transaction createTransaction (DTO dto) {
        // The type text is resolved through TransactionType.getTransactionType, and Id is read as
        // a string with no further check.
        String s = dto.getProperty("type").getStringValue();
        TransactionType type = TransactionType.getTransactionType(s);
        String id = dto.getProperty("Id").getStringValue();

        Property p = dto.getProperty("action");
        TransactionAction action = null;
        if (p != null) {
            action = TransactionAction.getTransactionAction(p.getStringValue());
        }

        p = dto.getProperty("owned");
        boolean owned = p.getBooleanValue();

        p = dto.getProperty("abortable");
        boolean abortable = p.getBooleanValue();

        return new Transaction(type, id, action, owned, abortable);
    }

    public static DTO getDTO (Transaction transaction) {
        HashMap properties = new HashMap(1);
        // type is always written; Id and action are written only when non-null. The owned and
        // abortable flags are not written.
        Property p = new Property("type", transaction.getType().getStringValue());
        properties.put("type", p);

        String id = transaction.getId();
        if (id != null) {
            p = new Property("Id", id);
            properties.put("Id", p);
        }

        TransactionAction action = transaction.getAction();
        if (action != null) {
            p = new Property("action", action.getStringValue());
            properties.put("action", p);
        }

        // The class name matches the "Obroren_Txn" key in DefaultCreator.
        return new DtoImpl("Obroren_Txn", properties);
    }

}
