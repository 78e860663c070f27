package com.talvinex.hegemonlauncher.player;

import B6.a_2;

import android.os.Build;
import android.os.Bundle;

import com.talvinex.hegemonlauncher.globalscrobble.DispatchAction;

import d.l_2;

import e.f_2;

import e0.q_2;

import m0.e_2;

import n9.z_2;

/**
 * Player screen; needs a "stream_url" extra and shuts itself down if it is missing.
 */
public final class PlayerActivity extends l_2 {
    public static final int $stable = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FLAG_KEEP_SCREEN_ON | FLAG_LAYOUT_NO_LIMITS | FLAG_FULLSCREEN
        getWindow().addFlags(1664);
        if (Build.VERSION.SDK_INT >= 27) {
            a_2.e(this);
            a_2.f(this);
        }
        // Without a stream URL nothing can play, so the activity finishes before any content is
        // set.
        String streamUrl = getIntent().getStringExtra("stream_url");
        if (streamUrl == null) {
            finish();
            return;
        }
        String streamTitleExtra = getIntent().getStringExtra("stream_title");
        // Absent extras fall back to defaults: the stream title becomes "Unknown Stream", other
        // text fields become empty, is_movie defaults to true, season and episode to 1.
        String streamTitle = streamTitleExtra == null ? "Unknown Stream" : streamTitleExtra;
        String titleExtra = getIntent().getStringExtra("title");
        String title = titleExtra == null ? "" : titleExtra;
        String yearExtra = getIntent().getStringExtra("year");
        String year = yearExtra == null ? "" : yearExtra;
        String posterExtra = getIntent().getStringExtra("poster");
        String poster = posterExtra == null ? "" : posterExtra;
        String movieIdExtra = getIntent().getStringExtra("movie_id");
        String movieId = movieIdExtra == null ? "" : movieIdExtra;
        boolean isMovie = getIntent().getBooleanExtra("is_movie", true);
        int season = getIntent().getIntExtra("season", 1);
        int episode = getIntent().getIntExtra("episode", 1);
        String imdbIdExtra = getIntent().getStringExtra("imdb_id");
        String imdbId = imdbIdExtra == null ? "" : imdbIdExtra;
        f_2.a(this, new e_2(new B9.e_2() {
            @Override
            public final Object invoke(Object o, Object o1) {
                q_2 composer = (q_2) o;
                int intValue = ((Number) o1).intValue();
                if (composer.Y(intValue & 1, (intValue & 3) != 2)) {
                    composer.h0(362935372);
                    boolean changed = composer.g(PlayerActivity.this);
                    PlayerActivity activity = PlayerActivity.this;
                    Object action = composer.T();
                    // The callback is stored and rebuilt only when the activity instance changes
                    // or nothing is stored yet, so PlayerScreen receives the same object across
                    // calls.
                    if (changed || action == e0.l_2.a) {
                        action = new DispatchAction(4, activity);
                        composer.r0(action);
                    }
                    B9.a_2 callback = (B9.a_2) action;
                    composer.r(false);
                    PlayerActivityKt.PlayerScreen(streamUrl, streamTitle, title, year, poster, movieId, isMovie, season, episode, imdbId, callback, composer, 0);
                } else {
                    composer.b0();
                }
                return z_2.a;
            }
        }, true, -2139856148));
    }
}
