/*
 * Packs six home-screen callbacks into one Kotlin Function0. A constructor stores a kind plus two
 * captured objects, and invoke() switches on kind to run one action against Compose state and the
 * TVFocusManager singleton. The actions restore focus to the first content row, apply a pending
 * focus key, run a stored callback, settle a flag, store a map, or load more movies.
 */
package com.talvinex.hegemonlauncher.ui.screens;

import com.talvinex.hegemonlauncher.model.AppInfo;
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache;
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowHistoryManager;
import com.talvinex.hegemonlauncher.ui.components.vibecheck.MoodViewModel;
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;
import com.talvinex.hegemonlauncher.ui.focus.TVFocusableKt;
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleLauncherState;
import com.talvinex.hegemonlauncher.util.AppLogger;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.collections.immutable.ImmutableList;

public final class HomeScreenAction implements Function0<Unit> {
    /**
     * Selects the branch in invoke(): 0 to 4 have their own cases, and 5 or any other value falls
     * to the default movie-loading case.
     */
    public final int kind;
    /**
     * Type depends on kind: a MutableState for kinds 0, 1, 3 and 4, a Function0 for 2, and a
     * MoodViewModel for the default. In the same order, second is the navigation cache, the
     * pending-key state, an AppInfo, a Boolean State, a Map and an ImmutableList.
     */
    public final Object first;
    public final Object second;

    public HomeScreenAction(int kind, MutableState state, Object other) {
        this.kind = kind;
        this.first = state;
        this.second = other;
    }

    /**
     * Arguments arrive second-then-first, the reverse of the field order, so callers pass the
     * value for second before the one for first.
     */
    public HomeScreenAction(Object secondValue, Object firstValue, int kind) {
        this.kind = kind;
        this.second = secondValue;
        this.first = firstValue;
    }

    /**
     * Always builds kind 5; label is not stored, and the list and view model are kept only for the
     * default branch to cast.
     */
    public HomeScreenAction(String label, ImmutableList genreSet, MoodViewModel moodViewModel) {
        this.kind = 5;
        this.second = genreSet;
        this.first = moodViewModel;
    }

    @Override
    public final Unit invoke() {
        String focusKey = null;
        Unit unit = Unit.INSTANCE;
        Object first = this.first;
        Object second = this.second;
        switch (this.kind) {
            case 0:
                AppLogger.INSTANCE.getClass();
                if (!((HomeScreenCompositionCache) second).getNavigationInProgress().getValue()) {
                    String focusedId = TVFocusManager.Companion.getInstance().getCurrentFocusState().getValue();
                    // Restore leanback focus only while nothing holds focus yet
                    if ((focusedId == null || focusedId.equals("unknown"))
                            && ((Number) ((MutableState) first).getValue()).intValue() == 2
                            && LeanbackRowHistoryManager.INSTANCE.getCurrentRowFocusedItemIndex(0) == null) {
                        // Example: focus id "unknown", state value 2 and no remembered index for
                        // row 0 move focus to the first content row; a state value of 1 or a
                        // remembered index leaves focus alone.
                        HomeScreenKt.launchFocusFirstContentRow();
                    }
                }
                return unit;
            case 1:
                ((MutableState) first).setValue(Boolean.FALSE);
                MutableState pendingKeyState = (MutableState) second;
                String pendingKey = (String) pendingKeyState.getValue();
                pendingKeyState.setValue(null);
                TVFocusManager manager = TVFocusManager.Companion.getInstance();
                // The pending key was already cleared above, so it is used at most once. Falls
                // back to "app_item_0" when the key is null or not focusable, and requests nothing
                // if neither is focusable. Example: a pending key that is not focusable, with
                // "app_item_0" focusable, moves focus to "app_item_0".
                if (pendingKey != null && manager.isFocusable(pendingKey)) {
                    focusKey = pendingKey;
                } else if (manager.isFocusable("app_item_0")) {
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
                ((Function0) first).invoke();
                return unit;
            case 3:
                ((MutableState) first).setValue(Boolean.FALSE);
                if (((Boolean) ((State) second).getValue()).booleanValue()) {
                    SimpleLauncherState.INSTANCE.bumpRefocusTick();
                } else {
                    TVFocusableKt.unregisterFocus("tab_2");
                }
                return unit;
            case 4:
                ((MutableState) first).setValue((Map) second);
                return unit;
            default:
                AppLogger appLogger = AppLogger.INSTANCE;
                ((ImmutableList) second).size();
                appLogger.getClass();
                ((MoodViewModel) first).loadMoreMovies();
                return unit;
        }
    }
}
