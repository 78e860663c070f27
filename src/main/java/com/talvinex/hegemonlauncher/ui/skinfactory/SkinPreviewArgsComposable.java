/*
 * Replays one of three preview controls with a new Composer: index 0 draws a tab, 1 a button, and
 * any other value a selectable chip. All three use the same label, selected flag and action. Each
 * branch sets bit 0 of the stored changed flags and passes them through updateChangedFlags, so
 * stored flags of 2 become 3. The action is kept as a plain Object and forwarded without a cast in
 * this class.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SkinPreviewArgsComposable implements Function2 {
    /**
     * Fixed at construction; it decides which draw function invoke calls and never changes.
     */
    public final int index;
    public final Object action;
    public final int changedBits;
    public final String label;
    public final boolean selected;

    public SkinPreviewArgsComposable(String label, boolean selected, Object action, int changedBits, int index) {
        this.index = index;
        this.label = label;
        this.selected = selected;
        this.action = action;
        this.changedBits = changedBits;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        int index = this.index;
        Composer composer = (Composer) composerArg;
        ((Integer) changed).intValue();
        switch (index) {
            case 0: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                boolean selected = this.selected;
                Object action = this.action;
                SkinPreviewKt.drawTab(this.label, selected, action, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                boolean selected = this.selected;
                Object action = this.action;
                SkinPreviewKt.drawButton(this.label, selected, action, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                SkinPreviewKt.drawSelectableChip(this.label, this.selected, this.action, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
