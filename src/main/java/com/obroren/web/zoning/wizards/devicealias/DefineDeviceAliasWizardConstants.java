/*
 * An empty interface, so implementing it adds no constants or methods.
 */
package com.obroren.web.zoning.wizards.devicealias;

public interface DefineDeviceAliasWizardConstants
{
}
