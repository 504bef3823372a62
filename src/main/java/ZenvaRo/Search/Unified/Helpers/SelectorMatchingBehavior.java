package ZenvaRo.Search.Unified.Helpers;

import ZenvaRo.AccessibleUtils.AccessibleContextUtils;
import ZenvaRo.Logger.UiPathLogger;
import ZenvaRo.Logger.UiPathLoggerManager;
import ZenvaRo.Search.AttributeValue.AttributesContainer;
import ZenvaRo.Search.MatchingResult;
import ZenvaRo.Search.ResultsCollection;
import ZenvaRo.Search.SearchResult;
import ZenvaRo.Search.Unified.Constants.FindScope;
import ZenvaRo.Search.Unified.Constants.ResultIdGenerator;
import ZenvaRo.Search.Unified.Constants.SearchType;
import ZenvaRo.Search.Unified.Errors.ElementNotFoundError;
import ZenvaRo.Search.Unified.FindSelectorsResult;
import ZenvaRo.Search.Unified.PartialSearchRequest;
import ZenvaRo.Search.Unified.SearchOptions;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.Utils.MathUtils;
import ZenvaRo.Utils.ScalingService;

import java.util.ArrayList;
import java.util.List;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

/**
 * Summary:
 * Selector matching helper.
 * Matches elements against the tags of the selector and keeps the results of each tag.
 */
public class SelectorMatchingBehavior {
    private final PartialSearchRequest partialSearchRequest;
    private final List tagInfos;
    private boolean isCompleted = false;
    private ElementNotFoundError searchError;
    private UiPathLogger logger = UiPathLoggerManager.getLogger();

    public SelectorMatchingBehavior (PartialSearchRequest partialSearchRequest) {
        this.partialSearchRequest = partialSearchRequest;
        this.tagInfos = new ArrayList();
        for (int i = 0; i < partialSearchRequest.attributeContainers.length; i++) {
            AttributesContainer current = partialSearchRequest.attributeContainers[i];
            int maxResults = partialSearchRequest.searchOption.maxResults;

            // A greedy tag without fuzzy attributes keeps the requested maxResults, cut to 1 for
            // FIND_FIRST so the tag fills on its first accepted hit.
            if (current.isGreedySearch() && !current.hasFuzzyAttributes()) {
                // FindFirst should exit as soon as it gets the first result. Does not apply to greedy search using fuzzy attributes.
                if (partialSearchRequest.searchOption.searchType == SearchType.FIND_FIRST) {
                    maxResults = 1;
                }
            } else if (i + 1 != partialSearchRequest.attributeContainers.length) {
                // Intermediate tags keep as many results as possible,
                // so that no possible parent is lost
                maxResults = SearchOptions.getMaxResultsLimit();
            }

            tagInfos.add(new TagMatchingBehavior(current, maxResults, partialSearchRequest.searchOption.searchType));
        }
    }

    public TagMatchingResult match(AttributeAccessPolicy accessPolicy,
                                                   SearchResult currentElement,
                                                   boolean isRootResult,
                                                   List parentIds) {
        TagMatchingResult result = new TagMatchingResult();

        // Hidden elements match no tag and add no children unless invisible children were asked
        // for.
        if (!partialSearchRequest.searchOption.searchInvisibleChildren &&
            !isVisible(currentElement.element))
        {
            return result;
        }
        int scope = this.partialSearchRequest.searchOption.scope;
        // With any scope but FIND_CHILDREN, ancestors outside the tag's interest are skipped
        // instead of ending the parent walk, and rejected matches still search children.
        boolean avoidTable = (scope != FindScope.FIND_CHILDREN);
        for (int i=0; i<tagInfos.size(); i++) {
            TagMatchingBehavior tagInfo = (TagMatchingBehavior) this.tagInfos.get(i);
            if (tagInfo.isFull()) {
                continue;
            }

            boolean isFirstTag = (i == 0);
            // The first tag may match without a known parent on the root result, or at any element
            // when the scope is neither top level nor children.
            boolean forceMatch = isFirstTag
                    && (isRootResult || (scope != FindScope.FIND_TOP_LEVEL && scope != FindScope.FIND_CHILDREN));
            List relevantParentIds = tagInfo.findInterestingParentIds(parentIds, avoidTable);
            // NOTE: we continue even if we don't have a valid parent if forcematch is true!
            if (relevantParentIds.isEmpty() && !forceMatch) {
                // current element does not have a valid parent, proceed no further
                continue;
            }

            MatchingResult matchResult = tagInfo.match(accessPolicy);

            if (matchResult != null && matchResult.success) {
                SearchResult childrenResult = new SearchResult(currentElement);
                childrenResult.setScoreSummary(matchResult.matchingScore);
                if (!initializeFromParent(childrenResult, isFirstTag, relevantParentIds, i)) {
                    logger.info("Parent score not found. "
                            + "Failed to find the parent based on the id; "
                            + "Possible that it was pushed out by better results "
                            + "if the size limit was small");
                } else {
                    boolean justAdded = saveTagResult(childrenResult, i, avoidTable);
                    // Children are searched if any tag accepted this element, unless the element
                    // is a table the next tag asks to avoid.
                    result.addChildren |= justAdded;
                    if (justAdded) {
                        result.addChildren &= !shouldStopSearchingIntoTarget(
                                currentElement.element, i + 1);
                        result.tableSpecialCaseData =
                                this.checkTableSpecialCaseForPushChildren(
                                        currentElement.element, i);
                    }
                }
            } else {
                // A failed match still lets descendants be searched; the last tag seen in the loop
                // decides addChildren.
                if (scope == FindScope.FIND_DESCENDANTS
                        || (scope == FindScope.FIND_TOP_LEVEL && !isFirstTag)) {
                    result.addChildren = !shouldStopSearchingIntoTarget(currentElement.element, i);
                    result.tableSpecialCaseData = this.checkTableSpecialCaseForPushChildren(currentElement.element, i);
                }
            }
        }

        // Special case when there are no descendants but are only direct children. There are no more tags to match
        if (scope == FindScope.FIND_TOP_LEVEL && tagInfos.size() == 1) {
            result.addChildren = false;
        }

        return result;
    }

    /**
     * True only for a table-role element with an AccessibleTable whose next unfilled tag demands
     * no table ancestor.
     */
    private boolean shouldStopSearchingIntoTarget(AccessibleContext currentElement, int firstIncompleteTagIndex) {
        try {
            javax.accessibility.AccessibleTable accTable = currentElement.getAccessibleTable();
            if (accTable == null) {
                return false;
            }
            AccessibleRole role = currentElement.getAccessibleRole();
            if (role == null || !role.equals(AccessibleRole.TABLE)) {
                return false;
            }
        } catch (Exception e) {
            logger.exception("shouldStopSearchingIntoTarget exception", e);
            return false;
        }

        if (firstIncompleteTagIndex >= tagInfos.size()) {
            return false;
        }

        TagMatchingBehavior nextTag = (TagMatchingBehavior) tagInfos.get(firstIncompleteTagIndex);

        if (nextTag.isFull()) {
            return false;
        }

        return nextTag.shouldAvoidTableSearch();
    }

    /**
     * Here the given index is the tag just handled, so the tag after it supplies the row and
     * column; null means no cell shortcut.
     */
    private TableSpecialCaseData checkTableSpecialCaseForPushChildren(AccessibleContext currentElement, int firstIncompleteTagIndex) {
        // Unlike shouldStopSearchingIntoTarget this is not guarded, so a context exception reaches
        // the caller.
        javax.accessibility.AccessibleTable accTable = currentElement.getAccessibleTable();
        if (accTable == null) {
            return null;
        }
        AccessibleRole role = currentElement.getAccessibleRole();
        if (role == null || !role.equals(AccessibleRole.TABLE)) {
            return null;
        }

        int nextTagIndex = firstIncompleteTagIndex + 1;
        if (nextTagIndex >= tagInfos.size()) {
            return null;
        }

        TagMatchingBehavior nextTag = (TagMatchingBehavior) tagInfos.get(nextTagIndex);
        if (nextTag.isFull()) {
            return null;
        }

        return nextTag.getAttributesForTableSpecialCase();
    }

    /**
     * Saves the local results to results
     * @param results the FindSelectorResults list in which to save
     * @param scalingService the coordinate scaling service (x, y, width, height) of the results
     */
    public void saveToResults(List results, ScalingService scalingService) {
        boolean getLocation = this.partialSearchRequest.searchOption.requestedLocation;

        // Update the results before saving.
        for (int i = 0; i < tagInfos.size(); i++) {
            TagMatchingBehavior tag = (TagMatchingBehavior) tagInfos.get(i);

            // The first empty tag's error is kept; later tags do not replace it.
            if (searchError == null) {
                // only takes the first failed error
                searchError = tag.getError();
            }

            // Location is fetched only for results of the last tag, as those are the targets.
            tag.updateBeforeSave(getLocation && i == tagInfos.size() - 1, scalingService);
        }

        if (tagInfos.isEmpty()) {
            // There was no selector that was constructed from the search requests
            results.add(new FindSelectorsResult(new ResultsCollection(SearchOptions.getMaxResultsLimit()), searchError));
            return;
        }

        int lastTagIndex = tagInfos.size() - 1;
        List ancestorsResultsCollections = new ArrayList();

        // Ancestor results are returned when asked for, or when asked for on error and a tag found
        // nothing.
        boolean requestedAncestors = this.partialSearchRequest.searchOption.requestedAncestors
                || (this.partialSearchRequest.searchOption.requestedAncestorsForError && this.searchError != null);

        // One collection per non-last tag, empty when ancestors are not wanted, so the list always
        // has tagInfos.size() - 1 entries.
        for (int i = 0; i < lastTagIndex; i++) {
            if (requestedAncestors) {
                ancestorsResultsCollections.add(((TagMatchingBehavior)tagInfos.get(i)).getResultsCollection());
            } else {
                ancestorsResultsCollections.add(new ResultsCollection(SearchOptions.getMaxResultsLimit()));
            }
        }

        TagMatchingBehavior lastTagInfo = (TagMatchingBehavior) tagInfos.get(tagInfos.size() - 1);
        // To put in the results
        results.add(new FindSelectorsResult(lastTagInfo.getResultsCollection(), searchError, ancestorsResultsCollections));
    }

    public boolean isCompleted() {
        return this.isCompleted;
    }

    private boolean initializeFromParent(SearchResult childrenResult, boolean isFirstTag, List relevantParentIds, int currentTagIndex) {
        if (!isFirstTag) {
            // The child joins the best-scoring accepted result of the previous tag among its
            // ancestors; without one the match is dropped.
            SearchResult parentResult = getHighestScoringParent(currentTagIndex, relevantParentIds);
            if (parentResult == null) {
                return false;
            }
            childrenResult.parentId = parentResult.id;
            childrenResult.mergeScoreSummary(parentResult.matchingScore);
        } else {
            // Will also compute score by adding parent Score
            childrenResult.parentId = ResultIdGenerator.EMPTY_ID;
            // First-tag results start from the score of the request's parent search.
            childrenResult.mergeScoreSummary(this.partialSearchRequest.parentScore);
        }
        return true;
    }

    private int getRemainingAttributesCount(int currentTagIndex) {
        int count = 0;
        for (int i = currentTagIndex + 1; i < tagInfos.size(); i ++) {
            TagMatchingBehavior tagInfo = (TagMatchingBehavior)tagInfos.get(i);
            count += tagInfo.getAttributeCount();
        }
        return count;
    }

    private boolean hasSufficientScore(SearchResult childrenResult, int tagInfoIndex) {
        // no minimum selector score is required
        if (this.partialSearchRequest.searchOption.minSelectorScore == 0) {
            return true;
        }

        // Find out whether enough potential future attributes exist
        // in next tags to get a higher score than minSelectorScore
        // to justify querying for more children than this result node already has
        boolean enoughThreshold = false;
        if (tagInfoIndex + 1 < tagInfos.size()) {
            double currScore = childrenResult.matchingScore.GetAverage();
            int numAttrs = childrenResult.matchingScore.GetCount();

            double targetScore = this.partialSearchRequest.searchOption.minSelectorScore;

            // Add FutureAttrCount to include the attributes of the remaining tags.
            int futureAttrCount = getRemainingAttributesCount(tagInfoIndex)
                    + this.partialSearchRequest.futureAttributeCount;
            int desiredAttrCount = futureAttrCount + numAttrs;

            // Keeps the result if future attributes could lift the average to the minimum, each
            // scoring at most 1. Example: min 0.8, current 0.6 over 2 attributes, 2 future: (0.8*4
            // - 0.6*2)/2 = 1.0, not over 1, so kept.
            if (futureAttrCount == 0
                    || !MathUtils.isGreater(
                            (targetScore * desiredAttrCount - currScore * numAttrs)
                                    / (futureAttrCount), SearchResult.FUZZY_MAX)) {
                enoughThreshold = true;
            }
        } else {
            // At the last tag the current average itself must reach the minimum.
            if (MathUtils.isGreaterEqual(childrenResult.matchingScore.GetAverage(),
                    this.partialSearchRequest.searchOption.minSelectorScore)) {
                enoughThreshold = true;
            }
        }

        return enoughThreshold;
    }

    /**
     * Adds the element to the relevant tagInfo results
     * @param childrenResult the new SearchResult to add
     * @param tagInfoIndex the index of the current tagInfo
     * @param avoidTableOptimization whether the children are still searched when the element is not accepted
     * @return true if the children of the element should be searched
     */
    private boolean saveTagResult(SearchResult childrenResult, int tagInfoIndex, boolean avoidTableOptimization) {
        boolean shouldReturn = true;
        if (this.hasSufficientScore(childrenResult, tagInfoIndex)
                && ((TagMatchingBehavior)tagInfos.get(tagInfoIndex)).accept(childrenResult)) {
            // we added a new result at the last tag, check if it's already complete
            if (tagInfoIndex + 1 == tagInfos.size()) {
                if (((TagMatchingBehavior)tagInfos.get(tagInfoIndex)).isFull()) {
                    this.isCompleted = true;
                    shouldReturn = false;
                }
            } else {
                ((TagMatchingBehavior)tagInfos.get(tagInfoIndex + 1)).setInterestedInDescendantsOf(childrenResult.id);
            }
        } else {
            // Element has turned out not to be a match
            if (!avoidTableOptimization) {
                shouldReturn = false;
            }
        }
        return shouldReturn;
    }

    private SearchResult getHighestScoringParent(int currentTagIndex, List relevantParentIds) {
        if (currentTagIndex != 0) {
            return ((TagMatchingBehavior)tagInfos.get(currentTagIndex - 1)).findHighestScoringResult(relevantParentIds);
        }

        return null;
    }

    private boolean isVisible(AccessibleContext element) {
        AccessibleStateSet accStates = getAccessibleContextUtils().getAccessibleStateSetFromContext(element);

        // Both VISIBLE and SHOWING are required; a missing state set counts as not visible.
        return accStates != null && accStates.contains(AccessibleState.VISIBLE) && accStates.contains(AccessibleState.SHOWING);
    }

    /**
     * Gets UiPathBridgeImpl object
     * @return the UiPathBridgeImpl object
     */
    private UiPathBridgeImpl getAccessBridge() {
        return UiPathBridgeImpl.theAccessBridge;
    }

    private AccessibleContextUtils getAccessibleContextUtils(){
        return getAccessBridge().getAccContextUtils();
    }
}
