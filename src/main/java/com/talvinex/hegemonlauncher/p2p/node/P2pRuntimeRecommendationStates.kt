/*
 * Collects each target's recommendation state for one movie, overlays pending outbox commands onto
 * it, then stores a copy in the social snapshot and returns the map.
 */
package com.talvinex.hegemonlauncher.p2p.node

import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.p2p.rec.RecTarget
import com.talvinex.hegemonlauncher.p2p.rec.TargetState

internal suspend fun P2pRuntime.recommendationStates(
    targets: Map<String, RecTarget>,
    movie: MovieRef,
): Map<String, TargetState?> {
    loadIdentity()
    val states = buildMap<String, TargetState?> {
        targets.forEach { (targetKey, target) -> put(targetKey, recs.state(target, movie)) }
    }.toMutableMap()
    // Only targets already in the map change; pending ops for other keys are skipped.
    commandOutbox.countPending(movie).forEach { pending ->
        if (pending.prefixedTargetHex in states) {
            // A pending op of kind 1 clears the state; any other keeps it or marks it PENDING.
            states[pending.prefixedTargetHex] = when (pending.kind) {
                1 -> null
                else -> states[pending.prefixedTargetHex] ?: TargetState.PENDING
            }
        }
    }
    // The snapshot gets a LinkedHashMap copy, so later changes to the returned map do not reach
    // it.
    socialSnapshot().putSendStates(movie.toIdString(), LinkedHashMap(states))
    return states
}
