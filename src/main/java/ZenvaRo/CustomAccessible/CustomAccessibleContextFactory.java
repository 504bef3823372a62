/*
 * Keeps two registries that map component class names to classes that build accessibility
 * wrappers, and creates those wrappers by reflection. The static initializer loads each wrapper
 * class by name through loadClass and registers it: one map holds custom components, the other
 * holds overrides of standard or third-party types. A wrapper that fails to load is logged and
 * left out. FindContextClass and FindOverrideClass both call FindClass, which walks an object's
 * superclass chain and returns the class registered for the nearest ancestor name. Create takes
 * such a class, or finds one in the component map, and calls its public Object constructor with
 * the component.
 */
package ZenvaRo.CustomAccessible;

import ZenvaRo.Logger.UiPathLogger;
import ZenvaRo.Logger.UiPathLoggerManager;

import java.awt.Component;
import java.util.Hashtable;

/**
 * Manage the information needed to create a AccessibleContext for a custom component.
 *
 */
public class CustomAccessibleContextFactory {
	/**
	 * Maps a string of the form "class <binary name>", which is what Class.toString gives for a
	 * class, to the Class that builds the accessible wrapper for components of that type.
	 * RegisterComponent fills it and FindContextClass reads it. It is static, so every caller in
	 * the JVM shares one registry. Hashtable synchronizes each single put and get.
	 */
	private static final Hashtable accessibleContextMap = new Hashtable();
	/**
	 * Uses the same key format as the component map but is a separate registry. RegisterOverride
	 * fills it and only FindOverrideClass reads it. A name registered here is therefore invisible
	 * to FindContextClass and to the lookup Create does on its own.
	 */
	private static final Hashtable overridesContextMap = new Hashtable();

	/**
	 * Shared logger for load failures, for reflective construction failures and for the trace of
	 * each created instance.
	 */
	private static final UiPathLogger logger = UiPathLoggerManager.getLogger();

	// cache of class used
	static Class objectClass;
	/**
	 * Each of these fields caches one loaded Class and starts null. The static block assigns it
	 * through the null check in front of each loadClass call. A field that is still null after
	 * initialization means its load failed and the matching entry was never registered.
	 */
	static Class accessibleCustomComponentClass;
	static Class accessibleJFComponentClass;
	static Class accessibleJFContainerClass;
	static Class accessibleJFGroupboxClass;
	static Class accessibleJFProgressbarClass;
	static Class accessibleJFFieldClass;
	static Class accessibleJFChoiceClass;
	static Class accessibleJFCheckListClass;
	static Class accessibleJFTabPanelClass;
	static Class accessibleJFTableViewClass;
	static Class accessibleJFToggleButtonClass;
	static Class accessibleJFImageButtonClass;
	static Class accessibleJFMultiLineLabelClass;
	static Class accessibleJFStatusbarClass;
	static Class accessibleJFListViewClass;
	static Class accessibleJFTreeClass;
	static Class accessibleJFTextAreaClass;
	static Class accessibleJFTextEditClass;
	static Class accessibleJFLightPanelClass;
	static Class accessibleJFScrollbaredPanelClass;
	static Class accessibleJFLScrollablePanelClass;
	static Class accessibleJFFieldFilledClass;
	static Class accessibleJFFieldFilledDateClass;
	static Class accessibleJFCTabbedPanelClass;
	static Class accessibleCJComponentClass;
	static Class accessibleCJContainerClass;
	static Class accessibleCJSpreadClass;
	static Class accessibleCJButtonClass;
	static Class accessibleCJCheckboxClass;
	static Class accessibleCJCheckboxCellClass;
	static Class accessibleCJChoiceClass;
	static Class accessibleCJChoice2Class;
	static Class accessibleCJFieldComponentClass;
	static Class accessibleCJFieldFilledDateClass;
	static Class accessibleCJFieldNumericalValueClass;
	static Class accessibleCJMultiLineLabelClass;
	static Class accessibleCJListViewClass;
	static Class accessibleOpenWellsJCTableClass;
	static Class accessiblePJMuLineLabelClass;
	static Class accessiblePJListBoxClass;
	static Class accessibleToolBoxPaneClass ;
	static Class accessibleDefaultWorkspaceClass;
	static Class accessibleBasicDockableFrameTitlePaneClass;
	static Class accessibleBeanFrameClass;
	static Class accessibleAqGroupBoxClass;
	static Class accessibleOasSelectableContainerClass;
	static Class accessibleOasTextComponentClass;
	static Class accessibleFDefaultTableClass;
	static Class accessibleGlassPaneClass;
	static Class accessibleJGridClass;
	static Class accessibleDashboardComponentClass;
	static Class accessibleDefaultTreeMapViewClass;
	static Class accessibleJidePieChartClass;
	static Class accessibleWatermarkGlassPaneClass;

	// cache of override class used
	static Class overridenAccessibleAwtCheckboxClass;
	/**
	 * Override caches work like the component caches. A few of them back more than one
	 * registration, so the first successful load is reused for every later key that names the same
	 * field.
	 */
	static Class overridenAccessibleAwtListClass;
	static Class overridenAccessibleAwtChoiceClass;
	static Class overridenAccessibleAwtDialogClass;
	static Class overridenAccessibleDwsTreeClass;
	static Class overridenAccessibleNComboBoxClass;
	static Class overridenAccessibleNTableClass;
	static Class overridenAccessibleNGridTableClass;
	static Class overridenAccessibleNTreeClass;
	static Class overridenAccessibleNTreeTableClass;
	static Class overridenAccessibleNRichLabelClass;
	static Class overridenJInternalFrameClass;
	static Class overriddenAccessibleJTableHeaderClass;
	static Class overridenAccessibleJTableClass;
	static Class overridenAccessibleJCheckBoxClass;
	static Class overridenAccessibleJDialogClass;
	static Class overridenAccessibleJEditorPaneClass;
	static Class overridenAccessibleJSpinnerClass;
	static Class overridenAccessibleJSplitPaneClass;
	static Class overridenJLayeredPaneClass;
	static Class overridenAccessibleJTabbedPaneClass;
	static Class overridenAccessibleJToggleButtonClass;
	static Class overridenFloorTabbedPaneClass;
	static Class overridenAccessibleDockableFrameClass;
	/**
	 * These three fields, and the internal frame title pane field further down, are registered
	 * through RegisterOverride despite their accessible prefix. They land in the override map and
	 * only FindOverrideClass finds them.
	 */
	static Class accessibleHitachiUnitTreeViewClass;
	static Class accessibleHitachiFunctionMenuTreeViewClass;
	static Class accessibleHitachiCommonMultiListClass;
	static Class overridenAbstractButtonImplClass;
	static Class overridenLWTextComponentImplClass;
	static Class overridenLWChoiceImplClass;
	static Class overridenToolBarClass;
	static Class overridenExtendedFrameClass;
	static Class overridenFormDesktopContainerClass;
	static Class overridenAccessibleDTreeClass;
	static Class overriddenAccessibleMPanelClass;
	static Class overridenAccessibleSearchJTableClass;
	static Class overridenKLJTableClass;
	static Class overridenAccessibleShortcutItemClass;
	static Class overridenAccessibleStandardUiRowHeaderClass;
	static Class accessibleBasicInternalFrameTitlePaneClass;
	static Class overridenAccessibleImageButtonClass;
	static Class overridenFsTabbedPaneClass;
	static Class overridenDefaultTreeTableClass;
	static Class overridenCurrentAlarmTableClass;
	static Class overridenAccessibleDashboardSplitPaneClass;
	static Class overridenAccessibleMcTableClass;
	static Class overridenAccessibleHenTableClass;

	static {
		// Registrations run in order inside one try. A class that cannot load is logged by loadClass
		// and comes back null, which the Register methods skip, so only its own entry is missing.
		try {
			// This entry is the root of the component map. FindClass climbs every AWT component's
			// superclass chain up to java.awt.Component, so any component with no closer
			// registered ancestor gets this class, provided it loaded. All cache fields are still
			// null at this point, so the left branch of each of these conditionals is never taken
			// the first time a field appears. The check only matters where a field repeats.
			RegisterComponent("class java.awt.Component", accessibleCustomComponentClass != null
					? accessibleCustomComponentClass
					: (accessibleCustomComponentClass = loadClass("ZenvaRo.CustomAccessible.AccessibleCustomComponent")));
			// Keys must match Class.toString exactly, which is "class " plus the binary name. A
			// package or case mismatch leaves the entry unreachable with no error, because the
			// lookup simply moves on to the superclass.
			RegisterComponent("class com.fujitsu.jbk.gui.JFComponent", accessibleJFComponentClass != null
					? accessibleJFComponentClass
					: (accessibleJFComponentClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFComponent")));
			// Order here does not affect lookup, except when a key repeats. FindClass picks
			// whichever registered name it meets first while climbing from the object's own class.
			// So a type below both a container entry and a component entry resolves to the nearer
			// one, whatever the registration order.
			RegisterComponent("class com.fujitsu.jbk.gui.JFContainer", accessibleJFContainerClass != null
					? accessibleJFContainerClass
					: (accessibleJFContainerClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFContainer")));
			RegisterComponent("class com.fujitsu.jbk.gui.JFGroupbox", accessibleJFGroupboxClass != null
					? accessibleJFGroupboxClass
					: (accessibleJFGroupboxClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFGroupbox")));
			RegisterComponent("class com.fujitsu.jbk.gui.JFProgressbar", accessibleJFProgressbarClass != null
					? accessibleJFProgressbarClass
					: (accessibleJFProgressbarClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFProgressbar")));
			RegisterComponent("class com.fujitsu.jbk.gui.JFField", accessibleJFFieldClass != null
					? accessibleJFFieldClass
					: (accessibleJFFieldClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFField")));
			RegisterComponent("class com.fujitsu.jbk.gui.JFChoice", accessibleJFChoiceClass != null
					? accessibleJFChoiceClass
					: (accessibleJFChoiceClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFChoice")));
			RegisterComponent("class com.fujitsu.jbk.gui.JFCheckList", accessibleJFCheckListClass != null
					? accessibleJFCheckListClass
					: (accessibleJFCheckListClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFCheckList")));
			RegisterComponent("class com.fujitsu.jbk.gui.JFTabPanel", accessibleJFTabPanelClass != null
					? accessibleJFTabPanelClass
					: (accessibleJFTabPanelClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFTabPanel")));
			RegisterComponent("class com.fujitsu.jbk.gui.JFTableView", accessibleJFTableViewClass != null
					? accessibleJFTableViewClass
					: (accessibleJFTableViewClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFTableView")));
			RegisterComponent("class com.fujitsu.jbk.gui.JFToggleButton", accessibleJFToggleButtonClass != null
					? accessibleJFToggleButtonClass
					: (accessibleJFToggleButtonClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFToggleButton")));
			RegisterComponent("class com.fujitsu.jbk.gui.JFImageButton", accessibleJFImageButtonClass != null
					? accessibleJFImageButtonClass
					: (accessibleJFImageButtonClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFImageButton")));
			RegisterComponent("class com.fujitsu.jbk.gui.JFMultiLineLabel", accessibleJFMultiLineLabelClass != null
					? accessibleJFMultiLineLabelClass
					: (accessibleJFMultiLineLabelClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFMultiLineLabel")));
			RegisterComponent("class com.fujitsu.jbk.gui.JFStatusbar", accessibleJFStatusbarClass != null
					? accessibleJFStatusbarClass
					: (accessibleJFStatusbarClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFStatusbar")));
			RegisterComponent("class com.fujitsu.jbk.gui.JFListView", accessibleJFListViewClass != null
					? accessibleJFListViewClass
					: (accessibleJFListViewClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFListView")));
			RegisterComponent("class com.fujitsu.jbk.gui.JFTree", accessibleJFTreeClass != null
					? accessibleJFTreeClass
					: (accessibleJFTreeClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFTree")));
			RegisterComponent("class com.fujitsu.jbk.gui.JFTextArea", accessibleJFTextAreaClass != null
					? accessibleJFTextAreaClass
					: (accessibleJFTextAreaClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFTextArea")));
			RegisterComponent("class com.fujitsu.jbk.gui.JFTextEdit", accessibleJFTextEditClass != null
					? accessibleJFTextEditClass
					: (accessibleJFTextEditClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFTextEdit")));
			RegisterComponent("class com.fujitsu.jbk.gui.JFLightPanel", accessibleJFLightPanelClass != null
					? accessibleJFLightPanelClass
					: (accessibleJFLightPanelClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFLightPanel")));
			RegisterComponent("class com.fujitsu.jbk.gui.JFScrollbaredPanel", accessibleJFScrollbaredPanelClass != null
					? accessibleJFScrollbaredPanelClass
					: (accessibleJFScrollbaredPanelClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFScrollbaredPanel")));
			// This key, and the tabbed panel key a few entries below, sit in a subpackage of their
			// siblings. Each key must carry the component's real package, not the one its
			// neighbours share.
			RegisterComponent("class com.fujitsu.jbk.gui.ctrl.JFLScrollablePanel", accessibleJFLScrollablePanelClass != null
					? accessibleJFLScrollablePanelClass
					: (accessibleJFLScrollablePanelClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFLScrollablePanel")));
			RegisterComponent("class com.fujitsu.jbk.gui.JFFieldFilled", accessibleJFFieldFilledClass != null
					? accessibleJFFieldFilledClass
					: (accessibleJFFieldFilledClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFFieldFilled")));
			RegisterComponent("class com.fujitsu.jbk.gui.JFFieldFilledDate", accessibleJFFieldFilledDateClass != null
					? accessibleJFFieldFilledDateClass
					: (accessibleJFFieldFilledDateClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFFieldFilledDate")));
			RegisterComponent("class com.fujitsu.jbk.gui.ctrl.JFCTabbedPanel", accessibleJFCTabbedPanelClass != null
					? accessibleJFCTabbedPanelClass
					: (accessibleJFCTabbedPanelClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFCTabbedPanel")));
			RegisterComponent("class com.fujitsu.caa.CJComponent", accessibleCJComponentClass != null
					? accessibleCJComponentClass
					: (accessibleCJComponentClass = loadClass("ZenvaRo.CustomAccessible.CAA.AccessibleCJComponent")));
			RegisterComponent("class com.fujitsu.caa.CJContainer", accessibleCJContainerClass != null
					? accessibleCJContainerClass
					: (accessibleCJContainerClass = loadClass("ZenvaRo.CustomAccessible.CAA.AccessibleCJContainer")));
			RegisterComponent("class com.fujitsu.caa.CJSpread", accessibleCJSpreadClass != null
					? accessibleCJSpreadClass
					: (accessibleCJSpreadClass = loadClass("ZenvaRo.CustomAccessible.CAA.AccessibleCJSpread")));
			RegisterComponent("class com.fujitsu.caa.CJButton", accessibleCJButtonClass != null
					? accessibleCJButtonClass
					: (accessibleCJButtonClass = loadClass("ZenvaRo.CustomAccessible.CAA.AccessibleCJButton")));
			RegisterComponent("class com.fujitsu.caa.CJCheckbox", accessibleCJCheckboxClass != null
					? accessibleCJCheckboxClass
					: (accessibleCJCheckboxClass = loadClass("ZenvaRo.CustomAccessible.CAA.AccessibleCJCheckbox")));
			RegisterComponent("class com.fujitsu.caa.CJCheckboxCell", accessibleCJCheckboxCellClass != null
					? accessibleCJCheckboxCellClass
					: (accessibleCJCheckboxCellClass = loadClass("ZenvaRo.CustomAccessible.CAA.AccessibleCJCheckboxCell")));
			RegisterComponent("class com.fujitsu.caa.CJChoice", accessibleCJChoiceClass != null
					? accessibleCJChoiceClass
					: (accessibleCJChoiceClass = loadClass("ZenvaRo.CustomAccessible.CAA.AccessibleCJChoice")));
			RegisterComponent("class com.fujitsu.caa.CJChoice2", accessibleCJChoice2Class != null
					? accessibleCJChoice2Class
					: (accessibleCJChoice2Class = loadClass("ZenvaRo.CustomAccessible.CAA.AccessibleCJChoice2")));
			RegisterComponent("class com.fujitsu.caa.CJFieldComponent", accessibleCJFieldComponentClass != null
					? accessibleCJFieldComponentClass
					: (accessibleCJFieldComponentClass = loadClass("ZenvaRo.CustomAccessible.CAA.AccessibleCJFieldComponent")));
			RegisterComponent("class com.fujitsu.caa.CJFieldFilledDate", accessibleCJFieldFilledDateClass != null
					? accessibleCJFieldFilledDateClass
					: (accessibleCJFieldFilledDateClass = loadClass("ZenvaRo.CustomAccessible.CAA.AccessibleCJFieldFilledDate")));
			RegisterComponent("class com.fujitsu.caa.CJFieldNumericalValue", accessibleCJFieldNumericalValueClass != null
					? accessibleCJFieldNumericalValueClass
					: (accessibleCJFieldNumericalValueClass = loadClass("ZenvaRo.CustomAccessible.CAA.AccessibleCJFieldNumericalValue")));
			RegisterComponent("class com.fujitsu.caa.CJMultiLineLabel", accessibleCJMultiLineLabelClass != null
					? accessibleCJMultiLineLabelClass
					: (accessibleCJMultiLineLabelClass = loadClass("ZenvaRo.CustomAccessible.CAA.AccessibleCJMultiLineLabel")));
			RegisterComponent("class com.fujitsu.caa.CJListView", accessibleCJListViewClass != null
					? accessibleCJListViewClass
					: (accessibleCJListViewClass = loadClass("ZenvaRo.CustomAccessible.CAA.AccessibleCJListView")));
			// The key and the loaded wrapper need not share a simple name. The map only ties the
			// string to the Class, so this table type maps to a wrapper with a different name.
			RegisterComponent("class com.lgc.dws.common.hierarchicaltable.HierarchicalTable", accessibleOpenWellsJCTableClass != null
					? accessibleOpenWellsJCTableClass
					: (accessibleOpenWellsJCTableClass = loadClass("ZenvaRo.CustomAccessible.OpenWells.AccessibleOpenWellsJCTable")));
			RegisterComponent("class se.entra.phantom.client.PJMuLineLabel", accessiblePJMuLineLabelClass != null
					? accessiblePJMuLineLabelClass
					: (accessiblePJMuLineLabelClass = loadClass("ZenvaRo.CustomAccessible.NetPhantom.AccessiblePJMuLineLabel")));
			RegisterComponent("class se.entra.phantom.client.PJListBox", accessiblePJListBoxClass != null
					? accessiblePJListBoxClass
					: (accessiblePJListBoxClass = loadClass("ZenvaRo.CustomAccessible.NetPhantom.AccessiblePJListBox")));
			RegisterComponent("class com.amdocs.uif.workspace.ToolBoxPane", accessibleToolBoxPaneClass != null
					? accessibleToolBoxPaneClass
					: (accessibleToolBoxPaneClass = loadClass("ZenvaRo.CustomAccessible.Amdocs.AccessibleToolBoxPane")));
			RegisterComponent("class com.clearstream.stargate.client.framework.ui.workspace.DefaultWorkspace", accessibleDefaultWorkspaceClass != null
					? accessibleDefaultWorkspaceClass
					: (accessibleDefaultWorkspaceClass = loadClass("ZenvaRo.CustomAccessible.ClearStream.AccessibleDefaultWorkspace")));
			RegisterComponent("class com.jidesoft.plaf.basic.BasicDockableFrameTitlePane", accessibleBasicDockableFrameTitlePaneClass != null
					? accessibleBasicDockableFrameTitlePaneClass
					: (accessibleBasicDockableFrameTitlePaneClass = loadClass("ZenvaRo.CustomAccessible.Jidesoft.AccessibleBasicDockableFrameTitlePane")));
			RegisterComponent("class com.sap.sce.front.beans.BeanFrame", accessibleBeanFrameClass != null
					? accessibleBeanFrameClass
					: (accessibleBeanFrameClass = loadClass("ZenvaRo.CustomAccessible.Sap.AccessibleBeanFrame")));
			RegisterComponent("class ais.ae.presentation.AqGroupBox", accessibleAqGroupBoxClass != null
					? accessibleAqGroupBoxClass
					: (accessibleAqGroupBoxClass = loadClass("ZenvaRo.CustomAccessible.AisAe.AccessibleAqGroupBox")));
			RegisterComponent("class com.smed.oas.gold.controls.oasSelectableContainer", accessibleOasSelectableContainerClass != null
					? accessibleOasSelectableContainerClass
					: (accessibleOasSelectableContainerClass = loadClass("ZenvaRo.CustomAccessible.Smed.AccessibleOasSelectableContainer")));
			RegisterComponent("class com.smed.oas.gold.controls.oasTextComponent", accessibleOasTextComponentClass != null
					? accessibleOasTextComponentClass
					: (accessibleOasTextComponentClass = loadClass("ZenvaRo.CustomAccessible.Smed.AccessibleOasTextComponent")));
			RegisterComponent("class com.initka.handling.jtab.FDefaultTable", accessibleFDefaultTableClass != null
					? accessibleFDefaultTableClass
					: (accessibleFDefaultTableClass = loadClass("ZenvaRo.CustomAccessible.Initka.AccessibleFDefaultTable")));
			RegisterComponent("class com.kinaxis.web.ui.GlassPane", accessibleGlassPaneClass != null
					? accessibleGlassPaneClass
					: (accessibleGlassPaneClass = loadClass("ZenvaRo.CustomAccessible.Kinaxis.AccessibleGlassPane")));
			RegisterComponent("class com.kinaxis.web.ui.grid.JGrid", accessibleJGridClass != null
					? accessibleJGridClass
					: (accessibleJGridClass = loadClass("ZenvaRo.CustomAccessible.Kinaxis.AccessibleJGrid")));
			RegisterComponent("class com.kinaxis.web.dashboard.runtime.DashboardComponent", accessibleDashboardComponentClass != null
					? accessibleDashboardComponentClass
					: (accessibleDashboardComponentClass = loadClass("ZenvaRo.CustomAccessible.Kinaxis.AccessibleDashboardComponent")));
			RegisterComponent("class com.macrofocus.treemap.DefaultTreeMapView", accessibleDefaultTreeMapViewClass != null
					? accessibleDefaultTreeMapViewClass
					: (accessibleDefaultTreeMapViewClass = loadClass("ZenvaRo.CustomAccessible.Kinaxis.AccessibleDefaultTreeMapView")));
			// The "$1" suffix is the binary name of an anonymous inner class, which is what
			// Class.toString reports. This entry therefore matches only that anonymous class and
			// its subclasses, never its enclosing class.
			RegisterComponent("class com.kinaxis.web.chart.JidePieChart$1", accessibleJidePieChartClass != null
					? accessibleJidePieChartClass
					: (accessibleJidePieChartClass = loadClass("ZenvaRo.CustomAccessible.Kinaxis.AccessibleJidePieChart")));
			RegisterComponent("class cc.nisc.gui.component.WatermarkGlassPane", accessibleWatermarkGlassPaneClass != null
					? accessibleWatermarkGlassPaneClass
					: (accessibleWatermarkGlassPaneClass = loadClass("ZenvaRo.CustomAccessible.Nisc.AccessibleWatermarkGlassPane")));

			//#import the overrides
			RegisterOverride("class java.awt.Checkbox", overridenAccessibleAwtCheckboxClass != null
					? overridenAccessibleAwtCheckboxClass
					: (overridenAccessibleAwtCheckboxClass = loadClass("ZenvaRo.CustomAccessible.Override.AWT.OverridenAccessibleAwtCheckbox")));
			RegisterOverride("class java.awt.List", overridenAccessibleAwtListClass != null
					? overridenAccessibleAwtListClass
					: (overridenAccessibleAwtListClass = loadClass("ZenvaRo.CustomAccessible.Override.AWT.OverridenAccessibleAwtList")));
			RegisterOverride("class java.awt.Choice", overridenAccessibleAwtChoiceClass != null
					? overridenAccessibleAwtChoiceClass
					: (overridenAccessibleAwtChoiceClass = loadClass("ZenvaRo.CustomAccessible.Override.AWT.OverridenAccessibleAwtChoice")));
			RegisterOverride("class java.awt.Dialog", overridenAccessibleAwtDialogClass != null
					? overridenAccessibleAwtDialogClass
					: (overridenAccessibleAwtDialogClass = loadClass("ZenvaRo.CustomAccessible.Override.AWT.OverridenAccessibleAwtDialog")));
			// Four tree types share one override class. The first of these entries loads it and
			// stores it in the field. The next three see a non-null field and reuse it without
			// calling loadClass again. If the first load fails, the field stays null, so each
			// following entry tries again and logs its own failure.
			RegisterOverride("class com.lgc.dws.explorer.AbstractExplorerTree", overridenAccessibleDwsTreeClass != null
					? overridenAccessibleDwsTreeClass
					: (overridenAccessibleDwsTreeClass = loadClass("ZenvaRo.CustomAccessible.Override.OpenWells.OverridenAccessibleDwsTree")));
			RegisterOverride("class com.lgc.dws.dimsng.busobjselector.BusObjSelectorTree", overridenAccessibleDwsTreeClass != null
					? overridenAccessibleDwsTreeClass
					: (overridenAccessibleDwsTreeClass = loadClass("ZenvaRo.CustomAccessible.Override.OpenWells.OverridenAccessibleDwsTree")));
			RegisterOverride("class com.lgc.dws.dimsng.find.tree.SearchForCriteriaTree", overridenAccessibleDwsTreeClass != null
					? overridenAccessibleDwsTreeClass
					: (overridenAccessibleDwsTreeClass = loadClass("ZenvaRo.CustomAccessible.Override.OpenWells.OverridenAccessibleDwsTree")));
			RegisterOverride("class com.lgc.dws.dimsng.witsml.tree.WitsmlEntitySelectorTree", overridenAccessibleDwsTreeClass != null
					? overridenAccessibleDwsTreeClass
					: (overridenAccessibleDwsTreeClass = loadClass("ZenvaRo.CustomAccessible.Override.OpenWells.OverridenAccessibleDwsTree")));
			// The same override class is registered under a component type and under a type named
			// like its accessible context. FindOverrideClass resolves to it whether it is given
			// the component or that context object.
			RegisterOverride("class com.nexaweb.client.component.NCombobox", overridenAccessibleNComboBoxClass != null
					? overridenAccessibleNComboBoxClass
					: (overridenAccessibleNComboBoxClass = loadClass("ZenvaRo.CustomAccessible.Override.Nexaweb.OverridenAccessibleNComboBox")));
			RegisterOverride("class com.nexaweb.client.component.accessible.AccessibleNCombobox", overridenAccessibleNComboBoxClass != null
					? overridenAccessibleNComboBoxClass
					: (overridenAccessibleNComboBoxClass = loadClass("ZenvaRo.CustomAccessible.Override.Nexaweb.OverridenAccessibleNComboBox")));
			RegisterOverride("class com.nexaweb.client.component.accessible.treetable.AccessibleNTable", overridenAccessibleNTableClass != null
					? overridenAccessibleNTableClass
					: (overridenAccessibleNTableClass = loadClass("ZenvaRo.CustomAccessible.Override.Nexaweb.OverridenAccessibleNTable")));
			RegisterOverride("class com.nexaweb.client.component.treetable.NGridTable", overridenAccessibleNGridTableClass != null
					? overridenAccessibleNGridTableClass
					: (overridenAccessibleNGridTableClass = loadClass("ZenvaRo.CustomAccessible.Override.Nexaweb.OverridenAccessibleNGridTable")));
			RegisterOverride("class com.nexaweb.client.component.accessible.treetable.AccessibleNTree", overridenAccessibleNTreeClass != null
					? overridenAccessibleNTreeClass
					: (overridenAccessibleNTreeClass = loadClass("ZenvaRo.CustomAccessible.Override.Nexaweb.OverridenAccessibleNTree")));
			RegisterOverride("class com.nexaweb.client.component.accessible.treetable.AccessibleNTreeTable", overridenAccessibleNTreeTableClass != null
					? overridenAccessibleNTreeTableClass
					: (overridenAccessibleNTreeTableClass = loadClass("ZenvaRo.CustomAccessible.Override.Nexaweb.OverridenAccessibleNTreeTable")));
			RegisterOverride("class com.nexaweb.client.component.accessible.AccessibleNRichLabel", overridenAccessibleNRichLabelClass != null
					? overridenAccessibleNRichLabelClass
					: (overridenAccessibleNRichLabelClass = loadClass("ZenvaRo.CustomAccessible.Override.Nexaweb.OverridenAccessibleNRichLabel")));
			RegisterOverride("class javax.swing.JInternalFrame", overridenJInternalFrameClass != null
					? overridenJInternalFrameClass
					: (overridenJInternalFrameClass = loadClass("ZenvaRo.CustomAccessible.Override.Swing.OverridenJInternalFrame")));
			// JTableHeader is not a JTable subclass in Swing, so it needs its own key. The walk
			// from a header never reaches the JTable entry registered next.
			RegisterOverride("class javax.swing.table.JTableHeader", overriddenAccessibleJTableHeaderClass != null
					? overriddenAccessibleJTableHeaderClass
					: (overriddenAccessibleJTableHeaderClass = loadClass("ZenvaRo.CustomAccessible.Override.Swing.OverriddenAccessibleJTableHeader")));
			RegisterOverride("class javax.swing.JTable", overridenAccessibleJTableClass != null
					? overridenAccessibleJTableClass
					: (overridenAccessibleJTableClass = loadClass("ZenvaRo.CustomAccessible.Override.Swing.OverridenAccessibleJTable")));
			RegisterOverride("class javax.swing.JCheckBox", overridenAccessibleJCheckBoxClass != null
					? overridenAccessibleJCheckBoxClass
					: (overridenAccessibleJCheckBoxClass = loadClass("ZenvaRo.CustomAccessible.Override.Swing.OverridenAccessibleJCheckBox")));
			RegisterOverride("class javax.swing.JDialog", overridenAccessibleJDialogClass != null
					? overridenAccessibleJDialogClass
					: (overridenAccessibleJDialogClass = loadClass("ZenvaRo.CustomAccessible.Override.Swing.OverridenAccessibleJDialog")));
			RegisterOverride("class javax.swing.JEditorPane", overridenAccessibleJEditorPaneClass != null
					? overridenAccessibleJEditorPaneClass
					: (overridenAccessibleJEditorPaneClass = loadClass("ZenvaRo.CustomAccessible.Override.Swing.OverridenAccessibleJEditorPane")));
			RegisterOverride("class javax.swing.JSpinner", overridenAccessibleJSpinnerClass != null
					? overridenAccessibleJSpinnerClass
					: (overridenAccessibleJSpinnerClass = loadClass("ZenvaRo.CustomAccessible.Override.Swing.OverridenAccessibleJSpinner")));
			RegisterOverride("class javax.swing.JSplitPane", overridenAccessibleJSplitPaneClass != null
					? overridenAccessibleJSplitPaneClass
					: (overridenAccessibleJSplitPaneClass = loadClass("ZenvaRo.CustomAccessible.Override.Swing.OverridenAccessibleJSplitPane")));
			// In Swing, JDesktopPane extends JLayeredPane. Desktop panes with no closer override
			// therefore also resolve to this class.
			RegisterOverride("class javax.swing.JLayeredPane", overridenJLayeredPaneClass != null
					? overridenJLayeredPaneClass
					: (overridenJLayeredPaneClass = loadClass("ZenvaRo.CustomAccessible.Override.Swing.OverridenJLayeredPane")));
			RegisterOverride("class javax.swing.JTabbedPane", overridenAccessibleJTabbedPaneClass != null
					? overridenAccessibleJTabbedPaneClass
					: (overridenAccessibleJTabbedPaneClass = loadClass("ZenvaRo.CustomAccessible.Override.Swing.OverridenAccessibleJTabbedPane")));
			// JCheckBox extends JToggleButton, so a JCheckBox stops at its own entry above.
			// JRadioButton also extends JToggleButton and has no entry of its own, so it gets this
			// override.
			RegisterOverride("class javax.swing.JToggleButton", overridenAccessibleJToggleButtonClass != null
					? overridenAccessibleJToggleButtonClass
					: (overridenAccessibleJToggleButtonClass = loadClass("ZenvaRo.CustomAccessible.Override.Swing.OverridenAccessibleJToggleButton")));
			RegisterOverride("class com.jidesoft.pane.FloorTabbedPane", overridenFloorTabbedPaneClass != null
					? overridenFloorTabbedPaneClass
					: (overridenFloorTabbedPaneClass = loadClass("ZenvaRo.CustomAccessible.Override.Jidesoft.OverridenFloorTabbedPane")));
			RegisterOverride("class com.jidesoft.docking.DockableFrame", overridenAccessibleDockableFrameClass != null
					? overridenAccessibleDockableFrameClass
					: (overridenAccessibleDockableFrameClass = loadClass("ZenvaRo.CustomAccessible.Override.Jidesoft.OverridenAccessibleDockableFrame")));
			// These three are loaded into the override map despite their accessible field names.
			// FindContextClass never sees them.
			RegisterOverride("class JP.co.Hitachi.soft.jp1.ajs.client.common.UnitTreeView", accessibleHitachiUnitTreeViewClass != null
					? accessibleHitachiUnitTreeViewClass
					: (accessibleHitachiUnitTreeViewClass = loadClass("ZenvaRo.CustomAccessible.Override.Hitachi.AccessibleHitachiUnitTreeView")));
			RegisterOverride("class JP.co.Hitachi.soft.jp1.ajs.client.common.FunctionMenuTreeView", accessibleHitachiFunctionMenuTreeViewClass != null
					? accessibleHitachiFunctionMenuTreeViewClass
					: (accessibleHitachiFunctionMenuTreeViewClass = loadClass("ZenvaRo.CustomAccessible.Override.Hitachi.AccessibleHitachiFunctionMenuTreeView")));
			RegisterOverride("class JP.co.Hitachi.soft.jp1.ajs.client.common.CommonMultiList", accessibleHitachiCommonMultiListClass != null
					? accessibleHitachiCommonMultiListClass
					: (accessibleHitachiCommonMultiListClass = loadClass("ZenvaRo.CustomAccessible.Override.Hitachi.AccessibleHitachiCommonMultiList")));
			RegisterOverride("class oracle.ewt.lwAWT.AbstractButton", overridenAbstractButtonImplClass != null
					? overridenAbstractButtonImplClass
					: (overridenAbstractButtonImplClass = loadClass("ZenvaRo.CustomAccessible.Override.Oracle.OverridenAbstractButtonImpl")));
			RegisterOverride("class oracle.ewt.lwAWT.lwText.LWTextComponent", overridenLWTextComponentImplClass != null
					? overridenLWTextComponentImplClass
					: (overridenLWTextComponentImplClass = loadClass("ZenvaRo.CustomAccessible.Override.Oracle.OverridenLWTextComponentImpl")));
			RegisterOverride("class oracle.ewt.lwAWT.LWChoice", overridenLWChoiceImplClass != null
					? overridenLWChoiceImplClass
					: (overridenLWChoiceImplClass = loadClass("ZenvaRo.CustomAccessible.Override.Oracle.OverridenLWChoiceImpl")));
			RegisterOverride("class oracle.ewt.toolBar.ToolBar", overridenToolBarClass != null
					? overridenToolBarClass
					: (overridenToolBarClass = loadClass("ZenvaRo.CustomAccessible.Override.Oracle.OverridenToolBar")));
			RegisterOverride("class oracle.forms.ui.ExtendedFrame", overridenExtendedFrameClass != null
					? overridenExtendedFrameClass
					: (overridenExtendedFrameClass = loadClass("ZenvaRo.CustomAccessible.Override.Oracle.OverridenExtendedFrame")));
			RegisterOverride("class oracle.forms.ui.FormDesktopContainer", overridenFormDesktopContainerClass != null
					? overridenFormDesktopContainerClass
					: (overridenFormDesktopContainerClass = loadClass("ZenvaRo.CustomAccessible.Override.Oracle.OverridenFormDesktopContainer")));
			RegisterOverride("class oracle.ewt.dTree.DTree", overridenAccessibleDTreeClass != null
					? overridenAccessibleDTreeClass
					: (overridenAccessibleDTreeClass = loadClass("ZenvaRo.CustomAccessible.Override.Oracle.OverridenAccessibleDTree")));
			RegisterOverride("class murex.ui.components.containers.MPanel", overriddenAccessibleMPanelClass != null
					? overriddenAccessibleMPanelClass
					: (overriddenAccessibleMPanelClass = loadClass("ZenvaRo.CustomAccessible.Override.Murex.OveriddenAccessibleMPanel")));
			RegisterOverride("class com.amdocs.uif.widgets.search.SearchJTable", overridenAccessibleSearchJTableClass != null
					? overridenAccessibleSearchJTableClass
					: (overridenAccessibleSearchJTableClass = loadClass("ZenvaRo.CustomAccessible.Override.Amdocs.OverridenAccessibleSearchJTable")));
			RegisterOverride("class com.msg.kolumbus.client.swing.shared.controls.wrapper.KLJTable", overridenKLJTableClass != null
					? overridenKLJTableClass
					: (overridenKLJTableClass = loadClass("ZenvaRo.CustomAccessible.Override.Kolumbus.OverridenKLJTable")));
			RegisterOverride("class com.ssaglobal.webtop.client.shortcutbar.ShortcutItem", overridenAccessibleShortcutItemClass != null
					? overridenAccessibleShortcutItemClass
					: (overridenAccessibleShortcutItemClass = loadClass("ZenvaRo.CustomAccessible.Override.Ssaglobal.OverridenAccessibleShortcutItem")));
			// A member class key is written with "$", matching the binary name that Class.toString
			// gives for a nested class.
			RegisterOverride("class com.ssaglobal.webtop.client.widgets.XGrid$StandardUIRowHeader", overridenAccessibleStandardUiRowHeaderClass != null
					? overridenAccessibleStandardUiRowHeaderClass
					: (overridenAccessibleStandardUiRowHeaderClass = loadClass("ZenvaRo.CustomAccessible.Override.Ssaglobal.OverridenAccessibleStandardUiRowHeader")));
			// This class comes from the Swing wrapper package of this project, not the override
			// package, yet it is stored in the override map. Create's own component lookup does
			// not find it.
			RegisterOverride("class com.ssaglobal.laf.SSAInternalFrameTitlePane", accessibleBasicInternalFrameTitlePaneClass != null
					? accessibleBasicInternalFrameTitlePaneClass
					: (accessibleBasicInternalFrameTitlePaneClass = loadClass("ZenvaRo.CustomAccessible.Swing.AccessibleBasicInternalFrameTitlePane")));
			RegisterOverride("class com.ssaglobal.webtop.client.widgets.ImageButton", overridenAccessibleImageButtonClass != null
					? overridenAccessibleImageButtonClass
					: (overridenAccessibleImageButtonClass = loadClass("ZenvaRo.CustomAccessible.Override.Ssaglobal.OverridenAccessibleImageButton")));
			RegisterOverride("class de.espirit.firstspirit.ui.common.swing.FsTabbedPane", overridenFsTabbedPaneClass != null
					? overridenFsTabbedPaneClass
					: (overridenFsTabbedPaneClass = loadClass("ZenvaRo.CustomAccessible.Override.Esprit.OverridenFsTabbedPane")));
			RegisterOverride("class com.siemens.CommonLibrary.gui.tables.treeTable.DefaultTreeTable", overridenDefaultTreeTableClass != null
					? overridenDefaultTreeTableClass
					: (overridenDefaultTreeTableClass = loadClass("ZenvaRo.CustomAccessible.Override.Siemens.OverridenDefaultTreeTable")));
			RegisterOverride("class com.zte.ums.common.fm.wsf.ui.component.pagetable.CurrentAlarmTable", overridenCurrentAlarmTableClass != null
					? overridenCurrentAlarmTableClass
					: (overridenCurrentAlarmTableClass = loadClass("ZenvaRo.CustomAccessible.Override.Zte.OverridenCurrentAlarmTable")));
			RegisterOverride("class com.kinaxis.web.dashboard.runtime.DashboardSplitPane", overridenAccessibleDashboardSplitPaneClass != null
					? overridenAccessibleDashboardSplitPaneClass
					: (overridenAccessibleDashboardSplitPaneClass = loadClass("ZenvaRo.CustomAccessible.Override.Kinaxis.OverridenAccessibleDashboardSplitPane")));
			RegisterOverride("class mcframe.clientCore.beans.table.MCTable", overridenAccessibleMcTableClass != null
					? overridenAccessibleMcTableClass
					: (overridenAccessibleMcTableClass = loadClass("ZenvaRo.CustomAccessible.Override.Mcframe.OverridenAccessibleMcTable")));
			RegisterOverride("class jp.co.hakuhodo.a1.z.gui.component.table.HenTable", overridenAccessibleHenTableClass != null
					? overridenAccessibleHenTableClass
					: (overridenAccessibleHenTableClass = loadClass("ZenvaRo.CustomAccessible.Override.Hakuhodo.OverridenAccessibleHenTable")));
		} catch (NoClassDefFoundError e) {
			// A NoClassDefFoundError that escapes a register call lands here and ends the whole
			// block. Registrations after the failing one are skipped, while earlier ones stay in
			// the maps. Because the error is caught, the class still finishes initializing and can
			// be used with whatever was registered.
			logger.error("Class not available in this jvm.\n" +e);
		}
	}


	/**
	 * Register the class that will be used to create the AccessibleContext for a custom class.
	 * @param className class name
	 * @param cls class that implements the AccessibleContext
	 */
	public static void RegisterComponent(String className, Class cls) {
		// Hashtable.put replaces an earlier value for the same key, so the last registration of a
		// name wins. A null class, one that could not load, is not registered.
		if (cls != null) {
			// Any later call from outside triggers the static block first. Entries added that way
			// therefore go in after the ones above and can replace them.
			accessibleContextMap.put(className, cls);
		}
	}

	/**
	 * Register the class that will be used to create the AccessibleContext for a swing override
	 * @param className class name
	 * @param cls class that implements the AccessibleContext
	 */
	public static void RegisterOverride(String className, Class cls) {
		// Mirrors RegisterComponent for the override map. A null class from a failed load is
		// skipped, and a repeated key keeps the last class given.
		if (cls != null) {
			overridesContextMap.put(className, cls);
		}
	}

	/**
	 * find the class linked to this object.
	 * Try to find the corresponding class with the class hierarchy of this object.
	 * @param obj object for which we need the implementation class
	 * @return an implementation class or null if not found
	 */
	public static Class FindContextClass(Object obj) {
		// For any AWT component this is non-null once the java.awt.Component entry has loaded,
		// because the walk ends there at the latest. For a non-component object with no registered
		// ancestor it returns null.
		return FindClass(obj, accessibleContextMap);
	}

	/**
	 * Searches the override registry with the same superclass walk. That map has no root entry, so
	 * a class whose chain meets no registered type gives null. A null object also gives null.
	 */
	public static Class FindOverrideClass(Object obj) {
		return FindClass(obj, overridesContextMap);
	}

	/**
	 * Returns the class registered for the nearest type in obj's superclass chain, or null if none
	 * matches.
	 */
	protected static Class FindClass(Object obj, Hashtable dictionary) {
		Class objClass = null;
		Class actualClass = null;
		try {
			// A null obj leaves objClass null, so the loop never runs and null is returned.
			objClass = (obj != null)
						 ? obj.getClass()
						 : null;
			// Stops at the first hit, so the most specific registered ancestor wins. Only
			// superclasses are checked, never interfaces. For example, a JDesktopPane subclass
			// with no entry checks its own name, then "class javax.swing.JDesktopPane", then
			// "class javax.swing.JLayeredPane", which is found in the override map. The walk ends
			// when getSuperclass of Object returns null.
			while ( (actualClass == null) && (objClass != null)) {
				// The cast is needed because the raw Hashtable returns Object. The string comes
				// from toString, not getName, which is why every key carries the "class " prefix.
				actualClass = (Class)dictionary.get(objClass.toString());
				objClass = objClass.getSuperclass();
			}
		} catch (NoClassDefFoundError e) {
			// Climbing the chain can require a superclass whose definition is missing at run time.
			// That error discards any partial result and is reported as no match.
			actualClass = null;
		}
		return actualClass;
	}


	/**
	 * Create an accessibleContext linked with the object
	 * @param obj object for which we need an accessible context
	 * @return an accessibletContext or null if not found
	 */
	public static javax.accessibility.Accessible Create(Object obj) {
		// Passing null makes the two-argument form look the class up from obj's hierarchy in the
		// component map.
		return Create(obj, null);
	}

	/**
	 * Create an accessibleContext linked with the object
	 * @param obj object for which we need the accessibleContext
	 * @param actualClass can be null or impose the class to create. must inherit the object
	 * @return an accessibletContext or null if not found
	 */
	public static javax.accessibility.Accessible Create(Object obj, Class actualClass) {
		// Null is rejected before any lookup, with an error logged rather than thrown.
		if (obj == null) {
			logger.error("CustomAccessibleContextFactory: obj can't be null");
			return null;
		}
		// Only AWT components are accepted. This also means the java.awt.Component entry of the
		// component map covers every object that gets past this check.
		if (!(obj instanceof Component)) {
			logger.error("CustomAccessibleContextFactory: obj needs to be an awt component");
			return null;
		}
		// A class supplied by the caller skips the lookup. This is how a class from
		// FindOverrideClass, or any other class, is built for obj. It is not checked against obj's
		// type.
		if (actualClass == null) {
			actualClass = FindContextClass(obj);
		}
		java.lang.reflect.Constructor constructor = null;
		try {
			// Requires a public constructor with exactly one parameter declared as
			// java.lang.Object. getConstructor matches parameter types exactly, so a constructor
			// taking Component is not found. objectClass caches the Class of java.lang.Object and
			// is loaded on first use here.
			constructor = actualClass.getConstructor(objectClass != null ? objectClass : (objectClass = loadClass("java.lang.Object")));
		} catch (java.lang.NoSuchMethodException e) {
			// Lookup failures are logged and leave constructor null. Create then returns null
			// instead of throwing.
			logger.exception("CustomAccessibleFactory Create", e);
		} catch (java.lang.SecurityException e) {
			logger.exception("CustomAccessibleFactory Create", e);
		}
		Object newInstance = null;
		try {
			if (constructor != null) {
				// The component is passed as the single argument. An exception thrown inside the
				// wrapper's constructor arrives as InvocationTargetException, and an abstract
				// class gives InstantiationException. Each of these is logged and leaves
				// newInstance null.
				newInstance = constructor.newInstance(obj);
			} else {
				// Reached when the constructor lookup above failed. The result stays null and no
				// wrapper is built.
				logger.error("CustomAccessibleContextFactory: Constructor not found");
			}
		} catch (java.lang.InstantiationException e) {
			logger.exception("CustomAccessibleFactory Create", e);
		} catch (java.lang.IllegalAccessException e) {
			logger.exception("CustomAccessibleFactory Create", e);
		} catch (java.lang.IllegalArgumentException e) {
			logger.exception("CustomAccessibleFactory Create", e);
		} catch (java.lang.reflect.InvocationTargetException e) {
			logger.exception("CustomAccessibleFactory Create", e);
		}
		// Traces only on success, recording the source component's class and the class built for
		// it.
		if (newInstance != null ) {
            logger.trace("CustomAccessibleContextFactory: source= " + obj.getClass()+" => created instance=" + newInstance.getClass());
		}
		// The registered class must implement javax.accessibility.Accessible. Otherwise this cast
		// throws ClassCastException, which this method does not catch. A null newInstance casts to
		// null.
		return (javax.accessibility.Accessible)newInstance;
	}


/**
 * Class.forName uses the loader of this factory class and initializes the loaded class. A class
 * that is missing or cannot be linked is logged and gives null.
 */
static Class loadClass(String className) {
	try {
		// The one-argument Class.forName resolves through the loader that defined this factory. A
		// wrapper visible only to another loader is therefore reported as missing.
		return Class.forName(className);
	} catch (ClassNotFoundException e) {
		// Raised when no class of that name is reachable through this loader.
		logger.error("Class not available in this jvm.\n" + e);
	} catch (LinkageError e) {
		// LinkageError covers NoClassDefFoundError, raised when the wrapper is found but something
		// it refers to is absent. It also covers ExceptionInInitializerError, raised when the
		// wrapper's static initializer throws.
		logger.error("Class not available in this jvm.\n" + e);
	}
	// Null tells the Register methods to skip the entry and leaves the caching field null.
	return null;
}

}
