package com.talvinex.hegemonlauncher.p2p.sync

/**
 * Înregistrarea LWW (Last-Write-Wins) cu HLC.
 *
 * @property hlc Hybrid Logical Clock.
 * @property deleted Dacă true, cheia a fost ștearsă.
 * @property valueHash Hash-ul valorii.
 * @property origin Dispozitivul care a emis modificarea (tie-breaking la HLC egal).
 */
class SyncRecord(
    val hlc: Long,
    val section: String,
    val key: String,
    val deleted: Boolean,
    val valueHash: ByteArray,
    val origin: ByteArray
) {
    /**
     * Section and key are always kept; the byte arrays are passed on, not copied.
     */
    fun copyWith(
        valueHash: ByteArray = this.valueHash,
        hlc: Long = this.hlc,
        origin: ByteArray = this.origin,
        deleted: Boolean = this.deleted
    ): SyncRecord = SyncRecord(hlc, section, key, deleted, valueHash, origin)
}
