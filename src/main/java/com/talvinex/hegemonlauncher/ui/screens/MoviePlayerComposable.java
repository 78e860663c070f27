/*
 * Captures a movie id and a back callback. When invoked with an e0.q_2 and an Integer, it calls
 * MoviePlayerScreen with them and a flag word that e0.r_2.Q builds from the constant 1.
 */
package com.talvinex.hegemonlauncher.ui.screens;

public final class MoviePlayerComposable implements B9.e_2 {
    public final B9.a_2 onBack;
    public final String movieId;

    public MoviePlayerComposable(String str, B9.a_2 function0, int i) {
        movieId = str;
        onBack = function0;
    }

    @Override // B9.e_2
    public final Object invoke(Object obj, Object obj2) {
        e0.q_2 composer = (e0.q_2) obj;
        ((Integer) obj2).getClass();
        int updateChangedFlags = e0.r_2.Q(1);
        MoviePlayerScreenKt.MoviePlayerScreen(this.movieId, this.onBack, composer, updateChangedFlags);
        return n9.z_2.a;
    }
}
