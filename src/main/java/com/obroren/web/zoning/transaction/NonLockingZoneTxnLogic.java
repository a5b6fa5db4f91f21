/*
 * Reads a reply for an abort, monitor or commit action on a zone transaction and moves the
 * transaction's state to match. parseAndTransition parses the text and takes the first parsed item
 * as a name/value map. It then does one of three things: hands the map to the inherited abort
 * handler, finishes or fails a committing transaction, or loads the reply's data and starts
 * committing. getNextState holds the transition table these moves follow, and MONITOR never
 * changes the state.
 */
package com.obroren.web.zoning.transaction;

import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.ParseHelper;
import com.obroren.web.zoning.transaction.ZoneTransaction.TransactionAction;
import com.obroren.web.zoning.transaction.ZoneTransaction.TransactionState;
import com.obroren.web.zoning.transaction.ZoneTxnProtocol.TxnProtocolAction;

import java.util.HashMap;
import java.util.Iterator;

public class NonLockingZoneTxnLogic extends BasicZoneTxnLogic implements ZoneConstants{

    public NonLockingZoneTxnLogic() {

    }


    /**
     * Any action other than the three handled throws ProtocolActionNotSupported. An empty parse
     * result throws ZoneTransactionException with code -1 before any state is touched.
     */
    public void parseAndTransition(String inputOutput, TxnProtocolAction action, ZoneTransactionModel ztxn) throws ZoneTransactionException,
            ZoneTxnIllegalActionException, ProtocolActionNotSupported, PendingZoneTransactionException 
    {
        int retCode = 0;
        Iterator<Object> it = null;
        boolean found = false;
        HashMap<String, String> map = null;
        String retTxnId = null;

        it = (ParseHelper.parseInputString(inputOutput));

        switch (action) {
        case ABORT_TXN:
        case MONITOR_TXN:
            if(!it.hasNext()) {
                throw new ZoneTransactionException(ztxn, new ZoneTxnError(-1, 
                    "Did not recieve the information for transaction."));
            }
            // Only the first parsed item is read, and it is expected to be a map of field names to
            // values.
            map = (HashMap<String, String>) it.next();
            switch (action) {
            case ABORT_TXN:
                handleAbortTxn(map, ztxn);
                break;
            case MONITOR_TXN:
                {
                    String sErrCode = map.get(basicNVPS.ERRORCODE.name);
                    // The error code must be present and numeric. Surrounding spaces are trimmed,
                    // so " 0 " counts as success.
                    retCode = Integer.parseInt(sErrCode.trim());                    

                    if (retCode == 0) {
                        // A zero code ends the transaction only when it is in COMMITTING and the
                        // status reads done, in any letter case. Otherwise the monitor poll leaves
                        // the state alone.
                        if(ztxn.getCurrentState() == 
                                TransactionState.COMMITTING && (map.get(
                                        basicNVPS.STATUS.name)).equalsIgnoreCase("done")) {
                            ztxn.transition(TransactionAction.COMMITTED);
                        }
                        break;
                    }
                    // The state moves on COMMIT_FAIL before checkError runs, so the failure is
                    // recorded even if checkError throws. From COMMITTING that transition leads
                    // back to NOT_STARTED.
                    ztxn.transition(TransactionAction.COMMIT_FAIL);
                    checkError(retCode, map, ztxn);
                    break;
                }
            }
            break;

        case COMMIT_TXN:

            /**
             * When we recieve commit
             * 1. We reset the state
             * 2. And then check the return code
             * if return code is zero then we assume that we have recieved
             * a transaction and we have to parse through it by calling
             * parseAndSetData() which sets all the data in transaction from the
             * input. Otherwise we throw an exception carrying the
             * error code and message.
             * 3. Transition into committing state.
             */
            if(!it.hasNext()) {
                throw new ZoneTransactionException(ztxn, new ZoneTxnError(-1, 
                    "Did not recieve the information for transaction."));
            }
            // State is reset before the error code is examined, so a rejected commit still leaves
            // the transaction reset.
            ztxn.resetState();

            map = (HashMap<String, String>) it.next();
            retTxnId = map.get(basicNVPS.TXN_ID.name);
            String sErrCode = map.get(basicNVPS.ERRORCODE.name);
            retCode = Integer.parseInt(sErrCode.trim());
            if (retCode == 0) {
                // Data is loaded before the COMMIT transition, which getNextState maps from
                // NOT_STARTED or STARTED to COMMITTING.
                super.parseAndSetData(map, ztxn);
                ztxn.transition(TransactionAction.COMMIT);
                break;
            } else { 
                String msg = map.get(basicNVPS.ERRORMSG.name);
                throw new ZoneTransactionException(ztxn, new ZoneTxnError(retCode, 
                                msg));
            }
        default:
            throw new ProtocolActionNotSupported(action);
        }
    }

    public TransactionState getNextState(TransactionState currentState,
            TransactionAction action) {
        if(action == TransactionAction.MONITOR) {
            return currentState;
        }
        // each state falls through to the transitions of the later states
        switch(currentState) {
        // For example, NOT_STARTED with ABORT finds no match here and falls into the STARTED case,
        // giving END. STARTED with START matches nothing below it and ends as INVALID_STATE.
        case NOT_STARTED:
            switch (action) {
            case START:
                return TransactionState.STARTED;
            case COMMIT:
                return TransactionState.COMMITTING;
            }
        case STARTED:
            switch(action) {
            case COMMIT:
                return TransactionState.COMMITTING;
            case TIMEOUT:
            case ABORT:
            case ABORTED:
                return TransactionState.END;
            }
        case COMMITTING:
            switch(action){
            case COMMITTED:
            case ERROR:
                return TransactionState.END;
            case COMMIT_FAIL:
                return TransactionState.NOT_STARTED;
            }
        }
        return TransactionState.INVALID_STATE;
    }
}
