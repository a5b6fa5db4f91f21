/*
 * Holds the switch's overall status code, status text and reason, which a parser fills in through
 * the setters and which are announced to ModelChangeListeners on the Swing event thread. A setter
 * raises the pending-change flag only when a value really differs, and dataChanged, called once
 * per parse event, turns that flag into at most one notification.
 */
package com.obroren.web.switchview;

import javax.swing.SwingUtilities;

public class StatusModel extends ModelChangeBase implements ParseModel {
    private transient boolean dataChanged = false;
    private int status = STATUS_HEALTHY;
    private String reason = "";
	private String statusName;
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_HEALTHY = 1;
    public static final int STATUS_MARGINAL = 2;
    public static final int STATUS_DOWN = 3;
	public static final int STATUS_UNMONITORED = 4;

    public static final String swStatusStatement = "The overall switch status is ";

    /**
     * Clearing the flag before posting means that later parse events bring no further notification
     * unless a setter has changed something.
     */
    public void dataChanged(ParseEvent e) {
        // Only notify when something has changed since the last notification
        if(dataChanged) {
            dataChanged = false;
            // We can use invokeLater, because data has been gathered and
            // calculated in the parsing thread.
            SwingUtilities.invokeLater(new Runnable() { public void run() {
                // Notify registered ModelChangeListeners
                fireModelChanged(new ModelChangeEvent(StatusModel.this));
            }});
        }
    }

    public void setStatus(int newStatus) {
        if(this.status == newStatus) {
            return;
        }
        this.status = newStatus;
        dataChanged = true;
    }

    public int getStatus() {
        return status;
    }
    
	public void setStatusText(String newStatusName) {
		// A null current text never matches, so the first call always marks a change.
		if((statusName != null) &&statusName.equals(newStatusName)) {
			return;
		}
		this.statusName = newStatusName;
		dataChanged = true;
	}
	
	public String getStatusText() {
		return statusName;
	}
	
	public void setReason(String newReason) {
		if((reason != null) && (reason.equals(newReason))) {
			return;
		}
		this.reason = newReason;
		dataChanged = true;
	}
	
	public String getReason() {
		return reason;
	}
}
