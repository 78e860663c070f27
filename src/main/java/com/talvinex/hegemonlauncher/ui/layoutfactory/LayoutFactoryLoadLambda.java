/*
 * Runs one of two follow-up actions when invoked, picked by the constructor used. Mode 0 saves the
 * layout being edited and, when handleSave reports true, moves on to a pending LayoutScreen or
 * falls back. Mode 1 gathers title, year, overview and IMDb ID from a movie detail state and opens
 * the streaming providers screen with them. The Object slots target, primary, secondary and owner
 * hold different types per mode, invoke casts them back to match, and each branch returns z_2.a.
 */
package com.talvinex.hegemonlauncher.ui.layoutfactory;

import K9.q_2;

import com.talvinex.hegemonlauncher.model.ExternalIds;
import com.talvinex.hegemonlauncher.model.Movie;
import com.talvinex.hegemonlauncher.model.MovieDetail;
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutScreen;
import com.talvinex.hegemonlauncher.ui.screens.MovieDetailScreenKt;
import com.talvinex.hegemonlauncher.viewmodel.StreamingProvidersViewModel;

import B9.a_2;
import B9.c_2;

import e0.c0_2;
import e0.k1_2;

import n9.z_2;

// The constructor used sets mode, which picks the action that invoke() runs.
public final class LayoutFactoryLoadLambda implements a_2 {
    public final int mode;
    public final a_2 onFallback;
    public final Object target;
    public final Object secondary;
    public final Object primary;
    public final c0_2 state;
    public final c0_2 pendingState;
    public final Object owner;

    /**
     * Mode 0 slots: target is the navigate callback, secondary the controller, primary the
     * broadcast callback and owner the confirm state.
     */
    public LayoutFactoryLoadLambda(final a_2 onFallback, final c_2 onNavigate, final LayoutFactoryController controller, final c_2 onBroadcast, final c0_2 state, final c0_2 pendingState, final c0_2 confirmState) {
        this.mode = 0;
        this.onFallback = onFallback;
        this.target = onNavigate;
        this.secondary = controller;
        this.primary = onBroadcast;
        this.state = state;
        this.pendingState = pendingState;
        this.owner = confirmState;
    }

    /**
     * Mode 1 slots: target is the fallback ID, primary the detail state, secondary the value state
     * and owner the view model. onFallback, state and pendingState are handed on unchanged to
     * openStreamingProviders.
     */
    public LayoutFactoryLoadLambda(final String fallbackId, final k1_2 detailState, final k1_2 valueState, final StreamingProvidersViewModel streamingProvidersVm, final a_2 onFallback, final c0_2 state, final c0_2 pendingState) {
        this.mode = 1;
        this.target = fallbackId;
        this.primary = detailState;
        this.secondary = valueState;
        this.owner = streamingProvidersVm;
        this.onFallback = onFallback;
        this.state = state;
        this.pendingState = pendingState;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                c_2 onBroadcast = (c_2) this.primary;
                c0_2 state = this.state;
                boolean saved = LayoutFactoryOverlayKt.handleSave((LayoutFactoryController) this.secondary, onBroadcast, state);
                c0_2 confirmState = (c0_2) this.owner;
                if (saved) {
                    c0_2 pendingState = this.pendingState;
                    // The pending screen is read before pendingState is cleared; clearing it first
                    // would lose the screen.
                    final LayoutScreen value = (LayoutScreen) pendingState.getValue();
                    pendingState.setValue(null);
                    // Cleared before navigating, so the confirmation is closed whichever path
                    // follows.
                    LayoutFactoryOverlayKt.setFlag(confirmState, false);
                    if (value != null) {
                        ((c_2) this.target).invoke(value);
                    } else {
                        // With no pending screen, a successful save ends in onFallback instead of
                        // navigation.
                        this.onFallback.invoke();
                    }
                } else {
                    // A failed save only clears the confirm flag, and pendingState keeps its
                    // screen.
                    LayoutFactoryOverlayKt.setFlag(confirmState, false);
                }
                return z_2.a;
            }
            default: {
                k1_2 detailState = (k1_2) this.primary;
                MovieDetail detail = (MovieDetail) detailState.getValue();
                Movie movie;
                if (detail != null) {
                    movie = detail.getMovie();
                } else {
                    movie = null;
                }
                String releaseDate;
                String year;
                // Each text field falls back to an empty string when the detail, the movie or the
                // field itself is null. For example, a null detail gives an empty year, title and
                // overview.
                if (movie != null && (releaseDate = movie.getReleaseDate()) != null) {
                    year = q_2.l0(4, releaseDate);
                } else {
                    year = "";
                }
                String title;
                if (movie == null || (title = movie.getTitle()) == null) {
                    title = "";
                }
                String overview;
                if (movie == null || (overview = movie.getOverview()) == null) {
                    overview = "";
                }
                ExternalIds ids;
                String imdbId;
                // Falls back to the stored fallback ID when the movie, its external IDs or the ID
                // itself is null.
                if (movie == null || (ids = movie.getExternalIds()) == null || (imdbId = ids.getImdbId()) == null) {
                    imdbId = (String) this.target;
                }
                String value = (String) ((k1_2) this.secondary).getValue();
                // A null value from the secondary state becomes an empty string.
                String safeValue = value == null ? "" : value;
                MovieDetailScreenKt.openStreamingProviders((StreamingProvidersViewModel) this.owner, this.onFallback, this.state, detailState, this.pendingState, safeValue, overview, year, title, imdbId,
                        -1, -1, "", "", null);
                return z_2.a;
            }
        }
    }
}
