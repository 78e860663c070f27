/*
 * Wraps one room event in a no-argument function whose result depends on kind: kind 0 yields
 * RoomEvent.encodeUnsigned of the event, and any other kind yields the SHA-256 digest of the
 * event's unsigned bytes. Any throwable from either path reaches the caller unwrapped through
 * sneakyThrow.
 */
package com.talvinex.hegemonlauncher.p2p.rooms;

import java.security.MessageDigest;

import kotlin.jvm.functions.Function0;

public final class RoomEventSupplier implements Function0 {
    public final int kind;
    public final RoomEvent event;

    public RoomEventSupplier(RoomEvent roomEvent, int i) {
        this.kind = i;
        this.event = roomEvent;
    }

    @Override
    public final Object invoke() {
        try {
            // Only 0 is matched explicitly, so 1, -1 or any other int takes the digest branch.
            switch (this.kind) {
                case 0:
                    return RoomEvent.encodeUnsigned(this.event);
                default:
                    RoomEvent.Companion companion = RoomEvent.Companion;
                    return MessageDigest.getInstance("SHA-256").digest(this.event.getUnsigned());
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
