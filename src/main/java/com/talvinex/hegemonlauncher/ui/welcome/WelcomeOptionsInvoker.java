/*
 * Compose lambda that redraws the wizard's option button by forwarding every captured value, along
 * with the supplied Composer, to WelcomeWizardKt.wizButton. It holds the title, subtitle, options
 * map, theme, four display flags and the back and next callbacks exactly as given, so each
 * recomposition draws with the values captured at construction.
 */
package com.talvinex.hegemonlauncher.ui.welcome;

import java.util.Map;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import s0.r_2;

public final class WelcomeOptionsInvoker implements Function2 {
    public final String title;
    public final String subtitle;
    public final Map options;
    public final r_2 theme;
    public final boolean isEnabled;
    public final boolean showSkip;
    public final boolean showBack;
    public final boolean showFinish;
    public final Function0 onBack;
    public final Function0 onNext;
    public final int changedFlags;
    public final int defaultFlags;

    public WelcomeOptionsInvoker(String title, String subtitle, Map options, r_2 theme, boolean isEnabled, boolean showSkip, boolean showBack, boolean showFinish, Function0 onBack, Function0 onNext, int changedFlags, int defaultFlags) {
        this.title = title;
        this.subtitle = subtitle;
        this.options = options;
        this.theme = theme;
        this.isEnabled = isEnabled;
        this.showSkip = showSkip;
        this.showBack = showBack;
        this.showFinish = showFinish;
        this.onBack = onBack;
        this.onNext = onNext;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Both arguments are cast on entry, so a non-Composer first argument, or a second argument
        // that is null or not an Integer, throws before wizButton is reached.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The stored flags get their lowest bit set before passing through updateChangedFlags; for
        // example 6 becomes 7, while an odd value such as 7 stays 7 after the OR.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        Map options = this.options;
        Function0 onNext = this.onNext;
        // defaultFlags is handed on untouched, unlike changedFlags.
        int defaultFlags = this.defaultFlags;
        WelcomeWizardKt.wizButton(this.title, this.subtitle, options, this.theme, this.isEnabled, this.showSkip, this.showBack, this.showFinish, this.onBack, onNext, composer, changed, defaultFlags);
        return Unit.INSTANCE;
    }
}
