/*
 * Builds a DrawModel by composing a bundle name from the switch type plus a chassis port count or
 * enclosure suffix, or from a blade id. It then loads a DrawModelAdapter from that bundle. Every
 * failure is printed and returned as null, so callers must check the result. The private
 * constructor prevents instances.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.hc.SwType;

public class DrawModelFactory {

    /**
     * These two switch type numbers are the only ones that get an enclosure suffix when the switch
     * is not a chassis.
     */
    private final static int SWITCH_BLAZER2 = 37;
    private final static int SWITCH_BLAZER = 22;
    private final static String BLADE_CENTER_CHASSIS = "BladeCenter";
    private final static String BLADE_CENTER_TELCO_CHASSIS = "BladeCenter T";
    private final static String BLADE_CENTER_HT_CHASSIS = "BladeCenter HT";
    private final static String BLADE_CENTER_S_CHASSIS = "BladeCenter S";
    
    private DrawModelFactory() {
    }


    public static DrawModel createDrawModelForSwitch( SwType swType,
                                                      boolean isChassis,
                                                      int maxPort ) {

        // For example, type 5 as a chassis with maxPort 256 gives "platform_5_256", and not as a
        // chassis it gives "platform_5".
        String bundleName = "platform_" + swType.getType();
        if( isChassis ) bundleName += "_" + maxPort;
        
        DrawModel drawModel = null;
        // A load failure leaves drawModel null, and null is what gets returned.
        try {
            DrawModelAdapter drawModelAdapter = new DrawModelAdapter();
            drawModelAdapter.load( bundleName );
            drawModel = (DrawModel )drawModelAdapter;
        }
        catch( Exception e ) {
            System.out.println( "Fails to instantiate DrawModel: " + e );
        }
        return drawModel;
    }
    
    public static DrawModel createDrawModelForSwitch( SwType swType,
                                                      boolean isChassis,
                                                      int maxPort, 
                                                      int swMode, 
                                                      String swEnclosureModel) {

        String bundleName = "platform_" + swType.getType();
        // Prints the type and mode on every call.
        System.out.println("swType.getType()="+swType.getType()+
                ", mode="+swMode);
        // The chassis case takes priority over any enclosure. For a non-chassis type 37,
        // "BladeCenter T" in any letter case, or swMode 3, gives "platform_37_t". A plain
        // "BladeCenter", an unknown enclosure or a null enclosure adds no suffix.
        if(isChassis)
            bundleName += "_" + maxPort;
        else if (swType.getType()==SWITCH_BLAZER2 || swType.getType()==SWITCH_BLAZER) {
            if (BLADE_CENTER_TELCO_CHASSIS.equalsIgnoreCase(swEnclosureModel) || swMode==3)
                bundleName += "_t";
            else if (BLADE_CENTER_HT_CHASSIS.equalsIgnoreCase(swEnclosureModel))
                bundleName += "_bcht";
            else if(BLADE_CENTER_S_CHASSIS.equalsIgnoreCase(swEnclosureModel))
                bundleName += "_bcs";
        }

        DrawModel drawModel = null;
        try {
            DrawModelAdapter drawModelAdapter = new DrawModelAdapter();
            drawModelAdapter.load( bundleName );
            drawModel = (DrawModel )drawModelAdapter;
        }
        catch( Exception e ) {
            System.out.println( "Fails to instantiate DrawModel: " + e );
        }
        return drawModel;
    }
    
    public static DrawModel createDrawModelForBlade( int bladeId ) {
        // For example, blade id 12 gives "bladeid_12".
        String bundleName = "bladeid_" + bladeId;
        DrawModel drawModel = null;
        try {
            DrawModelAdapter drawModelAdapter = new DrawModelAdapter();
            drawModelAdapter.load( bundleName );
            drawModel = (DrawModel )drawModelAdapter;
        }
        catch( Exception e ) {
            // Unlike the switch variants, this one also prints the stack trace.
            System.out.println( "Fails to instantiate DrawModel: " + e );
            e.printStackTrace();
        }
        return drawModel;
    }

    
}
