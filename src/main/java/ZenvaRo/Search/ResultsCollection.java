/*
 * Keeps up to maxResults search results ordered from the highest average matching score to the
 * lowest. accept places each new result at its ranked position and drops the last entry when the
 * list grows past the limit. isFull turns new results away only once the list is at capacity and
 * even its lowest score has reached SearchResult.FUZZY_MAX. The list can be read directly, copied
 * to an array, or wrapped in a ResultsCollectionProjection.
 */
package ZenvaRo.Search;

import ZenvaRo.Logger.UiPathLogger;
import ZenvaRo.Logger.UiPathLoggerManager;
import ZenvaRo.Search.Unified.ResultsCollectionProjection;
import ZenvaRo.Utils.MathUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Collection of search results ordered by matching scores.
 */
public class ResultsCollection {
    /**
     * Holds SearchResult objects in descending score order; a result whose score equals existing
     * ones is placed after them.
     */
    private List results;
    private int maxResults;
    private UiPathLogger logger = UiPathLoggerManager.getLogger();

    public ResultsCollection(int maxResults) {
        results = new ArrayList();
        this.maxResults = maxResults;
    }
    
    /**
     * Returns true if the element is added to collection, false otherwise.
     */
    public boolean accept(SearchResult res) {
        boolean accepted = false;
        try {
            // Once full, nothing can displace a kept result, because every kept result already has
            // the top score.
            if (isFull()) {
                return false;
            } else if (isEmpty()) {
                results.add(res);
                accepted = true;
            } else {
                // If the new score is not above the lowest kept score, it can only be appended;
                // for example, with scores [0.9, 0.5] and a new 0.5, it is appended when
                // maxResults is 3 and rejected when it is 2.
                if (MathUtils.isGreaterEqual(((SearchResult) results.get(results.size() - 1)).matchingScore.GetAverage(), res.matchingScore.GetAverage())) {
                    // not better than the last one: append only if there is room
                    if (results.size() < maxResults) {
                        results.add(res);
                        accepted = true;
                    }
                } else {
                    // find the position that keeps the scores in descending order
                    for (int i = 0; i < results.size(); i++) {
                        // Because the new score beats the last one, this loop always finds a slot;
                        // for example, [0.9, 0.5] with maxResults 2 and a new 0.7 becomes [0.9,
                        // 0.7, 0.5] and is then trimmed to [0.9, 0.7].
                        if (MathUtils.isGreater(res.matchingScore.GetAverage(), ((SearchResult) results.get(i)).matchingScore.GetAverage())) { // insert
                            results.add(i, res);
                            accepted = true;
                            if (results.size() > maxResults) // remove last
                            {
                                results.remove(results.size() - 1);
                            }
                            break;
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            // A null score can only fail before the list is changed, so in that case the method
            // returns false.
            logger.exception("NPE in ResultsCollection accept", e);
        }

        return accepted;
    }
    
    /**
     * Returns the live internal list, so any changes made by the caller affect this collection.
     */
    public List getResults() {
        return results;
    }
    
    public boolean isFull() {
        // The list is in descending order, so when the last score is at least FUZZY_MAX, every
        // kept result is a perfect match; for example, with maxResults 2, [1.0, 0.8] is not full
        // and a 0.9 can still replace 0.8. The empty case applies only when maxResults is 0 or
        // less.
        if ((results.size() >= maxResults) && (isEmpty() || 
            (MathUtils.isGreaterEqual(((SearchResult)results.get(results.size()-1)).matchingScore.GetAverage(), SearchResult.FUZZY_MAX)) )) {
            return true;
        }
        return false;
    }
    
    public boolean isEmpty() {
        return results.isEmpty();
    }
    
    public SearchResult[] toArray() {
        // The array copies the list in rank order, highest score first.
        SearchResult[] arr = new SearchResult[getResults().size()];
        int index = 0;
        for (SearchResult sr : (List<SearchResult>) getResults()) 
            arr[index++] = sr;
        return arr;
    }
    
    public int getMaxResults() {
        return maxResults;
    }
    
    public ResultsCollectionProjection toProjection() {
        return new ResultsCollectionProjection(toArray(), maxResults);
    }
}
