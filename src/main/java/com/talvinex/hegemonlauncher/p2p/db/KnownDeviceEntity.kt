/*
 * Record of a device key bound to a user key, with certificate, revocation data and sharing flags.
 * equals, hashCode and toString are overridden so that the ByteArray fields compare and print by
 * content rather than by reference.
 */
package com.talvinex.hegemonlauncher.p2p.db

class KnownDeviceEntity(
    val deviceKeyHex: String,
    val userKeyHex: String,
    val name: String?,
    val certificate: ByteArray,
    val addedAtMillis: Long,
    val revokedAtMillis: Long?,
    val isSelf: Boolean,
    val shareAccounts: Boolean,
    val revocationSignature: ByteArray?,
) {
    /**
     * All fields take part. certificate and revocationSignature are compared by content, and a
     * null revocationSignature matches a null one.
     */
    override fun equals(other: Any?) = other is KnownDeviceEntity && deviceKeyHex == other.deviceKeyHex &&
        userKeyHex == other.userKeyHex && name == other.name && certificate.contentEquals(other.certificate) &&
        addedAtMillis == other.addedAtMillis && revokedAtMillis == other.revokedAtMillis &&
        isSelf == other.isSelf && shareAccounts == other.shareAccounts &&
        (revocationSignature?.contentEquals(other.revocationSignature ?: byteArrayOf()) ?: (other.revocationSignature == null))
    /**
     * Hashing only deviceKeyHex stays consistent with equals, because equal entities always share
     * that key.
     */
    override fun hashCode() = deviceKeyHex.hashCode()
    override fun toString() = "KnownDeviceEntity(deviceKeyHex=$deviceKeyHex, userKeyHex=$userKeyHex, name=$name, " +
        "certificate=${certificate.contentToString()}, addedAtMillis=$addedAtMillis, revokedAtMillis=$revokedAtMillis, " +
        "isSelf=$isSelf, shareAccounts=$shareAccounts, revocationSignature=${revocationSignature?.contentToString()})"
}
