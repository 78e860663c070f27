/*
 * Function1 invoked with the chosen SubtitleSource, or null for none. It first stores the source's
 * id in subtitleLabel and cancels whatever pendingJob held. It then branches. An embedded track
 * whose label starts with "[URL:" has a block started on scope. An addon subtitle also has a block
 * started on scope. A plain embedded track is selected on the player directly. A null source
 * clears the cues and rewrites the track selection parameters. Each started block is stored in
 * pendingJob, so the next call can cancel it.
 */
package com.talvinex.hegemonlauncher.ui.player;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

import com.talvinex.hegemonlauncher.util.SubtitleSource;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Applies the chosen subtitle source to the player.
 */
public final class SubtitleSourceSelector implements Function1 {
    /**
     * Holds the last started load or null; invoke empties it with getAndSet before any new one is
     * stored.
     */
    public final AtomicReference pendingJob;
    public final Q9.A_2 scope;
    public final ExoPlayer player;
    /**
     * Receives the selected track or subtitle id, or null when no source is chosen.
     */
    public final e0.c0_2 subtitleLabel;
    public final Map headers;
    public final Context context;
    /**
     * Set to emptyList when switching to an in-stream track or to none, and handed to each started
     * block.
     */
    public final e0.c0_2 loadingState;
    public final N2.r_2 trackSelector;

    public SubtitleSourceSelector(AtomicReference pendingJob, Q9.A_2 scope, ExoPlayer player, e0.c0_2 subtitleLabel,
            Map headers, Context context, e0.c0_2 loadingState, N2.r_2 trackSelector) {
        this.pendingJob = pendingJob;
        this.scope = scope;
        this.player = player;
        this.subtitleLabel = subtitleLabel;
        this.headers = headers;
        this.context = context;
        this.loadingState = loadingState;
        this.trackSelector = trackSelector;
    }

    @Override
    public final Object invoke(Object o) {
        SubtitleSource source = (SubtitleSource) o;
        // Evaluated once; the later branches reuse it instead of repeating the type test.
        boolean isEmbedded = source instanceof SubtitleSource.Embedded;
        String label;
        if (isEmbedded) {
            label = ((SubtitleSource.Embedded) source).getTrack().getId();
        } else if (source instanceof SubtitleSource.Addon) {
            label = ((SubtitleSource.Addon) source).getSubtitle().getId();
        } else {
            // Any other non-null source type throws A7.J_2 here, before any state changes.
            if (source != null) {
                throw new A7.J_2(false);
            }
            label = null;
        }
        if (!isEmbedded && !(source instanceof SubtitleSource.Addon) && source != null) {
            throw new A7.J_2(false);
        }
        // For a null source the label becomes null.
        subtitleLabel.setValue(label);
        // Cancel any subtitle load still in progress.
        Q9.h0_2 previous = (Q9.h0_2) pendingJob.getAndSet(null);
        if (previous != null) {
            previous.c(null);
        }
        o9.t_2 emptyList = o9.t_2.i;
        if (isEmbedded) {
            SubtitleSource.Embedded embedded = (SubtitleSource.Embedded) source;
            String trackLabel = embedded.getTrack().getLabel();
            // A track label may carry an external subtitle URL as "[URL:...:URL]".
            if (trackLabel != null && K9.q_2.A(trackLabel, "[URL:", false)) {
                String url = K9.q_2.j0(K9.q_2.f0(trackLabel, "[URL:", trackLabel), ":URL]");
                // An empty extracted URL starts nothing, leaving pendingJob null and loadingState
                // unchanged.
                if (url.length() > 0) {
                    pendingJob.set(Q9.C_2.D(scope, null, null,
                            new PlayerUIKt$PlayerUIContent$36$10$1$1(player, url, headers, context, loadingState, null), 3));
                }
            } else {
                loadingState.setValue(emptyList);
                // Selection uses both the track id and its language.
                PlayerUIKt.selectEmbeddedSubtitleTrack(player, embedded.getTrack().getId(), embedded.getTrack().getLanguage());
            }
        } else if (source instanceof SubtitleSource.Addon) {
            // The addon branch also passes trackSelector and the source itself to its block.
            pendingJob.set(Q9.C_2.D(scope, null, null,
                    new PlayerUIKt$PlayerUIContent$36$10$1$2(player, trackSelector, source, headers, context, loadingState,
                            null),
                    3));
        } else {
            if (source != null) {
                throw new A7.J_2(false);
            }
            // No subtitle selected: clear the cues and update the track selection parameters.
            loadingState.setValue(emptyList);
            z2.u_2 exoPlayer = (z2.u_2) player;
            N2.k_2 parameters = exoPlayer.h0();
            // Read-modify-write: the player's current parameters are copied into a builder,
            // changed by two calls, and written back as a new parameters object.
            N2.j builder = new N2.j(parameters);
            builder.e(null);
            builder.h(3, true);
            exoPlayer.w0(new N2.k_2(builder));
        }
        return Unit.INSTANCE;
    }
}
