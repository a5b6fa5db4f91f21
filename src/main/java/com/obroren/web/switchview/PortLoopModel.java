/*
 * Holds one port's loop and QuickLoop statistics as strings, plus two flags, for a blade and port
 * number fixed at construction. Each setter stores a value only when it differs from the current
 * one, then marks the model dirty. A later call to dataChanged turns that mark into a single
 * model-change event posted to the Swing event thread. A parse pass may call many setters, and
 * listeners hear about it once, only after dataChanged runs; a call with nothing changed fires
 * nothing.
 */
package com.obroren.web.switchview;

import javax.swing.SwingUtilities;

/**
 * A data model. The model extends the abstract ModelChangeBase class which
 * allows a model to notify registered listeners of changes in the data.
 */

public class PortLoopModel extends ModelChangeBase implements ParseModel {
    /**
     * Every string field starts as a run of blanks rather than null, so a view that reads it
     * before the first parse shows blank padding instead of failing on null.
     */
    private String swFlPortXfer = "           ";
    private String swFlPortFlTenancy = "           ";
    private String swFlPortNlTenancy = "           ";
    private String alpaList = "           ";
    private String qlInits = "           ";
    private String success = "           ";
    private String qlFailure = "           ";
    private String qlByPass = "           ";
    private String outTime = "           ";
    private String qlNumInits = "           ";
    private String qlSuccess = "           ";
    private String qlSingle = "           ";
    private String qlDual = "           ";
    private String qlLipTime = "           ";
    private String qlInitDid = "           ";
     // true means data has changed since listeners were last notified.
    private transient boolean dataChanged = false;
    /**
     * The parser sends this as a slot parameter only when it is zero or more; a negative value
     * makes the request name the port alone.
     */
    private int bladeNumber = 0;
    private int portNumber = 0;
    /**
     * False until a parsed line says otherwise; while false, the view shows only the not-an-L-Port
     * message.
     */
    private boolean lPort;
    /**
     * Decides whether the view adds the QuickLoop block; it stays false until a parsed line
     * supplies QuickLoop stats.
     */
    private boolean qlMode;

    /**
     * Constructs a new data model
     */
    public PortLoopModel(int bladeNumber, int portNumber) {
        this.bladeNumber = bladeNumber;
        this.portNumber = portNumber;
    }

    /**
     * Reached through the parser's dataChanged; it turns the dirty flag into at most one event, so
     * ten setter changes in one pass yield one notification and a pass with no change yields none.
     */
    public void dataChanged(ParseEvent e) {
        // if data changed then notify all listeners that data changed.
        if (dataChanged) {
            // The flag is cleared before the event is queued, so any setter change made after this
            // point marks the model dirty again and is reported by the next call rather than lost.
            dataChanged = false;
            // notify model change listeners on the EDT thread so any
            // resulting state changes will also be performed on the EDT.
            // The result of this is any views will have to be updated on
            // the EDT too.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fireModelChanged(new ModelChangeEvent(PortLoopModel.this));
                }
            });
        }
    }

    /**
     * Returns the current blade number.
     */
    public int getBladeNumber() {
        return bladeNumber;
    }

    /**
     * Return the current port number.
     */
     public int getPortNumber() {
        return portNumber;
    }

    public void setAlpaList(String newAlpaList) {
        // A value equal to the current one is ignored and leaves the flag alone, so setting "3,4"
        // twice marks the model dirty once. When the current value is null, the new value is
        // always stored and flagged, even if it is also null. Every string setter below follows
        // the same rule.
        if (alpaList != null && alpaList.equals(newAlpaList))
            return;
        alpaList = newAlpaList;
        dataChanged = true;
    }

    public String getAlpaList() {
        return alpaList;
    }

    public void setOutTime(String newOutTime) {
        if (outTime != null && outTime.equals(newOutTime))
            return;
        outTime = newOutTime;
        dataChanged = true;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setQlByPass(String newQlByPass) {
        if (qlByPass != null && qlByPass.equals(newQlByPass))
            return;
        qlByPass = newQlByPass;
        dataChanged = true;
    }

    public String getQlByPass() {
        return qlByPass;
    }

    public void setQlDual(String newQlDual) {
        if (qlDual != null && qlDual.equals(newQlDual))
            return;
        qlDual = newQlDual;
        dataChanged = true;
    }

    public String getQlDual() {
        return qlDual;
    }

    public void setQlFailure(String newQlFailure) {
        if (qlFailure != null && qlFailure.equals(newQlFailure))
            return;
        qlFailure = newQlFailure;
        dataChanged = true;
    }

    public String getQlFailure() {
        return qlFailure;
    }

    public void setQlInitDid(String newQlInitDid) {
        if (qlInitDid != null && qlInitDid.equals(newQlInitDid))
            return;
        qlInitDid = newQlInitDid;
        dataChanged = true;
    }

    public String getQlInitDid() {
        return qlInitDid;
    }

    public void setQlInits(String newQlInits) {
        if (qlInits != null && qlInits.equals(newQlInits))
            return;
        qlInits = newQlInits;
        dataChanged = true;
    }

    public String getQlInits() {
        return qlInits;
    }

    public void setQlLipTime(String newQlLipTime) {
        if (qlLipTime != null && qlLipTime.equals(newQlLipTime))
            return;
        qlLipTime = newQlLipTime;
        dataChanged = true;
    }

    public String getQlLipTime() {
        return qlLipTime;
    }

    public void setQlNumInits(String newQlNumInits) {
        if (qlNumInits != null && qlNumInits.equals(newQlNumInits))
            return;
        qlNumInits = newQlNumInits;
        dataChanged = true;
    }

    public String getQlNumInits() {
        return qlNumInits;
    }

    public void setQlSingle(String newQlSingle) {
        if (qlSingle != null && qlSingle.equals(newQlSingle))
            return;
        qlSingle = newQlSingle;
        dataChanged = true;
    }

    public String getQlSingle() {
        return qlSingle;
    }

    public void setQlSuccess(String newQlSuccess) {
        if (qlSuccess != null && qlSuccess.equals(newQlSuccess))
            return;
        qlSuccess = newQlSuccess;
        dataChanged = true;
    }

    public String getQlSuccess() {
        return qlSuccess;
    }

    public void setSuccess(String newSuccess) {
        if (success != null && success.equals(newSuccess))
            return;
        success = newSuccess;
        dataChanged = true;
    }

    public String getSuccess() {
        return success;
    }

    public void setSwFlPortXfer(String newSwFlPortXfer) {
        if (swFlPortXfer != null && swFlPortXfer.equals(newSwFlPortXfer))
            return;
        swFlPortXfer = newSwFlPortXfer;
        dataChanged = true;
    }

    public String getSwFlPortXfer() {
        return swFlPortXfer;
    }

    public void setSwFlPortFlTenancy(String newSwFlPortFlTenancy) {
        if (swFlPortFlTenancy != null && swFlPortFlTenancy.equals(newSwFlPortFlTenancy))
            return;
        swFlPortFlTenancy = newSwFlPortFlTenancy;
        dataChanged = true;
    }

    public String getSwFlPortFlTenancy() {
        return swFlPortFlTenancy;
    }

    public void setSwFlPortNlTenancy(String newSwFlPortNlTenancy) {
        if (swFlPortNlTenancy != null && swFlPortNlTenancy.equals(newSwFlPortNlTenancy))
            return;
        swFlPortNlTenancy = newSwFlPortNlTenancy;
        dataChanged = true;
    }

    public String getSwFlPortNlTenancy() {
        return swFlPortNlTenancy;
    }

    public void setLPort(boolean newLPort) {
        // Boolean setters compare with == and flag only a real flip, so repeating setLPort(true)
        // on every parse raises no event.
        if (lPort == newLPort)
            return;
        lPort = newLPort;
        dataChanged = true;
    }

    public boolean isLPort() {
        return lPort;
    }

    public void setQlMode(boolean newQlMode) {
        // Same rule as setLPort; the parser sets this false when the QuickLoop field reports no
        // stats, which hides the QuickLoop block in the view.
        if (qlMode == newQlMode)
            return;
        qlMode = newQlMode;
        dataChanged = true;
    }

    public boolean isQlMode() {
        return qlMode;
    }
}
