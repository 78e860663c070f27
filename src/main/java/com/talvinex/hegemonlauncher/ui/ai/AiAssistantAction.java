/*
 * Wraps a no-argument callback and runs it once per invoke, returning z_2.a rather than the
 * callback's own result. The mode fixed at construction picks a switch branch, and every branch,
 * including default for values outside 0 to 27, ends by calling the wrapped action. Mode 6 first
 * asks the TVFocusManager instance to focus the element "settings_profile_pill". The other
 * branches only read a static field or call getClass on a singleton before the action.
 */
package com.talvinex.hegemonlauncher.ui.ai;

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;
import com.talvinex.hegemonlauncher.ui.welcome.WelcomeWizardKt;
import com.talvinex.hegemonlauncher.util.AppLogger;

import n9.z_2;

/**
 * Merged click callbacks that run the wrapped action; the mode selects the variant.
 */
public final class AiAssistantAction implements B9.a_2 {

    /**
     * Chooses the branch in invoke. Values 0 to 27 have their own cases, and any other value,
     * negative ones included, goes to default.
     */
    public final int mode;

    /**
     * Called in every branch; whatever it returns is discarded.
     */
    public final B9.a_2 action;

    public AiAssistantAction(int i, B9.a_2 function0) {
        this.mode = i;
        this.action = function0;
    }

    /**
     * Only the action and the mode are stored, and the mode comes last in this overload and the
     * next.
     */
    public AiAssistantAction(B9.a_2 function0, String str, int i) {
        this.mode = i;
        this.action = function0;
    }

    public AiAssistantAction(String str, B9.a_2 function0, int i) {
        this.mode = i;
        this.action = function0;
    }

    @Override
    public final Object invoke() {
        // The same z_2.a is returned from every branch, so callers cannot see the action's result.
        z_2 unit = z_2.a;
        B9.a_2 function0 = this.action;
        // The switch is on a value fixed at construction, so one instance always takes the same
        // path.
        switch (this.mode) {
            case 0: {
                int flags = AiAssistantOverlayKt.CLASS_FLAGS;
                function0.invoke();
                return unit;
            }
            case 1: {
                int flags = AiAssistantOverlayKt.CLASS_FLAGS;
                function0.invoke();
                return unit;
            }
            case 2:
                function0.invoke();
                return unit;
            case 3:
                AppLogger.INSTANCE.getClass();
                function0.invoke();
                return unit;
            case 4:
                AppLogger.INSTANCE.getClass();
                function0.invoke();
                return unit;
            case 5:
                function0.invoke();
                return unit;
            case 6:
                TVFocusManager.Companion.getClass();
                // Focus is requested before the action runs, so any focus change the action makes
                // comes after this one.
                TVFocusManager.focusElement(TVFocusManager.Companion.getInstance(), "settings_profile_pill", false, null, 12);
                function0.invoke();
                return unit;
            case 7:
                function0.invoke();
                return unit;
            case 8:
                function0.invoke();
                return unit;
            case 9:
                function0.invoke();
                return unit;
            case 10:
                function0.invoke();
                return unit;
            case 11:
                function0.invoke();
                return unit;
            case 12:
                function0.invoke();
                return unit;
            case 13:
                function0.invoke();
                return unit;
            case 14:
                function0.invoke();
                return unit;
            case 15:
                function0.invoke();
                return unit;
            case 16:
                function0.invoke();
                return unit;
            case 17:
                function0.invoke();
                return unit;
            case 18:
                function0.invoke();
                return unit;
            case 19:
                AppLogger.INSTANCE.getClass();
                function0.invoke();
                return unit;
            case 20:
                AppLogger.INSTANCE.getClass();
                function0.invoke();
                return unit;
            case 21:
                AppLogger.INSTANCE.getClass();
                function0.invoke();
                return unit;
            case 22:
                function0.invoke();
                return unit;
            case 23:
                function0.invoke();
                return unit;
            case 24:
                function0.invoke();
                return unit;
            case 25:
                function0.invoke();
                return unit;
            case 26: {
                String area = WelcomeWizardKt.AREA;
                AppLogger logger = AppLogger.INSTANCE;
                function0.invoke();
                return unit;
            }
            case 27: {
                String area = WelcomeWizardKt.AREA;
                AppLogger logger = AppLogger.INSTANCE;
                function0.invoke();
                return unit;
            }
            // Reached for any mode without its own case; it still runs the action.
            default: {
                String area = WelcomeWizardKt.AREA;
                function0.invoke();
                return unit;
            }
        }
    }
}
