/*
 * Holds envelope ID strings alongside tombstone entries, each pairing a string with an integer.
 */
package com.talvinex.hegemonlauncher.p2p.rec

class MailboxInventory(
    val envelopeIds: List<String>,
    val tombstones: List<Pair<String, Int>>,
)
