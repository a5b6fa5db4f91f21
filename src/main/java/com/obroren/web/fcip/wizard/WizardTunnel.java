package com.obroren.web.fcip.wizard;

/*
 * Wizard specific tunnel class
 */
public class WizardTunnel
{

    /**
     * Wizard-side state of one tunnel slot: index, FCIP port number, selection, and whether the
     * switch already has the tunnel.
     */
    private int m_tunnelID; //Represents tunnel index number
    /**
     * The model sets this to 16+index or 24+index depending on the GigE port number, or 0 for
     * other ports.
     */
    private int m_FCIPPortNumber;
    /**
     * The model sets this when the port's tunnel map already holds this index.
     */
    private boolean isConfiguredTunnel = false;
    private boolean isConfiguredTunnelUpdated = false;
    
    /**
     * Package-private, so classes in this package can change it without the setter.
     */
    boolean m_tunnelSelected;

    public WizardTunnel(int fcipPortNumber, int tunnelID, boolean tunnelSelected)
    {
        m_FCIPPortNumber = fcipPortNumber;
        m_tunnelID=tunnelID;
        // Both configured flags start false, and the model sets them afterwards.
        m_tunnelSelected=tunnelSelected;
    }

   
    /**
     * @return Returns the m_tunnelID.
     */
    public int getTunnelID()
    {
        return m_tunnelID;
    }
    
    
      
    /**
     * @return Returns the m_tunnelSelected.
     */
    public boolean isTunnelSelected()
    {
        return m_tunnelSelected;
    }
    /**
     * @param selected The m_tunnelSelected to set.
     */
    public void setTunnelSelected(boolean selected)
    {
        m_tunnelSelected = selected;
    }
    
    /**
     * @return Returns the m_FCIPPortNumber.
     */
    public int getFCIPPortNumber()
    {
        return m_FCIPPortNumber;
    }
    /**
     * @param portNumber The m_FCIPPortNumber to set.
     */
    public void setFCIPPortNumber(int portNumber)
    {
        m_FCIPPortNumber = portNumber;
    }
    
    
    /**
     * @return Returns the isConfiguredTunnel.
     */
    public boolean isConfiguredTunnel()
    {
        return isConfiguredTunnel;
    }
  
        
    /**
     * @param isConfiguredTunnel The isConfiguredTunnel to set.
     */
    public void setConfiguredTunnel(boolean isConfiguredTunnel)
    {
        this.isConfiguredTunnel = isConfiguredTunnel;
    }
    
    
    
    /**
     * @return Returns the isConfiguredTunnelUpdated.
     */
    public boolean isConfiguredTunnelUpdated()
    {
        return isConfiguredTunnelUpdated;
    }
  
        
    /**
     * @param isConfiguredTunnelUpdated The isConfiguredTunnelUpdated to set.
     */
    public void setConfiguredTunnelUpdated(boolean isConfiguredTunnelUpdated)
    {
        this.isConfiguredTunnelUpdated = isConfiguredTunnelUpdated;
    }
   
}
