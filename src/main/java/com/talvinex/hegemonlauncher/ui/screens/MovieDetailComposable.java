/*
 * Holds every argument that MovieDetailScreenKt.MovieDetailScreen takes, and calls that screen
 * again with them when invoked with an e0.q_2 and an Integer. Each of the four switch branches
 * makes the same call, so switch_mode does not change the result. Before the call, changed has its
 * lowest bit forced on and then goes through e0.r_2.Q, changed1 goes through e0.r_2.Q unchanged,
 * and defaults is passed as captured.
 */
package com.talvinex.hegemonlauncher.ui.screens;

import com.talvinex.hegemonlauncher.viewmodel.MovieDetailViewModel;
import com.talvinex.hegemonlauncher.viewmodel.StreamingProvidersViewModel;
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel;

public final class MovieDetailComposable implements B9.e_2 {
    public final boolean enabled;
    public final MovieDetailViewModel movieDetailViewModel;
    public final StreamingProvidersViewModel streamingProvidersViewModel;
    public final String movieId;
    public final B9.a_2 onBack;
    public final C3.o_2 navController;
    public final TraktViewModel traktViewModel;
    public final String sourceTag;
    public final B9.e_2 onItemSelected;
    public final B9.e_2 onItemAction;
    public final B9.a_2 onPrimaryAction;
    public final B9.a_2 onSecondaryAction;
    /**
     * These three flag words are only passed back into MovieDetailScreen: changed gets bit 0 set
     * on each call, changed1 is passed through e0.r_2.Q, and defaults is forwarded untouched.
     */
    public final int changed;
    public final int changed1;
    public final int defaults;
    /**
     * Selects one of four branches in invoke; all of them are identical.
     */
    public final int switch_mode;

    /**
     * Parameters map to fields by position, not by name: str is movieId, str2 is sourceTag, z is
     * enabled, and i, i2 and i3 are changed, changed1 and defaults. The last int, i4, is the mode
     * and is not a flag word.
     */
    public MovieDetailComposable(MovieDetailViewModel movieDetailViewModel, StreamingProvidersViewModel streamingProvidersViewModel, String str, B9.a_2 function0, C3.o_2 navController, TraktViewModel traktViewModel, boolean z, String str2, B9.e_2 function2, B9.e_2 function22, B9.a_2 function02, B9.a_2 function03, int i, int i2, int i3, int i4) {
        switch_mode = i4;
        this.movieDetailViewModel = movieDetailViewModel;
        this.streamingProvidersViewModel = streamingProvidersViewModel;
        movieId = str;
        onBack = function0;
        this.navController = navController;
        this.traktViewModel = traktViewModel;
        enabled = z;
        sourceTag = str2;
        onItemSelected = function2;
        onItemAction = function22;
        onPrimaryAction = function02;
        onSecondaryAction = function03;
        changed = i;
        changed1 = i2;
        defaults = i3;
    }

    @Override // B9.e_2
    public final Object invoke(Object obj, Object obj2) {
        // A non-e0.q_2 first argument throws ClassCastException before any branch runs.
        e0.q_2 composer = (e0.q_2) obj;
        switch (switch_mode) {
            case 0:
                ((Integer) obj2).intValue();
                // OR-ing with 1 sets the lowest bit and keeps the others: changed 6 becomes 7, and
                // 7 stays 7, before e0.r_2.Q transforms it.
                int updateChangedFlags = e0.r_2.Q(this.changed | 1);
                int updateChangedFlags2 = e0.r_2.Q(this.changed1);
                // The order must match MovieDetailScreen's parameters: the twelve screen arguments
                // come first, then the composer, the two derived flag words and defaults.
                MovieDetailScreenKt.MovieDetailScreen(this.movieDetailViewModel, this.streamingProvidersViewModel, this.movieId, this.onBack, this.navController, this.traktViewModel, this.enabled, this.sourceTag, this.onItemSelected, this.onItemAction, this.onPrimaryAction, this.onSecondaryAction, composer, updateChangedFlags, updateChangedFlags2, this.defaults);
                return n9.z_2.a;
            case 1:
                ((Integer) obj2).intValue();
                int updateChangedFlags3 = e0.r_2.Q(this.changed | 1);
                int updateChangedFlags4 = e0.r_2.Q(this.changed1);
                MovieDetailScreenKt.MovieDetailScreen(this.movieDetailViewModel, this.streamingProvidersViewModel, this.movieId, this.onBack, this.navController, this.traktViewModel, this.enabled, this.sourceTag, this.onItemSelected, this.onItemAction, this.onPrimaryAction, this.onSecondaryAction, composer, updateChangedFlags3, updateChangedFlags4, this.defaults);
                return n9.z_2.a;
            case 2:
                ((Integer) obj2).intValue();
                int updateChangedFlags5 = e0.r_2.Q(this.changed | 1);
                int updateChangedFlags6 = e0.r_2.Q(this.changed1);
                MovieDetailScreenKt.MovieDetailScreen(this.movieDetailViewModel, this.streamingProvidersViewModel, this.movieId, this.onBack, this.navController, this.traktViewModel, this.enabled, this.sourceTag, this.onItemSelected, this.onItemAction, this.onPrimaryAction, this.onSecondaryAction, composer, updateChangedFlags5, updateChangedFlags6, this.defaults);
                return n9.z_2.a;
            default:
                ((Integer) obj2).intValue();
                int updateChangedFlags7 = e0.r_2.Q(this.changed | 1);
                int updateChangedFlags8 = e0.r_2.Q(this.changed1);
                MovieDetailScreenKt.MovieDetailScreen(this.movieDetailViewModel, this.streamingProvidersViewModel, this.movieId, this.onBack, this.navController, this.traktViewModel, this.enabled, this.sourceTag, this.onItemSelected, this.onItemAction, this.onPrimaryAction, this.onSecondaryAction, composer, updateChangedFlags7, updateChangedFlags8, this.defaults);
                return n9.z_2.a;
        }
    }
}
