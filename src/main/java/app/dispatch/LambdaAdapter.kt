/*
 * Acts as a single two-argument function whose body is chosen by the integer token fixed at
 * construction, with codegenSite holding the one captured object that each branch casts to its own
 * type. Inside invoke, x, y and codegenSite are cast to whatever the selected branch expects. A
 * caller must therefore pair each token with matching arguments. Branches cover packing 32-bit
 * halves into a long, searching a CharSequence for delimiters, a context-element fold, composable
 * rendering, and forwarding to billing, navigation and view-model handlers. Any token outside 0 to
 * 28 falls through to the final branch.
 */
package app.dispatch

import android.app.RemoteAction
import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Bundle
import android.view.textclassifier.TextClassification
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.billing.BillingBackend
import com.talvinex.hegemonlauncher.billing.CodeContent
import com.talvinex.hegemonlauncher.billing.FailedContent
import com.talvinex.hegemonlauncher.billing.InviteContent
import com.talvinex.hegemonlauncher.billing.PaymentContent
import com.talvinex.hegemonlauncher.billing.StoreLifetime
import com.talvinex.hegemonlauncher.billing.StoreSubscription
import com.talvinex.hegemonlauncher.billing.WebAccountUi
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.ai.ChatBubble
import com.talvinex.hegemonlauncher.ui.ai.ChatBubbleContent
import com.talvinex.hegemonlauncher.ui.ai.ZERO_INDEX
import com.talvinex.hegemonlauncher.ui.fragments.HomeContentFragment
import com.talvinex.hegemonlauncher.ui.fragments.SearchFragment
import com.talvinex.hegemonlauncher.ui.screens.home.HomeCinematicMask
import com.talvinex.hegemonlauncher.ui.screens.home.fragments.HomeScreenWithMenuFragment
import com.talvinex.hegemonlauncher.ui.welcome.WelcomeDraft
import com.talvinex.hegemonlauncher.ui.welcome.addonsQrPanel
import com.talvinex.hegemonlauncher.ui.welcome.previewMenuSlot
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.InternalPlayerViewModel
import kotlin.jvm.internal.Ref

/**
 * Two-argument function whose behaviour is selected by [token]; [codegenSite] is the captured value.
 */
class LambdaAdapter(@JvmField val token: Int, @JvmField val codegenSite: Any?) : (Any?, Any?) -> Any? {

    /**
     * The secondary constructor takes the captured value first and drops its middle Int, so (site,
     * 0, 7) builds the same adapter as (7, site).
     */
    constructor(codegenSite: Any?, ignored: Int, token: Int) : this(token, codegenSite)

    /**
     * Every cast here is unchecked, so a token given arguments of other types fails with
     * ClassCastException at the first cast it reaches.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(x: Any?, y: Any?): Any? = when (token) {
        0 -> {
            val size = x as p1.m_2
            val layoutDirection = y as p1.n_2
            // Width is the high 32 bits of size.a, and the result carries the computed value in
            // the high half with zero below. For example, size.a = (100 shl 32) or 40 gives width
            // 100.
            val width = (size.a shr 32).toInt()
            val packed = ((codegenSite as s0.d_2).a(0, width, layoutDirection).toLong() shl 32) or (0L and 0xffffffffL)
            p1.k_2(packed)
        }
        1 -> {
            val size = x as p1.m_2
            // Height is the low 32 bits, and the result goes into the low half with zero above,
            // mirroring branch 0. For the same size.a, height is 40.
            val height = (size.a and 0xffffffffL).toInt()
            val packed = ((codegenSite as s0.i_2).a(0, height).toLong() and 0xffffffffL) or (0L shl 32)
            p1.k_2(packed)
        }
        2 -> {
            val size = x as p1.m_2
            val layoutDirection = y as p1.n_2
            // The whole packed size is passed through unsplit, with 0L as the other packed
            // argument.
            val packed = (codegenSite as s0.e_2).a(0L, size.a, layoutDirection)
            p1.k_2(packed)
        }
        3 -> {
            val composer = x as e0.q_2
            // Branches 3, 5, 13 to 16, 18, 23, 25 and 26 render with the composer in x and ignore
            // y. The value given to e0.r_2.Q differs per branch (1, 7 or 49) and is passed on as
            // written.
            val changed = e0.r_2.Q(1)
            K.f0_2.k(codegenSite as V.k0_2, composer, changed)
            Unit
        }
        4 -> {
            val offset = (y as y0.b_2).a
            (codegenSite as K.u0_2).e(offset)
            Unit
        }
        5 -> {
            val composer = x as e0.q_2
            val changed = e0.r_2.Q(1)
            (codegenSite as K.R0_2).a(changed, composer)
            Unit
        }
        6 -> {
            val sequence = x as CharSequence
            val startIndex = y as Int
            // Any single captured char matches, so the length is always 1. For example, chars
            // [',', ';'] on "a;b" from 0 gives Pair(1, 1), and no match gives null.
            val index = sequence.indexOfAny(codegenSite as CharArray, startIndex, false)
            if (index >= 0) Pair(index, 1) else null
        }
        7 -> {
            val sequence = x as CharSequence
            val startIndex = y as Int
            val delimiters = codegenSite as List<String>
            var match: Pair<Int, String>? = null
            // With exactly one delimiter a plain indexOf is used, and the when below only
            // re-checks a size already known to be 1.
            if (delimiters.size == 1) {
                val delimiter = when (delimiters.size) {
                    0 -> throw NoSuchElementException("List is empty.")
                    1 -> delimiters[0]
                    else -> throw IllegalArgumentException("List has more than one element.")
                }
                val index = sequence.indexOf(delimiter, startIndex)
                if (index >= 0) {
                    match = Pair(index, delimiter)
                }
            } else {
                // A negative start is treated as 0, and the scan runs up to and including
                // sequence.length. A start past the end makes the range empty and the result null.
                var index = if (startIndex >= 0) startIndex else 0
                val indices: IntProgression = IntRange(index, sequence.length)
                val step = indices.step
                val last = indices.last
                if (sequence is String) {
                    if ((step > 0 && index <= last) || (step < 0 && last <= index)) {
                        while (true) {
                            // At each position the first delimiter in list order that matches
                            // wins, so with [",", ",,"] a ",," is reported with length 1. An empty
                            // delimiter matches at the first position tried.
                            val matching = delimiters.firstOrNull {
                                it.regionMatches(0, sequence, index, it.length, false)
                            }
                            if (matching != null) {
                                match = Pair(index, matching)
                                break
                            }
                            if (index == last) break
                            index += step
                        }
                    }
                } else {
                    if ((step > 0 && index <= last) || (step < 0 && last <= index)) {
                        while (true) {
                            val matching = delimiters.firstOrNull {
                                it.regionMatches(0, sequence, index, it.length, false)
                            }
                            if (matching != null) {
                                match = Pair(index, matching)
                                break
                            }
                            if (index == last) break
                            index += step
                        }
                    }
                }
            }
            // The result is the match index and the delimiter's length. For example, "a,b;c" with
            // [",", ";"] from 2 gives Pair(3, 1).
            if (match != null) Pair(match.first, match.second.length) else null
        }
        8 -> {
            val composer = x as e0.q_2
            // The h0 call with its constant key and the closing r(false) surround the read, and
            // they stay paired in branches 8 to 10.
            composer.h0(666084174)
            val label = (codegenSite as N.d_2).b
            composer.r(false)
            label
        }
        9 -> {
            val classification = codegenSite as TextClassification
            val composer = x as e0.q_2
            composer.h0(950061013)
            // The string template turns a null label into the text "null" rather than returning
            // null.
            val label = "${classification.label}"
            composer.r(false)
            label
        }
        10 -> {
            val action = codegenSite as RemoteAction
            val composer = x as e0.q_2
            composer.h0(-1376593684)
            val title = action.title.toString()
            composer.r(false)
            title
        }
        11 -> {
            // This branch folds over elements: x is the running count, y is the current element,
            // and codegenSite.v is looked up by that element's key.
            val count = x as Int
            val element = y as r9.f_2
            val key = element.getKey()
            val collectElement = (codegenSite as U9.z_2).v.h0(key)
            val result: Int
            if (key === Q9.x_2.v) {
                val collectJob = collectElement as Q9.h0_2?
                var emissionParent: Q9.h0_2? = null
                var job = element as Q9.h0_2?
                // Walk up through scope coroutines until the collecting job or a non-scope job is reached.
                while (job != null) {
                    // The walk stops at the collecting job itself or at the first job that is not
                    // a V9.u_2. A missing parent ends the walk with emissionParent null.
                    if (job === collectJob || job !is V9.u_2) {
                        emissionParent = job
                        break
                    }
                    val parentHandle = Q9.p0_2.v.get(job) as Q9.n_2?
                    job = if (parentHandle != null) parentHandle.getParent() else null
                }
                // Any other stopping point throws with both jobs named, including null when
                // collectJob is non-null.
                if (emissionParent !== collectJob) {
                    throw IllegalStateException(
                        ("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
                            emissionParent + ", expected child of " + collectJob +
                            ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                            .toString()
                    )
                }
                // The key-matched element adds to the count only when the collecting context also
                // holds one.
                result = if (collectJob != null) count + 1 else count
            } else {
                // For other keys, an element that is not the same instance as the collecting one
                // yields Int.MIN_VALUE instead of a count.
                result = if (element !== collectElement) Int.MIN_VALUE else count + 1
            }
            result
        }
        12 -> {
            val change = x as M0.w_2
            val offset = y as y0.b_2
            // change.a() runs before the offset is written into the shared LongRef, so code
            // holding that ref sees the latest offset after each call.
            change.a()
            (codegenSite as Ref.LongRef).element = offset.a
            Unit
        }
        13 -> {
            val composer = x as e0.q_2
            val changed = e0.r_2.Q(1)
            FailedContent(codegenSite as WebAccountUi.Failed, composer, changed)
            Unit
        }
        14 -> {
            val composer = x as e0.q_2
            val changed = e0.r_2.Q(1)
            CodeContent(codegenSite as WebAccountUi.Code, composer, changed)
            Unit
        }
        15 -> {
            val composer = x as e0.q_2
            val changed = e0.r_2.Q(1)
            PaymentContent(codegenSite as WebAccountUi.Payment, composer, changed)
            Unit
        }
        16 -> {
            val composer = x as e0.q_2
            val changed = e0.r_2.Q(1)
            InviteContent(codegenSite as WebAccountUi.Invite, composer, changed)
            Unit
        }
        17 -> {
            // Either entitlement may be null, and both are handed to applyEntitlements as they
            // are.
            val subscription = x as StoreSubscription?
            val lifetime = y as StoreLifetime?
            BillingBackend.applyEntitlements(codegenSite as BillingBackend, subscription, lifetime)
            Unit
        }
        18 -> {
            val composer = x as e0.q_2
            val changed = e0.r_2.Q(1)
            ChatBubbleContent(codegenSite as ChatBubble, composer, changed)
            Unit
        }
        19 -> {
            val value = y as String?
            if (value != null) {
                val index = ZERO_INDEX
                (codegenSite as e0.c0_2).setValue(value)
            }
            Unit
        }
        20 -> {
            // Only y is used: x is ignored, and the captured callback receives the movie.
            val movie = y as Movie
            (codegenSite as (Movie) -> Any?).invoke(movie)
            Unit
        }
        21 -> {
            val movie = x as Movie?
            val sourceFocusId = y as String?
            HomeContentFragment.openMovie(codegenSite as HomeContentFragment, movie, sourceFocusId)
            Unit
        }
        22 -> {
            val id = x as String
            val fragment = codegenSite as SearchFragment
            SearchFragment.logTag(fragment)
            // The detail screen is opened with movieId from x and a fixed sourceFocusId of
            // "search_result". When no nav controller is found, nothing navigates.
            val bundle = Bundle()
            bundle.putString("movieId", id)
            bundle.putString("sourceFocusId", "search_result")
            val navController = SearchFragment.navControllerOrNull(fragment)
            if (navController != null) {
                navController.c(R.id.action_homeFragment_to_movieDetailFragment, bundle, null)
            }
            Unit
        }
        23 -> {
            val composer = x as e0.q_2
            val changed = e0.r_2.Q(49)
            HomeCinematicMask(codegenSite as s0.r_2, composer, changed)
            Unit
        }
        24 -> {
            val movie = x as Movie
            val sourceFocusId = y as String
            // When no onMovieSelected callback is set, this branch does nothing.
            val callback = HomeScreenWithMenuFragment.getOnMovieSelected(codegenSite as HomeScreenWithMenuFragment)
            callback?.invoke(movie, sourceFocusId)
            Unit
        }
        25 -> {
            val composer = x as e0.q_2
            val changed = e0.r_2.Q(7)
            previewMenuSlot(codegenSite as WelcomeDraft, composer, changed)
            Unit
        }
        26 -> {
            val composer = x as e0.q_2
            val changed = e0.r_2.Q(1)
            addonsQrPanel(codegenSite as InternalPlayerViewModel, composer, changed)
            Unit
        }
        27 -> {
            val id = x as String?
            val bitmap = y as Bitmap?
            ContentRowViewModel.onBitmapLoaded(codegenSite as ContentRowViewModel, id, bitmap)
            Unit
        }
        28 -> {
            val first = z0.D_2.U(x as RectF)
            val second = z0.D_2.U(y as RectF)
            // The captured object's i field picks the combination: 24 calls g on the first with
            // the second, and any other value calls a on the second with first.b().
            when ((codegenSite as R7.b_2).i) {
                24 -> first.g(second)
                else -> second.a(first.b())
            }
        }
        else -> {
            // This branch is reached by every token outside 0 to 28, including negatives.
            val host = codegenSite as G6.o4_2
            if (y is e0.h) {
                // The set in host.g is created on first use and reused afterwards. Each qualifying
                // y is added to it and passed to host.k.b.
                var observed = host.g as r.I_2?
                if (observed == null) {
                    val emptySet = r.Q_2.a
                    observed = r.I_2()
                    host.g = observed
                }
                observed.j(y)
                (host.k as g0.e_2).b(y)
            }
            // These checks are separate ifs, so a y of several of these types goes through each
            // matching step in order.
            if (y is e0.J0_2) {
                host.e(y)
            }
            if (y is e0.w0_2) {
                y.d()
            }
            Unit
        }
    }
}
