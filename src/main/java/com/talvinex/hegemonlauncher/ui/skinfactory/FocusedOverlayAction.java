/*
 * Defers closing either the icon style editor or the skin factory overlay until invoke runs. Mode
 * 0 selects IconStyleEditorKt.closeEditor and any other mode selects
 * SkinFactoryOverlayKt.closeOverlay. Both get the focus manager, first state, context and second
 * state in that same order.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import android.content.Context;

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;

public final class FocusedOverlayAction implements B9.a_2 {
    public FocusedOverlayAction(TVFocusManager focusManager, e0.c0_2 stateA, Context context, e0.c0_2 stateB, int mode) {
        this.mode = mode;
        this.focusManager = focusManager;
        this.stateA = stateA;
        this.context = context;
        this.stateB = stateB;
    }

    public final int mode;
    public final TVFocusManager focusManager;
    public final e0.c0_2 stateA;
    public final Context context;
    public final e0.c0_2 stateB;

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                IconStyleEditorKt.closeEditor(this.focusManager, this.stateA, this.context, this.stateB);
                return n9.z_2.a;
            default:
                SkinFactoryOverlayKt.closeOverlay(this.focusManager, this.stateA, this.context, this.stateB);
                return n9.z_2.a;
        }
    }
}
