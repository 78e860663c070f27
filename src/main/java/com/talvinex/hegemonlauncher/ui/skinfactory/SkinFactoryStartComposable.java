/*
 * Replays one showFactoryDialog call with a new Composer, passing the stored scale and content.
 * The original changed flags are passed with bit 0 set through updateChangedFlags. The second
 * invoke argument is unboxed and then ignored.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SkinFactoryStartComposable implements Function2 {
    public final m0.e_2 content;
    public final int changedBits;
    public final float scale;

    public SkinFactoryStartComposable(float scale, m0.e_2 content, int changedBits) {
        this.scale = scale;
        this.content = content;
        this.changedBits = changedBits;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        ((Integer) changed).intValue();
        // For example, stored flags of 4 go in as 5, so the replayed call is marked as forced.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        m0.e_2 content = this.content;
        SkinFactoryStartKt.showFactoryDialog(this.scale, content, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
