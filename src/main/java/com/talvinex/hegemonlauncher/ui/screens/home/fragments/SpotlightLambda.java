/*
 * Two-argument callback bound to SpotlightFragment whose behaviour is fixed by the constructor
 * used: kind 0 forwards a Movie and a String to dispatchMovieSelection, while kind 1 calls
 * SpotlightContent with the first argument as the q_2 and the value of r_2.Q(1).
 */
package com.talvinex.hegemonlauncher.ui.screens.home.fragments;

import com.talvinex.hegemonlauncher.model.Movie;

import e0.q_2;
import e0.r_2;

import n9.z_2;

public final class SpotlightLambda implements B9.e_2 {
    public final int kind;
    public final SpotlightFragment spotlight;

    /**
     * The int argument does not reach the kind field; this constructor always sets kind 1.
     */
    public SpotlightLambda(SpotlightFragment spotlight, int unused) {
        this.kind = 1;
        this.spotlight = spotlight;
    }

    /**
     * The one-argument form sets kind 0, the movie-selection path.
     */
    public SpotlightLambda(SpotlightFragment spotlight) {
        this.kind = 0;
        this.spotlight = spotlight;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                Movie movie = (Movie) first;
                String s = (String) second;
                SpotlightFragment.dispatchMovieSelection(spotlight, movie, s);
                return z_2.a;
            default:
                q_2 composer = (q_2) first;
                ((Number) second).intValue();
                int changed = r_2.Q(1);
                spotlight.SpotlightContent(changed, composer);
                return z_2.a;
        }
    }
}
