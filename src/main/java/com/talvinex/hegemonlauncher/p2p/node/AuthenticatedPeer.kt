package com.talvinex.hegemonlauncher.p2p.node

import com.talvinex.hegemonlauncher.p2p.identity.DeviceCertificate

/**
 * Un peer a cărui identitate a fost autentificată prin [PeerHandshake]:
 * cheile sale și certificatul lui de dispozitiv.
 */
class AuthenticatedPeer(
    val userKey: ByteArray,
    val deviceKey: ByteArray,
    val certificate: DeviceCertificate?,
)
