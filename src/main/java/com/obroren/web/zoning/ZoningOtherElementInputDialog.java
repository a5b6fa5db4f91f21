/*
 * Input dialog whose subclasses must return the entered element as a ZoneMember from
 * getInputZoneMember.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.ZoneMember;

import java.awt.Frame;

public abstract class ZoningOtherElementInputDialog extends ZoningInputDialog
{
 public ZoningOtherElementInputDialog(Frame parent,String title)
        {
            super(parent,title);
        }

 public abstract ZoneMember getInputZoneMember();
}
