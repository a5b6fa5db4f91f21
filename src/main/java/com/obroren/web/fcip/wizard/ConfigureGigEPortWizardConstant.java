package com.obroren.web.fcip.wizard;

/**
 * Marks the classes of the Configure GigE Port wizard: the dialog, its model and its button
 * panel.
 */
public interface ConfigureGigEPortWizardConstant
{
}
