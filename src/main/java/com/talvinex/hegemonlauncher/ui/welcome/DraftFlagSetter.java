/*
 * Zero-argument callback that records a yes/no choice in a WelcomeDraft and then notifies a
 * one-argument callback. Mode 0 stores true through setSimple, and any other mode stores false; in
 * both cases the callback then receives null and Unit is returned.
 */
package com.talvinex.hegemonlauncher.ui.welcome;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DraftFlagSetter implements Function0 {
    public final int mode;
    public final WelcomeDraft draft;
    public final Function1 callback;

    public DraftFlagSetter(WelcomeDraft draft, Function1 callback, int mode) {
        this.mode = mode;
        this.draft = draft;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Function1 callback = this.callback;
        WelcomeDraft draft = this.draft;
        switch (mode) {
            case 0:
                {
                    String area = WelcomeWizardKt.AREA;
                    draft.setSimple(Boolean.TRUE);
                    // The draft is updated before the callback runs, so anything the callback
                    // reads from the draft already holds the new value.
                    callback.invoke(null);
                    return unit;
                }
            default:
                {
                    String area = WelcomeWizardKt.AREA;
                    draft.setSimple(Boolean.FALSE);
                    callback.invoke(null);
                    return unit;
                }
        }
    }
}
