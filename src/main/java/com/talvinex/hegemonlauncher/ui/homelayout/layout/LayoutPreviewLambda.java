/*
 * Holds a layout, a color and flags until invoked with a Composer. Mode 0 renders
 * CitadelLayoutPreview, and any other mode renders DiscoverLayoutPreview, both with the same
 * layout and color.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.layout;

import B9.Function2;

import e0.Composer;

import n9.Unit;

import s0.r_2;

public final class LayoutPreviewLambda implements Function2 {
    private final ResolvedLayout layout;
    private final int changedFlags;
    private final r_2 color;

    private final int mode;

    public LayoutPreviewLambda(ResolvedLayout layout, r_2 color, int changedFlags, int mode) {
        this.mode = mode;
        this.layout = layout;
        this.color = color;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int mode = this.mode;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (mode) {
            case 0: {
                // Bit 0 is set on the stored flags before Q is applied, in either branch.
                int updatedFlags = e0.r_2.Q(changedFlags | 1);
                CitadelLayoutPreviewKt.CitadelLayoutPreview(layout, color, composer, updatedFlags);
                return Unit.INSTANCE;
            }

            default: {
                int updatedFlags = e0.r_2.Q(changedFlags | 1);
                DiscoverLayoutPreviewKt.DiscoverLayoutPreview(layout, color, composer, updatedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
