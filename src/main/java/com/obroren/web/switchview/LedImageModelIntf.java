/*
 * Numbers the LED display states 0 to 9 and declares one image getter per state.
 */
package com.obroren.web.switchview;

import java.awt.Image;

public interface LedImageModelIntf {
    public static final int LED_FLICK_GREEN = 0;
    public static final int LED_FAST_GREEN = 1;
    public static final int LED_SLOW_GREEN = 2;
    public static final int LED_SOLID_GREEN = 3;
    public static final int LED_YELLOW_GREEN = 4;
    public static final int LED_FAST_AMBER = 5;
    public static final int LED_SLOW_AMBER = 6;
    public static final int LED_SOLID_AMBER = 7;
    public static final int LED_SOLID_BLACK = 8;
    public static final int LED_SOLID_BLUE = 9;
    /**
     * One past the highest state constant, so it can size an array indexed by those constants.
     */
    public static final int LED_ELEMENT_COUNT = 10;

    public Image getFlickGreen();
    public Image getFastGreen();
    public Image getSlowGreen();
    public Image getSolidGreen();
    public Image getYellowGreen();
    public Image getFastAmber();
    public Image getSlowAmber();
    public Image getSolidAmber();
    public Image getSolidBlack();
    public Image getSolidBlue();
}
