package ZenvaRo.Search.Unified;

import ZenvaRo.Search.ResultsCollection;
import ZenvaRo.Search.Unified.Errors.ElementNotFoundError;

import java.util.ArrayList;
import java.util.List;

/**
 * Summary:
 * The outcome of one search request: the results of its last tag, the error of its first empty
 * tag (or null), and one collection per earlier tag (empty unless ancestors were requested).
 */
public class FindSelectorsResult {
    public ResultsCollectionProjection resultsCollection;
    public ElementNotFoundError searchError;
    public ResultsCollectionProjection[] ancestorsResultsCollections;

    public FindSelectorsResult(ResultsCollection results, ElementNotFoundError error) {
        // With no ancestors the array is empty, never null.
        this(results, error, new ArrayList());
    }

    public FindSelectorsResult(ResultsCollection results, ElementNotFoundError error, List ancestors) {
        // results and every ancestor must be non-null ResultsCollection objects, since each one is
        // dereferenced here.
        this.resultsCollection = results.toProjection();
        this.searchError = error;
        this.ancestorsResultsCollections = new ResultsCollectionProjection[ancestors.size()];
        for (int i = 0; i < ancestors.size(); i++) {
            // Projections keep the order of the ancestors list, which saveToResults builds in tag
            // order.
            ancestorsResultsCollections[i] = ((ResultsCollection) ancestors.get(i)).toProjection();
        }
    }
}
