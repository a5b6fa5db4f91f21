/*
 * Holds one snapshot of per-port traffic and protocol counters in 38 long fields, each with a
 * plain getter and setter. updateFrom overwrites every one of those counters with the values from
 * another ISCSIPortStats, so a fresh reading can be merged into an existing instance in place.
 * toChecksumString writes all 38 counters into one string, so two snapshots give equal strings
 * only when every counter matches. getKey returns the same constant for every instance, so a key
 * alone cannot tell two instances apart.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

/**
 * The fields declared here are all primitive longs and hold no references to other objects.
 * Copying them with updateFrom therefore copies all of the state declared in this class, and
 * nothing is shared between the two instances afterwards.
 */
public class ISCSIPortStats extends DomainObject
{
    /**
     * The iSCSI in/out PDU and octet counters. Like every field below, they start at 0 and change
     * only through their setters or updateFrom. An instance that was never filled in therefore
     * reports zeros, not a distinct "unknown" value.
     */
    private long iscsiInPdu       = 0;
    private long iscsiInOctet     = 0;
    private long iscsiOutPdu      = 0;
    private long iscsiOutOctet    = 0;
    /**
     * The same four in/out PDU and octet counters, kept separately for the fcp side. Octet fields
     * count bytes and Pdu fields count protocol units, so the two kinds of field cannot be mixed
     * when the values are compared or summed.
     */
    private long fcpInPdu         = 0;
    private long fcpInOctet       = 0;
    private long fcpOutPdu        = 0;
    private long fcpOutOctet      = 0;
    /**
     * Counters for individual iSCSI PDU kinds. They are independent of the aggregate in/out
     * counters above, and no method here keeps the two groups consistent with each other.
     */
    private long iscsiCmd         = 0;
    private long iscsiR2t         = 0;
    private long iscsiDataIn      = 0;
    private long iscsiDataOut     = 0;
    private long iscsiRsp         = 0;
    /**
     * Counters for individual fcp and fc frame kinds, the fc-side counterparts of the iSCSI kind
     * counters above. They are stored and copied the same way.
     */
    private long fcpCmd           = 0;
    private long fcDataIn         = 0;
    private long fcDataOut        = 0;
    private long fcXferRdy        = 0;
    private long fcRsp            = 0;
    /**
     * Error counts for each side. They are kept apart from the per-kind counters, and nothing here
     * adds them into or removes them from the totals.
     */
    private long iscsiErrorPdu    = 0;
    private long fcErrorPdu       = 0;
    /**
     * Counters for further iSCSI PDU kinds. They follow the same store-as-given rule as every
     * other counter.
     */
    private long iscsiSnack       = 0;
    private long iscsiNopOut      = 0;
    private long iscsiText        = 0;
    private long iscsiLogout      = 0;
    private long iscsiTaskMgmt    = 0;
    private long iscsiTmRsp       = 0;
    /**
     * Counters for task-management functions. They sit beside iscsiTaskMgmt and iscsiTmRsp, but no
     * method derives one from the others.
     */
    private long iscsiAbortTask      = 0;
    private long iscsiAbortTaskSet   = 0;
    private long iscsiClearAca       = 0;
    private long iscsiClearTaskSet   = 0;
    private long iscsiLunRst         = 0;
    private long iscsiTgtRst         = 0;
    private long iscsiTaskReassign   = 0;
    /**
     * The in/out PDU and octet pair for the nonFcp side. It mirrors the iSCSI and fcp pairs above.
     */
    private long nonFcpInPdu         = 0;
    private long nonFcpInOctet       = 0;
    private long nonFcpOutPdu        = 0;
    private long nonFcpOutOctet      = 0;
    /**
     * activeSession is held in the same long type as the counters. updateFrom and toChecksumString
     * treat it exactly like them, so a change in this value alone makes two checksum strings
     * differ.
     */
    private long activeSession       = 0;
 
    /**
     * Leaves every counter at its field initializer of 0. Callers fill the instance with the
     * setters or with updateFrom.
     */
    public ISCSIPortStats()
    {

    }
    /**
     * Each getter returns the stored field unchanged and computes nothing. updateFrom and
     * toChecksumString read values only through these getters, so a subclass that overrides a
     * getter changes what both of those methods see.
     */
    public long getISCSIInPdu()
    {
        return iscsiInPdu;
    }

    public long getISCSIInOctet()
    {
        return iscsiInOctet;
    }

    public long getISCSIOutPdu()
    {
        return iscsiOutPdu;
    }

    public long getISCSIOutOctet()
    {
        return iscsiOutOctet;
    }

    /**
     * The fcp getters follow the same pattern. Their method names use "Fcp" rather than "ISCSI",
     * and those names are repeated as labels in toChecksumString.
     */
    public long getFcpInPdu()
    {
        return fcpInPdu;
    }

    public long getFcpInOctet()
    {
        return fcpInOctet;
    }

    public long getFcpOutPdu()
    {
        return fcpOutPdu;
    }

    public long getFcpOutOctet()
    {
        return fcpOutOctet;
    }

    public long getISCSICmd()
    {
        return iscsiCmd;
    }

    public long getISCSIR2t()
    {
        return iscsiR2t;
    }

    public long getISCSIDataIn()
    {
        return iscsiDataIn;
    }

    public long getISCSIDataOut()
    {
        return iscsiDataOut;
    }

    public long getISCSIRsp()
    {
        return iscsiRsp;
    }

    public long getFcpCmd()
    {
        return fcpCmd;
    }

    public long getFcDataIn()
    {
        return fcDataIn;
    }

    public long getFcDataOut()
    {
        return fcDataOut;
    }

    public long getFcXferRdy()
    {
        return fcXferRdy;
    }

    public long getFcRsp()
    {
        return fcRsp;
    }

    /**
     * Error-counter getters. updateFrom and toChecksumString both read these values through this
     * method.
     */
    public long getISCSIErrorPdu()
    {
        return iscsiErrorPdu;
    }

    public long getFcErrorPdu()
    {
        return fcErrorPdu;
    }

    public long getISCSISnack()
    {
        return iscsiSnack;
    }

    public long getISCSINopOut()
    {
        return iscsiNopOut;
    }

    public long getISCSIText()
    {
        return iscsiText;
    }

    public long getISCSILogout()
    {
        return iscsiLogout;
    }

    public long getISCSITaskMgmt()
    {
        return iscsiTaskMgmt;
    }

    public long getISCSITmRsp()
    {
        return iscsiTmRsp;
    }

    /**
     * Task-management getters. Each is read once by updateFrom and once by toChecksumString.
     */
    public long getISCSIAbortTask()
    {
        return iscsiAbortTask;
    }

    public long getISCSIAbortTaskSet()
    {
        return iscsiAbortTaskSet;
    }

    public long getISCSIClearAca()
    {
        return iscsiClearAca;
    }

    public long getISCSIClearTaskSet()
    {
        return iscsiClearTaskSet;
    }

    public long getISCSILunRst()
    {
        return iscsiLunRst;
    }

    public long getISCSITgtRst()
    {
        return iscsiTgtRst;
    }

    public long getISCSITaskReassign()
    {
        return iscsiTaskReassign;
    }

    public long getNonFcpInPdu()
    {
        return nonFcpInPdu;
    }

    public long getNonFcpInOctet()
    {
        return nonFcpInOctet;
    }

    public long getNonFcpOutPdu()
    {
        return nonFcpOutPdu;
    }

    public long getNonFcpOutOctet()
    {
        return nonFcpOutOctet;
    }

    /**
     * Getter for activeSession, the last field. Both updateFrom and toChecksumString read it
     * through this method.
     */
    public long getActiveSession()
    {
        return activeSession;
    }    
    

    /**
     * @param iscsiInPdu The iscsiInPdu to set.
     */
    public void setISCSIInPdu(long iscsiInPdu)
    {
        // Each setter stores its argument exactly as given. It accepts negative values and values
        // lower than the previous reading, so nothing in this class detects a counter reset or
        // wraparound.
        this.iscsiInPdu = iscsiInPdu;
    }
    /**
     * @param iscsiInOctet The iscsiInOctet to set.
     */
    public void setISCSIInOctet(long iscsiInOctet)
    {
        this.iscsiInOctet = iscsiInOctet;
    }
    /**
     * @param iscsiOutPdu The iscsiOutPdu to set.
     */
    public void setISCSIOutPdu(long iscsiOutPdu)
    {
        this.iscsiOutPdu = iscsiOutPdu;
    }
    /**
     * @param iscsiOutOctet The iscsiOutOctet to set.
     */
    public void setISCSIOutOctet(long iscsiOutOctet)
    {
        this.iscsiOutOctet = iscsiOutOctet;
    }
    /**
     * @param fcpInPdu The fcpInPdu to set.
     */
    public void setFcpInPdu(long fcpInPdu)
    {
        // The fcp setters store their values the same unchecked way as the iSCSI setters above.
        this.fcpInPdu = fcpInPdu;
    }
    /**
     * @param fcpInOctet The fcpInOctet to set.
     */
    public void setFcpInOctet(long fcpInOctet)
    {
        this.fcpInOctet = fcpInOctet;
    }
    /**
     * @param fcpOutPdu The fcpOutPdu to set.
     */
    public void setFcpOutPdu(long fcpOutPdu)
    {
        this.fcpOutPdu = fcpOutPdu;
    }
    
    /**
     * @param fcpOutOctet The fcpOutOctet to set.
     */
    public void setFcpOutOctet(long fcpOutOctet)
    {
        this.fcpOutOctet = fcpOutOctet;
    }
    /**
     * @param iscsiCmd The iscsiCmd to set.
     */
    public void setISCSICmd(long iscsiCmd)
    {
        this.iscsiCmd = iscsiCmd;
    }
    /**
     * @param iscsiR2t The iscsiR2t to set.
     */
    public void setISCSIR2t(long iscsiR2t)
    {
        this.iscsiR2t = iscsiR2t;
    }
    /**
     * @param iscsiDataIn The iscsiDataIn to set.
     */
    public void setISCSIDataIn(long iscsiDataIn)
    {
        this.iscsiDataIn = iscsiDataIn;
    }
    /**
     * @param iscsiDataOut The iscsiDataOut to set.
     */
    public void setISCSIDataOut(long iscsiDataOut)
    {
        this.iscsiDataOut = iscsiDataOut;
    }
    /**
     * @param iscsiRsp The iscsiRsp to set.
     */
    public void setISCSIRsp(long iscsiRsp)
    {
        this.iscsiRsp = iscsiRsp;
    }
    /**
     * @param fcpCmd The fcpCmd to set.
     */
    public void setFcpCmd(long fcpCmd)
    {
        this.fcpCmd = fcpCmd;
    }
    /**
     * @param fcDataIn The fcDataIn to set.
     */
    public void setFcDataIn(long fcDataIn)
    {
        this.fcDataIn = fcDataIn;
    }
    /**
     * @param fcDataOut The fcDataOut to set.
     */
    public void setFcDataOut(long fcDataOut)
    {
        this.fcDataOut = fcDataOut;
    }
    /**
     * @param fcXferRdy The fcXferRdy to set.
     */
    public void setFcXferRdy(long fcXferRdy)
    {
        this.fcXferRdy = fcXferRdy;
    }
    /**
     * @param fcRsp The fcRsp to set.
     */
    public void setFcRsp(long fcRsp)
    {
        this.fcRsp = fcRsp;
    }
    /**
     * @param iscsiErrorPdu The iscsiErrorPdu to set.
     */
    public void setISCSIErrorPdu(long iscsiErrorPdu)
    {
        // The error-counter setters. The iSCSI and fc error values are set independently of each
        // other and of any per-kind counter.
        this.iscsiErrorPdu = iscsiErrorPdu;
    }
    /**
     * @param fcErrorPdu The fcErrorPdu to set.
     */
    public void setFcErrorPdu(long fcErrorPdu)
    {
        this.fcErrorPdu = fcErrorPdu;
    }
    /**
     * @param iscsiSnack The iscsiSnack to set.
     */
    public void setISCSISnack(long iscsiSnack)
    {
        this.iscsiSnack = iscsiSnack;
    }
    /**
     * @param iscsiNopOut The iscsiNopOut to set.
     */
    public void setISCSINopOut(long iscsiNopOut)
    {
        this.iscsiNopOut = iscsiNopOut;
    }
    /**
     * @param iscsiText The iscsiText to set.
     */
    public void setISCSIText(long iscsiText)
    {
        this.iscsiText = iscsiText;
    }
    /**
     * @param iscsiLogout The iscsiLogout to set.
     */
    public void setISCSILogout(long iscsiLogout)
    {
        this.iscsiLogout = iscsiLogout;
    }
    /**
     * @param iscsiTaskMgmt The iscsiTaskMgmt to set.
     */
    public void setISCSITaskMgmt(long iscsiTaskMgmt)
    {
        this.iscsiTaskMgmt = iscsiTaskMgmt;
    }
    /**
     * @param iscsiTmRsp The iscsiTmRsp to set.
     */
    public void setISCSITmRsp(long iscsiTmRsp)
    {
        this.iscsiTmRsp = iscsiTmRsp;
    }
    /**
     * @param iscsiAbortTask The iscsiAbortTask to set.
     */
    public void setISCSIAbortTask(long iscsiAbortTask)
    {
        // Task-management setters. Each writes only its own field, so the order in which a caller
        // sets them does not matter.
        this.iscsiAbortTask = iscsiAbortTask;
    }
    /**
     * @param iscsiAbortTaskSet The iscsiAbortTaskSet to set.
     */
    public void setISCSIAbortTaskSet(long iscsiAbortTaskSet)
    {
        this.iscsiAbortTaskSet = iscsiAbortTaskSet;
    }
    /**
     * @param iscsiClearAca The iscsiClearAca to set.
     */
    public void setISCSIClearAca(long iscsiClearAca)
    {
        this.iscsiClearAca = iscsiClearAca;
    }
    /**
     * @param iscsiClearTaskSet The iscsiClearTaskSet to set.
     */
    public void setISCSIClearTaskSet(long iscsiClearTaskSet)
    {
        this.iscsiClearTaskSet = iscsiClearTaskSet;
    }
    /**
     * @param iscsiLunRst The iscsiLunRst to set.
     */
    public void setISCSILunRst(long iscsiLunRst)
    {
        this.iscsiLunRst = iscsiLunRst;
    }
    /**
     * @param iscsiTgtRst The iscsiTgtRst to set.
     */
    public void setISCSITgtRst(long iscsiTgtRst)
    {
        this.iscsiTgtRst = iscsiTgtRst;
    }
    /**
     * @param iscsiTaskReassign The iscsiTaskReassign to set.
     */
    public void setISCSITaskReassign(long iscsiTaskReassign)
    {
        this.iscsiTaskReassign = iscsiTaskReassign;
    }
    /**
     * @param nonFcpInPdu The nonFcpInPdu to set.
     */
    public void setNonFcpInPdu(long nonFcpInPdu)
    {
        this.nonFcpInPdu = nonFcpInPdu;
    }
    /**
     * @param nonFcpInOctet The nonFcpInOctet to set.
     */
    public void setNonFcpInOctet(long nonFcpInOctet)
    {
        this.nonFcpInOctet = nonFcpInOctet;
    }
    /**
     * @param nonFcpOutPdu The nonFcpOutPdu to set.
     */
    public void setNonFcpOutPdu(long nonFcpOutPdu)
    {
        this.nonFcpOutPdu = nonFcpOutPdu;
    }
    /**
     * @param nonFcpOutOctet The nonFcpOutOctet to set.
     */
    public void setNonFcpOutOctet(long nonFcpOutOctet)
    {
        this.nonFcpOutOctet = nonFcpOutOctet;
    }

    /**
     * @param activeSession The activeSession to set.
     */
    public void setActiveSession(long activeSession)
    {
        // Last setter. updateFrom calls it first, though the position has no effect because each
        // setter writes only its own field.
        this.activeSession = activeSession;
    }
    
      
    /**
     * Copies every counter from the argument into this object. A non-ISCSIPortStats argument
     * throws ClassCastException at the cast, before any field changes. A null argument passes the
     * cast and then throws NullPointerException at the first getter call, again leaving this
     * object unchanged.
     */
    public void updateFrom(DomainObjectI domainObject)
 	{
        ISCSIPortStats iscsiPortStats = (ISCSIPortStats)domainObject;
        
        // Setters run in alphabetical order rather than declaration order. The order is harmless
        // because each step reads one field of the source and writes one field of this object. A
        // new counter must be added both here and in toChecksumString; otherwise a refresh keeps
        // its old value and checksum comparisons ignore it.
        this.setActiveSession( iscsiPortStats.getActiveSession());
        this.setFcDataIn( iscsiPortStats.getFcDataIn());
        this.setFcDataOut( iscsiPortStats.getFcDataOut());
        this.setFcErrorPdu( iscsiPortStats.getFcErrorPdu());
        this.setFcpCmd( iscsiPortStats.getFcpCmd());
        this.setFcpInOctet( iscsiPortStats.getFcpInOctet());
        this.setFcpInPdu( iscsiPortStats.getFcpInPdu());
        this.setFcpOutOctet( iscsiPortStats.getFcpOutOctet());
        this.setFcpOutPdu( iscsiPortStats.getFcpOutPdu());
        this.setFcRsp( iscsiPortStats.getFcRsp());
        this.setFcXferRdy( iscsiPortStats.getFcXferRdy());
        this.setISCSIAbortTask( iscsiPortStats.getISCSIAbortTask());
        this.setISCSIAbortTaskSet( iscsiPortStats.getISCSIAbortTaskSet());
        this.setISCSIClearAca( iscsiPortStats.getISCSIClearAca());
        this.setISCSIClearTaskSet( iscsiPortStats.getISCSIClearTaskSet());
        this.setISCSICmd( iscsiPortStats.getISCSICmd());
        this.setISCSIDataIn( iscsiPortStats.getISCSIDataIn());
        this.setISCSIDataOut( iscsiPortStats.getISCSIDataOut());
        this.setISCSIErrorPdu( iscsiPortStats.getISCSIErrorPdu());
        this.setISCSIInOctet( iscsiPortStats.getISCSIInOctet());
        this.setISCSIInPdu( iscsiPortStats.getISCSIInPdu());
        this.setISCSILogout( iscsiPortStats.getISCSILogout());
        this.setISCSILunRst( iscsiPortStats.getISCSILunRst());
        this.setISCSINopOut( iscsiPortStats.getISCSINopOut());
        this.setISCSIOutOctet( iscsiPortStats.getISCSIOutOctet());
        this.setISCSIOutPdu( iscsiPortStats.getISCSIOutPdu());
        this.setISCSIR2t( iscsiPortStats.getISCSIR2t());
        this.setISCSIRsp( iscsiPortStats.getISCSIRsp());
        this.setISCSISnack( iscsiPortStats.getISCSISnack());
        this.setISCSITaskMgmt( iscsiPortStats.getISCSITaskMgmt());
        this.setISCSITaskReassign( iscsiPortStats.getISCSITaskReassign());
        this.setISCSIText( iscsiPortStats.getISCSIText());
        this.setISCSITgtRst( iscsiPortStats.getISCSITgtRst());
        this.setISCSITmRsp( iscsiPortStats.getISCSITmRsp());
        this.setNonFcpInOctet( iscsiPortStats.getNonFcpInOctet());
        this.setNonFcpInPdu( iscsiPortStats.getNonFcpInPdu());
        this.setNonFcpOutOctet( iscsiPortStats.getNonFcpOutOctet());
        // Last of the 38 copies. After this line, every counter in this object equals the matching
        // counter in the source.
        this.setNonFcpOutPdu( iscsiPortStats.getNonFcpOutPdu()); 
     }
    
    /**
     * Returns one constant String for every instance. Two ISCSIPortStats objects therefore always
     * report equal keys, whatever their counters hold.
     */
    public Object getKey()
    {
        return "";
    }    
    /*
     * Return a string that can be used for differencing one instance from another.
     */
    public String toChecksumString()
    {
        // The string is built from the getters alone, so its content depends only on the 38
        // counter values.
        StringBuffer sb = new StringBuffer();
        
        // The class label is followed directly by the ", " that starts the first entry, and each
        // label is joined to its value with no separator. For example, an inPdu of 12 and an
        // inOctet of 3400 produce "ISCSIPortStats: , ISCSIInPdu12, ISCSIInOctet3400, ...".
        sb.append("ISCSIPortStats: ");		
        // Entries follow field declaration order. Reordering them or editing a label changes the
        // string for identical counters, so strings built before and after such a change never
        // compare equal.
        sb.append(", " + "ISCSIInPdu" + getISCSIInPdu());
        sb.append(", " + "ISCSIInOctet" + getISCSIInOctet());
        sb.append(", " + "ISCSIOutPdu" + getISCSIOutPdu());
        sb.append(", " + "ISCSIOutOctet" + getISCSIOutOctet());
        sb.append(", " + "FcpInPdu" + getFcpInPdu());
        sb.append(", " + "FcpInOctet" + getFcpInOctet());
        sb.append(", " + "FcpOutPdu" + getFcpOutPdu());
        sb.append(", " + "FcpOutOctet" + getFcpOutOctet());
        sb.append(", " + "ISCSICmd" + getISCSICmd());
        sb.append(", " + "ISCSIR2t" + getISCSIR2t());
        sb.append(", " + "ISCSIDataIn" + getISCSIDataIn());
        sb.append(", " + "ISCSIDataOut" + getISCSIDataOut());
        sb.append(", " + "ISCSIRsp" + getISCSIRsp());
        sb.append(", " + "FcpCmd" + getFcpCmd());
        sb.append(", " + "FcDataIn" + getFcDataIn());
        sb.append(", " + "FcDataOut" + getFcDataOut());
        sb.append(", " + "FcXferRdy" + getFcXferRdy());
        sb.append(", " + "FcRsp" + getFcRsp());
        sb.append(", " + "ISCSIErrorPdu" + getISCSIErrorPdu());
        sb.append(", " + "FcErrorPdu" + getFcErrorPdu());
        sb.append(", " + "ISCSISnack" + getISCSISnack());
        sb.append(", " + "ISCSINopOut" + getISCSINopOut());
        sb.append(", " + "ISCSIText" + getISCSIText());
        sb.append(", " + "ISCSILogout" + getISCSILogout());
        sb.append(", " + "ISCSITaskMgmt" + getISCSITaskMgmt());
        sb.append(", " + "ISCSITmRsp" + getISCSITmRsp());
        sb.append(", " + "ISCSIAbortTask" + getISCSIAbortTask());
        sb.append(", " + "ISCSIAbortTaskSet" + getISCSIAbortTaskSet());
        sb.append(", " + "ISCSIClearAca" + getISCSIClearAca());
        sb.append(", " + "ISCSIClearTaskSet" + getISCSIClearTaskSet());
        sb.append(", " + "ISCSILunRst" + getISCSILunRst());
        sb.append(", " + "ISCSITgtRst" + getISCSITgtRst());
        sb.append(", " + "ISCSITaskReassign" + getISCSITaskReassign());
        sb.append(", " + "NonFcpInPdu" + getNonFcpInPdu());
        sb.append(", " + "NonFcpInOctet" + getNonFcpInOctet());
        sb.append(", " + "NonFcpOutPdu" + getNonFcpOutPdu());
        sb.append(", " + "NonFcpOutOctet" + getNonFcpOutOctet());
        // activeSession is the final entry, so the string always ends in its value with no
        // trailing separator.
        sb.append(", " + "ActiveSession" + getActiveSession());

        return sb.toString();
    }     
}
