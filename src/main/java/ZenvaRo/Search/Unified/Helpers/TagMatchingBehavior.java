package ZenvaRo.Search.Unified.Helpers;

import ZenvaRo.Search.AttributeValue.AttributesContainer;
import ZenvaRo.Search.MatchingResult;
import ZenvaRo.Search.ResultsCollection;
import ZenvaRo.Search.SearchResult;
import ZenvaRo.Search.Unified.Constants.ResultIdGenerator;
import ZenvaRo.Search.Unified.Constants.SearchType;
import ZenvaRo.Search.Unified.Errors.ElementNotFoundError;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.Utils.MathUtils;
import ZenvaRo.Utils.ScalingService;

import java.util.ArrayList;
import java.util.List;

/**
 * Summary:
 * Selector helper for an AttributesContainer (tag)
 */
public class TagMatchingBehavior {
    private final TagMatchingPolicy tagMatchingPolicy;
    private final ResultsCollection resultsCollection;
    private int searchType = SearchType.FIND_FIRST;
    private int requiredIndex = 0;
    private int currentIndex = 0;
    private List interestingAncestorIds = new ArrayList();

    public TagMatchingBehavior(AttributesContainer attributesContainer, int maxResults, int searchType) {
        this.tagMatchingPolicy = new TagMatchingPolicy(attributesContainer);
        this.resultsCollection = new ResultsCollection(maxResults);
        this.searchType = searchType;

        // In index mode only the nIndex-th matching element is kept, the first when nIndex is
        // absent.
        if (isMatchingIndex()) {
            requiredIndex = attributesContainer.nIndex != null ? attributesContainer.nIndex.value : UiPathBridgeImpl.DEFAULT_INDEX_VALUE;
        }
    }

    /**
     * Adds the specified id to the interestingAncestorIds list if the id is not empty
     * @param ancestorId the specific id
     */
    public void setInterestedInDescendantsOf(long ancestorId) {
        if (ancestorId != ResultIdGenerator.EMPTY_ID)
        {
            this.interestingAncestorIds.add(new Long(ancestorId));
        }
    }

    /**
     * Returns a list containing the ids in the parent list that are present in the interestingAncestorIds list
     * @param parentsId a list of ancestors
     * @param skipNonMatchingParents whether to keep looking past an ancestor that is not in the list
     * @return the matching ancestors list
     */
    public List findInterestingParentIds(List parentsId, boolean skipNonMatchingParents) {
        List interestingParentIds = new ArrayList();
        if (parentsId == null) {
            return interestingParentIds;
        }

        // Walks ancestors from the last list entry backwards, stopping at the first one not of
        // interest unless skipping is allowed.
        for (int i = parentsId.size() - 1; i >= 0; i--) {
            Long parentId = (Long)parentsId.get(i);
            if (this.interestingAncestorIds.contains(parentId)) {
                interestingParentIds.add(parentId);
            } else if (!skipNonMatchingParents) {
                // The parent does not match any previous parent, therefore it can not be a child of one of them,
                // so we proceed no further
                return interestingParentIds;
            }
        }
        return interestingParentIds;
    }

    /**
     * Calls the Match method of TagMatchingPolicy
     * @param accessPolicy the attribute access of the element
     * @return the match result
     */
    public MatchingResult match(AttributeAccessPolicy accessPolicy) {
        return this.tagMatchingPolicy.match(accessPolicy);
    }

    /**
     * Returns whether the results collection is full or not
     * @return true if the collection is full, false otherwise
     */
    public boolean isFull() {
        // Needs an index equal to the required index, the first positive one
        // If an accepted result reached here, then it has the required index
        if (this.isMatchingIndex() && resultsCollection.getResults().size() == 1)
        {
            return true;
        }
        return this.resultsCollection.isFull();
    }

    public boolean isEmpty() {
        return this.resultsCollection.isEmpty();
    }

    public boolean isMatchingIndex() {
        return searchType == SearchType.FIND_FIRST && this.resultsCollection.getMaxResults() == 1;
    }

    /**
     * Inserts the specified result in the results collection and returns true if it was inserted
     * @param searchResult the search result to be inserted
     * @return true if was inserted, false otherwise
     */
    public boolean accept(SearchResult searchResult) {
        if (this.isMatchingIndex()) {
            // Every successful match in index mode counts toward the index, including those before
            // and after the required one.
            currentIndex++;
            if (currentIndex == requiredIndex) {
                return this.resultsCollection.accept(searchResult);
            }

            return false;
        } else {
            return this.resultsCollection.accept(searchResult);
        }
    }

    /**
     * Finds the search result with the highest selector score in the specified list
     * @param parentIds a list of parent ids
     * @return the search result with the highest score
     */
    public SearchResult findHighestScoringResult(List parentIds)
    {
        if (parentIds == null)
        {
            return null;
        }
        SearchResult highestScoreResultNode = null;

        List resultsNodes = this.resultsCollection.getResults();
        for (int i = 0; i < resultsNodes.size(); i++) {
            SearchResult resultNode = (SearchResult)resultsNodes.get(i);
            // Ties keep the earlier result, since a later one must score strictly higher.
            if (parentIds.contains(new Long(resultNode.id))) {
                if (highestScoreResultNode == null
                        || MathUtils.isGreater(resultNode.getSelectorScore(),
                        highestScoreResultNode.getSelectorScore())) {
                    // This is a valid parent that has a higher score than the previous
                    highestScoreResultNode = resultNode;
                }
            }
        }

        return highestScoreResultNode;
    }

    public int getAttributeCount() {
        return this.tagMatchingPolicy.getAttributeCount();
    }

    /**
     * Gets the error reported based on the ResultsCollection
     * @return the element not found error
     */
    public ElementNotFoundError getError() {
        // A tag with no results reports element not found.
        if (this.isEmpty()) {
            return new ElementNotFoundError();
        }
        return null;
    }

    /**
     * Updates all results before saving
     * @param getLocation indicates whether to get location coordinates
     * @param scalingService the scaling service to use
     */
    public void updateBeforeSave(boolean getLocation, ScalingService scalingService) {
        List resultsNodes = this.resultsCollection.getResults();

        for (int i = 0; i < resultsNodes.size(); i++) {
            SearchResult resultNode = (SearchResult)resultsNodes.get(i);
            resultNode.updateBeforeSave(getLocation, scalingService);
        }
    }

    public ResultsCollection getResultsCollection() {
        return this.resultsCollection;
    }

    public TableSpecialCaseData getAttributesForTableSpecialCase() {
        AttributesContainer attributes = this.tagMatchingPolicy.getAttributesContainer();
        // The cell shortcut needs exact row and column values; -1 in either disables it.
        if (!attributes.hasFuzzyAttributes()
                && attributes.tableRow != null
                && attributes.tableCol != null) {
            int tableRow = attributes.tableRow.value;
            int tableCol = attributes.tableCol.value;
            if (tableRow != UiPathBridgeImpl.DEFAULT_TABLE_ROW_VALUE && tableCol != UiPathBridgeImpl.DEFAULT_TABLE_COL_VALUE) {
                return new TableSpecialCaseData(tableRow, tableCol);
            }
        }
        return null;
    }

    public boolean shouldAvoidTableSearch() {
        AttributesContainer attributes = this.tagMatchingPolicy.getAttributesContainer();
        if (!attributes.hasFuzzyAttributes()
                && attributes.hasTableAncestor != null) {
            // A hasTableAncestor value of 0 means the target is never inside a table, so a table
            // need not be searched.
            return attributes.hasTableAncestor.value == 0;
        }
        return false;
    }
}
