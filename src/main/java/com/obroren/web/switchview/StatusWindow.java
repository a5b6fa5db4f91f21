/*
 * Shows the switch status as text in a small frame that refreshes itself when its StatusModel
 * changes and retitles itself when the switch name changes. The window becomes visible during
 * construction.
 */
package com.obroren.web.switchview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class StatusWindow extends JFrame implements ModelChangeListener, SwitchListener {

	String switchName = null;
	public StatusWindow(String switchName,URL urlCodeBase, StatusModel model) {
		super("Switch Status for " + switchName);
		this.switchName = switchName;
		// m_text and scrollPane are declared at the end of the class, but their field initializers
		// run before this constructor body, so buildWindow can use them.
		buildWindow(switchName, urlCodeBase, model);
	}
	private void buildWindow(String name, URL urlCodeBase, StatusModel model) {
		this.urlCodeBase = urlCodeBase;
		this.model = model;
		this.model.addModelChangeListener(this);

		this.setSize(360, 180);
       		
		getContentPane().add(scrollPane, BorderLayout.CENTER);

		this.setVisible(true);
       	
	    m_text.setLineWrap(true);
		m_text.setEnabled(false);
		m_text.setDisabledTextColor(Color.black);

		updateDisplay();

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				this_windowClosing(e);
			}
		});
    }
	void this_windowClosing(WindowEvent e) {
	}

	/**
	 * Rebuilds the text from scratch. For example, status down with text "Down" and reason "Fan
	 * failure" gives "The overall switch status is Down. \nReason: Fan failure\n", while a healthy
	 * status shows only the first sentence, with no period.
	 */
	void updateDisplay() {
      m_text.setText("");
	         String temp = model.swStatusStatement;   
			 temp += model.getStatusText();
			 int healthy = model.getStatus();
	         if(healthy != StatusModel.STATUS_HEALTHY){
			   temp += ". \nReason: ";
				 temp +=model.getReason();
				 temp += "\n";
		     }
		     m_text.append(temp);
	    }
	//**************Model handlers*************************
	public void modelChanged(ModelChangeEvent e) {
		updateDisplay();
	}

    //******************SWITCH*******************************

    public void modelChanged(SwitchEvent e) {
        SwitchModel m = (SwitchModel) e.getSource();
        String newname  = m.getSwitchName();
        if(switchName.equals(newname) == false) {
            switchName = newname;
            setTitle("Switch Status for " + switchName);
        }
    }

	private URL urlCodeBase = null;
	private StatusModel model;

	private JTextArea m_text = new JTextArea();

	private JScrollPane scrollPane = new JScrollPane(m_text);

}
