/*
 * Both constructors take the same six values in a different parameter order, and each one fixes
 * kind, so the argument order decides which path invoke follows. Each path guards every outside
 * call with a try that logs under the tag PlayMovieAction, so invoke returns Unit even when the
 * activity throws. With a null activity, the kind 0 path stops before playback. The kind 1 path
 * also goes on with a null activity: it builds the movie and closes the overlays, then skips
 * openMovie.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

import com.talvinex.hegemonlauncher.model.Movie;
import com.talvinex.hegemonlauncher.model.MovieSource;
import com.talvinex.hegemonlauncher.ui.MainActivity;
import com.talvinex.hegemonlauncher.util.AppLogger;

// kind 0 starts playback directly; kind 1 builds a TMDB movie, closes the overlays and opens it
public final class PlayMovieAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    /**
     * Set only by the constructors: 0 by the one that takes the activity second, 1 by the one that
     * takes the title second.
     */
    public final int kind;
    public final String movieId;
    public final MainActivity activity;
    public final String title;
    public final boolean isSeries;
    public final String posterUrl;
    public final String tag;

    public PlayMovieAction(final String movieId, final MainActivity activity, final String title, final boolean isSeries, final String posterUrl, final String tag) {
        this.kind = 0;
        this.movieId = movieId;
        this.activity = activity;
        this.title = title;
        this.isSeries = isSeries;
        this.posterUrl = posterUrl;
        this.tag = tag;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.kind) {
            case 0: {
                final String title = this.title;
                final boolean isSeries = this.isSeries;
                final String posterUrl = this.posterUrl;
                final String movieId = this.movieId;
                // A null movie id becomes "" here, so startPlayback never receives null for the
                // id.
                final String safeMovieId = movieId == null ? "" : movieId;
                final MainActivity activity = this.activity;
                try {
                    // prepareForPlayback shares a try with the null check. If it throws, the error
                    // is logged and startPlayback is skipped.
                    if (activity != null) {
                        activity.prepareForPlayback(title);
                    }
                    // A null activity returns here without doing anything.
                    if (activity == null) {
                        return kotlin.Unit.INSTANCE;
                    }
                } catch (Throwable t) {
                    AppLogger.e("PlayMovieAction", "prepareForPlayback failed", t);
                    return kotlin.Unit.INSTANCE;
                }
                final String tag = this.tag;
                try {
                    // A null tag is passed as "". A failure inside startPlayback is logged and is
                    // not passed on to the caller.
                    activity.startPlayback(safeMovieId, isSeries, posterUrl, "", tag == null ? "" : tag, 0, 0);
                } catch (Throwable t) {
                    AppLogger.e("PlayMovieAction", "startPlayback failed", t);
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                final String movieId = this.movieId;
                final String title = this.title;
                final boolean isSeries = this.isSeries;
                final String tag = this.tag;
                final String posterUrl = this.posterUrl;
                // A null poster URL becomes "", and that one value fills the three consecutive
                // Movie constructor arguments that take it.
                final String safePosterUrl = posterUrl == null ? "" : posterUrl;
                final Movie movie;
                try {
                    final MovieSource source = MovieSource.TMDB;
                    // Only the id, title, poster, series flag, TMDB source and NOT_STARTED status
                    // come from this action. The double argument is 0.0, and the remaining
                    // arguments are null, "" or false.
                    movie = new Movie(movieId, title, null, "", safePosterUrl, safePosterUrl, safePosterUrl, "", "", 0.0, source, isSeries,
                            null, com.talvinex.hegemonlauncher.model.WatchStatus.NOT_STARTED, null, null, null, null, null, null, null, null, null, null, false, null, false, false);
                    OverlayController.INSTANCE.getClass();
                    // Both calls run before openMovie is reached, and a failure in either one
                    // skips openMovie.
                    OverlayController.INSTANCE.clearSecondaryOverlay();
                    OverlayController.INSTANCE.resetOverlays();
                } catch (Throwable t) {
                    AppLogger.e("PlayMovieAction", "building movie or dismissing overlays failed", t);
                    return kotlin.Unit.INSTANCE;
                }
                final MainActivity activity = this.activity;
                if (activity != null) {
                    try {
                        // The tag is passed as both the second and the third argument. It may be
                        // null here, because unlike kind 0 this path does not replace a null tag.
                        activity.openMovie(movie, tag, tag);
                    } catch (Throwable t) {
                        AppLogger.e("PlayMovieAction", "openMovie failed", t);
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }

    public PlayMovieAction(final String movieId, final String title, final String posterUrl, final boolean isSeries, final MainActivity activity, final String tag) {
        this.kind = 1;
        this.movieId = movieId;
        this.title = title;
        this.posterUrl = posterUrl;
        this.isSeries = isSeries;
        this.activity = activity;
        this.tag = tag;
    }
}
