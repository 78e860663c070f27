/*
 * A no-argument action that covers three card click behaviours, chosen by $variant. Variant 0
 * hands a FollowedShowsViewModel block to C_2.D and ignores any Throwable. Variant 1 hands a
 * ContentRowViewModel block to C_2.D with no guard. Any other variant either moves focus to the
 * discover play button or passes the movie to a callback. The four-argument constructor always
 * builds variant 1. The five-argument constructor takes the variant and untyped fields that invoke
 * casts back, so the values passed must fit the chosen variant.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow;

import Q9.A_2;
import Q9.C_2;

import android.content.Context;

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2;
import com.talvinex.hegemonlauncher.model.Movie;
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel;
import com.talvinex.hegemonlauncher.viewmodel.FollowedShowsViewModel;

import n9.z_2;

public final class MovieCardClickAction implements B9.a_2 {
    /**
     * Chooses the branch in invoke: 0, 1, or any other value for the focus and callback path.
     */
    public final int $variant;
    /**
     * The type depends on the variant: an A_2 for variants 0 and 1, and a PresentationType
     * otherwise.
     */
    public final Object $scope;
    /**
     * A Context for variants 0 and 1; otherwise the B9.a_2 fallback action that runs when no
     * callback or movie is available.
     */
    public final Object $context;
    public final Movie $movie;
    /**
     * A FollowedShowsViewModel for variant 0, a ContentRowViewModel for variant 1, and a B9.e_2
     * callback, or null, otherwise.
     */
    public final Object $handler;

    /**
     * Always builds variant 1, with the view model stored as the handler.
     */
    public MovieCardClickAction(A_2 coroutineScope, Context context, Movie movie, ContentRowViewModel contentRowViewModel) {
        this.$variant = 1;
        this.$scope = coroutineScope;
        this.$context = context;
        this.$movie = movie;
        this.$handler = contentRowViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.$variant) {
            case 0: {
                A_2 coroutineScope = (A_2) this.$scope;
                FollowedShowsViewModel viewModel = (FollowedShowsViewModel) this.$handler;
                Movie movie = this.$movie;
                Context context = (Context) this.$context;
                try {
                    C_2.D(coroutineScope, null, null, new MovieCardKt$MovieCard$8$1$1$1$2$1$1(viewModel, movie, context, null), 3);
                } catch (Throwable unused) {
                    // a failed launch is ignored
                }
                return z_2.a;
            }
            case 1: {
                Movie movie = this.$movie;
                ContentRowViewModel viewModel = (ContentRowViewModel) this.$handler;
                Context context = (Context) this.$context;
                MovieCardKt$MovieCard$8$1$1$1$3$1$1 block = new MovieCardKt$MovieCard$8$1$1$1$3$1$1(context, movie, viewModel, null);
                // Unlike variant 0, nothing catches here, so a Throwable from C_2.D propagates to
                // the caller of invoke.
                C_2.D((A_2) this.$scope, null, null, block, 3);
                return z_2.a;
            }
            default: {
                PresentationType presentationType = PresentationType.LARGE;
                // Only LARGE moves focus; every other constant, and a null $scope, falls through
                // to the callback path.
                if (((PresentationType) this.$scope) == presentationType) {
                    w_2.v(TVFocusManager.Companion, "discover_play_button", 0L);
                } else {
                    B9.e_2 callback = (B9.e_2) this.$handler;
                    // If either the callback or the movie is null, the $context action runs
                    // instead, so $context must then be a B9.a_2 or the cast throws.
                    if (callback != null) {
                        Movie movie = this.$movie;
                        if (movie != null) {
                            callback.invoke(movie.getId(), movie);
                        } else {
                            ((B9.a_2) this.$context).invoke();
                        }
                    } else {
                        ((B9.a_2) this.$context).invoke();
                    }
                }
                return z_2.a;
            }
        }
    }

    /**
     * Field types are not checked here; a mismatch only fails later, as a ClassCastException when
     * invoke casts the field.
     */
    public MovieCardClickAction(Object scope, Object handler, Movie movie, Object context, int variant) {
        this.$variant = variant;
        this.$scope = scope;
        this.$handler = handler;
        this.$movie = movie;
        this.$context = context;
    }
}
