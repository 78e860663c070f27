package com.talvinex.hegemonlauncher.p2p.rec

import com.talvinex.hegemonlauncher.p2p.crypto.SigningKey

/**
 * Recipisa interlocutorului. payload = envelopeId | recipientUser | salt | sig, 144 bytes.
 * Semnătura se face pe DOMAIN | envelopeId și se verifică cu cheia recipientUser.
 */
class Receipt(
    val envelopeId: ByteArray,
    val recipientUser: ByteArray,
    val salt: ByteArray,
    val signature: ByteArray,
) {
    /**
     * The order 32+32+16+64 = 144 bytes must match the offsets in parse.
     */
    fun serialize(): ByteArray = envelopeId + recipientUser + salt + signature

    /**
     * Verifică recipisa împotriva plicului original: ID-ul, commit-ul și
     * semnătura domeniului.
     */
    fun verify(envelope: Envelope): Boolean {
        if (!envelope.id.contentEquals(envelopeId)) return false
        // The commit binds recipientUser and salt to the envelope; a mismatch fails before the
        // signature check.
        if (!envelope.commit.contentEquals(Envelope.recipientCommit(recipientUser, salt))) return false
        // The signed message is DOMAIN followed by envelopeId.
        val sig = DOMAIN + envelopeId
        return SigningKey.verify(recipientUser, signature, sig)
    }

    companion object {
        const val SIZE = 144

        private val DOMAIN = "hegemon/rec/receipt/v1".toByteArray(Charsets.UTF_8)

        val domain: ByteArray get() = DOMAIN

        fun parse(b: ByteArray): Receipt? {
            // Exactly 144 bytes is required; anything else returns null.
            if (b.size != 32 + 32 + 16 + 64) return null
            return Receipt(
                b.copyOfRange(0, 32),
                b.copyOfRange(32, 64),
                b.copyOfRange(64, 80),
                b.copyOfRange(80, 144),
            )
        }
    }
}
