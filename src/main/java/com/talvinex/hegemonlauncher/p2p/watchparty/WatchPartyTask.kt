/*
 * Packs several unrelated zero-argument actions into one function object: selector picks the
 * branch, and owner, param, argument and context are cast to whatever that branch needs, so a
 * mismatched type throws ClassCastException. Selectors 0 and 1 hand the fields to
 * WatchPartyCoordinator.removeGuest and removeHost. Selector 2 either passes the focused movie and
 * the current focus key to the param callback or, when the boolean holder is false, requests focus
 * on spotlight_carousel. Selector 3 swaps several fields of the q_2 object, calls its J and
 * restores them afterwards; any other selector refreshes a G_2 only when the number pair has
 * changed. Every branch returns Unit.
 */
package com.talvinex.hegemonlauncher.p2p.watchparty

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.p2p.node.RuntimeServiceFactory
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import e0.O0
import e0.Y
import e0.c0_2
import e0.k1_2
import e0.q_2
import f0.a_2
import kotlin.jvm.internal.w_2
import u.F_2
import u.G_2
import u.d0_2

/** Lambdă comună pentru mai multe apeluri; [selector] alege ramura executată. */
class WatchPartyTask(
    val owner: Any?,
    val param: Any?,
    val argument: Any?,
    val context: Any?,
    val selector: Int,
) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (selector) {
            0 -> {
                WatchPartyCoordinator.removeGuest(owner as WatchPartyCoordinator, param as String, argument as w_2, context as RuntimeServiceFactory)
                return Unit
            }
            1 -> {
                WatchPartyCoordinator.removeHost(owner as WatchPartyCoordinator, param as String, argument as w_2, context as RuntimeServiceFactory)
                return Unit
            }
            2 -> {
                if ((argument as k1_2<Boolean>).value) {
                    val items = owner as List<Movie>
                    if (items.isNotEmpty()) {
                        val focusedIndex = context as c0_2<Int>
                        // An index at or past the list size skips the callback.
                        if (focusedIndex.value < items.size) {
                            val targetMovie = items[focusedIndex.value]
                            // TV shows get a tv_ prefix unless they already have one: a show with
                            // contentId 123 is passed on as tv_123, while movies keep their id.
                            val movieForPlayer = if (!targetMovie.isTvShow || targetMovie.contentId.startsWith("tv_")) {
                                targetMovie
                            } else {
                                targetMovie.copy(contentId = "tv_" + targetMovie.contentId)
                            }
                            // With no current focus key, the callback gets an empty string.
                            val focusKey = TVFocusManager.currentFocusKey() ?: ""
                            (param as (Movie, String) -> Any?)(movieForPlayer, focusKey)
                        }
                    }
                } else {
                    // When the flag is false, no callback runs; focus moves to spotlight_carousel
                    // instead.
                    TVFocusManager.requestFocus("spotlight_carousel", 0L)
                }
                return Unit
            }
            3 -> {
                val reference = param as a_2
                val composer = owner as q_2
                val newParent = argument as O0
                val recomposeScope = context as Y
                // Each saved value is restored in its own finally, innermost first, so the fields
                // are put back even if J throws.
                val savedReader = composer.M
                val wasReading = savedReader.b
                try {
                    savedReader.b = reference
                    val savedUsed = composer.G
                    val savedInserting = composer.o
                    val savedZone = composer.v
                    composer.o = null
                    composer.v = null
                    try {
                        composer.G = newParent
                        val wasComposing = savedReader.e
                        try {
                            savedReader.e = false
                            composer.J(recomposeScope.a, recomposeScope.g, recomposeScope.b, true)
                        } finally {
                            savedReader.e = wasComposing
                        }
                    } finally {
                        composer.G = savedUsed
                        composer.o = savedInserting
                        composer.v = savedZone
                    }
                } finally {
                    savedReader.b = wasReading
                }
                return Unit
            }
            else -> {
                val task = param as G_2
                val first = owner as Number
                val sameFirst = first == task.i
                val second = argument as Number
                // The fields are rewritten only when first or second differs from the stored i or
                // v, so repeating the same pair does nothing.
                if (!sameFirst || second != task.v) {
                    task.i = first
                    task.v = second
                    task.y = d0_2(context as F_2, task.w, first, second, null)
                    task.C.b.setValue(true)
                    task.z = false
                    task.A = true
                }
                return Unit
            }
        }
    }
}
