/*
 * Holds six captured arguments in generic slots and replays them into one of two composables
 * chosen by kind when invoked with a composer and a changed value. Kinds 0 and 1 call
 * SpotlightActionBarKt.SpotlightActionBar, and any other kind calls
 * SeasonsAndEpisodesKt.SeasonsAndEpisodes. Each branch casts the slots to the types its target
 * needs, so slots of the wrong types throw ClassCastException on first invoke. The flags are
 * always e0.r_2.Q(1); the changed constructor argument is not stored.
 */
package com.talvinex.hegemonlauncher.ui.components;

import com.talvinex.hegemonlauncher.model.MovieDetail;
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightCapabilities;
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.components.SeasonsAndEpisodesKt;
import com.talvinex.hegemonlauncher.viewmodel.MovieDetailViewModel;
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel;

public final class SpotlightContent implements B9.e_2 {
    // Selects which composable is invoked with the captured values.
    public final int kind;
    /**
     * For the action bar, first is the SpotlightCapabilities and second, third and callback are
     * actions. For the seasons view they are the MovieDetailViewModel, the MovieDetail, a String
     * and a B9.i_2 callback.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final n9.e_2 callback;
    /**
     * The fourth action for the action bar, or the TraktViewModel for the seasons view.
     */
    public final Object extra;
    /**
     * In the seasons branch this is cast to s0.o_2, so a modifier that is not an s0.o_2 fails
     * there.
     */
    public final s0.r_2 modifier;

    public SpotlightContent(Object first, Object second, Object third, n9.e_2 callback, Object extra, s0.r_2 modifier, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.callback = callback;
        this.extra = extra;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                e0.q_2 composer = (e0.q_2) composerArg;
                ((Integer) changedArg).intValue();
                int flags = e0.r_2.Q(1);
                B9.a_2 extraAction = (B9.a_2) this.extra;
                s0.r_2 modifier = this.modifier;
                SpotlightActionBarKt.SpotlightActionBar((SpotlightCapabilities) this.first, (B9.a_2) this.second, (B9.a_2) this.third, (B9.a_2) this.callback, extraAction, modifier, composer, flags);
                return n9.z_2.a;
            // Identical to kind 0, with the same target and the same casts.
            case 1:
                e0.q_2 composer2 = (e0.q_2) composerArg;
                ((Integer) changedArg).intValue();
                int flags2 = e0.r_2.Q(1);
                B9.a_2 extraAction2 = (B9.a_2) this.extra;
                s0.r_2 modifier2 = this.modifier;
                SpotlightActionBarKt.SpotlightActionBar((SpotlightCapabilities) this.first, (B9.a_2) this.second, (B9.a_2) this.third, (B9.a_2) this.callback, extraAction2, modifier2, composer2, flags2);
                return n9.z_2.a;
            default:
                e0.q_2 composer3 = (e0.q_2) composerArg;
                ((Integer) changedArg).intValue();
                int flags3 = e0.r_2.Q(1);
                TraktViewModel traktViewModel = (TraktViewModel) this.extra;
                s0.o_2 modifierCompanion = (s0.o_2) this.modifier;
                SeasonsAndEpisodesKt.SeasonsAndEpisodes((MovieDetailViewModel) this.first, (MovieDetail) this.second, (String) this.third, (B9.i_2) this.callback, traktViewModel, modifierCompanion, composer3, flags3);
                return n9.z_2.a;
        }
    }
}
