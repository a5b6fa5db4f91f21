package com.obroren.web.common.gui;

import javax.swing.JComponent;

/**
 * Binds a model object to the component that shows it. Instances are created by name through
 * {@link ViewAdapterFactory}.
 */
public interface ViewAdapter {

	/**
	 * @return the component that shows the model
	 */
	JComponent getComponent();

	void setModel(Object model);
}
