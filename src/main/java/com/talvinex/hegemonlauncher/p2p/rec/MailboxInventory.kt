package com.talvinex.hegemonlauncher.p2p.rec

import n9.j

/**
 * Envelope ids are held as strings beside tombstone entries; no duplicates are removed here.
 */
class MailboxInventory(
    val envelopeIds: List<String>,
    val tombstones: List<j>,
)
