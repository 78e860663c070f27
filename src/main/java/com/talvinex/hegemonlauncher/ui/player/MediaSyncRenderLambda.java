/*
 * Stores a player, an item id, a media server id and a changed value, and on invoke calls
 * MediaServerPlaybackSync with them and the given composer. Both kind branches make the identical
 * call, so kind does not change the result.
 */
package com.talvinex.hegemonlauncher.ui.player;

import androidx.media3.exoplayer.ExoPlayer;

public final class MediaSyncRenderLambda implements B9.e_2 {
    public final int kind;
    public final ExoPlayer arg0;
    public final String arg1;
    public final String arg2;
    public final int arg3;

    public MediaSyncRenderLambda(ExoPlayer exoPlayer, String itemId, String mediaServerId, int changed, int kind) {
        this.kind = kind;
        this.arg0 = exoPlayer;
        this.arg1 = itemId;
        this.arg2 = mediaServerId;
        this.arg3 = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                // The stored changed value is passed with its lowest bit set; the changed argument
                // of invoke is not read.
                MediaServerPlaybackSyncKt.MediaServerPlaybackSync(this.arg0, this.arg1,
                        this.arg2, (e0.q_2) composer, e0.r_2.Q(this.arg3 | 1));
                return n9.z_2.a;
            default:
                MediaServerPlaybackSyncKt.MediaServerPlaybackSync(this.arg0, this.arg1,
                        this.arg2, (e0.q_2) composer, e0.r_2.Q(this.arg3 | 1));
                return n9.z_2.a;
        }
    }
}
