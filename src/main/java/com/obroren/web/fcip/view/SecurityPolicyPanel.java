/*
 * Builds a property panel that lists the fields of one IKE or IPSec security policy, and opens it
 * in a dialog. setPolicy fills a DefaultPropertyModel and a label-to-Property map together, so
 * later calls can update values in place; the same map drives getString. The constructor must run
 * setPolicy before createPropertyPanel, because the panel is built from the model. showDialog
 * wraps a new panel for the given policy in a dialog under a JDialog or Frame parent and shows
 * only an OK button.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.property.BPropertyPanel;
import com.obroren.common.ui.property.DefaultPropertyModel;
import com.obroren.common.ui.property.Property;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.ipsec.IKEPolicy;
import com.obroren.dm.ip.ipsec.IPSecPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicy;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JDialog;

/** This class displays the configured security policy information
 *
 * These are the responsibilities for this class 
 * <UL>
 * <LI>Create IPSec policy panel with the required parameters.
 * <LI>Provide static method showDialog() which shows IKE or IPSec policy dialog
 * </UL>
 */

public class SecurityPolicyPanel extends BPanel{

      
    /**
     * These labels are both the property names in the model and the keys into propMap, so each
     * label must stay unique.
     */
    public final static String PolicyNum_LabelName="Policy Number";
    public final static String EncryptAlg_LabelName="Encryption Algorithm";
    public final static String AuthenAlg_LabelName="Authentication Algorithm";  
    public final static String PerfectForwardSeccrecy_LabelName="Perfect Forward Secrecy";
    public final static String DiffieHellmanGroup_LabelName="Diffie-Hellman Group";
    public final static String SecAssocLifetime_LabelName="Security Association Lifetime(seconds)";

    
    public final static String IKEPolicyName = "IKE Policy";
    
    
    /**
     * Labels for an IKE policy: the four fields shared by every policy, plus perfect forward
     * secrecy and the Diffie-Hellman group.
     */
    public final static String[] IKEPolicyProperties = new String[]{
        PolicyNum_LabelName,
        EncryptAlg_LabelName,
        AuthenAlg_LabelName,
        PerfectForwardSeccrecy_LabelName,
        DiffieHellmanGroup_LabelName,
        SecAssocLifetime_LabelName
        
        };
    public final static String IPSecPolicyName = "IPSec Policy";
    
    /**
     * Labels for an IPSec policy: only the four fields every SecurityPolicy provides.
     */
    public final static String[] IPSecPolicyProperties = new String[]{
         PolicyNum_LabelName,
         EncryptAlg_LabelName,
         AuthenAlg_LabelName,
         SecAssocLifetime_LabelName
        };
    
    
    
    /**
     * Pairs each kind of policy with its display name and its list of property labels.
     */
    public static enum PolicyType{
        IKE(IKEPolicyName,IKEPolicyProperties),
        IPSec(IPSecPolicyName,IPSecPolicyProperties);
        
        private String name;
        private String[] properties;
        
        PolicyType(String name, String[] props){
            this.name = name;
            this.properties = props;
        }
      
        
        public String getName(){
            return name;
        }
        public String[] getProperties(){
            return properties;
        }
    }
    private SecurityPolicy policy;
    
    /**
     * Kind of the policy now shown. It stays null when the first policy is neither an IKEPolicy
     * nor an IPSecPolicy, and it decides whether the next setPolicy adds or removes the IKE-only
     * properties.
     */
    private PolicyType type=null;
    private DefaultPropertyModel model=null;
    private BPropertyPanel propPanel;
    /**
     * Holds the same Property objects as the model, keyed by label, so values can be changed in
     * place and the IKE-only entries can be found again for removal.
     */
    private Map<String,Property> propMap=new HashMap<String,Property>();
    
	public SecurityPolicyPanel(FCIPTunnel tunnel)
	{
		
	}
    /**
     * Creates a new instance of SecurityPolicyPanel
     */
    public SecurityPolicyPanel(SecurityPolicy policy) {
        super(new BorderLayout());
        setPolicy(policy);
        // Built only after setPolicy, because the property panel is created from the model that
        // setPolicy makes.
        propPanel=createPropertyPanel();
        add(propPanel,BorderLayout.CENTER);
    }
    
    public void setPolicy(SecurityPolicy policy){
        // A null policy is rejected with IllegalArgumentException before any state changes.
        if(policy==null)
            throw new IllegalArgumentException("policy cannot be null");
        this.policy=policy;
        
        // The first call builds the model: the four shared properties, then the two IKE-only ones
        // when the policy is an IKEPolicy.
        if(model==null){
            model=new DefaultPropertyModel();
            Property prop=new Property(PolicyNum_LabelName,new Integer(policy.getPolicyNumber()),Integer.class, "", "");
            model.addProperty(prop);
            propMap.put(PolicyNum_LabelName,prop);

            prop=new Property(EncryptAlg_LabelName,policy.getEncryptionAlgo(),String.class, "", "");
            model.addProperty(prop);
            propMap.put(EncryptAlg_LabelName,prop);

            prop=new Property(AuthenAlg_LabelName,policy.getAuthenticationAlgo(),String.class, "", "");
            model.addProperty(prop);
            propMap.put(AuthenAlg_LabelName, prop);

            prop=new Property(SecAssocLifetime_LabelName,new Long(policy.getSecLifeInSec()),Long.class, "", "");
            model.addProperty(prop);
            propMap.put(SecAssocLifetime_LabelName, prop);

            if(policy instanceof IKEPolicy){
                IKEPolicy ikePolicy = (IKEPolicy)policy;
                this.type=PolicyType.IKE;
                
                // A getpfs() value of 0 becomes false and any other value becomes true. For
                // example, 2 yields the string "true", which the Boolean constructor parses as
                // TRUE.
                prop=new Property(PerfectForwardSeccrecy_LabelName,new Boolean((ikePolicy.getpfs()==0?"false":"true")),Boolean.class, "", "");
                model.addProperty(prop);
                propMap.put(PerfectForwardSeccrecy_LabelName, prop);

                prop=new Property(DiffieHellmanGroup_LabelName,new Integer(ikePolicy.getDHGroup()),Integer.class, "", "");
                model.addProperty(prop);
                propMap.put(DiffieHellmanGroup_LabelName,prop);
            
            }else if(policy instanceof IPSecPolicy){
                this.type=PolicyType.IPSec;
            
            }
            
        }else{
            // Later calls reuse the existing Property objects, so the panel already bound to the
            // model keeps the same rows and shows the new values.
            propMap.get(PolicyNum_LabelName).setValue(new Integer(policy.getPolicyNumber()));
            propMap.get(EncryptAlg_LabelName).setValue(policy.getEncryptionAlgo());
            propMap.get(AuthenAlg_LabelName).setValue(policy.getAuthenticationAlgo());
            propMap.get(SecAssocLifetime_LabelName).setValue(new Long(policy.getSecLifeInSec()));
            
            if(policy instanceof IKEPolicy){
                IKEPolicy ikePolicy = (IKEPolicy)policy;
                // Switching to IKE from another kind appends the two IKE-only properties; if the
                // kind was already IKE, only their values are refreshed.
                if(this.type!=PolicyType.IKE){
                    this.type=PolicyType.IKE;
            
                    Property prop=new Property(PerfectForwardSeccrecy_LabelName,new Boolean((ikePolicy.getpfs()==0?"false":"true")),Boolean.class, "", "");
                    model.addProperty(prop);
                    propMap.put(PerfectForwardSeccrecy_LabelName, prop);

                    prop=new Property(DiffieHellmanGroup_LabelName,new Integer(ikePolicy.getDHGroup()),Integer.class, "", "");
                    model.addProperty(prop);
                    propMap.put(DiffieHellmanGroup_LabelName,prop);
            
                }else{
                    propMap.get(PerfectForwardSeccrecy_LabelName).setValue(new Boolean((ikePolicy.getpfs()==0?"false":"true")));
                    propMap.get(DiffieHellmanGroup_LabelName).setValue(new Integer(ikePolicy.getDHGroup()));
                }
            
            }else if(policy instanceof IPSecPolicy){
                if(this.type!=PolicyType.IPSec){
                    this.type=PolicyType.IPSec;
                    // Switching to IPSec removes the IKE-only properties from both the map and the
                    // model, so the two stay in step.
                    model.removeProperty(propMap.remove(PerfectForwardSeccrecy_LabelName));
                    model.removeProperty(propMap.remove(DiffieHellmanGroup_LabelName));
                }
            }
            
        }
        
    }
    
    /**
     * Joins every property as "name=value" with ", " between entries. The order follows HashMap
     * iteration, not the order of the rows in the panel, and with no properties the result is
     * empty.
     */
    public String getString(){
        StringBuffer sb=new StringBuffer();
        for(Iterator it=propMap.values().iterator();it.hasNext();){
            Property prop=(Property)it.next();
            sb.append(prop.getName());
            sb.append("=");
            sb.append(prop.getValue());
            sb.append(", ");
        }
        // drop the trailing separator
        if(sb.length()>2)
            sb.setLength(sb.length()-2);
        return sb.toString();
    }
    
    
    protected BPropertyPanel createPropertyPanel(){
        return new BPropertyPanel(model,null,1,null,false);
    }

    
    /**
     * The parent must be a JDialog or a Frame; any other container, including null, raises
     * IllegalArgumentException before a dialog is made.
     */
    public static void showDialog(final Container parent,final SecurityPolicy policy){
        
        new SecurityPolicyPanel(policy);
        
        BOkCancelDialog dialog=null;
        
        if(parent instanceof JDialog)
            dialog = new BOkCancelDialog((JDialog)parent,true,"Show Security Policy",false){
            
            // The dialog asks for its main panel through this override, which builds a new panel
            // for the captured policy.
            public BPanel createMainPanel() {
                return new SecurityPolicyPanel(policy);
            }
        };
        else if(parent instanceof Frame)
           dialog = new BOkCancelDialog((Frame)parent,true,"Show Security Policy",false){
            
            public BPanel createMainPanel() {
                return new SecurityPolicyPanel(policy);
            }
        };
        else
            throw new IllegalArgumentException("parent can only be JDailog or Frame instance");
        
        // A failure during initialize is printed, and the dialog is still packed and shown.
        try{
            dialog.initialize(); 
        }catch(Exception e){
            e.printStackTrace();
        }
        // Hiding Cancel leaves OK as the only button.
        dialog.setCancelButtonVisible(false);
        dialog.pack();
        dialog.setVisible(true);
    }
}
