/*
 * Holds every argument of SpotlightTheme's default Content implementation so the call can be made
 * again later. The stored values are movie data, eight booleans, an index and a label, two view
 * models, four no-argument actions, two one-argument change handlers, a B9.i_2 value and the theme
 * itself. invoke casts its first argument to the Composer, ignores the second, and forwards every
 * stored field.
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight;

import androidx.compose.runtime.Composer;

import com.talvinex.hegemonlauncher.model.Movie;
import com.talvinex.hegemonlauncher.model.MovieDetail;
import com.talvinex.hegemonlauncher.viewmodel.MovieDetailViewModel;
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SpotlightThemeContent implements Function2 {
    public final Movie movie;
    public final MovieDetail detail;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final boolean fourthFlag;
    public final boolean fifthFlag;
    public final boolean sixthFlag;
    public final boolean seventhFlag;
    public final int index;
    public final String label;
    public final TraktViewModel traktViewModel;
    /**
     * This flag follows the index, label and Trakt view model rather than the other seven flags,
     * matching its position in the Content call.
     */
    public final boolean eighthFlag;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final MovieDetailViewModel movieDetailViewModel;
    public final Function0 thirdAction;
    public final Function0 fourthAction;
    public final Function1 firstChange;
    public final Function1 secondChange;
    public final B9.i_2 callback;
    public final SpotlightTheme theme;

    public SpotlightThemeContent(Movie m, MovieDetail md, boolean b0, boolean b1, boolean b2, boolean b3, boolean b4,
            boolean b5, boolean b6, int i, String s, TraktViewModel t, boolean b7, Function0 a0, Function0 a1,
            MovieDetailViewModel mdv, Function0 a2, Function0 a3, Function1 c0, Function1 c1, B9.i_2 cb,
            SpotlightTheme f0, int c) {
        this.movie = m;
        this.detail = md;
        this.firstFlag = b0;
        this.secondFlag = b1;
        this.thirdFlag = b2;
        this.fourthFlag = b3;
        this.fifthFlag = b4;
        this.sixthFlag = b5;
        this.seventhFlag = b6;
        this.index = i;
        this.label = s;
        this.traktViewModel = t;
        this.eighthFlag = b7;
        this.firstAction = a0;
        this.secondAction = a1;
        this.movieDetailViewModel = mdv;
        this.thirdAction = a2;
        this.fourthAction = a3;
        this.firstChange = c0;
        this.secondChange = c1;
        this.callback = cb;
        this.theme = f0;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        // No change mask is stored here; the constant 1 goes to e0.r_2.Q and the result becomes
        // Content's last argument.
        int flags = e0.r_2.Q(1);
        // The order must match Content's parameter list exactly. Seven booleans sit next to each
        // other, so a swapped pair would still compile and silently change behaviour.
        SpotlightTheme.ComposeDefaultImpls.Content(movie, detail, firstFlag, secondFlag, thirdFlag, fourthFlag,
                fifthFlag, sixthFlag, seventhFlag, index, label, traktViewModel, eighthFlag, firstAction, secondAction,
                movieDetailViewModel, thirdAction, fourthAction, firstChange, secondChange, callback, theme, composer,
                flags);
        return Unit.INSTANCE;
    }
}
