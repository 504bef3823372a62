/*
 * Exposes a chart component to assistive technology as a chart whose children are its data points,
 * reading everything by reflection. The constructor fetches the source's model once through
 * getModel, and child count and children come from that model's getPointCount and getPoint. Each
 * point becomes an AccessibleChartChild holding its segment index. The child's name comes from a
 * labeler class loaded by name, and its optional click action from a second model reached through
 * the source's this$0 field and that object's chartModel field. Reflective failures are logged and
 * turned into null or 0, so a chart that cannot be read reports no children, and a point that
 * cannot be read gets no name or actions.
 */
package ZenvaRo.CustomAccessible.Kinaxis;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;
import ZenvaRo.CustomAccessible.CustomAccessibleRole;
import ZenvaRo.CustomAccessible.ReflectionHelpers;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.Action;

public class AccessibleJidePieChart extends AccessibleCustomComponent {

    /**
     * Point model read once in the constructor; it stays null when the source is null or getModel
     * fails, and then the chart reports zero children.
     */
    Object model;

    public AccessibleJidePieChart(Object source) {
        super(source);
        // With no source there is nothing to reflect on, so the model is left null rather than
        // logging a failed lookup.
        if (this.source != null) {
            this.model = getChartModel();
        }
    }

    @Override
    public int getAccessibleChildrenCount() {
        return getPointCount();
    }

    @Override
    public Accessible getAccessibleChild(int i) {
        // The point count is read again here and again inside getPoint, so each call reflects on
        // the model; a new child object is built on every request, and equals, not identity, tells
        // children apart.
        if (i < 0 || i >= getAccessibleChildrenCount()) {
            return null;
        }
        Object point = getPoint(i);
        if (point != null) {
            // Missing or unreadable segment indexes come back as 0, which also picks the click
            // actions of segment 0.
            int segIndex = getSegmentIndex(point);
            return new AccessibleChartChild(this, point, segIndex);
        }
        return null;
    }

    /**
     * Reads the source's this$0 field to reach the parent chart object, which holds chartModel, a
     * different object from the point model kept in the model field.
     */
    private Object getJideChartParent() {
        try {
            return ReflectionHelpers.getDeclaredField(this.source, "this$0");
        } catch (Exception e) {
            logger.exception("AccessibleChart::getJideChartParent exception: ", e);
            return null;
        }
    }

    /**
     * Follows source, then this$0, then chartModel; a null or an exception at either step yields
     * null, and getClickActions and getDisplayText then return null as well.
     */
    private Object getSuperPieChartModel() {
        try {
            Object jideChartParent = getJideChartParent();
            if(jideChartParent == null)
                return null;
            return ReflectionHelpers.getDeclaredField(jideChartParent, "chartModel");
        } catch (Exception e) {
            logger.exception("AccessibleChart::getSuperPieChartModel exception: ", e);
            return null;
        }
    }

    /**
     * Asks the parent model whether the segment has click actions and fetches them only when the
     * answer is Boolean true; a null or false answer, a missing model or any exception gives null.
     */
    private Action[] getClickActions(int segIndex) {
        try {
            Object superModel = getSuperPieChartModel();
            if(superModel == null)
                return null;
            Boolean hasClickActions = (Boolean) ReflectionHelpers.callDeclaredMethod(
                    superModel, "hasClickActions", new Object[]{ Integer.valueOf(segIndex) });
            if (hasClickActions != null && hasClickActions) {
                return (Action[]) ReflectionHelpers.callDeclaredMethod(
                        superModel, "getClickActions", new Object[]{ Integer.valueOf(segIndex) });
            }
        } catch (Exception e) {
            logger.exception("AccessibleChart::getClickActions exception: ", e);
        }
        return null;
    }

    /**
     * Builds a new labeler around the parent model on every call and asks it for the point's
     * display text.
     */
    private String getDisplayText(Object point) {
        try {
            // The labeler class is loaded through the source's own class loader so its name
            // resolves wherever the chart classes were loaded; this happens before the model
            // check, so a load failure is logged and returns null.
            Class labelerClass = this.source.getClass().getClassLoader()
                    .loadClass("com.kinaxis.web.chart.FormatValuePointLabeler");
            Object superModel = getSuperPieChartModel();
            if(superModel == null)
                return null;
            return (String) ReflectionHelpers.callDeclaredMethod(
                    ReflectionHelpers.callDeclaredConstructor(labelerClass, new Object[]{ superModel }),
                    "getDisplayText", new Object[]{ point });
        } catch (Exception e) {
            logger.exception("AccessibleChart::getDisplayText exception: ", e);
        }
        return null;
    }

    private int getSegmentIndex(Object point) {
        try {
            Object segIndex = ReflectionHelpers.getDeclaredField(point, "segmentIndex");
            // Any non-Integer value, including null, is mapped to 0 rather than failing.
            if(!(segIndex instanceof Integer))
                return 0;
            else
                return (int) segIndex;
        } catch (Exception e) {
            logger.exception("AccessibleChart::getSegmentIndex exception: ", e);
        }
        return 0;
    }

    private Object getPoint(int i) {
        int pCount = getPointCount();
        // An out-of-range index returns null without any reflective call.
        if (i >= 0 && i < pCount) {
            try {
                return ReflectionHelpers.callMethod(this.model, "getPoint", new Object[]{ Integer.valueOf(i) });
            } catch (Exception e) {
                logger.exception("AccessibleChart::getPoint exception ", e);
            }
        }
        return null;
    }

    private int getPointCount() {
        if (this.model != null) {
            try {
                Object pointCount = ReflectionHelpers.callMethod(this.model, "getPointCount");
                // A null or non-Integer count becomes 0, so the chart shows no children instead of
                // throwing.
                if(!(pointCount instanceof Integer))
                    return 0;
                else
                    return (int) pointCount;
            } catch (Exception e) {
                logger.exception("AccessibleChart::getChartModel exception ", e);
            }
        }
        return 0;
    }

    private Object getChartModel() {
        try {
            return ReflectionHelpers.callMethod(this.source, "getModel");
        } catch (Exception e) {
            logger.exception("AccessibleChart::getChartModel exception ", e);
        }
        return null;
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return CustomAccessibleRole.CHART;
    }


    /**
     * class AccessibleChartChild represents the accessible element
     * of a single segment on the chart.
     */
    protected static class AccessibleChartChild extends AccessibleCustomComponent implements AccessibleAction {

        /**
         * Segment this point belongs to; it is passed to the parent model's hasClickActions and
         * getClickActions.
         */
        int segmentIndex;
        Object point;
        /**
         * Click actions resolved once in the constructor; later changes to the chart's actions are
         * not seen by an existing child.
         */
        Action[] actions;
        private final AccessibleJidePieChart pieChart;

        public AccessibleChartChild(AccessibleJidePieChart jideChart, Object point, int segmentIndex) {
            // No source component is passed; the name, actions and geometry are all obtained
            // through the parent chart.
            super(null);
            this.pieChart = jideChart;
            this.segmentIndex = segmentIndex;
            this.point = point;
            this.actions = this.pieChart.getClickActions(this.segmentIndex);
        }

        @Override
        public Accessible getAccessibleParent() {
            return this.pieChart;
        }

        @Override
        public String getAccessibleName() {
            // display text comes from com.kinaxis.web.chart.FormatValuePointLabeler
            return this.pieChart.getDisplayText(this.point);
        }

        @Override
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.LABEL;
        }

        private boolean isEditable() {
            return true;
        }

        @Override
        public boolean isVisible() {
            return true;
        }

        @Override
        public AccessibleStateSet getAccessibleStateSet() {
            // Starts from the parent chart's state set and adjusts it; because isEditable and
            // isVisible both return true, the result always holds EDITABLE, ENABLED, VISIBLE and
            // TRANSIENT.
            AccessibleStateSet state = this.pieChart.getAccessibleStateSet();
            if (isEditable()) {
                state.add(AccessibleState.EDITABLE);
            } else {
                if (state.contains(AccessibleState.EDITABLE)) {
                    state.remove(AccessibleState.EDITABLE);
                }
            }
            // ENABLED follows EDITABLE, so it is added exactly when EDITABLE ended up in the set.
            if (state.contains(AccessibleState.EDITABLE)) {
                state.add(AccessibleState.ENABLED);
            } else if (state.contains(AccessibleState.ENABLED)) {
                state.remove(AccessibleState.ENABLED);
            }

            if (isVisible()) {
                state.add(AccessibleState.VISIBLE);
            } else {
                if (state.contains(AccessibleState.VISIBLE)) {
                    state.remove(AccessibleState.VISIBLE);
                }
            }
            // TRANSIENT tells assistive technology not to add property change listeners, since
            // this object never fires events.
            state.add(AccessibleState.TRANSIENT);
            return state;
        }

        /**
         * Compares this object with the specified object for equality.
         */
        public boolean equals(Object obj) {
            if (obj == null)
                return false;
            if (this == obj)
                return true;
            if (getClass() != obj.getClass())
                return false;

            // Two children match when their segment index and display text both match, so two
            // separate wrappers for a point in segment 2 labelled the same text are equal;
            // comparing names runs the reflective labeler on both sides.
            AccessibleChartChild other = (AccessibleChartChild) obj;
            return (this.segmentIndex == other.segmentIndex &&
                    Objects.equals(this.getAccessibleName(), other.getAccessibleName()));
        }

        /**
         * Equal children share their segment index, so the hash needs no name lookup.
         */
        public int hashCode() {
            return this.segmentIndex;
        }

        @Override
        public int getAccessibleActionCount() {
            // An action is exposed only when there is exactly one click action; zero or two or
            // more actions give a count of 0, and doAccessibleAction then returns false.
            if (this.actions != null && this.actions.length == 1) {
                return 1;
            }
            return 0;
        }

        @Override
        public String getAccessibleActionDescription(int i) {
            // The index argument is not checked; any i returns "click" while the single action
            // exists.
            if (this.actions != null && this.actions.length == 1) {
                return "click";
            }
            return null;
        }

        @Override
        public boolean doAccessibleAction(int i) {
            if (this.actions != null && this.actions.length == 1) {
                // Runs the one action synchronously with this child as the event source and an
                // empty command string.
                this.actions[0].actionPerformed(
                        new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
                return true;
            }
            return false;
        }

        @Override
        public Rectangle getBounds() {
            // Segment geometry is not computed: every child reports the whole chart's bounds,
            // location and size.
            return this.pieChart.getBounds();
        }

        @Override
        public Point getLocation() {
            return this.pieChart.getLocation();
        }

        @Override
        public Point getLocationOnScreen() {
            return this.pieChart.getLocationOnScreen();
        }

        @Override
        public Dimension getSize() {
            return this.pieChart.getSize();
        }
    }
}
