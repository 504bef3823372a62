package com.jidesoft.plaf.basic;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Stand-in for the toolkit's dockable frame UI delegate: installing it puts a new title pane on
 * top of the frame.
 */
public class BasicDockableFrameUI extends ComponentUI
{
    private Component titlePane;

    @Override
    public void installUI(JComponent c)
    {
        titlePane = new BasicDockableFrameTitlePane();
        c.add(titlePane, BorderLayout.NORTH);
    }

    public Component getTitlePane()
    {
        return titlePane;
    }
}
