/*
 * Five criterion kinds, each carrying an API name plus isRange and requiresOMDb flags;
 * requiresValue is true for every constant.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

/**
 * Represents the type of a secondary filtering criterion for discover.
 */
public enum SecondaryCriterionType {
    YEAR_RANGE("year_range", true, false),
    RATING_RANGE("rating_range", true, false),
    GENRE("genre", false, false),
    RUNTIME_RANGE("runtime_range", true, false),
    CERTIFICATION("certification", false, true);

    private final String apiName;
    private final boolean requiresValue;
    private final boolean isRange;
    private final boolean requiresOMDb;

    /**
     * Arguments run apiName, isRange, requiresOMDb, so CERTIFICATION is not a range but has
     * requiresOMDb true.
     */
    SecondaryCriterionType(String apiName, boolean isRange, boolean requiresOMDb) {
        this.apiName = apiName;
        this.requiresValue = true;
        this.isRange = isRange;
        this.requiresOMDb = requiresOMDb;
    }
}
