/*
 * Two-argument callback bound to HomeTabContainerFragment. Kind 0 takes a Movie and a String
 * naming the selection source and passes both to dispatchMovieSelected; any other kind takes a
 * String and a Boolean and passes only the Boolean on as the spotlight state.
 */
package com.talvinex.hegemonlauncher.ui.screens.home.fragments;

import com.talvinex.hegemonlauncher.model.Movie;

import n9.z_2;

public final class HomeTabContainerLambda implements B9.e_2 {
    public final int kind;
    public final HomeTabContainerFragment fragment;

    public HomeTabContainerLambda(HomeTabContainerFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (kind) {
            case 0:
                Movie movie = (Movie) first;
                String selectionSource = (String) second;
                HomeTabContainerFragment.dispatchMovieSelected(fragment, movie, selectionSource);
                return z_2.a;
            default:
                String ignored = (String) first;
                // Unboxing to boolean throws NullPointerException when the second argument is
                // null, and a non-Boolean fails the cast.
                boolean spotlightActive = (Boolean) second;
                HomeTabContainerFragment.dispatchSpotlightStateChanged(fragment, spotlightActive);
                return z_2.a;
        }
    }
}
