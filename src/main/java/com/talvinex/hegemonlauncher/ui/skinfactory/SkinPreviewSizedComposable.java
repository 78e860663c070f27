/*
 * Replays one drawSizedPreview call with a new Composer, passing the title, size and modifier as
 * stored. The changed flags get bit 0 set through updateChangedFlags, while defaultMask is
 * forwarded unchanged as the last argument.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SkinPreviewSizedComposable implements Function2 {
    public final int changedBits;
    /**
     * Kept apart from changedBits because it is passed as its own argument and gets no bit 0. For
     * example, changedBits of 0 goes in as 1, but a defaultMask of 0 stays 0.
     */
    public final int defaultMask;
    public final float size;
    public final Modifier modifier;
    public final Object title;

    public SkinPreviewSizedComposable(Object title, float size, Modifier modifier, int changedBits, int defaultMask) {
        this.title = title;
        this.size = size;
        this.modifier = modifier;
        this.changedBits = changedBits;
        this.defaultMask = defaultMask;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        ((Integer) changed).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        Modifier modifier = this.modifier;
        int defaultMask = this.defaultMask;
        SkinPreviewKt.drawSizedPreview(this.title, this.size, modifier, composer, updateChangedFlags, defaultMask);
        return Unit.INSTANCE;
    }
}
