/*
 * Holds home and discover screen state holders and runs one of two actions when invoked with no
 * arguments. Variants 0, 1 and 2 behave alike: they read a Movie from the first holder and, when
 * one is set, pass the other holders and the movie to NewDiscoverScreenKt.openTrailer. Variant 3,
 * which the cache constructor always uses, records the initial menu visibility and updates the
 * cache's menu-visible state. It then picks the pending focus id for MainMenu. The two
 * constructors fill the extras with different types, so each variant only works with the
 * constructor that sets it.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

import com.talvinex.hegemonlauncher.model.Movie;
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache;
import com.talvinex.hegemonlauncher.ui.mainmenu.MainMenu;
import com.talvinex.hegemonlauncher.ui.mainmenu.MainMenuStyle;
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuSide;
import com.talvinex.hegemonlauncher.ui.screens.HomeScreenKt;

public final class HomeMenuAction implements B9.a_2 {
    public final int variant;
    /**
     * A HomeScreenCompositionCache from the first constructor, otherwise a state holder. Variants
     * 0-2 cast it to e0.c0_2 and variant 3 casts it to HomeScreenCompositionCache, so a mismatch
     * throws ClassCastException.
     */
    public final Object firstExtra;
    /**
     * A MenuSide from the first constructor, otherwise a state holder, cast the same way as
     * firstExtra.
     */
    public final Object secondExtra;
    public final e0.c0_2 firstState;
    /**
     * Typed as e0.k1_2 so the first constructor can accept it; variants 0-2 cast it to e0.c0_2
     * before passing it on.
     */
    public final e0.k1_2 lastState;
    public final e0.c0_2 secondState;
    public final e0.c0_2 thirdState;
    public final e0.c0_2 fourthState;
    public final e0.c0_2 fifthState;

    public HomeMenuAction(HomeScreenCompositionCache cache, MenuSide side, e0.c0_2 firstState, e0.k1_2 lastState, e0.c0_2 secondState, e0.c0_2 thirdState, e0.c0_2 fourthState, e0.c0_2 fifthState) {
        // Fixed at 3 so the cache and MenuSide stored by this constructor are only read by the
        // branch that casts to those types.
        this.variant = 3;
        this.firstExtra = cache;
        this.secondExtra = side;
        this.firstState = firstState;
        this.lastState = lastState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
    }

    @Override
    public final Object invoke() {
        n9.z_2 unit = n9.z_2.a;
        Object obj = this.secondExtra;
        Object obj2 = this.firstExtra;
        e0.k1_2 state = this.lastState;
        e0.k1_2 state2 = this.firstState;
        switch (this.variant) {
            case 0:
                e0.c0_2 mutableState = this.secondState;
                e0.c0_2 mutableState2 = this.thirdState;
                e0.c0_2 mutableState3 = this.fourthState;
                e0.c0_2 mutableState4 = this.fifthState;
                Movie movie = (Movie) state2.getValue();
                // Nothing happens when no movie is set. The call order is second, third, fourth
                // and fifth state, then first extra, second extra and last state, the same in all
                // three trailer variants.
                if (movie != null) {
                    NewDiscoverScreenKt.openTrailer(mutableState, mutableState2, mutableState3, mutableState4, (e0.c0_2) obj2, (e0.c0_2) obj, (e0.c0_2) state, movie);
                }
                return unit;
            case 1:
                e0.c0_2 mutableState5 = this.secondState;
                e0.c0_2 mutableState6 = this.thirdState;
                e0.c0_2 mutableState7 = this.fourthState;
                e0.c0_2 mutableState8 = this.fifthState;
                Movie movie2 = (Movie) state2.getValue();
                if (movie2 != null) {
                    NewDiscoverScreenKt.openTrailer(mutableState5, mutableState6, mutableState7, mutableState8, (e0.c0_2) obj2, (e0.c0_2) obj, (e0.c0_2) state, movie2);
                }
                return unit;
            case 2:
                Movie movie3 = (Movie) state2.getValue();
                if (movie3 != null) {
                    e0.c0_2 mutableState9 = this.fifthState;
                    e0.c0_2 mutableState10 = (e0.c0_2) this.secondExtra;
                    e0.c0_2 mutableState11 = (e0.c0_2) this.firstExtra;
                    e0.c0_2 mutableState12 = (e0.c0_2) state;
                    e0.c0_2 mutableState13 = this.secondState;
                    NewDiscoverScreenKt.openTrailer(mutableState13, this.thirdState, this.fourthState, mutableState9, mutableState11, mutableState10, mutableState12, movie3);
                }
                return unit;
            default:
                // Remember the initial menu visibility once
                if ((Boolean) state2.getValue() == null) {
                    Boolean valueOf = Boolean.valueOf(HomeScreenKt.readMenuVisibleState(state));
                    this.firstState.setValue(valueOf);
                }
                e0.c0_2 mutableState14 = ((HomeScreenCompositionCache) obj2).isMenuVisible();
                // Example: a visible menu, a non-dock style and MenuSide.TOP give true. A dock
                // style or any other side gives false, even when the menu is visible.
                mutableState14.setValue(Boolean.valueOf(HomeScreenKt.readMenuVisibleState(state) && !((MainMenuStyle) this.thirdState.getValue()).getIsDock() && ((MenuSide) obj) == MenuSide.TOP));
                // When fourthState reads true, focus goes to "settings_button". Otherwise
                // fifthState's number picks the tab, so 2 gives "tab_2".
                String str = HomeScreenKt.readBooleanState(this.fourthState) ? "settings_button" : "tab_" + ((Number) this.fifthState.getValue()).intValue();
                MainMenu.INSTANCE.getClass();
                MainMenu.setPendingFocusId(str);
                return unit;
        }
    }

    /**
     * Parameter order differs from the fields: the sixth and seventh holders become the extras and
     * the eighth becomes lastState. This matches the order openTrailer receives them in variants
     * 0-2.
     */
    public HomeMenuAction(e0.c0_2 mutableState, e0.c0_2 mutableState2, e0.c0_2 mutableState3, e0.c0_2 mutableState4, e0.c0_2 mutableState5, e0.c0_2 mutableState6, e0.c0_2 mutableState7, e0.c0_2 mutableState8, int i) {
        this.variant = i;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.thirdState = mutableState3;
        this.fourthState = mutableState4;
        this.fifthState = mutableState5;
        this.firstExtra = mutableState6;
        this.secondExtra = mutableState7;
        this.lastState = mutableState8;
    }
}
