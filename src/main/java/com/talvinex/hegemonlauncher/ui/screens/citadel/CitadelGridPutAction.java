/*
 * One-argument callback that records the value it receives, cast to p1.k_2, in target under a slot
 * number picked by kind.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel;

public final class CitadelGridPutAction implements B9.c_2 {
    public final int kind;
    public final q0.s_2 target;

    public CitadelGridPutAction(q0.s_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        n9.z_2 unit = n9.z_2.a;
        int kind = this.kind;
        q0.s_2 target = this.target;
        p1.k_2 coordinates = (p1.k_2) arg;
        // Kinds 0 and 1 write slots 0 and 1. Any other kind, such as 2 or 7, writes slot 2.
        switch (kind) {
            case 0:
                String prefix = CitadelLibraryGridKt.GRID_PREFIX;
                target.put(0, coordinates);
                break;
            case 1:
                String prefix2 = CitadelLibraryGridKt.GRID_PREFIX;
                target.put(1, coordinates);
                break;
            default:
                String prefix3 = CitadelLibraryGridKt.GRID_PREFIX;
                target.put(2, coordinates);
                break;
        }
        return unit;
    }
}
