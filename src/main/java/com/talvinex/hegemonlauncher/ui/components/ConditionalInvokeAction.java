/*
 * Runs a stored Function0 at most once per call, gated by a boolean fixed at construction, and
 * always returns Unit. Modes 0, 2 and 3 run the action only when the flag is false; modes 1 and 4
 * and every other value run it only when the flag is true.
 */
package com.talvinex.hegemonlauncher.ui.components;

import com.talvinex.hegemonlauncher.ui.welcome.WelcomeWizardKt;
import com.talvinex.hegemonlauncher.util.AppLogger;

public final class ConditionalInvokeAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int mode;
    public final boolean flag;
    public final kotlin.jvm.functions.Function0 action;

    public ConditionalInvokeAction(int mode, kotlin.jvm.functions.Function0 action, boolean always) {
        this.mode = mode;
        // Stored under a different name from the constructor's always parameter; whether true
        // means run or skip depends on mode, as invoke shows.
        this.flag = always;
        this.action = action;
    }

    @Override
    public final kotlin.Unit invoke() {
        int mode = this.mode;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        kotlin.jvm.functions.Function0 action = this.action;
        boolean flag = this.flag;
        switch (mode) {
            case 0:
                // Mode 0 also touches the logger in both outcomes, after the action when the
                // action runs.
                if (!flag) {
                    action.invoke();
                    AppLogger.INSTANCE.getClass();
                } else {
                    AppLogger.INSTANCE.getClass();
                }
                return unit;
            case 1:
                if (flag) {
                    action.invoke();
                }
                return unit;
            case 2:
                if (!flag) {
                    action.invoke();
                }
                return unit;
            case 3:
                if (!flag) {
                    action.invoke();
                }
                return unit;
            case 4:
                String area = WelcomeWizardKt.AREA;
                if (flag) {
                    action.invoke();
                }
                return unit;
            default:
                if (flag) {
                    action.invoke();
                }
                return unit;
        }
    }
}
