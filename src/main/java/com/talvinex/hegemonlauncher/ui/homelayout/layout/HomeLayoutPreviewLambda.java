/*
 * Holds a resolved layout, a color value and a bento kind until invoked with a Composer and an
 * Integer, then renders them through HomeLayoutPreviewKt.LayoutPreview. Two flags words are
 * stored: the first gets bit 0 set and passes through Q, and the second is forwarded unchanged as
 * LayoutPreview's last argument. Nothing is computed at construction, and every invoke reads the
 * same stored fields, so repeated calls pass identical arguments.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.layout;

import B9.Function2;

import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoKind;

import e0.Composer;

import n9.Unit;

import s0.r_2;

/**
 * All four mode branches make the same LayoutPreview call, so mode does not change the result.
 */
public final class HomeLayoutPreviewLambda implements Function2 {
    private final BentoKind kind;
    private final ResolvedLayout layout;
    private final r_2 color;
    private final int changedFlags;
    private final int changedFlags2;
    /**
     * Any int is accepted; values outside 0 to 2 fall into the default branch.
     */
    private final int mode;

    public HomeLayoutPreviewLambda(ResolvedLayout layout, r_2 color, BentoKind kind, int changedFlags, int changedFlags2, int mode) {
        this.mode = mode;
        this.layout = layout;
        this.color = color;
        this.kind = kind;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (mode) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // For example, flags of 8 become 9 before Q is applied.
                int updatedFlags = e0.r_2.Q(changedFlags | 1);
                HomeLayoutPreviewKt.LayoutPreview(layout, color, kind, composer, updatedFlags, changedFlags2);
                return Unit.INSTANCE;
            }

            case 1: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updatedFlags = e0.r_2.Q(changedFlags | 1);
                HomeLayoutPreviewKt.LayoutPreview(layout, color, kind, composer, updatedFlags, changedFlags2);
                return Unit.INSTANCE;
            }

            case 2: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updatedFlags = e0.r_2.Q(changedFlags | 1);
                HomeLayoutPreviewKt.LayoutPreview(layout, color, kind, composer, updatedFlags, changedFlags2);
                return Unit.INSTANCE;
            }

            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updatedFlags = e0.r_2.Q(changedFlags | 1);
                HomeLayoutPreviewKt.LayoutPreview(layout, color, kind, composer, updatedFlags, changedFlags2);
                return Unit.INSTANCE;
            }
        }
    }
}
