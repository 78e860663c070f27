package com.talvinex.hegemonlauncher.ui.components.movierow;

import kotlinx.coroutines.CoroutineScope;

import android.content.Context;

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2;
import com.talvinex.hegemonlauncher.model.Movie;
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel;
import com.talvinex.hegemonlauncher.viewmodel.FollowedShowsViewModel;

import kotlin.Unit;

/**
 * Click handler whose fields mean different things per variant. invoke casts them according to
 * variant, so a field type that does not fit the variant throws ClassCastException.
 */
public final class MovieCardClickAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int $variant;
    public final Object $scope;
    public final Object $context;
    public final Movie $movie;
    public final Object $handler;

    /**
     * Fixed to variant 1: scope is the coroutine scope and handler is the ContentRowViewModel.
     */
    public MovieCardClickAction(CoroutineScope coroutineScope, Context context, Movie movie, ContentRowViewModel contentRowViewModel) {
        this.$variant = 1;
        this.$scope = coroutineScope;
        this.$context = context;
        this.$movie = movie;
        this.$handler = contentRowViewModel;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.$variant) {
            case 0: {
                CoroutineScope coroutineScope = (CoroutineScope) this.$scope;
                FollowedShowsViewModel viewModel = (FollowedShowsViewModel) this.$handler;
                Movie movie = this.$movie;
                Context context = (Context) this.$context;
                try {
                    // Any Throwable from this launch is swallowed, so this branch never throws out
                    // of invoke.
                    kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new MovieCardKt$MovieCard$8$1$1$1$2$1$1(viewModel, movie, context, null));
                } catch (Throwable unused) {
                    // a failed launch is ignored
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                Movie movie = this.$movie;
                ContentRowViewModel viewModel = (ContentRowViewModel) this.$handler;
                Context context = (Context) this.$context;
                MovieCardKt$MovieCard$8$1$1$1$3$1$1 block = new MovieCardKt$MovieCard$8$1$1$1$3$1$1(context, movie, viewModel, null);
                // Unlike case 0, this launch has no catch, so a failure here propagates to the
                // caller.
                kotlinx.coroutines.BuildersKt.launch((CoroutineScope) this.$scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, block);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                // In this branch, scope holds a PresentationType and handler holds an optional
                // kotlin.jvm.functions.Function2 that receives the movie id and the movie.
                PresentationType presentationType = PresentationType.LARGE;
                if (((PresentationType) this.$scope) == presentationType) {
                    w_2.v(TVFocusManager.Companion, "discover_play_button", 0L);
                } else {
                    // When the callback or the movie is null, context must hold a kotlin.jvm.functions.Function0, which is
                    // invoked instead.
                    kotlin.jvm.functions.Function2 callback = (kotlin.jvm.functions.Function2) this.$handler;
                    if (callback != null) {
                        Movie movie = this.$movie;
                        if (movie != null) {
                            callback.invoke(movie.getId(), movie);
                        } else {
                            ((kotlin.jvm.functions.Function0) this.$context).invoke();
                        }
                    } else {
                        ((kotlin.jvm.functions.Function0) this.$context).invoke();
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }

    /**
     * Generic form. Callers must pass values that fit the casts for the chosen variant.
     */
    public MovieCardClickAction(Object scope, Object handler, Movie movie, Object context, int variant) {
        this.$variant = variant;
        this.$scope = scope;
        this.$handler = handler;
        this.$movie = movie;
        this.$context = context;
    }
}
