/*
 * Defines the four kinds of sync protocol message: section-keyed manifests, requests and entry
 * batches, plus device certificates together with their revocations.
 */
package com.talvinex.hegemonlauncher.p2p.sync

/** Mesajele protocolului de sincronizare. */
sealed class SyncMessage {
    class Manifest(val sections: Map<String, List<ManifestEntry>>) : SyncMessage()
    class Request(val sections: Map<String, List<String>>) : SyncMessage()
    class Entries(val sections: Map<String, List<SyncEntry>>) : SyncMessage()
    class Devices(
        val certificates: List<ByteArray>,
        val revocations: List<Revocation>
    ) : SyncMessage()
}
