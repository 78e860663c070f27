/*
 * Replays a preview built from one data object with a new Composer. Index 0 draws the settings
 * page, and any other index draws the factory dialog. The data is passed on untouched, and the
 * flags are always updateChangedFlags(1).
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SkinPreviewDataComposable implements Function2 {
    /**
     * Set once in the constructor; only two cases are distinguished, 0 and everything else.
     */
    public final int index;
    public final Object data;

    public SkinPreviewDataComposable(Object data, int changedBits, int index) {
        this.index = index;
        this.data = data;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        switch (this.index) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changed).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                Object data = this.data;
                SkinPreviewKt.drawSettingsPage(data, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) changed).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                Object data = this.data;
                SkinPreviewKt.drawFactoryDialog(data, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
