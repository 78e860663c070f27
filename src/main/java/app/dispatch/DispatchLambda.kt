/*
 * One function object whose behaviour is picked by kind. Each branch casts the captured owner and
 * payload, plus the call's input, to the types that branch expects. Some branches place items into
 * a Q0.d0_2 scope with fixed or lazily computed offsets, some adjust builder or entry objects,
 * some clear or register callbacks, and branches 21 onward pass input to DAO save or transaction
 * methods. Any kind outside 0..28 reaches the else branch, so a wrong kind fails with a cast error
 * rather than being skipped.
 */
package app.dispatch

import com.talvinex.hegemonlauncher.database.LocationDao
import com.talvinex.hegemonlauncher.database.LocationDao_Impl
import com.talvinex.hegemonlauncher.database.MovieDao_Impl
import com.talvinex.hegemonlauncher.database.MovieDetailEntity
import com.talvinex.hegemonlauncher.database.NotificationDao_Impl
import com.talvinex.hegemonlauncher.database.NotificationEntity
import com.talvinex.hegemonlauncher.database.PlayerStateDao_Impl
import com.talvinex.hegemonlauncher.database.PlayerStateEntity
import com.talvinex.hegemonlauncher.database.SeasonDao_Impl
import com.talvinex.hegemonlauncher.database.SeasonEntity
import com.talvinex.hegemonlauncher.database.ServiceMembershipDao_Impl
import com.talvinex.hegemonlauncher.database.ServiceMembershipEntity
import com.talvinex.hegemonlauncher.database.SimklDao_Impl
import com.talvinex.hegemonlauncher.database.SimklSyncStateEntity
import kotlin.jvm.internal.Ref

class DispatchLambda(
    val owner: Any?,
    val payload: Any?,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * Text layout callbacks always use kind 10. The layer and the callback may each be null.
     */
    constructor(layer: K.R0_2?, onTextLayout: ((Any?) -> Any?)?) : this(layer, onTextLayout, 10)

    override fun invoke(input: Any?): Any? {
        val result: Any? = when (kind) {
            0 -> {
                val scope = input as Q0.d0_2
                val node = owner as C.f0_2
                val placeable = payload as Q0.e0_2
                if (node.K) {
                    Q0.d0_2.j(scope, placeable, scope.l0(node.I), scope.l0(node.J))
                } else {
                    scope.g(placeable, scope.l0(node.I), scope.l0(node.J), 0.0f)
                }
                Unit
            }

            1 -> {
                val scope = input as Q0.d0_2
                val node = owner as C.h0_2
                // The offset packs x in the high 32 bits and y in the low 32. For
                // 0x0000000A_00000014, x = 10 and y = 20. A low word of 0xFFFFFFFF gives y = -1.
                val offset = (node.I.invoke(scope) as p1.k_2).a
                val placeable = payload as Q0.e0_2
                if (node.J) {
                    Q0.d0_2.m(scope, placeable, (offset shr 32).toInt(), (offset and 0xffffffffL).toInt())
                } else {
                    Q0.d0_2.n(scope, placeable, (offset shr 32).toInt(), (offset and 0xffffffffL).toInt(), null, 12)
                }
                Unit
            }

            2 -> {
                val scope = input as Q0.d0_2
                val node = owner as C.j0_2
                val placeable = payload as Q0.e0_2
                if (node.M) {
                    Q0.d0_2.j(scope, placeable, scope.l0(node.I), scope.l0(node.J))
                } else {
                    scope.g(placeable, scope.l0(node.I), scope.l0(node.J), 0.0f)
                }
                Unit
            }

            3 -> {
                val builder = input as C3.D_2
                // These four fields are reset on every call, before any destination check, so
                // earlier values never carry over.
                val animations = builder.a
                animations.f = 0
                animations.g = 0
                animations.h = -1
                animations.i = -1
                val destination = owner as C3.w_2
                if (destination is C3.x_2) {
                    val navController = payload as C3.o_2
                    // Each element of the sequence is compared with navController.b.g()?.w. When
                    // that is null, nothing matches and found stays false.
                    val iterator = J9.m_2.f(destination, B8.a_2(4)).iterator()
                    var found = false
                    while (iterator.hasNext()) {
                        val ancestor = iterator.next() as C3.w_2
                        if (ancestor == navController.b.g()?.w) {
                            found = true
                            break
                        }
                    }
                    // Only pop back when the current destination's parent is not part of this graph
                    if (!found) {
                        // builder.e is set to false and then replaced by popUpTo.a, so the later
                        // assignment wins.
                        builder.d = (J9.m_2.h(J9.m_2.f(navController.b.h(), B8.a_2(5))) as C3.w_2).v.a
                        builder.e = false
                        val popUpTo = C.J_2()
                        popUpTo.b = true
                        builder.e = popUpTo.a
                        builder.f = popUpTo.b
                    }
                }
                Unit
            }

            4 -> {
                val entry = input as C3.i_2
                val destination: C3.w_2? = entry.v
                var returnedEntry: Any? = null
                if (destination != null) {
                    val state = entry.B
                    val args = state.a()
                    val navOptions = payload as C3.C_2
                    val navigator = owner as C3.M_2
                    // The call returns one of three things: the same entry when navigator.c hands
                    // back the same destination, a new entry from navigator.b().b when the
                    // destination differs, and null when the entry has no destination or
                    // navigator.c returns null.
                    val newDest = navigator.c(destination, args, navOptions)
                    if (newDest != null) {
                        returnedEntry = if (newDest == destination) {
                            entry
                        } else {
                            navigator.b().b(newDest, newDest.d(state.a()))
                        }
                    }
                }
                returnedEntry
            }

            5 -> {
                val index = input as Int
                val itemSpan = (owner as F.u_2).b(index)
                val spans = itemSpan.w as List<*>
                // The list is sized up front to one pair per span.
                val constraintsList = ArrayList<Any?>(spans.size)
                val size = spans.size
                // Item indices start at itemSpan.v and rise by one per span, while spanIndex adds
                // up the span widths. For widths [2, 1] with v = 5, this yields (5, a(0, 2)) and
                // (6, a(2, 1)).
                var itemIndex = itemSpan.v
                var spanIndex = 0
                for (spanIdx in 0 until size) {
                    val spanCount = (spans[spanIdx] as F.b_2).a.toInt()
                    val constraints = (payload as F.k_2).a(spanIndex, spanCount)
                    constraintsList.add(Pair(itemIndex, p1.a_2(constraints)))
                    itemIndex++
                    spanIndex += spanCount
                }
                constraintsList
            }

            6 -> {
                val index = input as Int
                val spanMeasurer = owner as F.k_2
                val spanProvider = spanMeasurer.f as F.u_2
                val spanCount_ = spanProvider.i
                val spanCount = spanProvider.e(index)
                // The size is always measured from span start 0 for this item's span count.
                // Whatever N returns becomes the result of the call.
                val maxSize = spanMeasurer.a(0, spanCount)
                val spanLayout = payload as F.j
                spanLayout.N(index, 0, spanCount, spanLayout.y, maxSize)
            }

            7 -> {
                val node = owner as G.d_2
                // Each handler is invoked before its reference is cleared, so a second call finds
                // null and does nothing.
                node.I?.b()
                node.I = null
                val holder = payload as G.e_2
                holder.b?.W(Unit)
                holder.b = null
                Unit
            }

            8 -> {
                val holder = owner as G.x0_2
                // The payload goes to holder.w before the G.w0_2 wrapper is built and returned.
                holder.w.i(payload)
                G.w0_2(holder, payload, 0)
            }

            9 -> G.x0_2(
                owner as p0.g_2,
                input as Map<Any?, Any?>,
                payload as p0.e_2,
            )

            10 -> {
                val layoutResult = input as d1.K_2
                val layer = owner as K.R0_2?
                if (layer != null) {
                    // The layout result is written into layer.a before the optional callback sees
                    // it. Either step is skipped when its target is null.
                    layer.a.setValue(layoutResult)
                }
                (payload as ((Any?) -> Any?)?)?.invoke(layoutResult)
                Unit
            }

            11 -> {
                val drawScope = input as S0.J_2
                // drawScope.a() runs on every call. The extra drawing happens only when state.s or
                // state.t is true.
                drawScope.a()
                val state = owner as K.i0_2
                if (state.s.getValue() as Boolean || state.t.getValue() as Boolean) {
                    B0.d_2.G(drawScope, payload as z0.p_2, 0L, 0L, 0.0f, null, 126)
                }
                Unit
            }

            12 -> {
                val scope = input as Q0.d0_2
                val measure = (payload as K.k0_2).a
                // When K.f0_2.n returns null, nothing is placed.
                val placeables = K.f0_2.n(owner as List<Any?>, measure)
                if (placeables != null) {
                    val size = placeables.size
                    for (i in 0 until size) {
                        val pair = placeables[i] as Pair<*, *>
                        val placeable = pair.first as Q0.e0_2
                        // A null offset provider means the item is placed at packed offset 0L.
                        val offset = pair.second as (() -> Any?)?
                        Q0.d0_2.i(scope, placeable, if (offset != null) (offset.invoke() as p1.k_2).a else 0L)
                    }
                }
                Unit
            }

            13 -> G.w0_2(owner as e0.c0_2, payload as A.l_2, 1)

            14 -> {
                val shapeScope = input as z0.Q_2
                val layer = owner as K.R0_2
                val text = layer.b
                val layoutState = layer.a
                val layoutResult = layoutState.getValue() as d1.K_2?
                val layoutText = layoutResult?.a_3?.a
                var path: z0.h? = null
                // A path is only built when the layer's text matches the text held in the current
                // layout result. Otherwise no outline is set.
                if (text == layoutText) {
                    val current = layoutState.getValue() as d1.K_2?
                    val range = if (current != null) K.R0_2.c(payload as d1.e_2, current) else null
                    if (current != null && range != null) {
                        val start = range.b
                        val end = range.c
                        val shape = current.i(start, end)
                        val startBox = current.b(start)
                        val lastIndex = end - 1
                        val endBox = current.b(lastIndex)
                        val paragraphs = current.b
                        // When start and lastIndex give the same paragraphs.d value, left is the
                        // smaller a of the two boxes. Otherwise the shape starts at x = 0.
                        val left = if (paragraphs.d(start) == paragraphs.d(lastIndex)) minOf(endBox.a, startBox.a) else 0.0f
                        // Translate by the negated top-left corner (both packed coordinates flipped in sign)
                        shape.i(
                            ((left.toRawBits().toLong() shl 32) or (startBox.b.toRawBits().toLong() and 0xffffffffL))
                                xor -0x7fffffff80000000L
                        )
                        path = shape
                    }
                }
                if (path != null) {
                    val outline = K.Q0_2(path)
                    // The outline is set first, and only then is g(true) called, and neither
                    // happens when no path was built.
                    shapeScope.o(outline)
                    shapeScope.g(true)
                }
                Unit
            }

            15 -> {
                val layer = owner as K.R0_2
                val annotators = layer.c
                val annotator = payload as (Any?) -> Any?
                annotators.add(annotator)
                G.w0_2(layer, annotator, 2)
            }

            16 -> {
                val scope = input as Q0.d0_2
                val placed = owner as ArrayList<*>?
                if (placed != null) {
                    val size = placed.size
                    for (i in 0 until size) {
                        val pair = placed[i] as Pair<*, *>
                        Q0.d0_2.i(scope, pair.first as Q0.e0_2, (pair.second as p1.k_2).a)
                    }
                }
                val measured = payload as ArrayList<*>?
                if (measured != null) {
                    val size = measured.size
                    for (i in 0 until size) {
                        val pair = measured[i] as Pair<*, *>
                        val placeable = pair.first as Q0.e0_2
                        val offset = pair.second as (() -> Any?)?
                        Q0.d0_2.i(scope, placeable, if (offset != null) (offset.invoke() as p1.k_2).a else 0L)
                    }
                }
                Unit
            }

            17 -> {
                (owner as R9.b_2).w.removeCallbacks(payload as A2.v_2)
                Unit
            }

            18 -> {
                val match = input as K9.m_2
                val first = owner as Ref.IntRef
                // Only the first match sets this value, because -1 marks it as unset. The payload
                // ref is overwritten on each match, so after a full scan it holds v + 1 of the
                // last match.
                if (first.element == -1) {
                    first.element = match.b().i
                }
                (payload as Ref.IntRef).element = match.b().v + 1
                ""
            }

            19 -> {
                val sheet = input as N.g_2
                (owner as () -> Any?).invoke()
                val confirm = payload as V.o0_2?
                if (if (confirm != null) confirm.invoke() as Boolean else true) {
                    sheet.close()
                }
                Unit
            }

            20 -> {
                (owner as Z9.c_2).b(null)
                Unit
            }

            21 -> LocationDao.DefaultImpls.runTransaction(
                owner as LocationDao_Impl,
                payload as String,
                input as r9.c_2,
            )

            // owner binds to the first placeholder (playback_id) and payload to the second
            // (movie_id), and j binds the index when the value is null.
            22 -> (input as V3.a_2)
                .v0("""
                UPDATE movies SET playback_id = ? WHERE movie_id = ?
            """.trimIndent())
                .run {
                    // If binding fails, the statement is closed before the error is rethrown. The
                    // same holds for the execution step below.
                    try {
                        (owner as Long?)
                            ?.let {
                                f(1, it)
                            } ?: j(1)
                    } catch (t: Throwable) {
                        close()
                        throw t
                    }
                    try {
                        (payload as String?)
                            ?.let {
                                E(2, it)
                            } ?: j(2)
                        p0()
                    } catch (t: Throwable) {
                        close()
                        throw t
                    }
                    // On success the statement is closed after p0 has run.
                    close()
                    Unit
                }

            // This and the other save branches pass the connection in input through to the DAO.
            // Some return Unit explicitly, while 25 and 26 return whatever their save method
            // returns.
            23 -> {
                MovieDao_Impl.saveMovieDetail(
                    owner as MovieDao_Impl,
                    payload as MovieDetailEntity,
                    input as V3.a_2,
                )
                Unit
            }

            24 -> {
                NotificationDao_Impl.saveNotification(
                    owner as NotificationDao_Impl,
                    payload as NotificationEntity,
                    input as V3.a_2,
                )
                Unit
            }

            25 -> PlayerStateDao_Impl.savePlayerState(
                owner as PlayerStateDao_Impl,
                payload as PlayerStateEntity,
                input as V3.a_2,
            )

            26 -> SeasonDao_Impl.saveSeason(
                owner as SeasonDao_Impl,
                payload as SeasonEntity,
                input as V3.a_2,
            )

            27 -> {
                ServiceMembershipDao_Impl.saveMembership(
                    owner as ServiceMembershipDao_Impl,
                    payload as ServiceMembershipEntity,
                    input as V3.a_2,
                )
                Unit
            }

            28 -> {
                ServiceMembershipDao_Impl.saveMemberships(
                    owner as ServiceMembershipDao_Impl,
                    payload as List<ServiceMembershipEntity>,
                    input as V3.a_2,
                )
                Unit
            }

            else -> {
                SimklDao_Impl.saveSyncState(
                    owner as SimklDao_Impl,
                    payload as SimklSyncStateEntity,
                    input as V3.a_2,
                )
                Unit
            }
        }
        return result
    }
}
