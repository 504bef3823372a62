package ZenvaRo.Search.Unified.Errors;

/**
 * Summary:
 * Reported (not thrown) when a tag of a selector found no element.
 */
public class ElementNotFoundError {
    /**
     * Carries no data; its presence alone marks a tag that found nothing.
     */
    public ElementNotFoundError() {
    }
}
