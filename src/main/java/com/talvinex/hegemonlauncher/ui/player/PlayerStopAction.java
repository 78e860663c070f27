/*
 * Runs one of five player actions picked by kind, using two untyped slots whose meaning changes
 * with kind. Kind 0 passes a scope and a wrapped callback to Q9.C_2.D. Kinds 1 and 4 hand a track
 * or source to a callback. Kind 2 sends false and clears a state holder. Kind 3 takes down both
 * watch-party endpoints.
 */
package com.talvinex.hegemonlauncher.ui.player;

import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyGuest;
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyHost;
import com.talvinex.hegemonlauncher.util.AppLogger;
import com.talvinex.hegemonlauncher.util.AudioTrack;
import com.talvinex.hegemonlauncher.util.SubtitleSource;

import java.util.concurrent.atomic.AtomicReference;

public final class PlayerStopAction implements B9.a_2 {
    public final int kind;
    public final Object first;
    public final Object second;

    public PlayerStopAction(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // first must be a Q9.A_2 and second a B9.a_2. second is wrapped in a new
                // SubtitleSyncOverlayKt$DirectionSelectionContent$1$3$1$1 before being passed on.
                Q9.C_2.D((Q9.A_2) this.first, null, null, new SubtitleSyncOverlayKt$DirectionSelectionContent$1$3$1$1((B9.a_2) this.second, null), 3);
                return n9.z_2.a;
            case 1:
                ((B9.c_2) this.first).invoke((AudioTrack) this.second);
                return n9.z_2.a;
            case 2:
                ((B9.c_2) this.first).invoke(Boolean.FALSE);
                ((e0.c0_2) this.second).setValue(null);
                AppLogger.INSTANCE.getClass();
                return n9.z_2.a;
            case 3:
                // getAndSet(null) takes the host out and clears the reference in one atomic step.
                // If this action runs twice, the second run finds null and skips the teardown.
                WatchPartyHost host = (WatchPartyHost) ((AtomicReference) this.first).getAndSet(null);
                if (host != null) {
                    host.setSnapshotProvider(null);
                    host.stop();
                }
                // The guest is cleared the same way, and independently of the host, so one
                // endpoint can be absent while the other is still closed.
                WatchPartyGuest guest = (WatchPartyGuest) ((AtomicReference) this.second).getAndSet(null);
                if (guest != null) guest.close();
                return n9.z_2.a;
            default:
                ((B9.c_2) this.first).invoke((SubtitleSource) this.second);
                return n9.z_2.a;
        }
    }
}
