package com.talvinex.hegemonlauncher.ui.components;

import com.talvinex.hegemonlauncher.model.MovieDetail;
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightCapabilities;
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.components.SeasonsAndEpisodesKt;
import com.talvinex.hegemonlauncher.viewmodel.MovieDetailViewModel;
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel;

/**
 * Every kind uses the fixed mask from androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1). The constructor's changed argument does not
 * reach invoke.
 */
public final class SpotlightContent implements kotlin.jvm.functions.Function2 {
    // Selects which composable is invoked with the captured values.
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final n9.e_2 callback;
    public final Object extra;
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
            // Kinds 0 and 1 make the same SpotlightActionBar call. first must be
            // SpotlightCapabilities, and second, third, callback and extra must be kotlin.jvm.functions.Function0 actions.
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).intValue();
                int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                kotlin.jvm.functions.Function0 extraAction = (kotlin.jvm.functions.Function0) this.extra;
                s0.r_2 modifier = this.modifier;
                SpotlightActionBarKt.SpotlightActionBar((SpotlightCapabilities) this.first, (kotlin.jvm.functions.Function0) this.second, (kotlin.jvm.functions.Function0) this.third, (kotlin.jvm.functions.Function0) this.callback, extraAction, modifier, composer, flags);
                return kotlin.Unit.INSTANCE;
            case 1:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).intValue();
                int flags2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                kotlin.jvm.functions.Function0 extraAction2 = (kotlin.jvm.functions.Function0) this.extra;
                s0.r_2 modifier2 = this.modifier;
                SpotlightActionBarKt.SpotlightActionBar((SpotlightCapabilities) this.first, (kotlin.jvm.functions.Function0) this.second, (kotlin.jvm.functions.Function0) this.third, (kotlin.jvm.functions.Function0) this.callback, extraAction2, modifier2, composer2, flags2);
                return kotlin.Unit.INSTANCE;
            // Any other kind calls SeasonsAndEpisodes. Here modifier must be an s0.o_2, callback a
            // kotlin.jvm.functions.Function6 and extra a TraktViewModel, or the casts throw ClassCastException.
            default:
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).intValue();
                int flags3 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                TraktViewModel traktViewModel = (TraktViewModel) this.extra;
                s0.o_2 modifierCompanion = (s0.o_2) this.modifier;
                SeasonsAndEpisodesKt.SeasonsAndEpisodes((MovieDetailViewModel) this.first, (MovieDetail) this.second, (String) this.third, (kotlin.jvm.functions.Function6) this.callback, traktViewModel, modifierCompanion, composer3, flags3);
                return kotlin.Unit.INSTANCE;
        }
    }
}
