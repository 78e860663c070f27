/*
 * Opens the send-to overlay for a movie each time it is invoked. The key is the movie id with the
 * "_sendto" suffix, and the content comes from OverlayHostKt.sendToContent called with the id, the
 * key and the target string. OverlayController.showSecondaryOverlay then displays it. Failures are
 * logged under SendToAction, and the caller always gets Unit.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

import com.talvinex.hegemonlauncher.util.AppLogger;

public final class SendToAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    /**
     * Kind 0 and every other value run the same steps.
     */
    public final int kind;
    public final String movieId;
    /**
     * Passed to sendToContent as its third argument; invoke reads it into a local named title.
     */
    public final String target;

    public SendToAction(final int kind, final String movieId, final String target) {
        this.kind = kind;
        this.movieId = movieId;
        this.target = target;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.kind) {
            case 0: {
                final String movieId = this.movieId;
                final String title = this.target;
                try {
                    // Movie id "42" gives "overlay_movie_42_sendto". The same key is given to the
                    // content lambda and to the controller.
                    final String key = "overlay_movie_" + movieId + "_sendto";
                    final OverlayController instance = OverlayController.INSTANCE;
                    final kotlin.jvm.functions.Function2 composableLambda = OverlayHostKt.sendToContent(movieId, key, title);
                    instance.getClass();
                    OverlayController.showSecondaryOverlay(key, composableLambda);
                    return kotlin.Unit.INSTANCE;
                } catch (Throwable t) {
                    AppLogger.e("SendToAction", "showing the send-to overlay failed", t);
                    return kotlin.Unit.INSTANCE;
                }
            }
            default: {
                final String movieId2 = this.movieId;
                final String title2 = this.target;
                try {
                    final String key = "overlay_movie_" + movieId2 + "_sendto";
                    final OverlayController instance2 = OverlayController.INSTANCE;
                    final kotlin.jvm.functions.Function2 composableLambda2 = OverlayHostKt.sendToContent(movieId2, key, title2);
                    instance2.getClass();
                    OverlayController.showSecondaryOverlay(key, composableLambda2);
                    return kotlin.Unit.INSTANCE;
                } catch (Throwable t) {
                    AppLogger.e("SendToAction", "showing the send-to overlay failed", t);
                    return kotlin.Unit.INSTANCE;
                }
            }
        }
    }
}
