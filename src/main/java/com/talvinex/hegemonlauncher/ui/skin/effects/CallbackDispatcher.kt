/*
 * Wraps thirty behaviours behind one two-argument function type, and the kind fixed at
 * construction picks the branch on every call. Kinds 0 to 2 take a q_2 and an Int, call a UI
 * function with r_2.Q(1) and that q_2, and return Unit. Kind 3 maps a ContentRow to its id, and
 * kind 4 compares two Movie lists. Kinds 5 to 28, and any other value including negatives, pass a
 * Long and a UniffiRustCallStatus to a static member of a computer.iroh class and return its
 * result.
 */
package com.talvinex.hegemonlauncher.ui.skin.effects

import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.walkthrough.RowActionsWalkthroughWatcher
import com.talvinex.hegemonlauncher.ui.welcome.posterShowcase

import computer.iroh.Accepting
import computer.iroh.AddrChangeCallbackImpl
import computer.iroh.Connecting
import computer.iroh.Connection
import computer.iroh.Endpoint
import computer.iroh.EndpointBuilder
import computer.iroh.UniffiRustCallStatus

import e0.q_2
import e0.r_2

/** Two-argument function whose behaviour is selected by [kind]. */
class CallbackDispatcher(val kind: Int) : (Any?, Any?) -> Any? {

    /**
     * The first argument is dropped, so CallbackDispatcher(7, 3) acts exactly like
     * CallbackDispatcher(3).
     */
    constructor(ignored: Int, kind: Int) : this(kind)

    /**
     * Each branch casts its arguments before use, so a null or wrongly typed argument makes the
     * call throw rather than fall through to another kind.
     */
    override fun invoke(first: Any?, second: Any?): Any? = when (kind) {
        0 -> {
            val composer = first as q_2
            // The Int is only type-checked and never read, but the branch still throws if it is
            // not an Int.
            second as Int
            FocusEffectsOverlay(r_2.Q(1), composer)
            Unit
        }
        1 -> {
            val composer = first as q_2
            second as Int
            RowActionsWalkthroughWatcher(r_2.Q(1), composer)
            Unit
        }
        2 -> {
            val composer = first as q_2
            second as Int
            posterShowcase(r_2.Q(1), composer)
            Unit
        }
        3 -> {
            first as Int
            val row = second as ContentRow
            // The Int argument is ignored, so the result depends on the row alone.
            row.id
        }
        4 -> {
            // Two movie lists match when they hold the same ids in the same order.
            val movies = first as List<Movie>
            val others = second as List<Movie>
            // The size test runs first, so [a, b] against [a, b, c] is false without indexing past
            // the shorter list. Two empty lists match, and fields other than id are not compared.
            movies.size == others.size && movies.indices.all { movies[it].id == others[it].id }
        }
        5 -> Accepting.l(first as Long, second as UniffiRustCallStatus)
        6 -> Accepting.p(first as Long, second as UniffiRustCallStatus)
        7 -> AddrChangeCallbackImpl.a(first as Long, second as UniffiRustCallStatus)
        8 -> Connecting.t(first as Long, second as UniffiRustCallStatus)
        9 -> Connecting.m(first as Long, second as UniffiRustCallStatus)
        10 -> Connecting.a(first as Long, second as UniffiRustCallStatus)
        11 -> Connection.g0(first as Long, second as UniffiRustCallStatus)
        12 -> Connection.k0(first as Long, second as UniffiRustCallStatus)
        13 -> Connection.l(first as Long, second as UniffiRustCallStatus)
        14 -> Connection.m0(first as Long, second as UniffiRustCallStatus)
        15 -> Connection.x0(first as Long, second as UniffiRustCallStatus)
        16 -> Connection.B(first as Long, second as UniffiRustCallStatus)
        17 -> Connection.h0(first as Long, second as UniffiRustCallStatus)
        18 -> Endpoint.B0(first as Long, second as UniffiRustCallStatus)
        19 -> Endpoint.L0(first as Long, second as UniffiRustCallStatus)
        20 -> Endpoint.j0(first as Long, second as UniffiRustCallStatus)
        21 -> Endpoint.y(first as Long, second as UniffiRustCallStatus)
        22 -> Endpoint.a(first as Long, second as UniffiRustCallStatus)
        23 -> Endpoint.Q(first as Long, second as UniffiRustCallStatus)
        24 -> Endpoint.B(first as Long, second as UniffiRustCallStatus)
        25 -> Endpoint.b(first as Long, second as UniffiRustCallStatus)
        26 -> Endpoint.O0(first as Long, second as UniffiRustCallStatus)
        27 -> Endpoint.K0(first as Long, second as UniffiRustCallStatus)
        28 -> Endpoint.Companion.d(first as Long, second as UniffiRustCallStatus)
        else -> EndpointBuilder.b(first as Long, second as UniffiRustCallStatus)
    }
}
