/*
 * Opens one of two secondary overlays for a movie when invoked: kind 0 shows the server commands
 * and kinds 1 and 2 show the kids content. Each of these paths builds a key from the movie id and
 * a suffix, gets the content lambda from OverlayHostKt, and passes both to
 * OverlayController.showSecondaryOverlay. Failures are logged with the tag OverlayMovieSetup and
 * are never passed on to the caller.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

import com.talvinex.hegemonlauncher.util.AppLogger;

public final class OverlayMovieSetup implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int kind;
    public final String movieId;

    public OverlayMovieSetup(final String movieId, final int kind) {
        this.kind = kind;
        this.movieId = movieId;
    }

    @Override
    public final kotlin.Unit invoke() {
        final kotlin.Unit unit = kotlin.Unit.INSTANCE;
        final String movieId = this.movieId;
        switch (this.kind) {
            case 0: {
                try {
                    // Movie id "42" gives "overlay_movie_42_server". The same key is passed to
                    // serverCommandsContent and to showSecondaryOverlay, so the content and the
                    // controller share one key.
                    final String key = "overlay_movie_" + movieId + "_server";
                    final OverlayController instance = OverlayController.INSTANCE;
                    final kotlin.jvm.functions.Function2 lambda = OverlayHostKt.serverCommandsContent(movieId, key);
                    instance.getClass();
                    OverlayController.showSecondaryOverlay(key, lambda);
                } catch (Throwable t) {
                    AppLogger.e("OverlayMovieSetup", "showing the server commands overlay failed", t);
                }
                return unit;
            }
            case 1: {
                try {
                    // Kinds 1 and 2 build the same "_kids" key, e.g. "overlay_movie_42_kids", so
                    // for one movie both kinds show under that key.
                    final String key = "overlay_movie_" + movieId + "_kids";
                    final OverlayController instance2 = OverlayController.INSTANCE;
                    final kotlin.jvm.functions.Function2 composableLambda = OverlayHostKt.kidsAddContent(movieId, key);
                    instance2.getClass();
                    OverlayController.showSecondaryOverlay(key, composableLambda);
                    return unit;
                } catch (Throwable t) {
                    AppLogger.e("OverlayMovieSetup", "showing the kids overlay failed", t);
                    return unit;
                }
            }
            case 2: {
                try {
                    final String key = "overlay_movie_" + movieId + "_kids";
                    final OverlayController instance3 = OverlayController.INSTANCE;
                    final kotlin.jvm.functions.Function2 composableLambda2 = OverlayHostKt.kidsAddContent(movieId, key);
                    instance3.getClass();
                    OverlayController.showSecondaryOverlay(key, composableLambda2);
                    return unit;
                } catch (Throwable t) {
                    AppLogger.e("OverlayMovieSetup", "showing the kids overlay failed", t);
                    return unit;
                }
            }
            // Any other kind opens nothing.
            default: {
                final OverlayTemplates templates = OverlayTemplates.INSTANCE;
                return unit;
            }
        }
    }
}
