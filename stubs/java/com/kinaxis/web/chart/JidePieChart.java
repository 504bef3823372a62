package com.kinaxis.web.chart;

import javax.swing.JComponent;

/**
 * Stand-in for the toolkit's com.kinaxis.web.chart.JidePieChart: holds the chart model, and its
 * first anonymous class (JidePieChart$1) is the chart's component.
 */
public class JidePieChart
{
	private final PieChartModel chartModel;
	private final JComponent chart;

	public JidePieChart(PieChartModel model)
	{
		chartModel = model;
		chart = new JComponent()
		{
			public Object getModel()
			{
				return JidePieChart.this.chartModel;
			}
		};
	}

	public JComponent getComponent()
	{
		return chart;
	}
}
