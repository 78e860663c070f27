/*
 * Runs one of two toggles depending on mode. Mode 0 switches the view model's content type only
 * when the flag is set. Any other mode closes the activity's filter panel if the flag is set and
 * opens it if not.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

import com.talvinex.hegemonlauncher.ui.MainActivity;
import com.talvinex.hegemonlauncher.util.AppLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DiscoverRefreshAction implements Function0 {
    public final int mode;
    public final boolean flag;
    /**
     * Holds a DiscoverViewModel in mode 0 and a possibly null MainActivity otherwise; invoke casts
     * it to match.
     */
    public final Object target;

    public DiscoverRefreshAction(boolean flag, Object target, int mode) {
        this.mode = mode;
        this.flag = flag;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                if (this.flag) {
                    AppLogger.INSTANCE.getClass();
                    ((DiscoverViewModel) this.target).toggleContentType();
                }
                return Unit.INSTANCE;
            default:
                {
                    boolean flag = this.flag;
                    MainActivity activity = (MainActivity) this.target;
                    // A null activity makes this branch do nothing in either direction.
                    if (flag) {
                        if (activity != null) {
                            activity.dismissFilterPanel();
                        }
                    } else if (activity != null) {
                        activity.openFilterPanel();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
