package com.kinaxis.web.chart;

/** Stand-in for the toolkit's chart point: one value of a pie chart, drawn as the segment segmentIndex. */
public class ChartPoint
{
	final String label;
	final double value;
	int segmentIndex;

	public ChartPoint(String label, double value)
	{
		this.label = label;
		this.value = value;
	}
}
