/*
 * Compose lambda that draws the whole welcome wizard. invoke hands WelcomeWizardKt.welcomeWizard
 * the Trakt, content-row, Simkl and WeTrakr view models and the finish callback it was built with,
 * along with the supplied Composer. The changed value always comes from the constant 1 through
 * updateChangedFlags, not from the incoming argument, and the call returns Unit.
 */
package com.talvinex.hegemonlauncher.ui.welcome;

import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel;
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel;
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel;
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class WelcomeStepInvoker implements Function2 {
    public final TraktViewModel trakt;
    public final ContentRowViewModel contentRow;
    public final SimklViewModel simkl;
    public final WeTrakrViewModel weTrakr;
    public final Function0 onFinish;

    public WelcomeStepInvoker(TraktViewModel trakt, ContentRowViewModel contentRow, SimklViewModel simkl, WeTrakrViewModel weTrakr, Function0 onFinish, int flags) {
        this.trakt = trakt;
        this.contentRow = contentRow;
        this.simkl = simkl;
        this.weTrakr = weTrakr;
        this.onFinish = onFinish;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The second argument must be a non-null Integer; otherwise the cast or the following
        // getClass check throws.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        WelcomeWizardKt.welcomeWizard(this.trakt, this.contentRow, this.simkl, this.weTrakr, this.onFinish, composer, changed);
        return Unit.INSTANCE;
    }
}
