package com.obroren.web.fcr.viewadapters;

import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcr.views.FCRGeneralInfoPanel;

import javax.swing.JComponent;

/**
 * View Adapter for the FCR general information panel.
 */
public class FCRGeneralInfoViewAdapter implements ViewAdapter {

	private Switch m_Switch = null;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.web.common.gui.ViewAdapter#getComponent()
	 */
	public JComponent getComponent() {
		// A new panel is built on every call. The switch stored by setModel is not passed to it.
		return new FCRGeneralInfoPanel();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.web.common.gui.ViewAdapter#setModel(java.lang.Object)
	 */
	public void setModel(Object model) {
		// A non-Switch model throws ClassCastException. Null is accepted.
		this.m_Switch = (Switch) model;
	}

}
