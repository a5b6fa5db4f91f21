/*
 * Provides an integer text field bounded to [minValue, maxValue] and limited to length characters.
 * Its RangeDocument limits input to length characters and supplies an isValid check on the text:
 * non-digits and values above the maximum fail, and a value below the minimum fails only once the
 * text reaches full length, so partial entries stay possible while typing. getValue does the full
 * range check and turns any failure into a generic Exception. The help text is built from the
 * field name and the range.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.util.regex.Pattern;

public class RangeField extends BTextField {
	private int origValue;
	private int minValue;
	private int maxValue;
	private int length;
	private String fieldName;
	private String helpText;
	
	
	public RangeField(int value, int minValue, int maxValue, int length,
			String fieldName, boolean prefill) {
		origValue = value;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.length = length;
		this.fieldName = fieldName;
		this.setColumns(length);
		// length must already be assigned above, because RangeDocument reads it through
		// RangeField.this for its limit.
		this.setDocument(new RangeDocument(this));
		if (fieldName != null) {
			helpText = fieldName + " " + "value range is " + minValue + "-" +
					maxValue;
		}
		else {
			helpText = "Value range is " + minValue + "-" + maxValue;
		}
		this.setHelpText(helpText);
		if (prefill) {
			// With prefill, an out-of-range initial value throws IllegalArgumentException from the
			// constructor.
			setValue(value);
		}
		this.selectAll();
	}
	
	public void setValue(int value) {
		if (value >= minValue && value <= maxValue) {
			this.setText(String.valueOf(value));
		}
		else {
			throw new IllegalArgumentException("Invalid Value:" + value);
		}
	}
	
	/**
	 * For range 1-100, "150" parses but fails the range check, and "" fails parsing; both are
	 * caught and rethrown as one Exception naming the text.
	 */
	public int getValue() throws Exception {
		try {
			int v = Integer.parseInt(this.getText());
			if (v < minValue || v > maxValue) {
				throw new IllegalArgumentException("Invalid value:" + v);
			}
			return v;
		} catch (Exception e) {
			WTLogger.getLogger(WTModule.FCIP).debug("Invaild value"+ getText(), e);
			throw new Exception("Invalid input is " + this.getText());
		}
	}
	
	public String getHelpText() {
		return helpText;
	}
	
	public String getFieldName() {
		return fieldName;
	}
	
	class RangeDocument extends BBasicDocument {
		 public RangeDocument (RangeField field) {
		    	super(field);
		    	setLimit(RangeField.this.length);
		 }
		 
		 /**
		  * Empty or null text is valid. For min 10, max 99, length 2: "5" is valid, "05" fails
		  * (full length, below 10), and "100" fails (above 99).
		  */
		 public boolean isValid(String text) {
			 boolean valid = true;
			 int v = 0;
			 
			 if ( text != null && text.length() != 0) {
				 try {
					 v = Integer.parseInt(text);
					 if ( v > RangeField.this.maxValue ) {
						 valid = false;
					 }
					 else if ( text.length() >= RangeField.this.length && v < RangeField.this.minValue) {
						 valid = false;
					 }
				} catch (Exception e) {
					valid = false;
				}
				
				// Rejects signs such as "+5" or "-1", which Integer.parseInt would accept.
				if 	(!Pattern.matches("[0-9]*", text))
					 valid = false;
			 }
			 return valid;
		 }
	 }
}
