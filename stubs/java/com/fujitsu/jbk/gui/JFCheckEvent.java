package com.fujitsu.jbk.gui;

import java.awt.AWTEvent;

/**
 * Stand-in for the toolkit's class com.fujitsu.jbk.gui.JFCheckEvent: a row of a JFCheckList was
 * checked (state 0) or unchecked (state 1).
 */
public class JFCheckEvent extends AWTEvent {

	private Object label;
	private int state;
	private int index;

	public JFCheckEvent(Object source, int id, Object label, int state, int index) {
		super(source, id);
		this.label = label;
		this.state = state;
		this.index = index;
	}

	public Object getLabel() {
		return label;
	}

	public int getState() {
		return state;
	}

	public int getIndex() {
		return index;
	}
}
