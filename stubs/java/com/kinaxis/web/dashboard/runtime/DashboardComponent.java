package com.kinaxis.web.dashboard.runtime;

import javax.swing.JComponent;

/** Stand-in for the toolkit's com.kinaxis.web.dashboard.runtime.DashboardComponent: a dashboard widget's container. */
public class DashboardComponent extends JComponent
{
}
