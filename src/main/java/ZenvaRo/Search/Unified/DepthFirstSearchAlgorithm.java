/*
 * Runs a resumable depth-first walk over an accessibility tree and checks each element against
 * several selector patterns at once. The constructor wraps each PartialSearchRequest in a
 * SelectorMatchingBehavior and seeds a stack with either the root or the root's children. It also
 * fixes an overall deadline. Callers then invoke continueSearching in time slices until
 * isCompleted is true, and finally call getResults to collect what each pattern has saved. An
 * element's children are pushed only when some unfinished pattern asks for them, and they carry
 * the chain of ancestor ids down the tree.
 */
package ZenvaRo.Search.Unified;

import ZenvaRo.AccessibleUtils.AccessibleChildrenUtils;
import ZenvaRo.Logger.UiPathLogger;
import ZenvaRo.Logger.UiPathLoggerManager;
import ZenvaRo.Search.SearchResult;
import ZenvaRo.Search.Unified.Helpers.AttributeAccessPolicy;
import ZenvaRo.Search.Unified.Helpers.ChildIterationPolicy;
import ZenvaRo.Search.Unified.Helpers.SelectorMatchingBehavior;
import ZenvaRo.Search.Unified.Helpers.TagMatchingResult;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.Utils.ScalingService;
import ZenvaRo.Utils.ScreenData;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import javax.accessibility.AccessibleContext;

public class DepthFirstSearchAlgorithm{
    private final AccessibleContext parentAccCtx;
    private final boolean skipFirst;
    private final boolean isForMonitoring;
    private final List validationPatterns;
    /**
     * An absolute deadline in milliseconds since the epoch, fixed at construction for the whole
     * search.
     */
    private final long timeoutMaxLimit;
    /**
     * Set when every pattern checked on the most recently popped element reports itself finished.
     */
    private boolean completed = false;
    /**
     * Holds StackElementInfo entries; last-in first-out gives depth-first order, and the last
     * child pushed is visited first.
     */
    private Stack parentStack = new Stack();
    private UiPathLogger logger = UiPathLoggerManager.getLogger();
    private ScalingService scalingService;
    
    /**
     * Pairs a candidate with the ids of its ancestors, top first, and marks whether the
     * constructor seeded it.
     */
    protected class StackElementInfo{
        private SearchResult searchResult;
        private List ancestorIds;
        private boolean isTopLevel = false;
        
        StackElementInfo(SearchResult searchResult, List ancestorIds, boolean isTopLevel){
            this.searchResult = searchResult;
            this.ancestorIds = ancestorIds;
            this.isTopLevel = isTopLevel;
        }
    }

    public DepthFirstSearchAlgorithm(AccessibleContext rootAccessible, boolean skipFirst, boolean isForMonitoring,
                                     PartialSearchRequest[] patterns, long timeoutMillis, ScreenData initialScreenData) {
        validationPatterns = new ArrayList();
        this.parentAccCtx = rootAccessible;
        this.skipFirst = skipFirst;
        this.isForMonitoring = isForMonitoring;
        scalingService = new ScalingService(initialScreenData);
        for (int i = 0; i < patterns.length; i++)
            validationPatterns.add(new SelectorMatchingBehavior(patterns[i]));
        
        this.timeoutMaxLimit = System.currentTimeMillis() + timeoutMillis;
        
        // The root wrapper gets a fresh id and a perfect starting score.
        SearchResult sr = new SearchResult();
        sr.element = rootAccessible;
        
        try {
            if (skipFirst) {
                // With skipFirst set, the root itself is never matched; its children become the
                // top-level candidates.
                Vector children = new ChildIterationPolicy(sr, null, isForMonitoring).getChildren();
                for (int i = 0; i < children.size(); i++)
                    this.parentStack.push(new StackElementInfo((SearchResult)children.get(i), new ArrayList(), true));
            } else {
                this.parentStack.push(new StackElementInfo(sr, new ArrayList(), true));
            }
        } catch (Throwable t) {
            // A failure here leaves the stack empty, which makes isCompleted true at once.
            logger.exception("DepthFirstSearchAlgorithm cstr exception ", t);
        }
        if (parentStack.empty())
            logger.warning("DepthFirstSearchAlgorithm cstr parent stack is empty");
        
        if (hasTimedOut(timeoutMaxLimit))
            logger.warning("DepthFirstSearchAlgorithm cstr timed out");
    }

    public boolean isCompleted() {
        // The search stops when all patterns have finished, when the overall deadline has passed,
        // or when no elements remain.
        return this.completed || hasTimedOut(timeoutMaxLimit) || this.parentStack.empty();
    }
    
    public void continueSearching(long maxTimeInMillis) {
        // The time slice is checked only between elements, so one element is always processed in
        // full; the overall deadline also ends the loop through isCompleted.
        long limitTimeoutMillis = System.currentTimeMillis() + maxTimeInMillis;
        while (!isCompleted() && !hasTimedOut(limitTimeoutMillis)) {
            StackElementInfo sei = (StackElementInfo)this.parentStack.pop();
            AttributeAccessPolicy policy = new AttributeAccessPolicy(sei.searchResult.element);
            // Starts as true and is ANDed with the state of each pattern that was still
            // unfinished; with no patterns at all, the first element ends the search.
            completed = true;
            boolean continueSearching = false;
            Vector tableSpecialCaseData = new Vector();
            boolean tableSpecialCaseDataOk = true;
            for (int i = 0; i < validationPatterns.size(); i++) {
                SelectorMatchingBehavior crtPattern = (SelectorMatchingBehavior)validationPatterns.get(i);
                if (!crtPattern.isCompleted()) {
                    TagMatchingResult r = crtPattern.match(policy, sei.searchResult, sei.isTopLevel, sei.ancestorIds);
                    // Children are expanded if at least one pattern wants them.
                    continueSearching = continueSearching || r.addChildren;
                    completed &= crtPattern.isCompleted();
                    // Table data is gathered only while the flags so far show unfinished work and
                    // a wish for children; once one pattern gives none, the vector stays empty for
                    // this element.
                    if (!completed && continueSearching) {
                        // any pattern without table data disables the table special case
                        if (r.tableSpecialCaseData == null) {
                            tableSpecialCaseData.clear();
                            tableSpecialCaseDataOk = false;
                        }
                        
                        if (tableSpecialCaseDataOk)
                            tableSpecialCaseData.add(r.tableSpecialCaseData);
                    }
                }
            }
            
            if (continueSearching) {
                // The table data, which may be empty, goes to ChildIterationPolicy together with
                // the element.
                Vector children = new ChildIterationPolicy(sei.searchResult, tableSpecialCaseData, isForMonitoring).getChildren();
                for (int j = 0; j < children.size(); j++) {
                    // Each child gets its own copy of the ancestor list with the current id
                    // appended; for example, the root with id 5 gives its children [5] and its
                    // grandchildren [5, childId].
                    List list = new ArrayList(sei.ancestorIds);
                    list.add(new Long(sei.searchResult.id));
                    this.parentStack.push(new StackElementInfo((SearchResult)children.get(j), list, false));
                }
            }
        }
    }
        
    public FindSelectorsResult[] getResults() {
        List results = new ArrayList();
        for (int i = 0; i < validationPatterns.size(); i++) {
            SelectorMatchingBehavior crtPattern = (SelectorMatchingBehavior)validationPatterns.get(i);
            // Each pattern appends its own results in pattern order, with positions passed through
            // the scaling service fixed at construction.
            crtPattern.saveToResults(results, scalingService);
        }
        return (FindSelectorsResult[])results.toArray(new FindSelectorsResult[0]);
    }
    
    private boolean hasTimedOut(long deadlineMillis){
        // Time counts as up only when it is strictly past the deadline.
        return System.currentTimeMillis() > deadlineMillis;
    }
    
    private UiPathBridgeImpl getAccessBridge() {
        return UiPathBridgeImpl.theAccessBridge;
    }

    private AccessibleChildrenUtils getAccessibleChildrenUtils() {
        return getAccessBridge().getAccChildrenUtils();
    }
}
