/*
 * Holds image file names as string constants for data object icons, tool icons and one icon per
 * switch model. Interface fields are implicitly public, static and final, so other code can read
 * them through the interface name. Several switch constants share one file, so replacing that
 * image changes every constant that names it.
 */
package com.obroren.web.switchexplorer.key;

/**
 * This interface holds the file names of images.
 */
public interface ImageNames
{
    //Data Object Icons
    public static final String OB_FABRIC_16 = "ob_fabric_16.gif";
    /**
     * The trailing number in each constant name matches the number in its file name, for example
     * OB_UNLOCKED_08 and ob_unlocked_08.gif.
     */
    public static final String OB_SWITCH_16 = "ob_switch_16.gif";
    public static final String OB_UNLOCKED_08 = "ob_unlocked_08.gif";
    public static final String OB_FABRICSEGMENT_16 = "ob_fabricsegment_16.gif";




    /**
     * Tool icons: the update tool has two separate files, one ending _16 and one ending _26, so
     * pick the constant by that suffix.
     */
    public static final String TOOL_EVENTS_16 = "tool_events_16.gif";
    public static final String TOOL_LOCK_16 = "tool_lock_16.gif";
    public static final String TOOL_NAMESERVER_16 = "tool_nameserver_16.gif";
    public static final String TOOL_TOPOLOGY_16 = "tool_topology_16.gif";
    public static final String TOOL_UPDATE_16 = "tool_update_16.gif";
    public static final String TOOL_UPDATE_26 = "tool_update_26.gif";
    public static final String TOOL_ZONES_16 = "tool_zones_16.gif";

    /**
     * The unknown-switch icon's file is spelled ob_unkwnswitch_16.gif, not after the constant
     * name, so search for that spelling when replacing it.
     */
    public static final String ICON_SWITCH_UNKNOWN_16 = "ob_unkwnswitch_16.gif";
    public static final String ICON_SWITCH_SILKWORM_EXPRESS_16 = "ob_express_16.gif";
    public static final String ICON_SWITCH_SILKWORM = 
                                "ob_silkworm_16.gif";
    public static final String ICON_SWITCH_COCOON_SR = "ob_cocoonsr_16.gif";
    public static final String ICON_SWITCH_COCOON_JR = "ob_cocoonjr_16.gif";

    public static final String ICON_SWITCH_ECLIPSE = 
								"ob_eclipse_16.gif";
    public static final String ICON_SWITCH_MIDAS =
								"ob_midas_16.gif";
    /**
     * EINSTEIN points at the same file as COCOON_SR, so editing ob_cocoonsr_16.gif changes both
     * icons.
     */
    public static final String ICON_SWITCH_EINSTEIN = 
								"ob_cocoonsr_16.gif";
    /**
     * The file for GULFSTREAM is ob_spider_16.gif; its name does not follow the constant name.
     */
    public static final String ICON_SWITCH_GULFSTREAM =
								"ob_spider_16.gif";
    public static final String ICON_SWITCH_REDHEAD = 
								"ob_redhead_16.gif";
    public static final String ICON_SWITCH_CYLON = 
								"ob_cylon_16.gif";
    public static final String ICON_SWITCH_MOJO = 
								"ob_mojo_16.gif";
    /**
     * CENTURION reuses ob_mojo_16.gif, the same file as MOJO.
     */
    public static final String ICON_SWITCH_CENTURION = 
								"ob_mojo_16.gif";
    public static final String ICON_SWITCH_ULYSSES = 
                                 "ob_ulyssesleft_16.gif"; 
    public static final String ICON_SWITCH_TERMINATOR =
                                 "ob_terminator_16.gif";
    public static final String ICON_SWITCH_BLADERUNNER =
                                "ob_bladerunner_16.gif";
    public static final String ICON_SWITCH_METEOR =
                                 "ob_meteor_16.gif";
    public static final String ICON_SWITCH_MARS =
                                 "ob_mars_16.gif";
    public static final String ICON_SWITCH_DAZZLER =
                                 "ob_dazzler_16.gif";
    public static final String ICON_SWITCH_PULSAR =
                                 "ob_pulsar_16.gif";
    public static final String ICON_SWITCH_PULSAR2   =
                                 "ob_pulsar2_16.gif";
    public static final String ICON_SWITCH_DAZZLER_JR =
                                 "ob_dazzlerjr_16.gif";
    public static final String ICON_SWITCH_BLAZER =
                                 "ob_blazer_16.gif";
    public static final String ICON_SWITCH_GLACIER =
                                 "ob_glacier_16.gif";
    public static final String ICON_SWITCH_HAMPTON =
                                 "ob_hampton_16.gif";
    public static final String ICON_SWITCH_ICECUBE =
                                 "ob_icecube_16.gif";
    public static final String ICON_SWITCH_SPRINT =
                                "ob_sprint_16.gif";
    public static final String ICON_SWITCH_SABRE =
                                "ob_sabre_16.gif";
    public static final String ICON_SWITCH_STEALTH =
                                "ob_stealth_16.gif";
    public static final String ICON_SWITCH_SATURN =
                                "ob_saturn_16.gif";
    /**
     * The left and right variants are separate files from the plain SATURN icon, so there are
     * three distinct images here.
     */
    public static final String ICON_SWITCH_SATURN_LEFT =
                                "ob_saturnleft_16.gif";
    public static final String ICON_SWITCH_SATURN_RIGHT =
                                "ob_saturnright_16.gif";
    /**
     * BLAZER2 shares ob_blazer_16.gif with BLAZER, while GLACIER2 below has its own file.
     */
    public static final String ICON_SWITCH_BLAZER2  =
                                "ob_blazer_16.gif";
    public static final String ICON_SWITCH_VIKING   =
                                "ob_viking_16.gif";
    public static final String ICON_SWITCH_BRADLEY  =
                                "ob_bradley_16.gif";
    public static final String ICON_SWITCH_GLACIER2 =
                                "ob_glacier2_16.gif";
    public static final String ICON_SWITCH_DRAGON   =
                                "ob_dragon_16.gif";
    public static final String ICON_SWITCH_NEPTUNE =
                                "ob_neptune_16.gif";
        /**
         * From LITTLE_BEAR through THOR the file names have no _16 suffix, unlike the entries
         * around them, so these four names must be used exactly as written.
         */
        public static final String ICON_SWITCH_LITTLE_BEAR =
                                "ob_littlebear.gif";
        public static final String ICON_SWITCH_TOMAHAWK =
                                "ob_tomahawk.gif";
        public static final String ICON_SWITCH_SPIRIT =
                                "ob_spirit.gif";
        public static final String ICON_SWITCH_THOR =
                                "ob_thor.gif";
		/**
		 * SUPERHAWK and MACE go back to the _16 naming used by the other switch icons.
		 */
		public static final String ICON_SWITCH_SUPERHAWK =
				"ob_superhawk_16.gif";
		public static final String ICON_SWITCH_MACE =
				"ob_mace_16.gif";
}
