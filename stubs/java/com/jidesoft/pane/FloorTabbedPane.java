package com.jidesoft.pane;

import javax.swing.JTabbedPane;

/**
 * Stand-in for the toolkit's com.jidesoft.pane.FloorTabbedPane: a tabbed pane whose pages are
 * shown as floors.
 */
public class FloorTabbedPane extends JTabbedPane
{
}
