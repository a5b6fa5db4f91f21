/*
 * Holds fourteen long counters for one IPSec tunnel, along with an optional link to its
 * FCIPTunnel. Each counter has a plain setter and getter. toChecksumString joins all the counters
 * into one string, and updateFrom copies every counter from another instance of this class. The
 * tunnel link is set only by the constructor or setTunnel; neither toChecksumString nor updateFrom
 * reads or copies it.
 */
package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.fcip.FCIPTunnel;

public class IPSecTunnelStatistics extends DomainObject
{
    //Fields
    private FCIPTunnel tunnel;
    /**
     * Every counter starts at zero, so a new instance reports zeros until a setter or updateFrom
     * writes a value.
     */
    private long totalOutPackets = 0;
    private long totalInPackets = 0;
    private long outDiscardPackets = 0;
    private long outByPassPackets = 0;
    private long totalCreateSAs = 0;
    private long totalMatchSAs = 0;
    private long totalSABundles = 0;
    private long totalMismatchSAs = 0;
    private long outEncryptFail = 0;
    private long outAuthFail = 0;
    private long inByPassPackets = 0;
    private long inDiscardPackets = 0;
    private long inUnknownProtocol = 0;
    private long inUnknownAlgorithm = 0;
    
    /**
     * Construct base IPSecTunnelStatistics instance
     *
     */
    public IPSecTunnelStatistics ()
    {
    }
    
    /**
     * Stores the link through setTunnel, so the tunnel is held the same way as a later setTunnel
     * call would hold it; the no-argument constructor leaves it null.
     */
    public IPSecTunnelStatistics (FCIPTunnel tunnel)
    {
        setTunnel(tunnel) ;
    }

    public FCIPTunnel getTunnel ()
    {
        return tunnel ;
    }
    
    public void setTunnel (FCIPTunnel tunnel)
    {
        this.tunnel = tunnel ;
    }
    
    public void setTotalOutPackects (long val)
    {
        totalOutPackets = val ;
    } 
        
    public void setTotalInPackets (long val)
    {
        totalInPackets = val ;
    } 

    public void setOutDiscardPackets (long val)
    {
        outDiscardPackets = val ;
    }    
    
    public void setOutByPassPackets (long val)
    {
        outByPassPackets = val ;
    }
       
    public void setTotalCreateSAs (long val)
    {
        totalCreateSAs = val ;
    } 

    public void setTotalMatchSAs (long val)
    {
        totalMatchSAs = val ;
    } 

    public void setTotalSABundles (long val)
    {
        totalSABundles = val ;
    } 

    public void setTotalMismatchSAs (long val)
    {
        totalMismatchSAs = val ;
    } 

    public void setOutEncryptFail (long val)
    {
        outEncryptFail = val ;
    } 

    public void setOutAuthFail (long val)
    {
        outAuthFail = val ;
    } 

    public void setInByPassPackets (long val)
    {
        inByPassPackets = val ;
    } 
    
    public void setInDiscardPackets (long val)
    {
        inDiscardPackets = val ;
    } 
    
    public void setInUnknownProtocol (long val)
    {
        inUnknownProtocol = val ;
    } 
    
    public void setInUnknownAlgorithm (long val)
    {
        inUnknownAlgorithm = val ;
    } 
    
    public long getTotalOutPackects () 
    {
        return totalOutPackets ;
    } 
        
    public long getTotalInPackets ()
    {
        return totalInPackets ;
    } 

    public long getOutDiscardPackets ()
    {
        return outDiscardPackets ;
    }    
    
    public long getOutByPassPackets () 
    {
        return outByPassPackets ;
    }
       
    public long getTotalCreateSAs ()
    {
        return totalCreateSAs ;
    } 

    public long getTotalMatchSAs ()
    {
        return totalMatchSAs ;
    } 

    public long getTotalSABundles () 
    {
        return totalSABundles ;
    } 

    public long getTotalMismatchSAs ()
    {
        return totalMismatchSAs ;
    } 

    public long getOutEncryptFail ()
    {
        return outEncryptFail ;
    } 

    public long getOutAuthFail ()
    {
        return outAuthFail ;
    } 

    public long getInByPassPackets ()
    {
        return inByPassPackets ;
    }
    
    public long getInDiscardPackets ()
    {
        return inDiscardPackets ;
    } 
    
    public long getInUnknownProtocol  ()
    {
        return inUnknownProtocol ;
    } 
    
    public long getInUnknownAlgorithm ()
    {
        return inUnknownAlgorithm ;
    } 

    @Override
    public Object getKey() 
    {
        // Every instance returns an equal constant key, whatever its tunnel or counter values, so
        // the key cannot tell two statistics objects apart.
        return "" ;
    }

    @Override
    public String toChecksumString()
    {
        // Each append starts with ", ", and labels run straight into their values with no
        // separator. For example, totalOutPackets 12 with all other counters zero gives
        // "IPSecTunnelStats: , TotalOutPackets12, TotalInPackets0, ..." and ends with
        // "inUnknownAlgorithm0". Renaming a label or reordering the appends changes every checksum
        // string built here.
        StringBuffer buffer = new StringBuffer ("IPSecTunnelStats: ") ;
        buffer.append(", TotalOutPackets").append(getTotalOutPackects())
              .append(", TotalInPackets").append(getTotalInPackets())
              .append(", OutDiscardPackets").append(getOutDiscardPackets())
              .append(", OutByPassPackets").append(getOutByPassPackets())
              .append(", TotalCreateSAs").append(getTotalCreateSAs())
              .append(", TotalMatchSAs").append(getTotalMatchSAs())
              .append(", TotalSABundles").append(getTotalSABundles())
              .append(", TotalMismatchSAs").append(getTotalMismatchSAs())
              .append(", OutEncryptFail").append(getOutEncryptFail())
              .append(", OutAuthFail").append(getOutAuthFail())
              .append(", InByPassPackets").append(getInByPassPackets())
              .append(", inDiscardPackets").append(getInDiscardPackets())
              .append(", inUnknownProtocol").append(getInUnknownProtocol())
              .append(", inUnknownAlgorithm").append(getInUnknownAlgorithm()) ;

        return buffer.toString() ;
    }
    
    @Override
    public void updateFrom (DomainObjectI domainObject)
    {
         // The cast throws ClassCastException when the argument is another DomainObjectI type, and
         // a null argument fails with NullPointerException at the first getter call. Each setter
         // writes a different field, so the order of the copies below does not affect the result.
         // The tunnel link is left unchanged.
         IPSecTunnelStatistics stats = (IPSecTunnelStatistics) domainObject ;
      
         setInByPassPackets(stats.getInByPassPackets())  ;
         setInDiscardPackets(stats.getInDiscardPackets()) ;
         setInUnknownAlgorithm(stats.getInUnknownAlgorithm()) ;
         setInUnknownProtocol(stats.getInUnknownProtocol()) ;
         setOutAuthFail(stats.getOutAuthFail()) ;
         setOutByPassPackets(stats.getOutByPassPackets()) ;
         setOutDiscardPackets(stats.getOutDiscardPackets()) ;
         setOutEncryptFail(stats.getOutEncryptFail()) ;
         setTotalCreateSAs(stats.getTotalCreateSAs()) ;
         setTotalInPackets(stats.getTotalInPackets()) ;
         setTotalMatchSAs(stats.getTotalMatchSAs()) ;
         setTotalMismatchSAs(stats.getTotalMismatchSAs()) ;
         // The misspelled setter and getter pair is the only access path to totalOutPackets, so
         // both halves of this copy have to keep using that pair.
         setTotalOutPackects(stats.getTotalOutPackects()) ;
         setTotalSABundles(stats.getTotalSABundles()) ; 
    }
        
}
