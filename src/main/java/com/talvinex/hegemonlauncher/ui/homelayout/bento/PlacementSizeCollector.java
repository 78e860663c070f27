/*
 * Stores an Integer in a shared HashMap under the kind of one placement, so several collectors
 * sharing one map build a table keyed by kind. Both mode branches perform the same put.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.bento;

import B9.Function1;

import java.util.HashMap;

import n9.Unit;

public final class PlacementSizeCollector implements Function1 {
    private final BentoPlacement placement;

    private final HashMap sizes;

    private final int mode;

    public PlacementSizeCollector(HashMap sizes, BentoPlacement placement, int mode) {
        this.mode = mode;
        this.sizes = sizes;
        this.placement = placement;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        Integer intValue = (Integer) obj;
        // A null argument throws here, before anything is written to the map.
        intValue.getClass();
        switch (mode) {
            case 0: {
                BentoKind kind = placement.getKind();
                // A later value for the same kind replaces the earlier one.
                sizes.put(kind, intValue);
                return Unit.INSTANCE;
            }
            default: {
                BentoKind kind = placement.getKind();
                sizes.put(kind, intValue);
                return Unit.INSTANCE;
            }
        }
    }
}
