package com.talvinex.hegemonlauncher.ui.screens;

import com.talvinex.hegemonlauncher.model.AppInfo;
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache;
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowHistoryManager;
import com.talvinex.hegemonlauncher.ui.components.vibecheck.MoodViewModel;
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;
import com.talvinex.hegemonlauncher.ui.focus.TVFocusableKt;
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleLauncherState;
import com.talvinex.hegemonlauncher.util.AppLogger;

import e0.c0_2;
import e0.k1_2;

/**
 * One action class serves several callbacks. The kind field picks the branch in invoke, and what
 * first and second hold depends on that kind.
 */
public final class HomeScreenAction implements B9.a_2 {
    public final int kind;
    public final Object first;
    public final Object second;

    public HomeScreenAction(int kind, c0_2 state, Object other) {
        this.kind = kind;
        this.first = state;
        this.second = other;
    }

    public HomeScreenAction(Object secondValue, Object firstValue, int kind) {
        this.kind = kind;
        this.second = secondValue;
        this.first = firstValue;
    }

    /**
     * Always builds kind 5, which the default branch handles. Here first is the mood view model
     * and second is the genre set.
     */
    public HomeScreenAction(String label, N9.d_2 genreSet, MoodViewModel moodViewModel) {
        this.kind = 5;
        this.second = genreSet;
        this.first = moodViewModel;
    }

    @Override
    public final Object invoke() {
        String focusKey = null;
        n9.z_2 unit = n9.z_2.a;
        Object first = this.first;
        Object second = this.second;
        switch (this.kind) {
            case 0:
                AppLogger.INSTANCE.getClass();
                // While a navigation is in progress, skip focus restoration entirely.
                if (!((Boolean) ((HomeScreenCompositionCache) second).getNavigationInProgress().getValue())) {
                    String focusedId = com.google.android.gms.internal.mlkit_vision_face_bundled.w_2.n(TVFocusManager.Companion);
                    // Restore leanback focus only while nothing holds focus yet
                    if ((focusedId == null || focusedId.equals("unknown"))
                            && ((Number) ((c0_2) first).getValue()).intValue() == 2
                            && !TVFocusManager.Companion.getInstance().hasFocus()
                            && !LeanbackRowHistoryManager.hasHistory(LeanbackRowHistoryManager.INSTANCE)) {
                        Q9.C_2.D(Q9.C_2.c(V9.p_2.a), null, null,
                                new HomeScreenKt$HomeScreen$onLeanbackReady$1$1$1(2, null), 3);
                    }
                }
                return unit;
            case 1:
                ((c0_2) first).setValue(Boolean.FALSE);
                c0_2 pendingKeyState = (c0_2) second;
                String pendingKey = (String) pendingKeyState.getValue();
                // Clear the pending key before it is looked up, so it is used once even when it no
                // longer resolves.
                pendingKeyState.setValue(null);
                TVFocusManager manager = TVFocusManager.Companion.getInstance();
                // Use the pending key only if it is still registered. Otherwise fall back to the
                // first app item. If neither exists, no focus is requested.
                if (pendingKey != null && manager.getRegistry().getByKey(pendingKey)) {
                    focusKey = pendingKey;
                } else if (manager.getRegistry().getByKey("app_item_0")) {
                    focusKey = "app_item_0";
                }
                if (focusKey != null) {
                    manager.requestFocus(0L, focusKey);
                }
                return unit;
            case 2:
                AppLogger logger = AppLogger.INSTANCE;
                ((AppInfo) second).getName();
                logger.getClass();
                ((B9.a_2) first).invoke();
                return unit;
            case 3:
                ((c0_2) first).setValue(Boolean.FALSE);
                // A true value asks for a refocus. A false value drops the "tab_2" focus
                // registration instead.
                if (((Boolean) ((k1_2) second).getValue()).booleanValue()) {
                    SimpleLauncherState.INSTANCE.bumpRefocusTick();
                } else {
                    TVFocusableKt.unregisterFocus("tab_2");
                }
                return unit;
            case 4:
                ((c0_2) first).setValue((p9.e_2) second);
                return unit;
            default:
                AppLogger appLogger = AppLogger.INSTANCE;
                ((N9.d_2) second).size();
                appLogger.getClass();
                ((MoodViewModel) first).loadMoreMovies();
                return unit;
        }
    }
}
