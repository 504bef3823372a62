package com.kinaxis.web.dashboard.runtime;

import javax.swing.JPanel;

/** Stand-in for the toolkit's com.kinaxis.web.dashboard.runtime.DashboardSplitPane: holds dashboard components side by side. */
public class DashboardSplitPane extends JPanel
{
}
