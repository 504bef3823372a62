/*
 * Adds accessible roles that the standard set lacks, for table headers and their cells, row
 * headers, header filters, table selectors, dashboards and charts. toDisplayString returns the raw
 * key and ignores the bundle and locale.
 */
package ZenvaRo.CustomAccessible;

import java.util.Locale;

import javax.accessibility.AccessibleRole;

public class CustomAccessibleRole extends AccessibleRole {

	public final static CustomAccessibleRole TABLE_HEADER = new CustomAccessibleRole("tableheader");

	public final static CustomAccessibleRole HEADER_CELL = new CustomAccessibleRole("headercell");

	public final static CustomAccessibleRole TABLE_ROW_HEADER = new CustomAccessibleRole("tablerowheader");

	public final static CustomAccessibleRole ROW_HEADER_CELL = new CustomAccessibleRole("rowheadercell");

	public final static CustomAccessibleRole TABLE_HEADER_FILTER = new CustomAccessibleRole("tableheaderfilter");

	public final static CustomAccessibleRole TABLE_HEADER_FILTER_CELL = new CustomAccessibleRole("tableheaderfiltercell");

	public final static CustomAccessibleRole TABLE_SELECTOR = new CustomAccessibleRole("tableselector");

	public final static CustomAccessibleRole DASHBOARD = new CustomAccessibleRole("dashboard");

	public final static CustomAccessibleRole CHART = new CustomAccessibleRole("chart");

	/**
	 * Construct an object with the specified name.
	 *
	 * @param key the unique name for this class of objects
	 */
	protected CustomAccessibleRole(String key) {
		super(key);
	}

	/**
	 * For example, HEADER_CELL displays as headercell in every locale, because no resource bundle
	 * is consulted.
	 */
	public String toDisplayString(String resourceBundleName, Locale locale) {
		return this.key;
	}
}
