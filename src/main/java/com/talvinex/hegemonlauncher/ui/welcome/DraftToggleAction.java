/*
 * Either passes a layout value to a WelcomeDraft or flips one of three show settings on it; the
 * constructor that was used decides which.
 */
package com.talvinex.hegemonlauncher.ui.welcome;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DraftToggleAction implements Function0 {
    public final int mode;
    public final int value;
    public final WelcomeDraft draft;

    /**
     * The (int, WelcomeDraft) order selects mode 1, the toggle branch. The (WelcomeDraft, int)
     * order below selects mode 0, which passes the value to setLayout.
     */
    public DraftToggleAction(int value, WelcomeDraft draft) {
        this.mode = 1;
        this.value = value;
        this.draft = draft;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                draft.setLayout(value);
                return Unit.INSTANCE;
            }
            default: {
                // In toggle mode, value 0 flips time, 1 flips date, and any other value, such as 2
                // or -1, flips weather.
                if (value != 0) {
                    if (value != 1) {
                        draft.setShowWeather(!draft.getShowWeather());
                    } else {
                        draft.setShowDate(!draft.getShowDate());
                    }
                } else {
                    draft.setShowTime(!draft.getShowTime());
                }
                return Unit.INSTANCE;
            }
        }
    }

    public DraftToggleAction(WelcomeDraft draft, int value) {
        this.mode = 0;
        this.draft = draft;
        this.value = value;
    }
}
