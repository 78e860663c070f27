/*
 * Pairs a list of placements with a list of dropped kinds. Both lists are stored as given and
 * returned by reference, so later changes by the caller show through the getters.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.bento;

import java.util.ArrayList;
import java.util.List;

public final class BentoLayoutResult {
    public static final int $stable = 8;
    private final List<BentoPlacement> placements;
    private final List<BentoKind> dropped;

    public BentoLayoutResult(ArrayList placements, ArrayList dropped) {
        this.placements = placements;
        this.dropped = dropped;
    }

    public final List<BentoKind> getDropped() {
        return this.dropped;
    }

    public final List<BentoPlacement> getPlacements() {
        return this.placements;
    }
}
