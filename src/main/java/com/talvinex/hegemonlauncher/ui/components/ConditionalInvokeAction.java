package com.talvinex.hegemonlauncher.ui.components;

import com.talvinex.hegemonlauncher.ui.welcome.WelcomeWizardKt;
import com.talvinex.hegemonlauncher.util.AppLogger;

/**
 * Modes 1, 4 and the default run the action only when flag is true. Modes 0, 2 and 3 run it only
 * when flag is false.
 */
public final class ConditionalInvokeAction implements B9.a_2 {
    public final int mode;
    public final boolean flag;
    public final B9.a_2 action;

    /**
     * The parameter named always is stored as flag, and its effect flips with mode.
     */
    public ConditionalInvokeAction(int mode, B9.a_2 action, boolean always) {
        this.mode = mode;
        this.flag = always;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        n9.z_2 unit = n9.z_2.a;
        B9.a_2 action = this.action;
        boolean flag = this.flag;
        switch (mode) {
            // Mode 0 reaches the logger on both paths. Only the action call depends on flag.
            case 0:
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
