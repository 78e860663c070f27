/*
 * Opens the rating overlay for a movie. invoke builds the key from the movie id with the "_rating"
 * suffix, gets the content from OverlayHostKt.ratingContent using the rating target and source,
 * and shows it through OverlayController.showSecondaryOverlay. The movie id is used only in the
 * key; the content is built from the rating target and the source. A Throwable is logged under
 * RatingAction and Unit is returned.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

import com.talvinex.hegemonlauncher.rating.RatingTarget;
import com.talvinex.hegemonlauncher.util.AppLogger;

public final class RatingAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final String movieId;
    public final RatingTarget ratingTarget;
    public final String source;


    public RatingAction(final RatingTarget ratingTarget, final String movieId, final String source) {
        this.movieId = movieId;
        this.ratingTarget = ratingTarget;
        this.source = source;
    }

    @Override
    public final kotlin.Unit invoke() {
        final String movieId = this.movieId;
        final RatingTarget ratingTarget = this.ratingTarget;
        final String source = this.source;
        try {
            final String key = "overlay_movie_" + movieId + "_rating";
            final OverlayController instance = OverlayController.INSTANCE;
            final kotlin.jvm.functions.Function2 composableLambda = OverlayHostKt.ratingContent(ratingTarget, source, key);
            instance.getClass();
            OverlayController.showSecondaryOverlay(key, composableLambda);
            return kotlin.Unit.INSTANCE;
        } catch (Throwable t) {
            AppLogger.e("RatingAction", "showing the rating overlay failed", t);
            return kotlin.Unit.INSTANCE;
        }
    }
}
