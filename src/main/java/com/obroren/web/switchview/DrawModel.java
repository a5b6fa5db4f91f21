/*
 * Describes the drawing geometry of a switch or blade face. It gives the maximum count of each
 * element kind (LEDs, PSUs, status, modules, Ethernet, ICL, USB), integer shape codes, bounding
 * rectangles, image file names and background image sizes. DrawModelFactory returns a
 * DrawModelAdapter loaded from a named bundle as this type. The background image names are the
 * only value with a setter.
 */
package com.obroren.web.switchview;

import java.awt.Dimension;
import java.awt.Rectangle;

public interface DrawModel {
    int getMaxLeds();
    int getMaxLeftPSUs();
    int getMaxRightPSUs();
    int getMaxStatus();
    int getMaxModules();
    int getMaxLedShapes();
    int getMaxStatusShapes();
    int getMaxEthernetSpeedLeds();
    int getMaxEthernetLedShapes();
    int getMaxEthernetStatus();
    int getMaxModuleShapes();
    int getMaxActiveLeds();
    int getMaxPowers();
    int getMaxActiveCPInd();
    int getMaxSpeedLeds();
    int getMaxAmberLeds();
    int getMaxGreenLeds();
    int getMaxICLLinkLeds();
    int getMaxICLAttentionLeds();
    int getMaxUSBLeds();

    /**
     * Each shape is an integer code, and the interface leaves its meaning to the implementation.
     */
    int[] getLedShapes();
    int[] getStatusShapes();
    int[] getModuleShapes();
    int[] getEthernetLedShapes();

    Rectangle[] getLedBounds();
    Rectangle[] getSpeedLedBounds();
    Rectangle[] getEthernetSpeedLedBounds();
    Rectangle[] getStatusBounds();
    Rectangle[] getEthernetStatusBounds();
    Rectangle[] getPSULeftLedBounds();
    Rectangle[] getPSURightLedBounds();
    Rectangle[] getModuleBounds();
    Rectangle[] getPowerBounds();
    Rectangle[] getActiveLedBounds();
    Rectangle[] getUSBLedBounds();
    Rectangle[] getICLLinkLedBounds();
    Rectangle[] getICLAttentionLedBounds();
    Rectangle[] getActiveCPIndBounds();
    Rectangle[] getAmberLedBounds();
    Rectangle[] getGreenLedBounds();
    Rectangle[] getDIPBounds();


    String[] getActiveCPIndImageNames();
    String[] getPowerImageNames();
    String[] getBackgroundImageNames();

    Dimension[] getBackgroundImageSizes();

    void setBackgroundImageNames(String[] backgroundImageNames);
}
