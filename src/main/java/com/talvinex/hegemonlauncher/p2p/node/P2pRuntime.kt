package com.talvinex.hegemonlauncher.p2p.node

import com.talvinex.hegemonlauncher.p2p.identity.DeviceCertificate
import com.talvinex.hegemonlauncher.p2p.rec.NowWatching

internal suspend fun P2pRuntime.snapshot(): SocialState {
    // Loads the identity, or creates one if none exists, on every snapshot call. ownerDeviceId
    // carries the root key's public bytes.
    val loadedIdentity = loadOrCreateIdentity()
    // running is always reported as true here.
    return SocialState(
        friends = friends.listAll(),
        rooms = rooms.rooms(),
        ownerDeviceId = loadedIdentity.root.publicKeyBytes(),
        running = true,
    )
}

// Certificates of known devices that decode; entries that fail to decode are skipped.
internal suspend fun P2pRuntime.knownCertificates() =
    group.peers().mapNotNull { DeviceCertificate.decode(it.certificate) }

internal suspend fun P2pRuntime.mailboxPeers() = collectMailboxPeers()

internal suspend fun P2pRuntime.socialPeer(id: ByteArray) = isSocialPeer(id)

internal suspend fun P2pRuntime.pruneRooms() {
    rooms.pruneContent()
}

internal suspend fun P2pRuntime.profileNameLambda() = profileName()

internal suspend fun P2pRuntime.updateProfile(id: ByteArray, displayName: String) {
    friends.updateProfileName(id, displayName)
}

// Own "now watching" state is only shared with peers that share presence.
internal suspend fun P2pRuntime.presenceWatching(id: ByteArray): NowWatching? {
    // Without own state, null is returned before the presence-sharing lookup runs.
    val own = getOwnNowWatching() ?: return null
    return own.takeIf { friends.sharesPresenceWith(id) }
}

internal suspend fun P2pRuntime.friendPresence(
    friendId: ByteArray,
    ownerDevice: ByteArray,
    watching: NowWatching,
) {
    handleFriendPresence(friendId, ownerDevice, watching)
}
