/*
 * Holds the drawing layout of a unit: integer shape codes, rectangles, image names and image
 * sizes, each kept as an array in a protected field that subclasses can also assign directly. load
 * reads one classpath properties resource, parses each key into its field through the four parse
 * helpers, and then fills default shape arrays from the loaded bounds. The getters return the
 * field arrays themselves, and each getMax count is the length of one array, so the counts follow
 * whatever load or a subclass last stored. Call load before reading any getter that should reflect
 * the resource.
 */
package com.obroren.web.switchview;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * DrawModel filled from a classpath properties file by load(). Every array starts empty, so before
 * load the getters return empty arrays and every count is 0.
 */
public class DrawModelAdapter implements DrawModel {
    /**
     * Shape codes are kept as raw ints. When its key is missing, load fills ledShapes,
     * moduleShapes and statusShapes with 0 and ethernetLedShapes with 3, one per matching bounds
     * entry.
     */
    protected int[] ledShapes = new int[0];
    protected int[] ethernetLedShapes = new int[0];
    protected int[] moduleShapes = new int[0];
    protected int[] statusShapes = new int[0];

    /**
     * Each bounds array holds one Rectangle per drawn item, parsed from x,y,width,height groups of
     * four tokens.
     */
    protected Rectangle[] ledBounds = new Rectangle[0];
    protected Rectangle[] bladeBounds = new Rectangle[0];
    protected Rectangle[] powerBounds = new Rectangle[0];
    protected Rectangle[] psuLeftLedBounds = new Rectangle[0];
    protected Rectangle[] psuRightLedBounds = new Rectangle[0];
    protected Rectangle[] statusBounds = new Rectangle[0];
    protected Rectangle[] moduleBounds = new Rectangle[0];
    protected Rectangle[] speedLedBounds = new Rectangle[0];
    protected Rectangle[] activeLedBounds = new Rectangle[0];
    protected Rectangle[] activeCPIndBounds = new Rectangle[0];
    protected Rectangle[] ethernetStatusBounds = new Rectangle[0];
    protected Rectangle[] usbLedBounds = new Rectangle[0];
    protected Rectangle[] attentionLedBounds = new Rectangle[0];
    protected Rectangle[] linkLedBounds = new Rectangle[0];
    protected Rectangle[] ethernetSpeedLedBounds = new Rectangle[0];
    protected Rectangle[] greenLedBounds = new Rectangle[0];
    protected Rectangle[] amberLedBounds = new Rectangle[0];
    /**
     * Unlike most bounds arrays, this one has no getMax count method. It is reached only through
     * getDIPBounds.
     */
    protected Rectangle[] dpiBounds = new Rectangle[0];

    /**
     * Name arrays keep each trimmed token exactly as written in the properties value.
     */
    protected String[] powerImageNames = new String[0];
    protected String[] activeCPIndImageNames = new String[0];
    /**
     * backgroundImageNames and backgroundImageSizes come from separate keys and are never checked
     * against each other, so their lengths can differ.
     */
    protected String[] backgroundImageNames = new String[0];
    protected Dimension[] backgroundImageSizes = new Dimension[0];

    /**
     * The constructor does nothing, so the model stays empty until load runs or a subclass assigns
     * the fields.
     */
    public DrawModelAdapter() {
    }

   
    /**
     * Each count is the length of the matching array, so it always agrees with what the getter
     * returns.
     */
    public int getMaxModules() {
        return moduleBounds.length;
    }

    public int getMaxLeds() {
        return ledBounds.length;
    }

    public int getMaxLedShapes() {
        // This counts shape codes, not bounds. With no ledShapes key and 5 module bounds, load
        // fills 5 zeros, so this returns 5.
        return ledShapes.length;
    }

    public int getMaxEthernetLedShapes() {
        return ethernetLedShapes.length;
    }

    public int getMaxModuleShapes() {
        return moduleShapes.length;
    }

    public int getMaxStatusShapes() {
        return statusShapes.length;
    }

    public int getMaxEthernetSpeedLeds() {
        return ethernetSpeedLedBounds.length;
    }
    
    public int getMaxSpeedLeds() {
        return speedLedBounds.length;
    }

    public int getMaxActiveLeds() {
        return activeLedBounds.length;
    }

    public int getMaxPowers() {
        return powerBounds.length;
    }
    
    public int getMaxLeftPSUs() {
        return psuLeftLedBounds.length;
    }

    public int getMaxRightPSUs() {
        return psuRightLedBounds.length;
    }
    
    public int getMaxStatus() {
        return statusBounds.length;
    }

    public int  getMaxEthernetStatus() {
        return ethernetStatusBounds.length;
    }
    
    public Rectangle[] getUSBLedBounds() {
        return usbLedBounds;
    }
    
    public int getMaxUSBLeds() {
        return usbLedBounds.length;
    }

    public Rectangle[] getICLAttentionLedBounds() {
        return attentionLedBounds;
    }
    
    public int getMaxICLAttentionLeds() {
        return attentionLedBounds.length;
    }

    public Rectangle[] getICLLinkLedBounds() {
        return linkLedBounds;
    }
    
    public int getMaxICLLinkLeds() {
        return linkLedBounds.length;
    }

    /**
     * This counts bounds only. activeCPIndImageNames comes from its own key, so its length can
     * differ from this count.
     */
    public int getMaxActiveCPInd() {
        return activeCPIndBounds.length;
    }
    
    /**
     * The field array is returned as is, with no copy, so a caller that writes into it changes
     * this model for every other caller. The same holds for every array getter here.
     */
    public int[] getLedShapes() {
        return ledShapes;
    }

    public int[] getStatusShapes() {
        return statusShapes;
    }

    public int[] getEthernetLedShapes() {
        return ethernetLedShapes;
    }

    public int[] getModuleShapes() {
        return moduleShapes;
    }

    public Rectangle[] getLedBounds() {
        return ledBounds;
    }

    public Rectangle[] getPowerBounds() {
        return powerBounds;
    }
    
    public Rectangle[] getPSULeftLedBounds() {
        return psuLeftLedBounds;
    }

    public Rectangle[] getPSURightLedBounds() {
        return psuRightLedBounds;
    }

    public Rectangle[] getStatusBounds() {
        return statusBounds;
    }

    public Rectangle[] getEthernetStatusBounds() {
        return ethernetStatusBounds;
    }

    public Rectangle[] getModuleBounds() {
        return moduleBounds;
    }
    
    public Rectangle[] getSpeedLedBounds() {
        return speedLedBounds;
    }

    public Rectangle[] getEthernetSpeedLedBounds() {
        return ethernetSpeedLedBounds;
    }
    
    public Rectangle[] getActiveLedBounds() {
        return activeLedBounds;
    }

    public Rectangle[] getActiveCPIndBounds() {
        return activeCPIndBounds;
    }
    
    public String[] getActiveCPIndImageNames() {
        return activeCPIndImageNames;
    }

    public String[] getPowerImageNames() {
        return powerImageNames;
    }

    public String[] getBackgroundImageNames() {
        return backgroundImageNames;
    }

    public Dimension[] getBackgroundImageSizes() {
        return backgroundImageSizes;
    }

    public int getMaxAmberLeds() {
        return amberLedBounds.length;
    }

    public int getMaxGreenLeds() {
        return greenLedBounds.length;
    }
    
    public Rectangle[] getAmberLedBounds() {
        return amberLedBounds;
    }

    public Rectangle[] getGreenLedBounds() {
        return greenLedBounds;
    }

    public Rectangle[] getDIPBounds() {
        return dpiBounds;
    }

    // helpers
    
    private static String[] parseStringArray( Properties properties, String key ) throws NumberFormatException {
        // A missing key gives an empty array, never null.
        Debug.print( "parseStringArray for " + key );
        String[] result = null;
        // getProperty returns null for an absent key, which selects the else branch below.
        String val = properties.getProperty( key );
        if( val != null ) {
            Debug.print( "value is " + val );
            // split the comma separated value into trimmed tokens
            ArrayList tokens = new ArrayList();
            // StringTokenizer skips empty tokens between adjacent commas, so "a,,b" gives two
            // names, not three.
            StringTokenizer st = new StringTokenizer( val, "," );
            while( st.hasMoreTokens() ) {
                tokens.add( st.nextToken().trim() );
            }
            int len = tokens.size();
            result = new String[len];
            for( int i = 0; i < len; i++ ) {
                result[i] = (String )( tokens.get(i) );
                Debug.print( "loading " + result[i] );
            }
        } 
        else 
        {
            result = new String[0];
        }
        return result;
    }


    /**
     * Same splitting as parseStringArray, then each token goes through Integer.parseInt, e.g. "0,
     * 3" gives {0,3}. A non-numeric or blank token throws NumberFormatException. A missing key
     * gives an empty array.
     */
    private static int[] parseIntArray( Properties properties, String key ) throws NumberFormatException {
        Debug.print( "parseIntArray for " + key );
        int[] result = null;
        String val = properties.getProperty( key );
        if( val != null ) {
            Debug.print( "value is " + val );
            // split the comma separated value into trimmed tokens
            ArrayList tokens = new ArrayList();
            // Because adjacent commas are skipped, "1,,2" parses to {1,2}. A token holding only
            // spaces trims to nothing, and parseInt throws on it.
            StringTokenizer st = new StringTokenizer( val, "," );
            while( st.hasMoreTokens() ) {
                tokens.add( st.nextToken().trim() );
            }
            int len = tokens.size();
            result = new int[len];
            for( int i = 0; i < len; i++ ) {
                // Each token is parsed as it is stored, so the first bad token aborts the whole
                // array and nothing is returned for this key.
                result[i] = Integer.parseInt( (String )tokens.get(i) );
            }
        } 
        else 
        {
            result = new int[0];
        }
        return result;
    }

    /**
     * Tokens are read as width,height pairs, e.g. "100,40,200,80" gives 100x40 and 200x80. An odd
     * token count throws IllegalArgumentException carrying the raw value.
     */
    private static Dimension[] parseDimensionArray( Properties properties, String key ) throws NumberFormatException {
        Debug.print( "parseDimensionArray for " + key );
        Dimension[] result = null;
        String val = properties.getProperty( key );
        if( val != null ) {
            Debug.print( "value is " + val );
            ArrayList tokens = new ArrayList();
            StringTokenizer st = new StringTokenizer( val, "," );
            while( st.hasMoreTokens() ) {
                tokens.add( st.nextToken().trim() );
            }
            // The pair count is checked before any number is parsed, so "100,40,200" fails with
            // IllegalArgumentException and no Dimension is built.
            if( tokens.size() % 2  != 0 ) {
                throw new IllegalArgumentException( properties.getProperty( key ) );
            }
            int len = tokens.size() / 2;
            result = new Dimension[len];
            for( int i = 0; i < len; i++ ) {
                // For pair i the width sits at token 2i and the height at 2i+1. For example, i = 1
                // reads tokens 2 and 3.
                int base = 2 * i;
                int width =  Integer.parseInt( (String )tokens.get(base) );
                int height = Integer.parseInt( (String )tokens.get(base+1) );
                result[i] = new Dimension( width, height);
                Debug.print( "loading " + width + "," + height );
            }

        } 
        else 
        {
            result = new Dimension[0];
        }
        return result;
    }

    /**
     * Tokens are read in groups of four: x,y,width,height. For example "1,2,3,4,5,6,7,8" gives two
     * rectangles. A count that is not a multiple of 4 throws IllegalArgumentException.
     */
    private static Rectangle[] parseRectangleArray( Properties properties, String key ) throws NumberFormatException {
        Debug.print( "parseRectangleArray for " + key );
        Rectangle[] result = null;
        String val = properties.getProperty( key );
        if( val != null ) {
            Debug.print( "value is " + val );
            ArrayList tokens = new ArrayList();
            StringTokenizer st = new StringTokenizer( val, "," );
            while( st.hasMoreTokens() ) {
                tokens.add( st.nextToken().trim() );
            }
            if( tokens.size() % 4  != 0 ) {
                // The exception message is the raw property value, so the log shows the exact text
                // that failed the check.
                throw new IllegalArgumentException( properties.getProperty( key ) );
            }
            int len = tokens.size() / 4;
            result = new Rectangle[len];
            for( int i = 0; i < len; i++ ) {
                // For rectangle i the tokens start at 4i. For example, i = 1 with
                // "1,2,3,4,5,6,7,8" reads tokens 4 to 7 and gives Rectangle(5,6,7,8).
                int base = 4 * i;
                int x =  Integer.parseInt( (String )tokens.get(base) );
                int y = Integer.parseInt( (String )tokens.get(base+1) );
                int width =  Integer.parseInt( (String )tokens.get(base+2) );
                int height = Integer.parseInt( (String )tokens.get(base+3) );
                result[i] = new Rectangle(x, y, width, height);
                Debug.print( "loading " + x + "," + y + "," + width + "," + height );
            }

        } 
        else 
        {
            result = new Rectangle[0];
        }
        return result;
    }



    /**
     * Loads every array from one properties resource. Missing keys leave empty arrays. A parse
     * error propagates after earlier fields have already been replaced.
     */
    public void load( String baseName )
        throws Exception {

        Debug.print( "DrawModelAdapter loading " + baseName );

        // The leading slash makes the name absolute on the classpath, e.g. "platform_37" is read
        // as "/platform_37.properties". A missing resource yields null, which Properties.load
        // rejects with a NullPointerException.
        InputStream is = getClass().getResourceAsStream("/" + baseName + ".properties");

        Properties prop = new Properties();
        try {
            // Properties.load parses the stream's key=value lines. The finally block closes the
            // stream even when load throws.
            prop.load(is);
        } finally {
            // The null check is needed because the resource may not exist, and closing a null
            // stream would throw a second exception.
            if( is != null ) {
                is.close();
            }
        }

        // Fields are replaced one by one in this order. The shape arrays are parsed first, but
        // their defaults wait until all bounds are known.
        ledShapes = parseIntArray(prop, "ledShapes" );
        ethernetLedShapes = parseIntArray(prop, "ethernetLedShapes" );
        moduleShapes = parseIntArray(prop, "moduleShapes" );
        statusShapes = parseIntArray(prop, "statusShapes" );

        ledBounds = parseRectangleArray( prop, "ledBounds");

        speedLedBounds = parseRectangleArray( prop, "speedLedBounds");
        activeLedBounds = parseRectangleArray( prop, "activeLedBounds");
        moduleBounds = parseRectangleArray( prop, "moduleBounds");
        powerBounds = parseRectangleArray( prop, "powerBounds" );
        psuLeftLedBounds = parseRectangleArray( prop, "psuLeftLedBounds");
        psuRightLedBounds = parseRectangleArray( prop, "psuRightLedBounds");
        statusBounds= parseRectangleArray( prop, "statusBounds");

        // Image names are stored as plain strings. Nothing here checks that they exist as
        // resources.
        powerImageNames = parseStringArray( prop, "powerImageNames" );

        backgroundImageNames = parseStringArray( prop, "backgroundImageNames" );
        // Sizes are parsed separately from the names above, and no length match is enforced.
        backgroundImageSizes = parseDimensionArray( prop, "backgroundImageSizes" );
        
        activeCPIndBounds = parseRectangleArray( prop, "activeCPIndBounds" );
        activeCPIndImageNames = parseStringArray( prop, "activeCPIndImageNames" );

        // The properties key for these bounds is "ethernetSpeedBounds".
        ethernetSpeedLedBounds = parseRectangleArray( prop, "ethernetSpeedBounds");
        ethernetStatusBounds= parseRectangleArray( prop, "ethernetStatusBounds");

        usbLedBounds= parseRectangleArray( prop, "usbLedBounds");

        attentionLedBounds= parseRectangleArray( prop, "attentionLedBounds");
        linkLedBounds= parseRectangleArray( prop, "linkLedBounds");

        amberLedBounds = parseRectangleArray(prop, "amberLedBounds");
        greenLedBounds = parseRectangleArray(prop, "greenLedBounds");
        // The key "dpiBounds" is what getDIPBounds returns.
        dpiBounds = parseRectangleArray(prop, "dpiBounds");


        // default shapes when none are given

        if( ledShapes.length == 0 && moduleBounds.length > 0 ) {
            // Defaults are filled only when the key gave nothing. They run after all parsing so
            // the loaded bounds are known. LED shapes default to one 0 per module bound.
            ledShapes = new int[ moduleBounds.length ];
            // Each entry is set to 0 explicitly, although a new int array already starts at 0.
            for(int i = 0; i < ledShapes.length; i++ ) {
                   ledShapes[i] = 0;
            }
        }

        // Ethernet LED shapes default to 3, one per ethernet speed LED bound.
        if( ethernetLedShapes.length == 0 && ethernetSpeedLedBounds.length > 0 ) {
            // For example, 2 ethernet speed bounds and no ethernetLedShapes key give {3, 3}.
            ethernetLedShapes = new int[ ethernetSpeedLedBounds.length ];
            for(int i = 0; i < ethernetLedShapes.length; i++ ) {
                ethernetLedShapes[i] = 3;
            }
        }

        // Module shapes default to 0, one per module bound. A list given explicitly is kept even
        // if its length differs.
        if( moduleShapes.length == 0 && moduleBounds.length > 0 ) {
            // For example, 4 module bounds give {0, 0, 0, 0}. This uses the same length source as
            // the ledShapes default, so both match getMaxModules.
            moduleShapes = new int[ moduleBounds.length ];
            for(int i = 0; i < moduleShapes.length; i++ ) {
                   moduleShapes[i] = 0;
            }
        }

        // Status shapes default to 0, one per status bound.
        if( statusShapes.length == 0 && statusBounds.length > 0 ) {
            // If statusBounds is also empty, the condition fails and statusShapes stays empty, so
            // getMaxStatusShapes returns 0.
            statusShapes = new int[ statusBounds.length ];
            for(int i = 0; i < statusShapes.length; i++ ) {
                   statusShapes[i] = 0;
            }
        }
    }

    /**
     * Stores the given array itself, with no copy. A null here makes getBackgroundImageNames
     * return null.
     */
    public void setBackgroundImageNames(String[] backgroundImageName){
        // backgroundImageSizes is left untouched, so after this call the names and sizes may no
        // longer line up.
        backgroundImageNames = backgroundImageName;
    }
}
