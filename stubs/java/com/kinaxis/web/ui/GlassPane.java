package com.kinaxis.web.ui;

import javax.swing.JComponent;

/** Stand-in for the toolkit's com.kinaxis.web.ui.GlassPane: a pane laid over the page's content. */
public class GlassPane extends JComponent
{
}
