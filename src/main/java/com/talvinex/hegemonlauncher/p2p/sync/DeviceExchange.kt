package com.talvinex.hegemonlauncher.p2p.sync

/** The device inventory exchanged before a sync: what we send, and what we take from the peer. */
interface DeviceExchange {
    suspend fun outgoing(): SyncMessage.Devices

    suspend fun incoming(received: SyncMessage.Devices)
}
