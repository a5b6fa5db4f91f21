/*
 * Looks up the IKE and IPSec policies referenced by an FCIP tunnel and shows each one as a
 * captioned two-column table. getPolicyDetails turns a policy into the marker-and-data Vector that
 * PropertyTable.updateData takes. createGUI then places the two tables or, when neither policy
 * yields details, a single message label.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.ipsec.IKEPolicy;
import com.obroren.dm.ip.ipsec.IPSecPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicyFactory;
import com.obroren.web.common.gui.PropertyTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

/*
 * Panel showing the IKE and IPSec policy details configured for a tunnel.
 */

public class ShowIPSecPolicyDialog extends JPanel {
    
    /** Creates a new instance of ShowIPSecPolicyDialog */
    public ShowIPSecPolicyDialog(FCIPTunnel tunnelObj) {
        setLayout(new BorderLayout());
        // Both lookups match the tunnel's stored policy references against the factory's full
        // policy set; if a lookup returns null, getPolicyDetails gives an empty Vector for it.
        IKEPolicy ikePolicyObj = SecurityPolicyFactory.getInstance().getAllSecurityPolicies(false).getIKEPolicy(tunnelObj.getIKEPolicy());
        IPSecPolicy ipSecPolicyObj = SecurityPolicyFactory.getInstance().getAllSecurityPolicies(false).getIPSecPolicy(tunnelObj.getIPSecPolicy());
        // IPSec details are passed first to match createGUI's parameter order.
        createGUI(getPolicyDetails(ipSecPolicyObj),getPolicyDetails(ikePolicyObj));
    }
    
    
    /**
     * Returns an empty Vector when the policy is null or its type string is neither "IKE" nor
     * "IPSEC" in any case. Otherwise it returns four elements: the caption marker, the caption,
     * the property-values marker, then the rows array.
     */
    private Vector getPolicyDetails(SecurityPolicy policyObj){
        Vector vec = new Vector();
        if(policyObj!=null){
           if ("IKE".equalsIgnoreCase(policyObj.getPolicyType())){ 
                vec.add(PropertyTable.ET_CAPTION);
                vec.add(SecurityPolicyPanel.IKEPolicyName);
                vec.add(PropertyTable.ET_PROP_VALS);
                vec.add(getPolicyDetails(policyObj,true));
            }
            else if ("IPSEC".equalsIgnoreCase(policyObj.getPolicyType())){
                vec.add(PropertyTable.ET_CAPTION);
                vec.add(SecurityPolicyPanel.IPSecPolicyName);
                vec.add(PropertyTable.ET_PROP_VALS);
                vec.add(getPolicyDetails(policyObj,false));
            }
        }
        return vec;
        
    }
    /**
     * With isIKEPolicy true the object must be an IKEPolicy, since it is cast to read the PFS and
     * DH values. IKE gives six label/value rows, with PFS shown as "Off" when getpfs() is 0 and
     * "On" otherwise; IPSec gives four rows.
     */
    private Object[][] getPolicyDetails(com.obroren.dm.ip.ipsec.SecurityPolicy policyObj, boolean isIKEPolicy){
        Object[][] propVals=null;
      
        if (isIKEPolicy){
                    propVals = new Object[][]{
                    {"IKE Policy #",String.valueOf(policyObj.getPolicyNumber())},
                    {"Encryption Algorithm",policyObj.getEncryptionAlgo()},
                    {"Authentication Algorithm",policyObj.getAuthenticationAlgo()},
                    {"Perfect Forward Secrecy",(((IKEPolicy)policyObj).getpfs()==0)?"Off":"On"},
                    {"Diffie-Hellman Group",String.valueOf(((IKEPolicy)policyObj).getDHGroup())},
                    {"Security Association Lifetime (secs)",String.valueOf(policyObj.getSecLifeInSec())},
                    };
                }
       else{
                  propVals = new Object[][]{
                    {"IPSec Policy #",String.valueOf(policyObj.getPolicyNumber())},
                    {"Encryption Algorithm",policyObj.getEncryptionAlgo()},
                    {"Authentication Algorithm",policyObj.getAuthenticationAlgo()},
                    {"Security Association Lifetime (secs)",String.valueOf(policyObj.getSecLifeInSec())},
                    };
              }
       return propVals;
    }    
    
    private void createGUI(Vector ipSecValues, Vector ikeValues) {
        String[][] temp = new String[0][0];
        PropertyTable ipSecModule,ikeModule;
        
        // The message appears only when both Vectors are empty; if just one policy exists, the
        // other table is still created with no data.
        if (ipSecValues.size()==0 && ikeValues.size()==0){
            JLabel noPolicyLbl = new JLabel("Both IKE and IPSec Policies are not configured.");
            add(noPolicyLbl,BorderLayout.CENTER);
            return;
        }
        
        // Each table starts from an empty array and gets its content from updateData.
        ipSecModule = new PropertyTable(SecurityPolicyPanel.IPSecPolicyName,temp);      
        ipSecModule.updateData(ipSecValues);
        
        ikeModule = new PropertyTable(SecurityPolicyPanel.IKEPolicyName,temp);
        ikeModule.updateData(ikeValues);
        
        JPanel policyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        policyPanel.add(ikeModule);
        policyPanel.add(ipSecModule);
        // The IKE table goes on top and the IPSec table below it.
        add(ikeModule,BorderLayout.NORTH);
        add(ipSecModule,BorderLayout.CENTER);
        return;
    }
  
    
}
