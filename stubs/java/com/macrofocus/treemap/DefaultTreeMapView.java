package com.macrofocus.treemap;

import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * Stand-in for the toolkit's com.macrofocus.treemap.DefaultTreeMapView: shows a model's tree as a
 * slice-and-dice tree map, each node's area in proportion to its size, the direction of the cut
 * alternating by depth.
 */
public class DefaultTreeMapView extends JComponent
{
	private final DefaultTreeMapModel model;

	public DefaultTreeMapView(DefaultTreeMapModel model)
	{
		this.model = model;
	}

	public DefaultTreeMapModel getModel()
	{
		return model;
	}

	@Override
	public void doLayout()
	{
		TreeMapNode root = model.getCurrentRoot();
		if (root != null)
			layout(root, new Rectangle2D.Double(0, 0, getWidth(), getHeight()), true);
	}

	private void layout(TreeMapNode node, Rectangle2D bounds, boolean horizontal)
	{
		node.setBounds(bounds);
		double total = model.getSize(node);
		double offset = 0;
		for (Object o : node.getChildren())
		{
			TreeMapNode child = (TreeMapNode) o;
			double share = total == 0 ? 0 : model.getSize(child) / total;
			Rectangle2D part = horizontal
				? new Rectangle2D.Double(bounds.getX() + offset * bounds.getWidth(), bounds.getY(), share * bounds.getWidth(), bounds.getHeight())
				: new Rectangle2D.Double(bounds.getX(), bounds.getY() + offset * bounds.getHeight(), bounds.getWidth(), share * bounds.getHeight());
			layout(child, part, !horizontal);
			offset += share;
		}
	}
}
