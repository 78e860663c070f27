package com.talvinex.hegemonlauncher.iconstyle;

import app.util.EnumEntriesFactory;

/**
 * $ENTRIES follows declaration order, so moving a step type reorders it.
 */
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

    private static final u9.a_2 $ENTRIES = EnumEntriesFactory.entriesOf(values());
}
