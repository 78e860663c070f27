/*
 * Enumerates the sixteen kinds of styling step, from filter, background and crop through shape,
 * shadow and rearrange to grain, vignette, stain and corrode.
 */
package com.talvinex.hegemonlauncher.iconstyle;


public enum StepType {
    FILTER,
    BACKGROUND,
    CROP,
    LOGO,
    OUTLINE,
    SHAPE,
    BORDER,
    SHADOW,
    NEON_EDGE,
    REARRANGE,
    HALO,
    SATIN,
    GRAIN,
    VIGNETTE,
    STAIN,
    CORRODE;

    private static final kotlin.enums.EnumEntries<StepType> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
