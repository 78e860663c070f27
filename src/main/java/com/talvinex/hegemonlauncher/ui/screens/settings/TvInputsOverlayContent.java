package com.talvinex.hegemonlauncher.ui.screens.settings;

import java.util.List;

/**
 * Renders the inputs overlay from the captured state and callbacks. Both variants make the same
 * call, so variant does not change the output.
 */
public final class TvInputsOverlayContent implements B9.e_2 {
    public final int variant;
    public final boolean $inputsOverlayEnabled;
    public final B9.a_2 $onClick;
    public final B9.c_2 $onToggle;
    public final List $visibleEntries;

    public TvInputsOverlayContent(boolean inputsOverlayEnabled, List visibleEntries, B9.c_2 onToggle, B9.a_2 onClick, int flags, int variant) {
        this.variant = variant;
        this.$inputsOverlayEnabled = inputsOverlayEnabled;
        this.$visibleEntries = visibleEntries;
        this.$onToggle = onToggle;
        this.$onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0: {
                e0.q_2 composer = (e0.q_2) composerArg;
                ((Integer) changedArg).intValue();
                // The changed value passed to invoke is read and dropped; a fixed e0.r_2.Q(1) is
                // forwarded instead.
                TvInputsOverlayKt.showInputsOverlay(this.$inputsOverlayEnabled, this.$visibleEntries, this.$onToggle, this.$onClick, composer, e0.r_2.Q(1));
                return n9.z_2.a;
            }
            default: {
                e0.q_2 composer = (e0.q_2) composerArg;
                ((Integer) changedArg).intValue();
                TvInputsOverlayKt.showInputsOverlay(this.$inputsOverlayEnabled, this.$visibleEntries, this.$onToggle, this.$onClick, composer, e0.r_2.Q(1));
                return n9.z_2.a;
            }
        }
    }
}
