/*
 * Builds the objects the runtime depends on, one per variant. Each instance captures a P2pRuntime
 * and a variant. Calling invoke either returns a new service, returns a value from the runtime, or
 * starts work and returns z_2.a. Variants 0 to 11 build services or perform actions. Several of
 * these services receive a further RuntimeServiceFactory for variants 12 to 16, which gives them a
 * way to reach identity data from the runtime when they call it, instead of a value passed at
 * build time.
 */
package com.talvinex.hegemonlauncher.p2p.node;

import Q9.C_2;
import Q9.b0_2;

import com.talvinex.hegemonlauncher.p2p.friends.FriendRegistry;
import com.talvinex.hegemonlauncher.p2p.identity.KeystoreSeedProtector;
import com.talvinex.hegemonlauncher.p2p.rec.CommandOutbox;
import com.talvinex.hegemonlauncher.p2p.rec.MailboxManager;
import com.talvinex.hegemonlauncher.p2p.rec.RecService;
import com.talvinex.hegemonlauncher.p2p.rooms.RoomManager;
import com.talvinex.hegemonlauncher.p2p.sync.DeviceGroup;
import com.talvinex.hegemonlauncher.p2p.sync.RoomSyncStateStore;

import n9.z_2;

import B9.a_2;

/**
 * Construiește serviciile runtime-ului și acțiunile lui, alese după variant.
 */
public final class RuntimeServiceFactory implements a_2 {
    public final int variant;
    public final P2pRuntime runtime;

    public RuntimeServiceFactory(P2pRuntime p2pRuntime, int variant) {
        this.variant = variant;
        this.runtime = p2pRuntime;
    }

    @Override
    public final Object invoke() {
        z_2 unit = z_2.a;
        final P2pRuntime p2pRuntime = this.runtime;
        b0_2 scope = b0_2.i;
        switch (this.variant) {
            case 0:
                P2pRuntime.Companion companion = P2pRuntime.Companion;
                // The mailbox manager gets variant 16, which reaches the default branch and calls
                // requireIdentity.
                return new MailboxManager(p2pRuntime.getDatabase().mailboxDao(), new RuntimeServiceFactory(p2pRuntime, 16), new P2pRuntime$mailbox$2$2(p2pRuntime, null));
            case 1:
                P2pRuntime.Companion companion2 = P2pRuntime.Companion;
                // Builds RecService from the runtime's mailbox, rooms and friends getters. It also
                // gets a variant 15 factory that returns the identity public key bytes.
                return new RecService(p2pRuntime.getMailbox(), p2pRuntime.getRooms(), p2pRuntime.getFriends(), new RuntimeServiceFactory(p2pRuntime, 15), new P2pRuntime$recs$2$2(p2pRuntime, null));
            case 2:
                P2pRuntime.Companion companion3 = P2pRuntime.Companion;
                return new CommandOutbox(p2pRuntime.getDatabase().commandOutboxDao(), new P2pRuntime$commandOutbox$2$1(p2pRuntime, null), new SyncOrOutboxHandler(1, p2pRuntime));
            case 3:
                P2pRuntime.Companion companion4 = P2pRuntime.Companion;
                // Hands the watch-party host task to C_2.D together with b0_2.i, then returns
                // z_2.a straight away. It does not return the task's result.
                C_2.D(scope, null, null, new P2pRuntime$hostWatchParty$2$1(p2pRuntime, null), 3);
                return unit;
            case 4:
                P2pRuntime.Companion companion5 = P2pRuntime.Companion;
                // The join path does the same as variant 3, but with the join task.
                C_2.D(scope, null, null, new P2pRuntime$joinWatchParty$2$1(p2pRuntime, null), 3);
                return unit;
            case 5:
                return P2pRuntime.getRuntimePrefs(p2pRuntime);
            case 6:
                return P2pRuntime.createIdentityManager(p2pRuntime);
            case 7:
                return P2pRuntime.buildDatabase(p2pRuntime);
            case 8:
                P2pRuntime.Companion companion6 = P2pRuntime.Companion;
                return new RoomSyncStateStore(p2pRuntime.getDatabase().roomSyncStateDao());
            case 9:
                P2pRuntime.Companion companion7 = P2pRuntime.Companion;
                // The device group gets variant 12, which calls requireIdentityChecked.
                return new DeviceGroup(p2pRuntime.getDatabase().deviceGroupDao(), new RuntimeServiceFactory(p2pRuntime, 12));
            case 10:
                P2pRuntime.Companion companion8 = P2pRuntime.Companion;
                // The friend registry gets variant 13, which returns the identity public key.
                return new FriendRegistry(p2pRuntime.getDatabase().friendDao(), new RuntimeServiceFactory(p2pRuntime, 13));
            case 11:
                P2pRuntime.Companion companion9 = P2pRuntime.Companion;
                // Each call creates a new KeystoreSeedProtector, so every RoomManager built here
                // gets its own protector. It also gets variant 14, which calls getIdentityOrThrow.
                return new RoomManager(p2pRuntime.getDatabase().roomDao(), new RuntimeServiceFactory(p2pRuntime, 14), new KeystoreSeedProtector(0));
            case 12:
                return P2pRuntime.requireIdentityChecked(p2pRuntime);
            case 13:
                return P2pRuntime.getIdentityPublicKey(p2pRuntime);
            case 14:
                return P2pRuntime.getIdentityOrThrow(p2pRuntime);
            case 15:
                return P2pRuntime.getIdentityPublicKeyBytes(p2pRuntime);
            // The default covers variant 16 and any other value outside 0 to 15.
            default:
                return P2pRuntime.requireIdentity(p2pRuntime);
        }
    }
}
