package com.jidesoft.plaf.basic;

import javax.swing.JComponent;

/**
 * Stand-in for the toolkit's com.jidesoft.plaf.basic.BasicDockableFrameTitlePane: the title pane
 * of a dockable frame.
 */
public class BasicDockableFrameTitlePane extends JComponent
{
}
