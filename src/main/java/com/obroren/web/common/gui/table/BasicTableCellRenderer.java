/*
 * Extends the default Swing table cell renderer so that, after the superclass has set the label's
 * text, colors and border, the horizontal alignment follows the cell value's type: integers right,
 * strings left, booleans centered, and anything else as a string. Subclasses can change a type's
 * look by overriding the protected render hooks.
 */
package com.obroren.web.common.gui.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class BasicTableCellRenderer extends DefaultTableCellRenderer {

public Component getTableCellRendererComponent(
  JTable table, Object value, boolean isSelected, 
  boolean hasFocus, int row, int column) {

    Component c = super.getTableCellRendererComponent( 
        table, value, isSelected, hasFocus, row, column);
    if (c != null && c instanceof JLabel) {     
    	JLabel renderer = (JLabel)c;
    	
    	if (value instanceof Integer)  {
			Integer i = (Integer)value;
			renderInteger(renderer, i);
		} else if (value instanceof String) {
			String s = (String)value;
			renderString(renderer, s);			
		} else if (value instanceof Boolean) {
			Boolean b = (Boolean)value;
			renderBoolean(renderer, b);
		} else {
			// String.valueOf turns null into "null" here, but only to pick the string hook; the
			// label text set by the superclass stays as it was.
			String s = String.valueOf(value);
			renderString(renderer, s);
		}
		   
		return(renderer);	       
    } else {
        return c;
    }
    
	
}


protected void renderInteger(JLabel renderer, Integer i) {
	renderer.setHorizontalAlignment(RIGHT);
}

protected void renderString(JLabel renderer, String s) {
	renderer.setHorizontalAlignment(LEFT);
}

protected void renderBoolean(JLabel renderer, Boolean b) {
	renderer.setHorizontalAlignment(CENTER);
}


}
