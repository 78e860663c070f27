/*
 * Compose lambda that draws one of three welcome steps chosen by mode: 0 calls modeStep, 1 calls
 * lookStep, and any other value calls dockStep, each with the stored draft, two callbacks and the
 * supplied Composer. The fourth value, extra, is held as Object and cast in each branch: to
 * Function1 for modeStep, Function0 for lookStep and List for dockStep. Each branch runs its own
 * fixed constant through updateChangedFlags.
 */
package com.talvinex.hegemonlauncher.ui.welcome;

import java.util.List;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class WelcomeStepDispatcher implements Function2 {
    public final int mode;
    public final WelcomeDraft draft;
    public final Function0 primary;
    public final Function0 secondary;
    /**
     * Its actual type must match the mode chosen at construction, because invoke casts it
     * unchecked and a mismatch throws ClassCastException.
     */
    public final Object extra;

    /**
     * Always selects mode 1, which is why extra is typed Function0 here, matching the lookStep
     * cast.
     */
    public WelcomeStepDispatcher(WelcomeDraft draft, Function0 primary, Function0 secondary, Function0 extra, int flags) {
        this.mode = 1;
        this.draft = draft;
        this.primary = primary;
        this.secondary = secondary;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.mode) {
            case 0:
                {
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int changed = RecomposeScopeImplKt.updateChangedFlags(439);
                    Function0 primary = this.primary;
                    Function0 secondary = this.secondary;
                    WelcomeWizardKt.modeStep(this.draft, (Function1) this.extra, primary, secondary, composer, changed);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int changed = RecomposeScopeImplKt.updateChangedFlags(439);
                    Function0 secondary = this.secondary;
                    Function0 extra = (Function0) this.extra;
                    // lookStep takes primary before secondary and extra, while the other two steps
                    // take extra ahead of primary and secondary.
                    WelcomeWizardKt.lookStep(this.draft, this.primary, secondary, extra, composer, changed);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int changed = RecomposeScopeImplKt.updateChangedFlags(55);
                    Function0 primary = this.primary;
                    Function0 secondary = this.secondary;
                    WelcomeWizardKt.dockStep(this.draft, (List) this.extra, primary, secondary, composer, changed);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Accepts any mode; the caller must supply extra of the type that mode's branch casts to, for
     * example a List when mode is 2.
     */
    public WelcomeStepDispatcher(WelcomeDraft draft, Object extra, Function0 primary, Function0 secondary, int flags, int mode) {
        this.mode = mode;
        this.draft = draft;
        this.extra = extra;
        this.primary = primary;
        this.secondary = secondary;
    }
}
