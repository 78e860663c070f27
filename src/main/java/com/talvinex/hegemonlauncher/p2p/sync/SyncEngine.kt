/*
 * Runs a three-round reconciliation of adapter sections with one peer over a PeerSession. run
 * refreshes local records from each enabled adapter under the mutex, may trade device inventories,
 * then trades manifests, key requests and entries, and finally applies accepted entries and saves
 * the clock under the mutex again. Each round goes through exchange, which encodes one message,
 * sends it, waits for a single reply and decodes it, turning malformed replies into null so the
 * caller's expect lambda rejects them. refreshLocal and applyRemote keep SyncStateStore records in
 * step with adapter contents, using the shared HlcClock for timestamps.
 */
package com.talvinex.hegemonlauncher.p2p.sync

import com.talvinex.hegemonlauncher.p2p.transport.PeerSession
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.security.MessageDigest
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Motorul de sincronizare: reconciliază namespace-urile adaptoarelor cu un peer
 * prin trei schimburi succesive — Manifest, Request și Entries.
 *
 * La HLC-uri comparate, câștigă intrarea mai nouă ([isNewer]); ștergerile circulă
 * ca tombstone-uri (intrări fără valoare).
 */
class SyncEngine(
    private val adapters: List<SyncAdapter>,
    private val store: SyncStateStore,
    private val clock: HlcClock,
    private val selfDevice: ByteArray,
) {

    /**
     * Serializes the local-state phases of run and resetToEmpty; it is not held while waiting on
     * the peer, so two runs can interleave their network rounds.
     */
    private val lock = Mutex()

    /**
     * Rulează o sincronizare pe [session].
     *
     * [only]: dacă nu e `null`, rulează doar adaptoarele cu namespace-ul în set.
     * [deviceGroup]: dacă nu e `null`, schimbă întâi inventarul de device-uri.
     * [force]: trimitem un manifest gol și cerem de la peer toate intrările lui,
     * indiferent de HLC.
     */
    suspend fun run(
        session: PeerSession,
        only: Set<String>?,
        deviceGroup: DeviceGroup?,
        force: Boolean,
    ): SyncResult {
        // Disabled adapters are dropped, and so are sections outside only when it is given;
        // enabledNs later filters out any section the peer names that is not active here.
        val active = adapters.filter { (only == null || it.section in only) && it.isEnabled() }
        val enabledNs = active.map { it.section }.toSet()
        val localValues = HashMap<String, Map<String, ByteArray>>()
        val manifest = LinkedHashMap<String, List<ManifestEntry>>()
        val records = HashMap<String, Map<String, SyncRecord>>()

        lock.withLock {
            // Restores the persisted clock before refreshLocal mints new timestamps; with no saved
            // clock the current clock is used as is.
            store.loadClock()?.also { clock.advanceTo(it) }
            for (adapter in active) {
                localValues[adapter.section] = refreshLocal(adapter)
                val known = store.records(adapter.section)
                records[adapter.section] = known
                // The manifest lists every known record, tombstones included, with only key, HLC
                // and origin and no values.
                manifest[adapter.section] = known.values.map {
                    ManifestEntry(key = it.key, hlc = it.hlc, origin = it.origin)
                }
            }
        }

        // Each exchange pairs our message with the peer's next reply, so the device round must sit
        // in the same position on both sides; a reply of any other type ends the run with
        // SyncProtocolException.
        if (deviceGroup != null) {
            val remote = exchange(session, deviceGroup.outgoing()) {
                it as? SyncMessage.Devices ?: throw SyncProtocolException("răspuns neașteptat")
            }
            deviceGroup.incoming(remote)
        }

        // --- FAZA MANIFEST ---
        val offered: Map<String, List<ManifestEntry>> =
            if (force) manifest.mapValues { emptyList<ManifestEntry>() } else manifest
        // Sections are offered in the order of the active adapters, because manifest is a
        // LinkedHashMap.
        val peerManifest = exchange(session, SyncMessage.Manifest(offered)) {
            it as? SyncMessage.Manifest ?: throw SyncProtocolException("răspuns neașteptat")
        }

        // --- FAZA REQUEST: cerem cheile unde peer-ul ne bate ---
        val wantedFromPeer = LinkedHashMap<String, List<String>>()
        for ((ns, peerEntries) in peerManifest.sections) {
            if (ns !in enabledNs) continue
            val known = records[ns] ?: emptyMap()
            // A peer key is requested when forced, when no local record exists, or when
            // isRemoteNewer prefers the peer's HLC after clampToDrift has limited it; with force
            // true, a peer section of three keys yields all three in the request.
            wantedFromPeer[ns] = peerEntries.filter { e ->
                val local = known[e.key]
                force || local == null ||
                    isRemoteNewer(clock.clampToDrift(e.hlc), e.origin, local.hlc, local.origin)
            }.map { it.key }
        }
        val peerRequest = exchange(session, SyncMessage.Request(wantedFromPeer)) {
            it as? SyncMessage.Request ?: throw SyncProtocolException("răspuns neașteptat")
        }

        // --- FAZA ENTRIES: trimitem ce ne-a cerut peer-ul ---
        val mineToPeer = LinkedHashMap<String, List<SyncEntry>>()
        // peerRequest lists the keys the peer wants from us; sections not active here, or lacking
        // a record map or value map, are skipped entirely.
        for ((ns, keys) in peerRequest.sections) {
            if (ns !in enabledNs) continue
            val known = records[ns] ?: continue
            val values = localValues[ns] ?: continue
            mineToPeer[ns] = keys.mapNotNull { key ->
                val record = known[key]
                // Example: for a request of a, b, c, where a is a tombstone, b has a record and a
                // current value, and c has no record, a is sent with a null value, b with its
                // bytes, and c is dropped, so the sent count is 2. A live record whose value is
                // missing from localValues is also dropped.
                when {
                    record == null -> null
                    record.deleted -> SyncEntry(
                        hlc = record.hlc,
                        key = key,
                        value = null,
                        origin = record.origin,
                    )
                    else -> values[key]?.let {
                        SyncEntry(
                            hlc = record.hlc,
                            key = key,
                            value = it,
                            origin = record.origin,
                        )
                    }
                }
            }
        }
        val theirs = exchange(session, SyncMessage.Entries(mineToPeer)) {
            it as? SyncMessage.Entries ?: throw SyncProtocolException("răspuns neașteptat")
        }

        // Only sections that are active and present in the peer's Entries reply get an applied
        // count.
        val applied = HashMap<String, Int>()
        lock.withLock {
            for (adapter in active) {
                val entries = theirs.sections[adapter.section] ?: continue
                applied[adapter.section] = applyRemote(adapter, entries, force)
            }
            // Saved after applying, so timestamps observed from the peer are in place for the next
            // run's loadClock.
            store.saveClock(clock.last)
        }
        // Applied counts come from applyRemote; sent counts are the number of entries placed in
        // each section of our Entries message.
        return SyncResult(applied, mineToPeer.mapValues { it.value.size })
    }

    /** Șterge datele locale ale tuturor adaptoarelor și starea lor de sincronizare. */
    suspend fun resetToEmpty() {
        lock.withLock {
            // Covers every adapter regardless of isEnabled; each existing key is mapped to null
            // for adapter.apply, the same form applyRemote uses for remote deletions, and then the
            // section's store records are cleared.
            for (adapter in adapters) {
                val keys = adapter.readAll().keys
                if (keys.isNotEmpty()) {
                    adapter.apply(keys.associateWith { null })
                }
                store.clear(adapter.section)
            }
        }
    }

    /**
     * Compară valorile curente ale adaptorului cu înregistrările din [store] și
     * salvează modificările locale (intrări noi, schimbate sau șterse).
     */
    private suspend fun refreshLocal(adapter: SyncAdapter): Map<String, ByteArray> {
        // Null values from readAll are treated as absent, so where a record exists their keys are
        // tombstoned below.
        val current = adapter.readAll().mapNotNull { (k, v) -> v?.let { k to it } }.toMap()
        val known = store.records(adapter.section)
        // La prima sincronizare, intrările existente pornesc cu HLC 0.
        val firstSync = known.isEmpty()
        val changed = ArrayList<SyncRecord>()
        for ((key, bytes) in current) {
            // Change detection compares this SHA-256 digest against the stored valueHash.
            val hash = MessageDigest.getInstance("SHA-256").digest(bytes)
            val record = known[key]
            // A key with no record becomes a new record owned by selfDevice; outside the first
            // sync it gets a fresh timestamp.
            if (record == null) {
                changed += SyncRecord(
                    section = adapter.section,
                    key = key,
                    hlc = if (firstSync) 0L else clock.nextTimestamp(),
                    deleted = false,
                    valueHash = hash,
                    origin = selfDevice,
                )
                continue
            }
            // Unchanged live values are skipped; a tombstoned key that reappears is revived with a
            // new timestamp even if its hash matches the stored one.
            if (!record.deleted && record.valueHash.contentEquals(hash)) continue
            changed += record.copyWith(valueHash = hash, hlc = clock.nextTimestamp(), origin = selfDevice, deleted = false)
        }
        // Înregistrările proprii cu HLC din viitor primesc un HLC nou.
        for ((key, record) in known) {
            if (record.origin.contentEquals(selfDevice) && clock.clampToDrift(record.hlc) < record.hlc) {
                // Skips keys already re-stamped by the first loop, so they are not queued a second
                // time with another timestamp.
                if (changed.none { it.key == key }) {
                    changed += record.copyWith(hlc = clock.nextTimestamp())
                }
            }
        }
        // Cheile dispărute local devin tombstone-uri.
        for ((key, record) in known) {
            // Only live records are tombstoned; records already deleted keep their HLC, so
            // repeated runs do not mint new timestamps for the same deletion.
            if (key !in current && !record.deleted) {
                changed += record.copyWith(
                    valueHash = EMPTY_HASH,
                    hlc = clock.nextTimestamp(),
                    origin = selfDevice,
                    deleted = true,
                )
            }
        }
        // Nothing is written when every value matches its record.
        if (changed.isNotEmpty()) {
            store.upsert(changed)
        }
        // Returns only the non-null current values; run keeps them as localValues to serve the
        // Entries round.
        return current
    }

    /** Aplică intrările primite care bat starea locală (sau toate, cu [force]); întoarce câte au fost aplicate. */
    private suspend fun applyRemote(adapter: SyncAdapter, entries: List<SyncEntry>, force: Boolean): Int {
        val known = store.records(adapter.section)
        // Uses the same acceptance rule as the request filter in run, but on records re-read from
        // the store, since the lock was released during the network rounds.
        val accepted = entries.filter { entry ->
            val local = known[entry.key]
            force || local == null ||
                isRemoteNewer(clock.clampToDrift(entry.hlc), entry.origin, local.hlc, local.origin)
        }
        if (accepted.isEmpty()) return 0
        // The adapter receives values before the store records are written; a null value marks a
        // deletion.
        adapter.apply(accepted.associate { it.key to it.value })
        store.upsert(
            accepted.map { entry ->
                val hlc = clock.clampToDrift(entry.hlc)
                clock.observeRemote(hlc)
                // Tombstones are stored with EMPTY_HASH and deleted set; live entries keep the
                // SHA-256 of their value, so the next refreshLocal sees them as unchanged.
                SyncRecord(
                    hlc = hlc,
                    section = adapter.section,
                    key = entry.key,
                    valueHash = entry.value?.let { MessageDigest.getInstance("SHA-256").digest(it) } ?: EMPTY_HASH,
                    origin = entry.origin,
                    deleted = entry.value == null,
                )
            },
        )
        return accepted.size
    }

    /** Trimite [message], așteaptă răspunsul cel mult [PHASE_TIMEOUT_MS] și îl decodează. */
    private suspend fun <T : SyncMessage> exchange(
        session: PeerSession,
        message: SyncMessage,
        expect: (SyncMessage?) -> T,
    ): T {
        // Codare: versiunea 1, tipul mesajului, apoi secțiunile.
        val buffer = ByteArrayOutputStream()
        val out = DataOutputStream(buffer)
        out.writeByte(1)
        when (message) {
            is SyncMessage.Devices -> {
                // Devices body: certificate count, each certificate as an int length plus bytes,
                // then revocation count, each as device key, long timestamp and signature.
                out.writeByte(33)
                out.writeInt(message.certificates.size)
                for (id in message.certificates) {
                    out.writeInt(id.size)
                    out.write(id)
                }
                out.writeInt(message.revocations.size)
                for (revocation in message.revocations) {
                    out.writeInt(revocation.deviceKey.size)
                    out.write(revocation.deviceKey)
                    out.writeLong(revocation.atMillis)
                    out.writeInt(revocation.signature.size)
                    out.write(revocation.signature)
                }
            }
            is SyncMessage.Manifest -> {
                out.writeByte(34)
                out.writeInt(message.sections.size)
                for ((ns, entries) in message.sections) {
                    SyncCodec.writeString(out, ns)
                    out.writeInt(entries.size)
                    // Each manifest entry is key, HLC as a long, then origin as an int length plus
                    // bytes; Entries entries begin with the same layout.
                    for (entry in entries) {
                        SyncCodec.writeString(out, entry.key)
                        out.writeLong(entry.hlc)
                        out.writeInt(entry.origin.size)
                        out.write(entry.origin)
                    }
                }
            }
            is SyncMessage.Request -> {
                out.writeByte(35)
                out.writeInt(message.sections.size)
                for ((ns, keys) in message.sections) {
                    SyncCodec.writeString(out, ns)
                    out.writeInt(keys.size)
                    for (key in keys) {
                        SyncCodec.writeString(out, key)
                    }
                }
            }
            is SyncMessage.Entries -> {
                out.writeByte(36)
                out.writeInt(message.sections.size)
                for ((ns, entries) in message.sections) {
                    SyncCodec.writeString(out, ns)
                    out.writeInt(entries.size)
                    for (entry in entries) {
                        SyncCodec.writeString(out, entry.key)
                        out.writeLong(entry.hlc)
                        out.writeInt(entry.origin.size)
                        out.write(entry.origin)
                        // A presence flag precedes the value, so tombstones carry no length field;
                        // a false flag means value null.
                        out.writeBoolean(entry.value != null)
                        val value = entry.value
                        if (value != null) {
                            out.writeInt(value.size)
                            out.write(value)
                        }
                    }
                }
            }
        }
        val bytes = buffer.toByteArray()
        // The check runs on the fully encoded buffer, so an oversized message is rejected before
        // any byte is sent.
        if (bytes.size > 1_048_576) {
            throw SyncProtocolException("mesaj prea mare: ${bytes.size} B")
        }
        session.sendPayload(bytes)

        // A timeout and a null from receiveMessage both end the run with the same exception.
        val raw = withTimeoutOrNull(PHASE_TIMEOUT_MS) { session.receiveMessage() }
            ?: throw SyncProtocolException("peer-ul a închis sesiunea")

        // Decodare: un mesaj invalid sau necunoscut devine null.
        val decoded: SyncMessage? = try {
            val input = DataInputStream(ByteArrayInputStream(raw))
            // Any version byte other than 1 yields null, which expect then rejects.
            if (input.readUnsignedByte() != 1) {
                null
            } else {
                when (input.readUnsignedByte()) {
                    33 -> {
                        val idCount = SyncCodec.readItemCount(input)
                        val ids = ArrayList<ByteArray>(idCount)
                        repeat(idCount) {
                            ids.add(SyncCodec.readBlob(input))
                        }
                        val revocationCount = SyncCodec.readItemCount(input)
                        val revocations = ArrayList<Revocation>(revocationCount)
                        repeat(revocationCount) {
                            val deviceKey = SyncCodec.readBlob(input)
                            // The wire order is device key, timestamp, signature, while the
                            // Revocation constructor takes the timestamp first, so the first two
                            // fields are read into locals before the call.
                            val atMillis = input.readLong()
                            revocations.add(Revocation(atMillis, deviceKey, SyncCodec.readBlob(input)))
                        }
                        SyncMessage.Devices(ids, revocations)
                    }
                    34 -> {
                        val count = input.readInt()
                        // Section counts in Manifest, Request and Entries replies must lie in
                        // 0..64; a failing require throws IllegalArgumentException, which becomes
                        // null below.
                        require(count in 0..64)
                        val sections = LinkedHashMap<String, List<ManifestEntry>>()
                        repeat(count) {
                            val ns = SyncCodec.readString(input)
                            val n = SyncCodec.readItemCount(input)
                            val entries = ArrayList<ManifestEntry>(n)
                            repeat(n) {
                                // Named arguments are evaluated in the order written, which here
                                // matches the wire order of key, HLC, origin.
                                entries.add(
                                    ManifestEntry(
                                        key = SyncCodec.readString(input),
                                        hlc = input.readLong(),
                                        origin = SyncCodec.readBlob(input),
                                    ),
                                )
                            }
                            // A repeated section name overwrites the earlier one in the map.
                            sections[ns] = entries
                        }
                        SyncMessage.Manifest(sections)
                    }
                    35 -> {
                        val count = input.readInt()
                        require(count in 0..64)
                        val sections = LinkedHashMap<String, List<String>>()
                        repeat(count) {
                            val ns = SyncCodec.readString(input)
                            val n = SyncCodec.readItemCount(input)
                            val keys = ArrayList<String>(n)
                            repeat(n) {
                                keys.add(SyncCodec.readString(input))
                            }
                            sections[ns] = keys
                        }
                        SyncMessage.Request(sections)
                    }
                    36 -> {
                        val count = input.readInt()
                        require(count in 0..64)
                        val sections = LinkedHashMap<String, List<SyncEntry>>()
                        repeat(count) {
                            val ns = SyncCodec.readString(input)
                            val n = SyncCodec.readItemCount(input)
                            val entries = ArrayList<SyncEntry>(n)
                            repeat(n) {
                                // The written order again follows the wire: the presence flag is
                                // read after origin and before the optional value blob.
                                entries.add(
                                    SyncEntry(
                                        key = SyncCodec.readString(input),
                                        hlc = input.readLong(),
                                        origin = SyncCodec.readBlob(input),
                                        value = if (input.readBoolean()) SyncCodec.readBlob(input) else null,
                                    ),
                                )
                            }
                            sections[ns] = entries
                        }
                        SyncMessage.Entries(sections)
                    }
                    else -> null
                }
            }
        } catch (e: IOException) {
            // Truncated input from DataInputStream raises EOFException, an IOException, and is
            // folded into null here.
            null
        } catch (e: IllegalArgumentException) {
            null
        }
        // expect decides the outcome; run's lambdas throw SyncProtocolException for null or for a
        // different message type.
        return expect(decoded)
    }

    private companion object {
        const val META_HLC = "hlc"
        /**
         * Applies to each wait for a peer reply separately, so a run with the device round can
         * wait through up to four such periods.
         */
        const val PHASE_TIMEOUT_MS = 60_000L
    }
}
