package com.talvinex.hegemonlauncher.database;

import G6.e4_2;

import androidx.room.RoomDatabase;

import calls.InsertCall;
import keyed.KeyedQuery;
import upnext.UpNextTriggerUpdate;

import kotlin.coroutines.Continuation;

/**
 * Room-backed access to player_state. Writes pass false, true to e4_2.d, and reads pass true,
 * false.
 */
public final class PlayerStateDao_Impl implements PlayerStateDao {
    private final RoomDatabase __db;
    private final androidx.room.d_2 __insertAdapterOfPlayerStateEntity;

    public PlayerStateDao_Impl(MovieDatabase_Impl __db) {
        this.__db = __db;
        // The binding order must match the 24 columns in b(). Nullable Integer season and episode
        // and Long timestamps are checked before binding.
        this.__insertAdapterOfPlayerStateEntity = new androidx.room.d_2() {
            @Override
            public final void a(V3.c_2 _stmt, Object entity) {
                PlayerStateEntity value = (PlayerStateEntity) entity;
                if (value.getContentId() == null) {
                    _stmt.j(1);
                } else {
                    _stmt.E(1, value.getContentId());
                }
                if (value.getTmdbId() == null) {
                    _stmt.j(2);
                } else {
                    _stmt.E(2, value.getTmdbId());
                }
                if (value.getMovieId() == null) {
                    _stmt.j(3);
                } else {
                    _stmt.E(3, value.getMovieId());
                }
                // Booleans such as is_movie, stream_is_cached and up_next_dismissed_by_user are
                // stored as 1 or 0.
                _stmt.f(4, value.isMovie() ? 1 : 0);
                if (value.getSeason() == null) {
                    _stmt.j(5);
                } else {
                    _stmt.f(5, value.getSeason().intValue());
                }
                if (value.getEpisode() == null) {
                    _stmt.j(6);
                } else {
                    _stmt.f(6, value.getEpisode().intValue());
                }
                if (value.getStreamUrl() == null) {
                    _stmt.j(7);
                } else {
                    _stmt.E(7, value.getStreamUrl());
                }
                if (value.getStreamAddonId() == null) {
                    _stmt.j(8);
                } else {
                    _stmt.E(8, value.getStreamAddonId());
                }
                if (value.getStreamAddonName() == null) {
                    _stmt.j(9);
                } else {
                    _stmt.E(9, value.getStreamAddonName());
                }
                _stmt.f(10, value.getStreamIsCached() ? 1 : 0);
                _stmt.f(11, value.getStreamSelectedAt());
                if (value.getSelectedSubtitleUrl() == null) {
                    _stmt.j(12);
                } else {
                    _stmt.E(12, value.getSelectedSubtitleUrl());
                }
                if (value.getSelectedSubtitleAddonId() == null) {
                    _stmt.j(13);
                } else {
                    _stmt.E(13, value.getSelectedSubtitleAddonId());
                }
                if (value.getSelectedSubtitleAddonName() == null) {
                    _stmt.j(14);
                } else {
                    _stmt.E(14, value.getSelectedSubtitleAddonName());
                }
                if (value.getSelectedSubtitleLanguage() == null) {
                    _stmt.j(15);
                } else {
                    _stmt.E(15, value.getSelectedSubtitleLanguage());
                }
                if (value.getSelectedSubtitleLabel() == null) {
                    _stmt.j(16);
                } else {
                    _stmt.E(16, value.getSelectedSubtitleLabel());
                }
                if (value.getSelectedAudioTrackId() == null) {
                    _stmt.j(17);
                } else {
                    _stmt.E(17, value.getSelectedAudioTrackId());
                }
                if (value.getSelectedAudioLanguage() == null) {
                    _stmt.j(18);
                } else {
                    _stmt.E(18, value.getSelectedAudioLanguage());
                }
                if (value.getUpNextTriggeredAt() == null) {
                    _stmt.j(19);
                } else {
                    _stmt.f(19, value.getUpNextTriggeredAt());
                }
                if (value.getUpNextNextContentId() == null) {
                    _stmt.j(20);
                } else {
                    _stmt.E(20, value.getUpNextNextContentId());
                }
                _stmt.f(21, value.getUpNextDismissedByUser() ? 1 : 0);
                if (value.getMoreLikeThisTriggeredAt() == null) {
                    _stmt.j(22);
                } else {
                    _stmt.f(22, value.getMoreLikeThisTriggeredAt());
                }
                if (value.getMoreLikeThisSource() == null) {
                    _stmt.j(23);
                } else {
                    _stmt.E(23, value.getMoreLikeThisSource());
                }
                _stmt.f(24, value.getUpdatedAt());
            }

            @Override
            public final String b() {
                // OR IGNORE: if the insert breaks a uniqueness constraint, SQLite skips it and
                // keeps the existing row. Changing saved state therefore needs the update methods,
                // not insert.
                return "INSERT OR IGNORE INTO `player_state` (`content_id`,`tmdb_id`,`movie_id`,`is_movie`,`season`,`episode`,`stream_url`,`stream_addon_id`,`stream_addon_name`,`stream_is_cached`,`stream_selected_at`,`selected_subtitle_url`,`selected_subtitle_addon_id`,`selected_subtitle_addon_name`,`selected_subtitle_language`,`selected_subtitle_label`,`selected_audio_track_id`,`selected_audio_language`,`up_next_triggered_at`,`up_next_next_content_id`,`up_next_dismissed_by_user`,`more_like_this_triggered_at`,`more_like_this_source`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
    }

    public static Long insertEntity(PlayerStateDao_Impl impl, PlayerStateEntity entity, V3.a_2 connection) {
        return impl.__insertAdapterOfPlayerStateEntity.e(connection, entity);
    }

    @Override
    public final Object insert(PlayerStateEntity playerState, Continuation $completion) {
        return e4_2.d(new InsertCall(this, playerState, 25), this.__db, $completion, false, true);
    }

    @Override
    public final Object findByContentId(String contentId, Continuation $completion) {
        return e4_2.d(new KeyedQuery(contentId, 26), this.__db, $completion, true, false);
    }

    @Override
    public final Object upsertPlayback(String contentId, String streamUrl, String streamAddonId, String streamAddonName, boolean streamIsCached, long streamSelectedAt, long updatedAt, Continuation $completion) {
        // The constructor takes contentId last, not first, unlike this method's parameters.
        return e4_2.d(new StreamSelectionUpdate(streamUrl, streamAddonId, streamAddonName, streamIsCached, streamSelectedAt, updatedAt, contentId), this.__db, $completion, false, true);
    }

    @Override
    public final Object clearStreamSelection(String contentId, long updatedAt, Continuation $completion) {
        // Shares ContentTimestampQuery with clearUpNextTrigger; only the trailing variant number
        // differs, 2 here and 1 there. The constructor takes updatedAt before contentId.
        return e4_2.d(new ContentTimestampQuery(updatedAt, contentId, 2), this.__db, $completion, false, true);
    }

    @Override
    public final Object updateSubtitle(String contentId, String url, String addonId, String addonName, String language, String label, long updatedAt, Continuation $completion) {
        // The constructor takes updatedAt first and contentId last. Keep this order when adding
        // fields.
        return e4_2.d(new SubtitleUpdate(updatedAt, url, addonId, addonName, language, label, contentId), this.__db, $completion, false, true);
    }

    @Override
    public final Object updateAudioTrack(String contentId, String trackId, String language, long updatedAt, Continuation $completion) {
        // The constructor order is trackId, language, updatedAt, then contentId.
        return e4_2.d(new AudioTrackUpdate(trackId, language, updatedAt, contentId), this.__db, $completion, false, true);
    }

    @Override
    public final Object updateUpNextTrigger(String contentId, Long triggeredAt, String nextContentId, boolean dismissed, long updatedAt, Continuation $completion) {
        return e4_2.d(new UpNextTriggerUpdate(triggeredAt, nextContentId, dismissed, updatedAt, contentId), this.__db, $completion, false, true);
    }

    @Override
    public final Object clearUpNextTrigger(String contentId, long updatedAt, Continuation $completion) {
        return e4_2.d(new ContentTimestampQuery(updatedAt, contentId, 1), this.__db, $completion, false, true);
    }

    @Override
    public final Object updateMoreLikeThis(String contentId, Long triggeredAt, String source, long updatedAt, Continuation $completion) {
        // The trailing 0 selects the MoreLikeThisUpdate variant. contentId comes just before it.
        return e4_2.d(new MoreLikeThisUpdate(triggeredAt, source, updatedAt, contentId, 0), this.__db, $completion, false, true);
    }

    @Override
    public final Object findStreamUrl(String contentId, Continuation $completion) {
        return e4_2.d(new KeyedQuery(contentId, 24), this.__db, $completion, true, false);
    }

    @Override
    public final Object deleteByContentId(String contentId, Continuation $completion) {
        return e4_2.d(new KeyedQuery(contentId, 25), this.__db, $completion, false, true);
    }
}
