package com.talvinex.hegemonlauncher.ui.screens.discover;

/**
 * Represents a year range with from and to values.
 */
public final class YearRange {
    /**
     * No ordering is enforced, so from may be greater than to. Callers that need from <= to must
     * check it themselves.
     */
    private final int from;
    private final int to;

    public YearRange(int from, int to) {
        this.from = from;
        this.to = to;
    }

    /**
     * Gets the lower bound of the year range.
     */
    public final int getFrom() {
        return this.from;
    }

    /**
     * Gets the upper bound of the year range.
     */
    public final int getTo() {
        return this.to;
    }

    @Override
    public final String toString() {
        return "YearRange(from=" + this.from + ", to=" + this.to + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof YearRange)) {
            return false;
        }
        YearRange yearRange = (YearRange) obj;
        if (this.from != yearRange.from) {
            return false;
        }
        return this.to == yearRange.to;
    }

    @Override
    public final int hashCode() {
        // Computes 31 * from + to. For example, 1990..1999 gives 61690 + 1999 = 63689. A reversed
        // range such as 1999..1990 hashes differently, matching equals.
        return Integer.hashCode(this.to) + (Integer.hashCode(this.from) * 31);
    }
}
