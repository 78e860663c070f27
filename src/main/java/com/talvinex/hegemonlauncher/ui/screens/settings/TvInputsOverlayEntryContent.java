package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.util.TvInputs;

/**
 * Renders one input tile from the captured values. The flags constructor argument is not kept, and
 * the changed value given to invoke is ignored in favour of e0.r_2.Q(1).
 */
public final class TvInputsOverlayEntryContent implements B9.e_2 {
    public final TvInputs.Entry $e;
    public final String $focusTag;
    public final String $fullLabel;
    public final B9.a_2 $onClick;
    public final String $subtitle;

    public TvInputsOverlayEntryContent(String focusTag, TvInputs.Entry entry, String fullLabel, String subtitle, B9.a_2 onClick, int flags) {
        this.$focusTag = focusTag;
        this.$e = entry;
        this.$fullLabel = fullLabel;
        this.$subtitle = subtitle;
        this.$onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        e0.q_2 composer = (e0.q_2) composerArg;
        ((Integer) changedArg).intValue();
        TvInputsOverlayKt.inputTile(this.$focusTag, this.$e, this.$fullLabel, this.$subtitle, this.$onClick, composer, e0.r_2.Q(1));
        return n9.z_2.a;
    }
}
