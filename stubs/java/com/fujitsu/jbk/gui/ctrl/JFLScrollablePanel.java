package com.fujitsu.jbk.gui.ctrl;

import com.fujitsu.jbk.gui.JFContainer;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;

/**
 * Stand-in for the toolkit's class com.fujitsu.jbk.gui.ctrl.JFLScrollablePanel: a panel whose
 * content sits in an inner view panel that fills it.
 */
public class JFLScrollablePanel extends JFContainer {

	private Container viewPanel = new Container();

	public JFLScrollablePanel() {
		setLayout(new BorderLayout());
		viewPanel.setLayout(new FlowLayout());
		add(viewPanel);
	}

	public Container getViewPanel() {
		return viewPanel;
	}
}
