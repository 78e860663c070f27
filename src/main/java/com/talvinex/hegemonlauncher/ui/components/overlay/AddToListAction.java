package com.talvinex.hegemonlauncher.ui.components.overlay;

import com.talvinex.hegemonlauncher.service.TraktService;
import com.talvinex.hegemonlauncher.util.AppLogger;
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel;
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel;

/**
 * Opens the add-to-list secondary overlay for movieId. Kind 0 and every other kind differ only in
 * which content block they build.
 */
public final class AddToListAction implements kotlin.jvm.functions.Function0 {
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
    public final Object invoke() {
        // All fields are read before the switch because both branches pass the same five values to
        // their block.
        final int kind = this.kind;
        final String movieId = this.movieId;
        final TraktViewModel traktViewModel = this.traktViewModel;
        final TraktService traktService = this.traktService;
        final boolean enabled = this.enabled;
        final ContentRowViewModel rowViewModel = this.rowViewModel;
        switch (kind) {
            case 0: {
                try {
                    // The key comes from movieId, so "7" gives "overlay_movie_7_addtolist". Both
                    // kinds build this same key.
                    final String str = "overlay_movie_" + movieId + "_addtolist";
                    final OverlayController some1 = OverlayController.INSTANCE;
                    final OverlayHostKt$OverlayHost$3$1$2$6$1$1 základ = new OverlayHostKt$OverlayHost$3$1$2$6$1$1(movieId, str, traktViewModel, traktService, enabled, rowViewModel);
                    final m0.e_2 composableLambda = new m0.e_2(základ, true, -1927194270);
                    some1.getClass();
                    OverlayController.showSecondaryOverlay(str, composableLambda);
                    // Only touches AppLogger.INSTANCE; nothing is passed to it.
                    AppLogger.INSTANCE.getClass();
                    return kotlin.Unit.INSTANCE;
                } catch (Throwable ignored) {
                    return kotlin.Unit.INSTANCE;
                }
            }
            default: {
                try {
                    final String string = "overlay_movie_" + movieId + "_addtolist";
                    final OverlayController instance = OverlayController.INSTANCE;
                    final OverlayHostKt$OverlayHost$3$1$3$4$1$1 função = new OverlayHostKt$OverlayHost$3$1$3$4$1$1(movieId, string, traktViewModel, traktService, enabled, rowViewModel);
                    final m0.e_2 composableLambda2 = new m0.e_2(função, true, 1894626300);
                    instance.getClass();
                    OverlayController.showSecondaryOverlay(string, composableLambda2);
                    AppLogger.INSTANCE.getClass();
                    return kotlin.Unit.INSTANCE;
                } catch (Throwable ignored) {
                    return kotlin.Unit.INSTANCE;
                }
            }
        }
    }
}
