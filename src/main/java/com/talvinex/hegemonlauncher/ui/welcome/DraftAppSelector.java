/*
 * Zero-argument callback that, when invoked, passes the captured app's package name to the
 * captured WelcomeDraft's toggleDockPackage and returns Unit. The two-argument constructor sets
 * mode 1 and the four-argument one sets mode 0, but both branches of invoke make the same call, so
 * the choice of constructor does not change the outcome.
 */
package com.talvinex.hegemonlauncher.ui.welcome;

import com.talvinex.hegemonlauncher.model.AppInfo;
import com.talvinex.hegemonlauncher.util.AppLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DraftAppSelector implements Function0 {
    public final int mode;
    public final WelcomeDraft draft;
    public final AppInfo app;

    public DraftAppSelector(WelcomeDraft draft, AppInfo app) {
        mode = 1;
        this.draft = draft;
        this.app = app;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        WelcomeDraft draft = this.draft;
        AppInfo app = this.app;
        switch (mode) {
            case 0:
                {
                    String area = WelcomeWizardKt.AREA;
                    AppLogger logger = AppLogger.INSTANCE;
                    // The package name is read from the app each time the callback fires, not once
                    // at construction.
                    draft.toggleDockPackage(app.getPackageName());
                    return unit;
                }
            default:
                {
                    String area = WelcomeWizardKt.AREA;
                    AppLogger logger = AppLogger.INSTANCE;
                    draft.toggleDockPackage(app.getPackageName());
                    return unit;
                }
        }
    }

    public DraftAppSelector(WelcomeDraft draft, AppInfo app, int flags, boolean flag) {
        this.mode = 0;
        this.draft = draft;
        this.app = app;
    }
}
