/*
 * Starts playback of the movie currently held in a state holder, through
 * NewDiscoverScreenKt.playMovie with the captured scope, callback and context. Nothing happens
 * when the action is disabled or no movie is set, and all three branches do the same.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

import android.content.Context;

import com.talvinex.hegemonlauncher.model.Movie;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class MovieSelectionAction implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final boolean enabled;
    public final e0.c0_2 movieState;
    /**
     * Passed as the first, scope argument of playMovie.
     */
    public final CoroutineScope onSelect;
    public final Function2 onClick;
    public final Context context;

    public MovieSelectionAction(boolean enabled, e0.c0_2 movieState, CoroutineScope onSelect, Function2 onClick, Context context, int mode) {
        this.mode = mode;
        this.enabled = enabled;
        this.movieState = movieState;
        this.onSelect = onSelect;
        this.onClick = onClick;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        // mode only selects among identical branches, so any value gives the same behaviour.
        switch (mode) {
            case 0:
                if (enabled) {
                    // The movie is read when invoke runs, not at construction, so the latest value
                    // in movieState is used; a null value makes the call do nothing.
                    Movie value = (Movie) movieState.getValue();
                    if (value != null) {
                        Context context = this.context;
                        NewDiscoverScreenKt.playMovie(onSelect, this.onClick, context, value);
                    }
                }
                return Unit.INSTANCE;
            case 1:
                if (enabled) {
                    Movie value = (Movie) movieState.getValue();
                    if (value != null) {
                        Context context = this.context;
                        NewDiscoverScreenKt.playMovie(onSelect, this.onClick, context, value);
                    }
                }
                return Unit.INSTANCE;
            default:
                if (enabled) {
                    Movie value = (Movie) movieState.getValue();
                    if (value != null) {
                        Function2 onClick = this.onClick;
                        Context context = this.context;
                        NewDiscoverScreenKt.playMovie(onSelect, onClick, context, value);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
