/*
 * Reads playback details from the launching Intent, shows a themed loading screen with the
 * backdrop and logo, and hands the rest to LoadingPlayerLaunchAction, which starts the player and
 * closes this activity. onCreate collects the extras first and quits at once when no stream URL
 * was given. It then sets Compose content in which the launch action is remembered across
 * recompositions and given to LoadingPlayerScreen.
 */
package com.talvinex.hegemonlauncher.ui.screens.player;

import android.os.Bundle;

import com.talvinex.hegemonlauncher.ui.theme.ThemeKt;

import androidx.activity.ComponentActivity;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

/**
 * Shows a loading screen with movie backdrop/logo, then launches PlayerActivity.
 */
public final class LoadingPlayerActivity extends ComponentActivity {
    public static final int $stable = 0;
    private static final String TAG = "LoadingPlayer";

    /**
     * Intent extra keys read in onCreate; callers must put values under these exact names, and the
     * same text is used as literal keys when the player Intent is built.
     */
    public static final String EXTRA_BACKDROP_URL = "backdrop_url";
    public static final String EXTRA_LOGO_URL = "logo_url";
    public static final String EXTRA_STREAM_URL = "stream_url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MOVIE_ID = "movie_id";
    public static final String EXTRA_IS_MOVIE = "is_movie";
    public static final String EXTRA_SEASON = "season";
    public static final String EXTRA_EPISODE = "episode";
    public static final String EXTRA_IMDB_ID = "imdb_id";
    public static final String EXTRA_YEAR = "year";
    public static final String EXTRA_POSTER = "poster";
    public static final Companion Companion = new Companion(0);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each value is read once here and captured by the lambdas below, so later changes to the
        // Intent do not reach the screen.
        final String backdropUrl = getIntent().getStringExtra(EXTRA_BACKDROP_URL);
        final String logoUrl = getIntent().getStringExtra(EXTRA_LOGO_URL);
        final String streamUrl = getIntent().getStringExtra(EXTRA_STREAM_URL);
        final String title = getIntent().getStringExtra(EXTRA_TITLE);
        // Missing string extras for the id, IMDb id, year and poster become empty strings, so the
        // launch action never receives null for them; the title, backdrop and logo stay nullable.
        final String movieId = getIntent().getStringExtra(EXTRA_MOVIE_ID) != null ? getIntent().getStringExtra(EXTRA_MOVIE_ID) : "";
        // Defaults when an extra is absent: treated as a movie, season 1, episode 1.
        final boolean isMovie = getIntent().getBooleanExtra(EXTRA_IS_MOVIE, true);
        final int season = getIntent().getIntExtra(EXTRA_SEASON, 1);
        final int episode = getIntent().getIntExtra(EXTRA_EPISODE, 1);
        final String imdbId = getIntent().getStringExtra(EXTRA_IMDB_ID) != null ? getIntent().getStringExtra(EXTRA_IMDB_ID) : "";
        final String year = getIntent().getStringExtra(EXTRA_YEAR) != null ? getIntent().getStringExtra(EXTRA_YEAR) : "";
        final String poster = getIntent().getStringExtra(EXTRA_POSTER) != null ? getIntent().getStringExtra(EXTRA_POSTER) : "";

        // Without a stream there is nothing to play, so the activity closes before any content is
        // set.
        if (streamUrl == null) {
            finish();
            return;
        }

        androidx.activity.compose.ComponentActivityKt.setContent(
            this,
            null, (kotlin.jvm.functions.Function2) new androidx.compose.runtime.internal.ComposableLambdaImpl(-134141927, true, new kotlin.jvm.functions.Function2() {
                @Override
                public final Object invoke(Object first, Object second) {
                    Composer composer = (Composer) first;
                    int intValue = ((Number) second).intValue();
                    // The body runs unless the low two flag bits equal 2 and the composer permits
                    // skipping; otherwise skipToGroupEnd keeps the previous output.
                    if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        ThemeKt.HegemonLauncherTheme(false,
                                (kotlin.jvm.functions.Function2) ComposableLambdaKt.rememberComposableLambda(-148020430, true, new kotlin.jvm.functions.Function2() {
                                    @Override
                                    public final Object invoke(Object first, Object second) {
                                        Composer composer = (Composer) first;
                                        int intValue = ((Number) second).intValue();
                                        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                                            composer.startReplaceGroup(-802106150);
                                            // Uses the non-short-circuit OR so every changed call
                                            // runs and records its input; any changed value forces
                                            // a new launch action.
                                            boolean inputsChanged = composer.changed(streamUrl) | composer.changed(LoadingPlayerActivity.this) | composer.changed(title) | composer.changed(movieId) | composer.changed(isMovie) | composer.changed(season) | composer.changed(episode) | composer.changed(imdbId) | composer.changed(year) | composer.changed(poster);
                                            Object rememberedValue = composer.rememberedValue();
                                            // Also builds the action on first composition, when
                                            // nothing has been remembered yet.
                                            if (inputsChanged || rememberedValue == Composer.Companion.getEmpty()) {
                                                rememberedValue = new LoadingPlayerLaunchAction(
                                                    streamUrl,
                                                    LoadingPlayerActivity.this,
                                                    title,
                                                    movieId,
                                                    isMovie,
                                                    season,
                                                    episode,
                                                    imdbId,
                                                    year,
                                                    poster);
                                                composer.updateRememberedValue(rememberedValue);
                                            }
                                            kotlin.jvm.functions.Function0<Unit> action = (kotlin.jvm.functions.Function0<Unit>) rememberedValue;
                                            composer.endReplaceGroup();
                                            // Backdrop and logo are passed directly to the screen
                                            // rather than captured in the action, so they are not
                                            // part of the change check above.
                                            LoadingPlayerActivityKt.LoadingPlayerScreen(backdropUrl, logoUrl, action, composer, 0);
                                        } else {
                                            composer.skipToGroupEnd();
                                        }
                                        return Unit.INSTANCE;
                                    }
                                }, composer, 54), composer, 384, 0);
                    } else {
                        // Outer skip path, following the same rule as the inner one.
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            }));
    }

    public static final class Companion {
        public Companion(int unused) {
            this();
        }

        private Companion() {}
    }
}
