/*
 * Captures every argument of PlayerUIKt.PlayerContent in final fields, so the call can be replayed
 * later by invoke. Construction snapshots the values; invoke casts its first argument to e0.q_2
 * and passes it as the composer, along with e0.r_2.Q(1), after all the captured fields. The second
 * argument must be a non-null Integer.
 */
package com.talvinex.hegemonlauncher.ui.player;

public final class PlayerContentRenderer implements B9.e_2 {
    public final PlayerViewModel viewModel;
    public final String title;
    public final String subtitle;
    public final String posterUrl;
    public final boolean favorite;
    public final String backdropUrl;
    public final String releaseYear;
    public final String genres;
    public final String rating;
    public final String runtime;
    public final String castList;
    public final String director;
    /**
     * The score and votes fields are boxed, so they can hold null, unlike the primitive progress,
     * width and height.
     */
    public final Double score;
    public final Integer votes;
    public final String certification;
    public final double progress;
    public final boolean loading;
    public final String errorMessage;
    public final String sourceUrl;
    public final String streamId;
    public final int width;
    public final int height;
    public final String codec;
    /**
     * The callback fields are passed on as given. Each boolean flag sits next to its callback in
     * PlayerContent's parameter order: controlsVisible with onToggleControls, castVisible with
     * onToggleCast, and detailVisible with onToggleDetail.
     */
    public final B9.a_2 onBack;
    public final B9.a_2 onInfo;
    public final B9.c_2 onPlay;
    public final B9.a_2 onSubtitles;
    public final B9.a_2 onSettings;
    public final boolean controlsVisible;
    public final B9.c_2 onToggleControls;
    public final boolean castVisible;
    public final B9.c_2 onToggleCast;
    public final boolean detailVisible;
    public final B9.c_2 onToggleDetail;
    public final boolean hudVisible;
    public final boolean paused;
    public final B9.c_2 onSeek;

    /**
     * Stores each argument unchanged in the field of the same name. The order of the first
     * thirty-seven parameters matches PlayerContent's order, so adding or moving a parameter there
     * means changing this constructor, the fields and the call in invoke together.
     */
    public PlayerContentRenderer(PlayerViewModel viewModel, String title, String subtitle, String posterUrl, boolean favorite, String backdropUrl, String releaseYear, String genres, String rating, String runtime, String castList, String director, Double score, Integer votes, String certification, double progress, boolean loading, String errorMessage, String sourceUrl, String streamId, int width, int height, String codec, B9.a_2 onBack, B9.a_2 onInfo, B9.c_2 onPlay, B9.a_2 onSubtitles, B9.a_2 onSettings, boolean controlsVisible, B9.c_2 onToggleControls, boolean castVisible, B9.c_2 onToggleCast, boolean detailVisible, B9.c_2 onToggleDetail, boolean hudVisible, boolean paused, B9.c_2 onSeek, int flags) {
        this.viewModel = viewModel;
        this.title = title;
        this.subtitle = subtitle;
        this.posterUrl = posterUrl;
        this.favorite = favorite;
        this.backdropUrl = backdropUrl;
        this.releaseYear = releaseYear;
        this.genres = genres;
        this.rating = rating;
        this.runtime = runtime;
        this.castList = castList;
        this.director = director;
        this.score = score;
        this.votes = votes;
        this.certification = certification;
        this.progress = progress;
        this.loading = loading;
        this.errorMessage = errorMessage;
        this.sourceUrl = sourceUrl;
        this.streamId = streamId;
        this.width = width;
        this.height = height;
        this.codec = codec;
        this.onBack = onBack;
        this.onInfo = onInfo;
        this.onPlay = onPlay;
        this.onSubtitles = onSubtitles;
        this.onSettings = onSettings;
        this.controlsVisible = controlsVisible;
        this.onToggleControls = onToggleControls;
        this.castVisible = castVisible;
        this.onToggleCast = onToggleCast;
        this.detailVisible = detailVisible;
        this.onToggleDetail = onToggleDetail;
        this.hudVisible = hudVisible;
        this.paused = paused;
        this.onSeek = onSeek;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        e0.q_2 composer = (e0.q_2) obj;
        ((Integer) obj2).intValue();
        // The arguments go in the same order as the fields, and the composer and e0.r_2.Q(1) come
        // after onSeek.
        PlayerUIKt.PlayerContent(viewModel, title, subtitle, posterUrl, favorite, backdropUrl, releaseYear, genres, rating, runtime, castList, director, score, votes, certification, progress, loading, errorMessage, sourceUrl, streamId, width, height, codec, onBack, onInfo, onPlay, onSubtitles, onSettings, controlsVisible, onToggleControls, castVisible, onToggleCast, detailVisible, onToggleDetail, hudVisible, paused, onSeek, composer, e0.r_2.Q(1));
        return n9.z_2.a;
    }
}
