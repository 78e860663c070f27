/*
 * Wraps a Function0 and runs it once per invoke, with mode choosing only what is returned and what
 * happens around the call. Modes 0 to 9 other than 6 run the action and return Unit, and mode 6
 * returns Boolean.TRUE instead. Any other mode runs the action and then asks the TVFocusManager
 * singleton to focus settings_button.
 */
package com.talvinex.hegemonlauncher.ui.components;

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;
import com.talvinex.hegemonlauncher.util.AppLogger;

public final class DelegatingAction implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final kotlin.jvm.functions.Function0 action;

    public DelegatingAction(int mode, kotlin.jvm.functions.Function0 action) {
        this.mode = mode;
        this.action = action;
    }

    public DelegatingAction(String tag, kotlin.jvm.functions.Function0 action, int mode) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        kotlin.jvm.functions.Function0 action = this.action;
        switch (mode) {
            case 0:
                action.invoke();
                return unit;
            case 1:
                action.invoke();
                return unit;
            case 2:
                action.invoke();
                return unit;
            case 3:
                action.invoke();
                return unit;
            case 4:
                action.invoke();
                return unit;
            case 5:
                action.invoke();
                return unit;
            case 6:
                action.invoke();
                // Only this mode returns a Boolean, which is why invoke is declared to return
                // Object rather than Unit.
                return Boolean.TRUE;
            case 7:
                action.invoke();
                return unit;
            case 8:
                AppLogger.INSTANCE.getClass();
                action.invoke();
                return unit;
            case 9:
                AppLogger.INSTANCE.getClass();
                action.invoke();
                return unit;
            default:
                // If the action throws, the outer catch swallows the exception and the focus
                // request is skipped; if only the focus request throws, the inner catch keeps the
                // action's effect and the method still returns Unit.
                try {
                    action.invoke();
                    AppLogger.INSTANCE.getClass();
                    try {
                        TVFocusManager.Companion.getClass();
                        TVFocusManager.Companion.getInstance().requestFocus(0L, "settings_button");
                    } catch (Exception e) {
                        e.getMessage();
                        AppLogger.INSTANCE.getClass();
                    }
                } catch (Exception e) {
                    e.getMessage();
                    AppLogger.INSTANCE.getClass();
                }
                return unit;
        }
    }
}
