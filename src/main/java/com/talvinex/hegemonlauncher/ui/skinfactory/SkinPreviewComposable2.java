/*
 * Replays a preview drawn from a ResolvedSkin and a spotlights object with a new Composer. Index 0
 * draws the skin panels, and any other index draws the spotlight buttons. Both branches pass the
 * fixed flags from updateChangedFlags(1), because the instance stores no changed flags of its own.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SkinPreviewComposable2 implements Function2 {
    public final int index;
    public final ResolvedSkin skin;
    /**
     * Typed as Object and passed on without a cast, so both draw functions receive the same value.
     */
    public final Object spotlights;

    public SkinPreviewComposable2(ResolvedSkin skin, Object spotlights, int changedBits, int index) {
        this.index = index;
        this.skin = skin;
        this.spotlights = spotlights;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        switch (this.index) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changed).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                Object spotlights = this.spotlights;
                SkinPreviewKt.drawSkinPanels(this.skin, spotlights, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) changed).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                Object spotlights = this.spotlights;
                SkinPreviewKt.drawSpotlightButtons(this.skin, spotlights, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
