package com.talvinex.hegemonlauncher.p2p.rec

import com.talvinex.hegemonlauncher.p2p.crypto.SigningKey

/**
 * A signed retraction of a sent envelope: the envelope id plus a signature over
 * [DOMAIN] followed by that id.
 */
class Retraction(
    val envelopeId: ByteArray,
    private val signature: ByteArray,
) {
    /**
     * Id and signature are joined with no length prefix, so a reader must know the id size to
     * split them.
     */
    fun toWireBytes(): ByteArray = envelopeId + signature

    /** Checks the signature over the domain-prefixed envelope id. */
    fun verify(retractPublicKey: ByteArray): Boolean =
        SigningKey.verify(retractPublicKey, signature, DOMAIN + envelopeId)

    companion object {
        private val DOMAIN = "hegemon/rec/retract/v1".toByteArray(Charsets.UTF_8)
        const val SIZE = 96

        // Signs with a key derived from the sender seed and requestId, so verify needs that
        // derived public key, not the sender's own.
        fun create(sender: SigningKey, envelopeId: ByteArray, requestId: ByteArray): Retraction {
            val sk = Envelope.deriveRetractSigningKey(sender.seed, requestId)
            return Retraction(envelopeId, sk.sign(DOMAIN + envelopeId))
        }
    }
}
