/*
 * Plays a stream in a full-screen window that stays on and can show over the lock screen. It reads
 * the stream URL and its metadata from the launching intent. It then hands them, along with a
 * callback that closes the activity, to the Compose PlayerScreen.
 */
package com.talvinex.hegemonlauncher.player;

import androidx.activity.ComponentActivity;

import android.os.Build;
import android.os.Bundle;

import kotlin.jvm.functions.Function0;

import androidx.activity.compose.ComponentActivityKt;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class PlayerActivity extends ComponentActivity {
    public static final int $stable = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FLAG_KEEP_SCREEN_ON | FLAG_LAYOUT_NO_LIMITS | FLAG_FULLSCREEN
        getWindow().addFlags(1664);
        // setShowWhenLocked and setTurnScreenOn exist only from API 27, so older devices rely on
        // the window flags alone.
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        }
        String streamUrl = getIntent().getStringExtra("stream_url");
        // Without a stream URL there is nothing to play, so the activity closes before any content
        // is set.
        if (streamUrl == null) {
            finish();
            return;
        }
        String streamTitleExtra = getIntent().getStringExtra("stream_title");
        // Absent text extras fall back to defaults rather than null. The stream title becomes
        // "Unknown Stream" and the other fields become empty strings.
        String streamTitle = streamTitleExtra == null ? "Unknown Stream" : streamTitleExtra;
        String titleExtra = getIntent().getStringExtra("title");
        String title = titleExtra == null ? "" : titleExtra;
        String yearExtra = getIntent().getStringExtra("year");
        String year = yearExtra == null ? "" : yearExtra;
        String posterExtra = getIntent().getStringExtra("poster");
        String poster = posterExtra == null ? "" : posterExtra;
        String movieIdExtra = getIntent().getStringExtra("movie_id");
        String movieId = movieIdExtra == null ? "" : movieIdExtra;
        // Missing extras default to a movie at season 1, episode 1, so series fields are only
        // meaningful when is_movie is false.
        boolean isMovie = getIntent().getBooleanExtra("is_movie", true);
        int season = getIntent().getIntExtra("season", 1);
        int episode = getIntent().getIntExtra("episode", 1);
        String imdbIdExtra = getIntent().getStringExtra("imdb_id");
        String imdbId = imdbIdExtra == null ? "" : imdbIdExtra;
        ComponentActivityKt.setContent(this, null, (Function2) new ComposableLambdaImpl(-2139856148, true, new Function2() {
            @Override
            public final Object invoke(Object o, Object o1) {
                Composer composer = (Composer) o;
                int intValue = ((Number) o1).intValue();
                // The bits of intValue tell the composer whether this group can be skipped when
                // nothing changed. If it can, skipToGroupEnd reuses the previous output.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    composer.startReplaceGroup(362935372);
                    boolean changed = composer.changed(PlayerActivity.this);
                    PlayerActivity activity = PlayerActivity.this;
                    Object action = composer.rememberedValue();
                    // The finish callback is rebuilt only when the activity instance changed or
                    // nothing is remembered yet. Later recompositions pass the same lambda to
                    // PlayerScreen.
                    if (changed || action == Composer.Companion.getEmpty()) {
                        action = (Function0<Unit>) () -> { activity.finish(); return Unit.INSTANCE; };
                        composer.updateRememberedValue(action);
                    }
                    Function0<Unit> callback = (Function0<Unit>) action;
                    composer.endReplaceGroup();
                    PlayerActivityKt.PlayerScreen(streamUrl, streamTitle, title, year, poster, movieId, isMovie, season, episode, imdbId, callback, composer, 0, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }));
    }
}
