package ZenvaRo.kinaxis;

import static ZenvaRo.BridgeTestSupport.at;
import static ZenvaRo.BridgeTestSupport.bridge;
import static ZenvaRo.BridgeTestSupport.contextOf;
import static ZenvaRo.BridgeTestSupport.dispose;
import static ZenvaRo.BridgeTestSupport.handle;
import static ZenvaRo.BridgeTestSupport.idle;
import static ZenvaRo.BridgeTestSupport.label;
import static ZenvaRo.BridgeTestSupport.onEdt;
import static ZenvaRo.BridgeTestSupport.show;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.Utils.ScreenData;

import com.kinaxis.web.chart.ChartPoint;
import com.kinaxis.web.chart.JidePieChart;
import com.kinaxis.web.chart.PieChartModel;
import com.kinaxis.web.dashboard.runtime.DashboardComponent;
import com.kinaxis.web.dashboard.runtime.DashboardSplitPane;
import com.kinaxis.web.ui.GlassPane;
import com.kinaxis.web.ui.grid.JGrid;
import com.macrofocus.treemap.DefaultTreeMapModel;
import com.macrofocus.treemap.DefaultTreeMapView;
import com.macrofocus.treemap.TreeMapNode;
import com.macrofocus.treemap.TreeMapSettings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 14 for the Kinaxis toolkit: a dashboard (glass pane, split pane, dashboard components) holding
 * a grid with a QBE row, a tree map and a pie chart, reached and driven through the bridge's public
 * calls and the wrappers the factory picks; then the rules the grid wrappers rest on.
 */
public class KinaxisToolkitTest {
	/**
	 * The time limit handed to getElemFromPoint.
	 */
	static final int T = 5000;
	/**
	 * Expected rectangles are plain screen offsets, so these screen data must not scale or shift.
	 */
	static final ScreenData SD = new ScreenData(1.0F, 0, 0);

	UiPathBridgeImpl b;
	JFrame frame;
	int h;
	JGrid grid;
	/**
	 * Kept so its laid-out bounds can be read in the test.
	 */
	TreeMapNode apple;
	DefaultTreeMapView treeMap;
	/**
	 * The component the chart hands out, which is what the bridge sees.
	 */
	JComponent pie;
	final List<String> clicks = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		b = bridge();
		GlassPane glass = onEdt(() -> {
			// 2 body rows, 3 columns, 2 heading rows: the grid is not square
			grid = new JGrid(new String[][] { { "Q1", "Q1", "Q2" }, { "Part", "Qty", "Due" } },
					new String[][] { { "A-1", "5", "Mon" }, { "B-2", "7", "Tue" } }, new String[] { "r1", "r2" });
			// One filter per column; the Qty filter is empty and the Due filter is ">3".
			grid.setQbeFilters(new String[] { "A*", "", ">3" });
			DefaultTreeMapModel model = new DefaultTreeMapModel(new String[] { "Name", "Amount" }, 1,
					new TreeMapNode("All", new TreeMapNode("Fruit", apple = new TreeMapNode("Apple", new Object[] { "Apple", 3 }),
							new TreeMapNode("Pear", new Object[] { "Pear", 1 })), new TreeMapNode("Nuts", new Object[] { "Nuts", 4 })));
			TreeMapSettings settings = model.getSettings();
			// The tooltip these fields build becomes a node's value, "Amount: 3\nApple\n" for
			// Apple; Weight is not among the model's fields and adds no line.
			settings.addToolTipField(model.getField("Amount"), true);
			settings.addToolTipField(model.getField("Weight"), true);
			settings.addToolTipField(model.getField("Name"), false);
			treeMap = new DefaultTreeMapView(model);
			// The US integer format puts a grouping comma in segment names, as in "North: 1,200".
			PieChartModel pieModel = new PieChartModel(NumberFormat.getIntegerInstance(Locale.US));
			pieModel.addPoint(new ChartPoint("North", 1200));
			pieModel.addPoint(new ChartPoint("South", 800));
			// Only segment 0, North, gets a click action.
			pieModel.addClickAction(0, new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					clicks.add("North");
				}
			});
			pie = new JidePieChart(pieModel).getComponent();

			DashboardComponent left = new DashboardComponent();
			left.setLayout(new BorderLayout());
			left.add(grid);
			DashboardComponent right = new DashboardComponent();
			right.setLayout(new GridLayout(2, 1));
			right.add(treeMap);
			right.add(pie);
			// Glass pane, split pane, dashboard component and grid: the ancestry assertion reads
			// this nesting back.
			DashboardSplitPane split = new DashboardSplitPane();
			split.setLayout(new GridLayout(1, 2));
			split.add(left);
			split.add(right);
			GlassPane g = new GlassPane();
			g.setLayout(new BorderLayout());
			g.add(split);
			return g;
		});
		frame = show(glass);
		h = handle(frame);
	}

	@After
	public void tearDown() throws Exception {
		dispose(frame);
	}

	/**
	 * Shifts a rectangle given in c's own coordinates to screen coordinates.
	 */
	Rectangle onScreen(Component c, Rectangle r) throws Exception {
		Point s = onEdt(() -> c.getLocationOnScreen());
		return new Rectangle(s.x + r.x, s.y + r.y, r.width, r.height);
	}

	/**
	 * The list's toString form "[a, b]" lets a prefix be compared.
	 */
	String roles(AccessibleContext[] contexts) {
		List<String> roles = new ArrayList<String>();
		for (AccessibleContext c : contexts)
			roles.add(b.getElemRole(h, c));
		return roles.toString();
	}

	boolean selected(AccessibleContext c) {
		return Arrays.asList(b.getElemState(h, c).split(",")).contains("selected");
	}

	@Test
	public void job14KinaxisThroughTheBridge() throws Exception {
		// grid: heading band 2 x 20 px, QBE row 20 px, body rows 20 px; row selector 30 px, columns 60 px
		AccessibleContext cell = at(h, grid, 30 + 120 + 5, 60 + 20 + 5);
		assertEquals("label", b.getElemRole(h, cell));
		assertEquals("Tue", b.getElemName(h, cell));
		assertEquals(1, b.getElemTableRow(cell));
		assertEquals(2, b.getElemTableCol(cell));
		// The column header is the lower heading row, "Due", not "Q2".
		assertEquals("Due", b.getElemHeaderCol(h, cell));
		// The row header is the first column's value, "B-2", not the row button's "r2".
		assertEquals("B-2", b.getElemHeaderRow(h, cell));
		assertEquals(onScreen(grid, new Rectangle(150, 80, 60, 20)), b.getElemRectangle(h, cell, SD));
		assertFalse(selected(cell));
		assertEquals(1, b.clickElement(cell, 0, 0, false));
		assertTrue(selected(cell));
		// Only the clicked cell is selected, not the rest of its row.
		assertFalse(selected(at(h, grid, 30 + 5, 60 + 20 + 5)));

		AccessibleContext table = b.getParentElement(cell);
		assertEquals(2, b.getTableRowCount(table));
		assertEquals(3, b.getTableColCount(table));
		// Column names come from the lower heading row.
		String xml = b.extractData(table, true, 10);
		assertTrue(xml, xml.contains("<row><column name=\"Part\">A-1</column><column name=\"Qty\">5</column><column name=\"Due\">Mon</column></row>"));
		assertTrue(xml, xml.contains("<column name=\"Due\">Tue</column>"));

		// row button, heading, QBE filter cell and QBE row selector
		AccessibleContext rowButton = at(h, grid, 5, 60 + 20 + 5);
		assertEquals("rowheadercell", b.getElemRole(h, rowButton));
		assertEquals("r2", b.getElemName(h, rowButton));
		assertEquals(1, b.getElemTableRow(rowButton));
		// y 5 is in the upper heading row.
		assertEquals("Q2", b.getElemName(h, at(h, grid, 150 + 5, 5)));
		// a heading cell has the heading's own colour, not the body cell's below it
		assertEquals("(192,192,192,255)", b.getElemBackgroundColor(h, at(h, grid, 150 + 5, 25)));
		// y 45 lies in the QBE row, between 40 and 60.
		AccessibleContext filter = at(h, grid, 150 + 5, 40 + 5);
		assertEquals("tableheaderfiltercell", b.getElemRole(h, filter));
		assertEquals(">3", b.getElemName(h, filter));
		AccessibleContext selector = at(h, grid, 5, 40 + 5);
		assertEquals("tableselector", b.getElemRole(h, selector));
		assertEquals(onScreen(grid, new Rectangle(0, 40, 30, 20)), b.getElemRectangle(h, selector, SD));
		assertEquals(1, b.clickElement(selector, 0, 0, false));
		// Lets the popup open before the menu path is read.
		idle();
		MenuElement[] menu = onEdt(() -> MenuSelectionManager.defaultManager().getSelectedPath());
		assertEquals(grid, ((JPopupMenu) menu[0]).getInvoker());

		// the dashboard around the grid
		assertTrue(roles(b.getAncestryInfo(table, new int[8])).startsWith("[viewport, dashboard, panel, glass pane, panel,"));

		// tree map: nodes found by point, with names, bounds and their tooltip text as value
		Rectangle appleBounds = apple.getBounds().getBounds();
		// The node's bounds are in tree map coordinates, the same ones at() takes.
		AccessibleContext appleNode = at(h, treeMap, appleBounds.x + 2, appleBounds.y + 2);
		assertEquals("Apple", b.getElemName(h, appleNode));
		assertEquals(onScreen(treeMap, apple.getBounds().getBounds()), b.getElemRectangle(h, appleNode, SD));
		assertEquals("Amount: 3\nApple\n", b.getElementValue(appleNode));
		assertEquals("Fruit", b.getElemName(h, b.getParentElement(appleNode)));

		// pie chart: one child per segment, named by the labeler; the single click action runs
		AccessibleContext chart = contextOf(pie);
		assertEquals("chart", b.getElemRole(h, chart));
		AccessibleContext north = label(h, chart, "North: 1,200");
		assertEquals("South: 800", b.getElemName(h, label(h, chart, "South*")));
		// A segment's rectangle is the whole chart component.
		assertEquals(onScreen(pie, new Rectangle(0, 0, pie.getWidth(), pie.getHeight())), b.getElemRectangle(h, north, SD));
		assertEquals(1, b.clickElement(north, 0, 0, false));
		// The action ran exactly once.
		assertEquals(Arrays.asList("North"), clicks);
	}

	/** Cells exist only inside the worksheet; a hidden column keeps its place but is neither visible nor hit. */
	@Test
	public void cellsOutOfRangeAndHiddenColumn() throws Exception {
		// Parent of the first body cell, which is the body table.
		AccessibleContext table = b.getParentElement(at(h, grid, 35, 65));
		// Row 2 and column 3 are one past the end; child 6 is one past 2 × 3 cells.
		assertNull(onEdt(() -> table.getAccessibleTable().getAccessibleAt(2, 0)));
		assertNull(onEdt(() -> table.getAccessibleTable().getAccessibleAt(0, 3)));
		assertNull(onEdt(() -> table.getAccessibleChild(6)));
		// below the last row the hit stays on the grid
		assertEquals("viewport", b.getElemRole(h, at(h, grid, 35, 60 + 40 + 5)));

		onEdt(() -> {
			// A width of 0 hides column 1 while keeping its index.
			grid.setColumnWidth(1, 0);
			return null;
		});
		// Lets the grid lay out again before hitting it.
		idle();
		assertEquals(3, b.getTableColCount(table));
		AccessibleContext qty = onEdt(() -> table.getAccessibleTable().getAccessibleAt(0, 1).getAccessibleContext());
		assertEquals("5", b.getElemName(h, qty));
		assertFalse(b.getElemState(h, qty).contains("visible"));
		assertNull(b.getElemRectangle(h, qty, SD));
		// With Qty at 0 px, x 95 (30 + 60 + 5) now lands on Due.
		AccessibleContext due = at(h, grid, 30 + 60 + 5, 65);
		assertEquals("Mon", b.getElemName(h, due));
		assertEquals(2, b.getElemTableCol(due));
		assertEquals(onScreen(grid, new Rectangle(90, 60, 60, 20)), b.getElemRectangle(h, due, SD));
		// The hidden column still appears in the extracted data.
		assertTrue(b.extractData(table, true, 10).contains("<column name=\"Qty\">5</column>"));
	}

	/** Heading rows, the QBE row and the row buttons are separate tables beside the body, each counting its own rows. */
	@Test
	public void headerVersusDataRows() throws Exception {
		AccessibleContext gridCtx = contextOf(grid);
		List<AccessibleContext> parts = onEdt(() -> {
			List<AccessibleContext> l = new ArrayList<AccessibleContext>();
			for (int i = 0; i < gridCtx.getAccessibleChildrenCount(); i++)
				l.add(gridCtx.getAccessibleChild(i).getAccessibleContext());
			return l;
		});
		// The order of the grid's children is fixed; the indexes used below depend on it.
		assertEquals("[tableheader, tablerowheader, tableheaderfilter, tableselector, table]", roles(parts.toArray(new AccessibleContext[0])));
		assertEquals(2, b.getTableRowCount(parts.get(4)));
		assertEquals(2, b.getTableRowCount(parts.get(0)));
		assertEquals(1, b.getTableRowCount(parts.get(2)));
		assertEquals(2, b.getTableRowCount(parts.get(1)));
		AccessibleContext due = onEdt(() -> parts.get(0).getAccessibleTable().getAccessibleAt(1, 2).getAccessibleContext());
		AccessibleContext q2 = onEdt(() -> parts.get(0).getAccessibleTable().getAccessibleAt(0, 2).getAccessibleContext());
		assertEquals("Due", b.getElemName(h, due));
		assertEquals("Q2", b.getElemName(h, q2));
		assertEquals(1, b.getElemTableRow(due));
		assertEquals(0, b.getElemTableRow(q2));
		// A heading cell has no row header.
		assertNull(b.getElemHeaderRow(h, due));
		// the first data row is row 0 of the body, below the heading rows and the QBE row
		AccessibleContext first = at(h, grid, 35, 65);
		assertEquals("A-1", b.getElemName(h, first));
		assertEquals(0, b.getElemTableRow(first));

		// fewer names asked for than the heading holds: the leading ones are skipped, and a blank heading is named by its place
		JGrid blank = onEdt(() -> new JGrid(new String[][] { { "Part", "Qty", "" } }, new String[][] { { "A-1", "5", "Mon" } }, new String[] { "r1" }));
		JFrame second = show(blank);
		try {
			AccessibleContext body = b.getParentElement(at(handle(second), blank, 35, 25));
			assertArrayEquals(new String[] { "Qty", "Column-1" }, onEdt(() -> b.getAccTableUtils().GetColumnNames(body, 2, true)));
		} finally {
			// The second window is closed even when the assertion fails.
			dispose(second);
		}
	}
}
