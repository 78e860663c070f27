/*
 * Bundles a movie, target id, optional failure and send flag.
 */
package com.talvinex.hegemonlauncher.p2p.rec

class OutboxEvent(
    val movie: MovieRef,
    val targetId: String,
    val failure: OpFailure?,
    val wasSend: Boolean,
)
