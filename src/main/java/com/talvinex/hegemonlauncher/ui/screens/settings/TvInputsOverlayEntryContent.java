package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.util.TvInputs;

/**
 * Renders one input tile from the captured values. The flags constructor argument is not kept, and
 * the changed value given to invoke is ignored in favour of androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1).
 */
public final class TvInputsOverlayEntryContent implements kotlin.jvm.functions.Function2 {
    public final TvInputs.Entry $e;
    public final String $focusTag;
    public final String $fullLabel;
    public final kotlin.jvm.functions.Function0 $onClick;
    public final String $subtitle;

    public TvInputsOverlayEntryContent(String focusTag, TvInputs.Entry entry, String fullLabel, String subtitle, kotlin.jvm.functions.Function0 onClick, int flags) {
        this.$focusTag = focusTag;
        this.$e = entry;
        this.$fullLabel = fullLabel;
        this.$subtitle = subtitle;
        this.$onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changedArg).intValue();
        TvInputsOverlayKt.inputTile(this.$focusTag, this.$e, this.$fullLabel, this.$subtitle, this.$onClick, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
        return kotlin.Unit.INSTANCE;
    }
}
