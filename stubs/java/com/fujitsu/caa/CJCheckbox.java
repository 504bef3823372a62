package com.fujitsu.caa;

import java.awt.AWTEventMulticaster;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stand-in for the toolkit's class com.fujitsu.caa.CJCheckbox: a labelled check box with action
 * listeners.
 */
public class CJCheckbox extends CJComponent {

	private String label;
	private boolean state;
	private ActionListener actionListener;

	public CJCheckbox(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public boolean getState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public void addActionListener(ActionListener l) {
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	protected void processActionEvent(ActionEvent e) {
		if (actionListener != null) {
			actionListener.actionPerformed(e);
		}
	}
}
