package ZenvaRo.Search;

/**
 * Count, sum, minimum and maximum of matching scores; merging pools the samples of both sides.
 */
public class DoubleSummaryStatistics {
    public int count = 0;
    public double sum = 0;
    /**
     * The infinities let the first Accept replace both; with no samples min and max stay infinite.
     */
    public double min = Double.POSITIVE_INFINITY;
    public double max = Double.NEGATIVE_INFINITY;

    public DoubleSummaryStatistics() {
    }

    /**
     * Copies the samples of other; a null source gives empty statistics.
     */
    public DoubleSummaryStatistics(DoubleSummaryStatistics other) {
        // The new object starts empty, so merging into it amounts to a copy.
        Merge(other);
    }

    public void Accept(double value) {
        count++;
        sum += value;
        min = Math.min(min, value);
        max = Math.max(max, value);
    }

    /**
     * Adds the samples of other to these; a null other changes nothing.
     */
    public void Merge(DoubleSummaryStatistics other) {
        if (other == null) {
            return;
        }
        count += other.count;
        sum += other.sum;
        // Merging empty statistics leaves min and max unchanged, since the infinities never win.
        min = Math.min(min, other.min);
        max = Math.max(max, other.max);
    }

    public int GetCount() {
        return count;
    }

    /**
     * Zero when there are no samples.
     */
    public double GetAverage() {
        // e.g. samples 0.5 and 1.0 give 1.5 / 2 = 0.75.
        return count > 0 ? sum / count : 0.0D;
    }
}
