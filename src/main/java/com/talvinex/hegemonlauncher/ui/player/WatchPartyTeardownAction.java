/*
 * Tears down a watch party. It closes the host and guest held in two AtomicReferences, clears the
 * shared state, runs onDone, and then tells MainActivity to clear its watch party when context is
 * one. The order is fixed: connections are closed before the state is cleared and onDone runs.
 */
package com.talvinex.hegemonlauncher.ui.player;

import android.content.Context;

import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyGuest;
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyHost;
import com.talvinex.hegemonlauncher.ui.MainActivity;

import java.util.concurrent.atomic.AtomicReference;

public final class WatchPartyTeardownAction implements kotlin.jvm.functions.Function0 {
    public final AtomicReference watchHostRef;
    public final AtomicReference watchGuestRef;
    public final androidx.compose.runtime.MutableState state;
    public final kotlin.jvm.functions.Function0 onDone;
    public final Context context;

    public WatchPartyTeardownAction(AtomicReference watchHostRef, AtomicReference watchGuestRef, androidx.compose.runtime.MutableState state, kotlin.jvm.functions.Function0 onDone, Context context) {
        this.watchHostRef = watchHostRef;
        this.watchGuestRef = watchGuestRef;
        this.state = state;
        this.onDone = onDone;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        // getAndSet(null) takes the host out of the reference atomically, so a second or
        // concurrent invoke sees null and the host is closed at most once.
        WatchPartyHost host = (WatchPartyHost) watchHostRef.getAndSet(null);
        if (host != null) {
            // The snapshot provider is detached before close.
            host.setSnapshotProvider(null);
            host.close();
        }
        // The guest is taken out the same way, so it too is closed at most once.
        WatchPartyGuest guest = (WatchPartyGuest) watchGuestRef.getAndSet(null);
        if (guest != null) {
            guest.close();
        }
        // The state is cleared after both connections are closed, and onDone runs only after that.
        state.setValue(null);
        onDone.invoke();
        // The instanceof check does not unwrap a ContextWrapper, so clearWatchParty runs only when
        // context is the MainActivity itself.
        MainActivity mainActivity = context instanceof MainActivity ? (MainActivity) context : null;
        if (mainActivity != null) {
            mainActivity.clearWatchParty();
        }
        return kotlin.Unit.INSTANCE;
    }
}
