/*
 * Replays IconStyleEditorKt.ToggleRow with a stored checked value, a change callback and a click
 * callback. Both branches of invoke make the same call with flags built from 1, so the stored
 * variant does not alter what is composed.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class IconStyleToggleLambda implements Function2 {
    /**
     * 0 selects the first branch and any other value the default. Both pass identical arguments.
     */
    public final int variant;
    public final boolean checked;
    /**
     * Forwarded to ToggleRow without being called here. ToggleRow decides when it receives a new
     * checked value.
     */
    public final Function1 onCheckedChange;
    public final Function0 onClick;

    public IconStyleToggleLambda(boolean checked, Function1 onCheckedChange, Function0 onClick, int changed, int variant) {
        this.variant = variant;
        this.checked = checked;
        this.onCheckedChange = onCheckedChange;
        this.onClick = onClick;
    }

    @Override // Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer;
        int update;
        switch (this.variant) {
            case 0:
                composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // Flags are built from the constant 1, not from the changed value given to the
                // constructor.
                update = RecomposeScopeImplKt.updateChangedFlags(1);
                IconStyleEditorKt.ToggleRow(this.checked, this.onCheckedChange, this.onClick, composer, update);
                return Unit.INSTANCE;
            default:
                composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                update = RecomposeScopeImplKt.updateChangedFlags(1);
                IconStyleEditorKt.ToggleRow(this.checked, this.onCheckedChange, this.onClick, composer, update);
                return Unit.INSTANCE;
        }
    }
}
