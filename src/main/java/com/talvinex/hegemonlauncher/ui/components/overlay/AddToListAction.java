/*
 * Opens a secondary overlay for adding a movie to a list each time it is invoked as a no-argument
 * Kotlin function. The constructor captures the movie id, the Trakt view model and service, the
 * enabled flag and the row view model. invoke builds the overlay key from the movie id and asks
 * OverlayHostKt.addToListContent for the content lambda, passing it every captured value. It then
 * hands the key and the content to OverlayController.showSecondaryOverlay. Any Throwable on that
 * path is logged and swallowed, so the caller always gets Unit.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

import com.talvinex.hegemonlauncher.service.TraktService;
import com.talvinex.hegemonlauncher.util.AppLogger;
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel;
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel;

public final class AddToListAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    /**
     * Selects the switch branch in invoke; kind 0 and every other value run the same steps, so any
     * int is accepted.
     */
    public final int kind;
    public final String movieId;
    public final TraktViewModel traktViewModel;
    public final TraktService traktService;
    public final boolean enabled;
    public final ContentRowViewModel rowViewModel;

    public AddToListAction(final String movieId, final TraktViewModel traktViewModel, final TraktService traktService, final boolean enabled, final ContentRowViewModel rowViewModel, final int kind) {
        this.kind = kind;
        this.movieId = movieId;
        this.traktViewModel = traktViewModel;
        this.traktService = traktService;
        this.enabled = enabled;
        this.rowViewModel = rowViewModel;
    }

    @Override
    public final kotlin.Unit invoke() {
        final int kind = this.kind;
        final String movieId = this.movieId;
        final TraktViewModel traktViewModel = this.traktViewModel;
        final TraktService traktService = this.traktService;
        final boolean enabled = this.enabled;
        final ContentRowViewModel rowViewModel = this.rowViewModel;
        switch (kind) {
            case 0: {
                try {
                    // The key depends only on the movie id, e.g. id "42" gives
                    // "overlay_movie_42_addtolist". A null id is concatenated as "null". The same
                    // key goes to both the content builder and the controller.
                    final String key = "overlay_movie_" + movieId + "_addtolist";
                    final OverlayController some1 = OverlayController.INSTANCE;
                    final kotlin.jvm.functions.Function2 composableLambda = OverlayHostKt.addToListContent(movieId, key, traktViewModel, traktService, enabled, rowViewModel);
                    some1.getClass();
                    OverlayController.showSecondaryOverlay(key, composableLambda);
                    AppLogger.INSTANCE.getClass();
                    return kotlin.Unit.INSTANCE;
                } catch (Throwable t) {
                    AppLogger.e("AddToListAction", "showing the list selection overlay failed", t);
                    return kotlin.Unit.INSTANCE;
                }
            }
            default: {
                try {
                    final String key = "overlay_movie_" + movieId + "_addtolist";
                    final OverlayController instance = OverlayController.INSTANCE;
                    final kotlin.jvm.functions.Function2 composableLambda2 = OverlayHostKt.addToListContent(movieId, key, traktViewModel, traktService, enabled, rowViewModel);
                    instance.getClass();
                    OverlayController.showSecondaryOverlay(key, composableLambda2);
                    AppLogger.INSTANCE.getClass();
                    return kotlin.Unit.INSTANCE;
                } catch (Throwable t) {
                    AppLogger.e("AddToListAction", "showing the list selection overlay failed", t);
                    return kotlin.Unit.INSTANCE;
                }
            }
        }
    }
}
