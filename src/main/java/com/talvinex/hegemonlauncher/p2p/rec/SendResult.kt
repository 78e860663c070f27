/*
 * Outcome of a send: Sent keeps the envelope id as a string, and the four other cases carry no
 * data.
 */
package com.talvinex.hegemonlauncher.p2p.rec

sealed class SendResult {
    class Sent(private val envelopeId: String) : SendResult()
    object AlreadySent : SendResult()
    object QuotaExceeded : SendResult()
    object TooLarge : SendResult()
    object InvalidRecipient : SendResult()
}
