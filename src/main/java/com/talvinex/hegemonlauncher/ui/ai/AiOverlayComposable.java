/*
 * Holds the arguments of AiAssistantOverlay so the composer can call it again. invoke casts its
 * first argument to the composer q_2 and unboxes the second as an Integer without using its value.
 * It then repeats the overlay call with the captured values, and both mode branches make the
 * identical call.
 */
package com.talvinex.hegemonlauncher.ui.ai;

import B9.e_2;

import e0.q_2;
import e0.r_2;

import n9.z_2;

/**
 * Recomposition callback that re-invokes the AI assistant overlay with its captured arguments.
 */
public final class AiOverlayComposable implements e_2 {

    public final int mode;

    public final boolean visible;

    public final AiRecoViewModel viewModel;

    public final B9.a_2 onDismiss;

    public final B9.c_2 onSelect;

    public final boolean enabled;

    public final int changed;

    public final int changed1;

    /**
     * The mode is the last parameter, after the two change masks.
     */
    public AiOverlayComposable(boolean visible, AiRecoViewModel viewModel, B9.a_2 onDismiss, B9.c_2 onSelect, boolean enabled, int i, int i2, int i3) {
        this.mode = i3;
        this.visible = visible;
        this.viewModel = viewModel;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.enabled = enabled;
        this.changed = i;
        this.changed1 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                q_2 composer = (q_2) obj;
                ((Integer) obj2).getClass();
                // changed | 1 sets the lowest bit before r_2.Q, so for example 6 is passed on as
                // 7; changed1 goes through unchanged.
                AiAssistantOverlayKt.AiAssistantOverlay(this.visible, this.viewModel, this.onDismiss, this.onSelect, this.enabled, composer, r_2.Q(this.changed | 1), this.changed1);
                return z_2.a;
            default:
                q_2 composer2 = (q_2) obj;
                ((Integer) obj2).getClass();
                AiAssistantOverlayKt.AiAssistantOverlay(this.visible, this.viewModel, this.onDismiss, this.onSelect, this.enabled, composer2, r_2.Q(this.changed | 1), this.changed1);
                return z_2.a;
        }
    }
}
