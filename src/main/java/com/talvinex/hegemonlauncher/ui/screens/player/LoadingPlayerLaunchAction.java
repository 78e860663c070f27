/*
 * Launches PlayerActivity with the stream and metadata gathered by LoadingPlayerActivity, then
 * finishes that activity. It is built inside LoadingPlayerActivity's composition and holds only
 * values fixed when it was created.
 */
package com.talvinex.hegemonlauncher.ui.screens.player;

import android.content.Intent;

import com.talvinex.hegemonlauncher.mediaserver.common.UrlRedactor;
import com.talvinex.hegemonlauncher.player.PlayerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoadingPlayerLaunchAction implements Function0<Unit> {
    public final String streamUrl;
    public final LoadingPlayerActivity activity;
    public final String title;
    public final String movieId;
    public final boolean isMovie;
    public final int season;
    public final int episode;
    public final String imdbId;
    public final String year;
    public final String poster;

    public LoadingPlayerLaunchAction(String streamUrl, LoadingPlayerActivity activity, String title,
                                     String movieId, boolean isMovie, int season, int episode,
                                     String imdbId, String year, String poster) {
        this.streamUrl = streamUrl;
        this.activity = activity;
        this.title = title;
        this.movieId = movieId;
        this.isMovie = isMovie;
        this.season = season;
        this.episode = episode;
        this.imdbId = imdbId;
        this.year = year;
        this.poster = poster;
    }

    @Override
    public final Unit invoke() {
        String url = streamUrl;
        UrlRedactor.INSTANCE.redactQuery(url);

        Intent intent = new Intent(activity, PlayerActivity.class);
        intent.putExtra("stream_url", url);
        // A null title becomes "Unknown" for the stream_title extra but an empty string for title,
        // so the player always receives non-null strings for both.
        String displayTitle = title != null ? title : "Unknown";
        intent.putExtra("stream_title", displayTitle);
        intent.putExtra("title", title != null ? title : "");
        intent.putExtra("movie_id", movieId);
        intent.putExtra("is_movie", isMovie);
        intent.putExtra("season", season);
        intent.putExtra("episode", episode);
        intent.putExtra("imdb_id", imdbId);
        intent.putExtra("year", year);
        intent.putExtra("poster", poster);
        // Finishing after startActivity removes the loading screen from the back stack, so leaving
        // the player does not return to it.
        activity.startActivity(intent);
        activity.finish();
        return Unit.INSTANCE;
    }
}
