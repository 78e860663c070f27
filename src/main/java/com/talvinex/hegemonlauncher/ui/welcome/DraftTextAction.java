/*
 * Writes the stored string into a WelcomeDraft when run. Modes 0 through 3 set it as the skin id.
 * Any other mode sets it as the wallpaper and clears the wallpaper item to an empty string.
 */
package com.talvinex.hegemonlauncher.ui.welcome;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DraftTextAction implements Function0 {
    public final int _mode;
    public final WelcomeDraft draft;
    public final String value;

    public DraftTextAction(WelcomeDraft w, String s, int mode) {
        this._mode = mode;
        this.draft = w;
        this.value = s;
    }

    @Override
    public final Object invoke() {
        switch (_mode) {
            case 0: {
                draft.setSkinId(value);
                return Unit.INSTANCE;
            }
            case 1: {
                draft.setSkinId(value);
                return Unit.INSTANCE;
            }
            case 2: {
                String area = WelcomeWizardKt.AREA;
                draft.setSkinId(value);
                return Unit.INSTANCE;
            }
            case 3: {
                String area = WelcomeWizardKt.AREA;
                draft.setSkinId(value);
                return Unit.INSTANCE;
            }
            default: {
                String area = WelcomeWizardKt.AREA;
                draft.setWallpaper(value);
                // Resetting the item after the new wallpaper is set means an item picked under an
                // earlier wallpaper is not left in the draft.
                draft.setWallpaperItem("");
                return Unit.INSTANCE;
            }
        }
    }
}
