/*
 * Flips one display flag on a WelcomeDraft each time it runs, chosen by mode: 0 logo, 1 plot, 2
 * cast, 3 genre, and any other value rating.
 */
package com.talvinex.hegemonlauncher.ui.welcome;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DraftFlagToggleAction implements Function0 {
    public final int _mode;
    public final WelcomeDraft draft;

    public DraftFlagToggleAction(WelcomeDraft w, int mode) {
        this._mode = mode;
        this.draft = w;
    }

    @Override
    public final Object invoke() {
        switch (_mode) {
            case 0: {
                // Each branch reads the current value and writes its negation, so two calls
                // restore the original. For example, showLogo true becomes false, then true again.
                draft.setShowLogo(!draft.getShowLogo());
                return Unit.INSTANCE;
            }
            case 1: {
                draft.setShowPlot(!draft.getShowPlot());
                return Unit.INSTANCE;
            }
            case 2: {
                draft.setShowCast(!draft.getShowCast());
                return Unit.INSTANCE;
            }
            case 3: {
                draft.setShowGenre(!draft.getShowGenre());
                return Unit.INSTANCE;
            }
            default: {
                draft.setShowRating(!draft.getShowRating());
                return Unit.INSTANCE;
            }
        }
    }
}
