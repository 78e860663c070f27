package com.talvinex.hegemonlauncher.ui.components.overlay;

/**
 * Opens a secondary overlay for movieId. Kind 0 uses the "_server" key, kinds 1 and 2 use the
 * "_kids" key, and any other kind opens nothing.
 */
public final class OverlayMovieSetup implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final String movieId;

    public OverlayMovieSetup(final String movieId, final int kind) {
        this.kind = kind;
        this.movieId = movieId;
    }

    @Override
    public final Object invoke() {
        final kotlin.Unit unit = kotlin.Unit.INSTANCE;
        final String movieId = this.movieId;
        switch (this.kind) {
            case 0: {
                try {
                    // The key is built from movieId, so "42" gives "overlay_movie_42_server" and a
                    // null id gives "overlay_movie_null_server". The same key is passed both to
                    // the content block and to showSecondaryOverlay.
                    final String key = "overlay_movie_" + movieId + "_server";
                    final OverlayController instance = OverlayController.INSTANCE;
                    final OverlayHostKt$OverlayHost$3$1$2$10$1$1 função = new OverlayHostKt$OverlayHost$3$1$2$10$1$1(movieId, key);
                    final m0.e_2 lambda = new m0.e_2(função, true, 1479903476);
                    instance.getClass();
                    OverlayController.showSecondaryOverlay(key, lambda);
                } catch (Throwable ignored) {
                }
                return unit;
            }
            case 1: {
                try {
                    // Kinds 1 and 2 build the same "_kids" key but register different content
                    // blocks under it.
                    final String string = "overlay_movie_" + movieId + "_kids";
                    final OverlayController instance2 = OverlayController.INSTANCE;
                    final OverlayHostKt$OverlayHost$3$1$2$7$1$1 função2 = new OverlayHostKt$OverlayHost$3$1$2$7$1$1(movieId, string);
                    final m0.e_2 composableLambda = new m0.e_2(função2, true, 2009640307);
                    instance2.getClass();
                    OverlayController.showSecondaryOverlay(string, composableLambda);
                    return unit;
                } catch (Throwable ignored) {
                    return unit;
                }
            }
            case 2: {
                try {
                    final String string2 = "overlay_movie_" + movieId + "_kids";
                    final OverlayController instance3 = OverlayController.INSTANCE;
                    final OverlayHostKt$OverlayHost$3$1$3$5$1$1 função3 = new OverlayHostKt$OverlayHost$3$1$3$5$1$1(movieId, string2);
                    final m0.e_2 composableLambda2 = new m0.e_2(função3, true, 1257727437);
                    instance3.getClass();
                    OverlayController.showSecondaryOverlay(string2, composableLambda2);
                    return unit;
                } catch (Throwable ignored) {
                    return unit;
                }
            }
            // Any other kind returns movieId itself instead of the shared result value.
            default: {
                final OverlayTemplates templates = OverlayTemplates.INSTANCE;
                return movieId;
            }
        }
    }
}
