package com.obroren.web.zoning.wizards.rplofflinedevice;

/**
 * An empty interface, so implementing it adds no constants or methods.
 */
public interface ReplaceOfflineDevicesWizardConstants
{
}
