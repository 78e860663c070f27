package com.talvinex.hegemonlauncher.p2p.sync

/** A signed revocation of one device key; the arrays are stored by reference. */
class Revocation(
    val atMillis: Long,
    val deviceKey: ByteArray,
    val signature: ByteArray,
)
