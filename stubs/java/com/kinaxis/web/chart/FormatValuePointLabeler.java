package com.kinaxis.web.chart;

/** Stand-in for the toolkit's point labeler: a point's label and its value in the model's format. */
public class FormatValuePointLabeler
{
	private final PieChartModel model;

	FormatValuePointLabeler(PieChartModel model)
	{
		this.model = model;
	}

	String getDisplayText(ChartPoint point)
	{
		return point.label + ": " + model.valueFormat.format(point.value);
	}
}
