/*
 * Runs a wrapped action and, for a few indices, follows it with a call that passes
 * TVFocusManager.Companion and a card key. Every index runs the action exactly once and returns
 * the unit value. Only indices 7, 9 and 10 add that extra call, with the keys simkl_card,
 * trakt_card and wetrakr_card and 0L.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;
import com.talvinex.hegemonlauncher.util.AppLogger;

public final class FocusActionWrapper implements B9.a_2 {
    public final int index;
    public final B9.a_2 action;

    public FocusActionWrapper(int index, B9.a_2 action) {
        this.index = index;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        n9.z_2 unit = n9.z_2.a;
        B9.a_2 action = this.action;
        // Index values outside 0 to 28 fall to default and behave like the plain cases. A new
        // index only needs its own case when it must do more than run the action.
        switch (index) {
        case 0: { action.invoke(); return unit; }
        case 1: { action.invoke(); return unit; }
        case 2: { action.invoke(); return unit; }
        case 3: { action.invoke(); return unit; }
        case 4: { action.invoke(); return unit; }
        case 5: { action.invoke(); return unit; }
        case 6: { action.invoke(); return unit; }
        case 7: {
            // The action runs before the focus call, so whatever it changes is already in place
            // when the card key is passed on; cases 9 and 10 keep the same order.
            action.invoke();
            com.google.android.gms.internal.mlkit_vision_face_bundled.w_2.v(TVFocusManager.Companion, "simkl_card", 0L);
            return unit;
        }
        case 8: { action.invoke(); return unit; }
        case 9: {
            action.invoke();
            com.google.android.gms.internal.mlkit_vision_face_bundled.w_2.v(TVFocusManager.Companion, "trakt_card", 0L);
            return unit;
        }
        case 10: {
            action.invoke();
            com.google.android.gms.internal.mlkit_vision_face_bundled.w_2.v(TVFocusManager.Companion, "wetrakr_card", 0L);
            return unit;
        }
        case 11: { action.invoke(); return unit; }
        case 12: { action.invoke(); return unit; }
        case 13: { action.invoke(); return unit; }
        case 14: { action.invoke(); return unit; }
        case 15: {
            // AppLogger.INSTANCE is read before the action, which loads that object if it has not
            // been loaded yet. The action still runs once, as in the other cases.
            AppLogger.INSTANCE.getClass();
            action.invoke();
            return unit;
        }
        case 16: { action.invoke(); return unit; }
        case 17: { action.invoke(); return unit; }
        case 18: { action.invoke(); return unit; }
        case 19: { action.invoke(); return unit; }
        case 20: { action.invoke(); return unit; }
        case 21: {
            int initialIndex = PinKeypadKt.INITIAL_INDEX;
            action.invoke();
            return unit;
        }
        case 22: { action.invoke(); return unit; }
        case 23: { action.invoke(); return unit; }
        case 24: {
            int zeroIndex = ScreensaverSettingsKt.ZERO_INDEX;
            action.invoke();
            return unit;
        }
        case 25: { action.invoke(); return unit; }
        case 26: { action.invoke(); return unit; }
        case 27: { action.invoke(); return unit; }
        case 28: { action.invoke(); return unit; }
        default: { action.invoke(); return unit; }
        }
    }
}
