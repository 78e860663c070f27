/*
 * Forwards the stored tab index, boxed as an Integer, to a one-argument callback and returns Unit.
 * Modes 1 and 2 guard the callback with try: if it throws an Exception they return at once without
 * touching focus. Otherwise they ask the TVFocusManager instance to focus "tab_" plus the index
 * and ignore any exception from that request. Every other mode calls the callback unguarded, so
 * its exceptions reach the caller.
 */
package com.talvinex.hegemonlauncher.ui.components;

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;
import com.talvinex.hegemonlauncher.ui.screens.discover.FilterPanelOverlayKt;
import com.talvinex.hegemonlauncher.util.AppLogger;

import kotlin.Unit;

/**
 * Invokes the callback with the tab index; modes 1 and 2 also request focus on that tab.
 */
public final class TabFocusAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int mode;
    public final kotlin.jvm.functions.Function1 action;
    public final int tabIndex;

    /**
     * Parameter order is tabIndex, mode, action, unlike the field order.
     */
    public TabFocusAction(int tabIndex, int mode, kotlin.jvm.functions.Function1 action) {
        this.mode = mode;
        this.action = action;
        this.tabIndex = tabIndex;
    }

    @Override
    public final kotlin.Unit invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        kotlin.jvm.functions.Function1 action = this.action;
        int tabIndex = this.tabIndex;
        switch (this.mode) {
            case 0: {
                action.invoke(Integer.valueOf(tabIndex));
                return unit;
            }
            case 1: {
                // A failing callback skips the focus request below; only e.getMessage() and
                // getClass on the logger run.
                try {
                    action.invoke(Integer.valueOf(tabIndex));
                } catch (Exception e) {
                    AppLogger logger = AppLogger.INSTANCE;
                    e.getMessage();
                    logger.getClass();
                    return unit;
                }
                try {
                    TVFocusManager.Companion.getClass();
                    // The focus id is built from the index, so tabIndex 3 targets the element
                    // "tab_3".
                    TVFocusManager.Companion.getInstance().requestFocusNow("tab_" + tabIndex);
                    return unit;
                } catch (Exception ignored) {
                }
                // Also reached when requestFocusNow throws, since that exception is dropped.
                return unit;
            }
            case 2: {
                // Same guarded sequence as mode 1.
                try {
                    action.invoke(Integer.valueOf(tabIndex));
                } catch (Exception e) {
                    AppLogger logger = AppLogger.INSTANCE;
                    e.getMessage();
                    logger.getClass();
                    return unit;
                }
                try {
                    TVFocusManager.Companion.getClass();
                    TVFocusManager.Companion.getInstance().requestFocusNow("tab_" + tabIndex);
                    return unit;
                } catch (Exception ignored) {
                }
                return unit;
            }
            case 3: {
                action.invoke(Integer.valueOf(tabIndex));
                return unit;
            }
            case 4: {
                action.invoke(Integer.valueOf(tabIndex));
                return unit;
            }
            case 5: {
                action.invoke(Integer.valueOf(tabIndex));
                return unit;
            }
            case 6: {
                action.invoke(Integer.valueOf(tabIndex));
                return unit;
            }
            case 7: {
                action.invoke(Integer.valueOf(tabIndex));
                return unit;
            }
            case 8: {
                // DEFAULT_INDEX is read into a local, but the callback still receives tabIndex,
                // not that value.
                int index = FilterPanelOverlayKt.DEFAULT_INDEX;
                action.invoke(Integer.valueOf(tabIndex));
                return unit;
            }
            case 9: {
                int index = FilterPanelOverlayKt.DEFAULT_INDEX;
                action.invoke(Integer.valueOf(tabIndex));
                return unit;
            }
            case 10: {
                action.invoke(Integer.valueOf(tabIndex));
                return unit;
            }
            // Modes outside 0 to 10 land here and only call the callback.
            default: {
                action.invoke(Integer.valueOf(tabIndex));
                return unit;
            }
        }
    }
}
