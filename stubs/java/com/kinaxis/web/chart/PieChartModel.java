package com.kinaxis.web.chart;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

/**
 * Stand-in for the toolkit's pie chart model: the points in segment order, the format of their
 * values and the actions a click on a segment runs.
 */
public class PieChartModel
{
	private final List<ChartPoint> points = new ArrayList<ChartPoint>();
	private final Map<Integer, List<Action>> clickActions = new HashMap<Integer, List<Action>>();
	final NumberFormat valueFormat;

	public PieChartModel(NumberFormat valueFormat)
	{
		this.valueFormat = valueFormat;
	}

	public void addPoint(ChartPoint point)
	{
		point.segmentIndex = points.size();
		points.add(point);
	}

	public void addClickAction(int segment, Action action)
	{
		clickActions.computeIfAbsent(segment, s -> new ArrayList<Action>()).add(action);
	}

	public int getPointCount()
	{
		return points.size();
	}

	public ChartPoint getPoint(int i)
	{
		return points.get(i);
	}

	boolean hasClickActions(int segment)
	{
		return clickActions.containsKey(segment);
	}

	Action[] getClickActions(int segment)
	{
		return clickActions.get(segment).toArray(new Action[0]);
	}
}
