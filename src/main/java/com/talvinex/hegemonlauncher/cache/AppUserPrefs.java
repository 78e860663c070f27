/*
 * Immutable value holding an app's hidden flag, custom order index, usage count and last-used
 * time. equals compares all four fields, and hashCode mixes the same four, so equal prefs always
 * hash equally.
 */
package com.talvinex.hegemonlauncher.cache;



/**
 * Per-app user preferences and usage statistics.
 */
public final class AppUserPrefs {
    public static final int $stable = 0;
    private final boolean isHidden;
    // Custom ordering
    private final int orderIndex;
    private final int usageCount;
    private final long lastUsed;

    /**
     * Parameter order is orderIndex, usageCount, lastUsed, isHidden, unlike toString and hashCode
     * which put isHidden first, so positional callers must follow this order.
     */
    public AppUserPrefs(int orderIndex, int usageCount, long lastUsed, boolean isHidden) {
        this.isHidden = isHidden;
        this.orderIndex = orderIndex;
        this.usageCount = usageCount;
        this.lastUsed = lastUsed;
    }

    public final long getLastUsed() {
        return lastUsed;
    }

    public final int getOrderIndex() {
        return orderIndex;
    }

    public final int getUsageCount() {
        return usageCount;
    }

    public final boolean isHidden() {
        return isHidden;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31 and lets int overflow wrap. For example, isHidden
        // false (1237) with zeros elsewhere gives 38347, then 1188757, then 36851467, plus 0 for
        // lastUsed.
        int result = Boolean.hashCode(isHidden) * 31;
        int withOrder = (result + orderIndex) * 31;
        int withUsage = (withOrder + usageCount) * 31;
        return Long.hashCode(lastUsed) + withUsage;
    }

    @Override
    public final String toString() {
        return new StringBuilder("AppUserPrefs(isHidden=").append(isHidden)
                .append(", orderIndex=").append(orderIndex).append(", usageCount=").append(usageCount)
                .append(", lastUsed=").append(lastUsed).append(')').toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Also rejects null, since instanceof is false for null.
        if (!(o instanceof AppUserPrefs)) {
            return false;
        }
        AppUserPrefs prefs = (AppUserPrefs) o;
        if (isHidden != prefs.isHidden) {
            return false;
        }
        if (orderIndex != prefs.orderIndex) {
            return false;
        }
        if (usageCount != prefs.usageCount) {
            return false;
        }
        return lastUsed == prefs.lastUsed;
    }
}
