package com.jidesoft.docking;

import com.jidesoft.plaf.basic.BasicDockableFrameUI;

import java.awt.BorderLayout;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;

/**
 * Stand-in for the toolkit's com.jidesoft.docking.DockableFrame: a dockable frame whose UI
 * delegate installs its title pane on top of the frame's content.
 */
public class DockableFrame extends JComponent implements Accessible
{
    public DockableFrame()
    {
        setLayout(new BorderLayout());
        setUI(new BasicDockableFrameUI());
    }

    @Override
    public BasicDockableFrameUI getUI()
    {
        return (BasicDockableFrameUI)ui;
    }

    @Override
    public AccessibleContext getAccessibleContext()
    {
        if (accessibleContext == null)
        {
            accessibleContext = new AccessibleJComponent()
            {
            };
        }
        return accessibleContext;
    }
}
