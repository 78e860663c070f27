/*
 * Runs one of ten zero-argument actions, chosen by kind, and each branch casts receiver, state and
 * extra to the types it expects, so a caller must pair a kind with matching values or invoke
 * throws ClassCastException. The branches share no state with one another and only touch the
 * objects they are handed. Several return Unit, SAVE_WALLPAPER returns whether a file was written,
 * and the rest return whatever their final call yields.
 */
package app.glue

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.service.voice.VoiceInput
import com.talvinex.hegemonlauncher.ui.MainActivity
import e0.S0_2
import e0.k1_2
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream
import java.util.NoSuchElementException
import java.util.Objects
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import S0.i0_2
import T0.P0_2
import T0.Y
import T9.w0_2
import y.K1

/**
 * Zero-argument callbacks grouped in one class. [kind] selects the callback that runs;
 * [receiver], [state] and [extra] are the values it captured.
 */
class DispatchTask(
    val receiver: Any?,
    val state: Any?,
    val extra: Any?,
    val kind: Int,
) : Function0<Any?> {

    /** Same as the primary constructor; the first argument is not used. */
    constructor(ignored: Any?, receiver: Any?, state: Any?, extra: Any?, kind: Int) :
        this(receiver, state, extra, kind)

    override fun invoke(): Any? = when (kind) {
        Kind.CREATE_INSTANCE -> {
            val value = (receiver as e0.E_2<*>).value as E.k_2
            val owner = state as E.I_2
            // The wrapper is built from the owner's H9.g_2 value as it stands when invoke runs,
            // not when the task was created.
            val wrapped = A2.x_2(owner.e.f.value as H9.g_2, value)
            E.n_2(owner, value, extra as E.c_2, wrapped)
        }
        Kind.COMPLETE_TRANSITIONS -> {
            val holder = receiver as C3.m_2
            @Suppress("UNCHECKED_CAST")
            val entries = (holder.f.i as w0_2<*>).value as Iterable<C3.i_2>
            for (entry in entries) {
                if (F3.j.n()) {
                    // results are not used
                    Objects.toString(entry)
                    Objects.toString(extra as androidx.fragment.app.y_2)
                }
                // holder.c runs for every entry whether or not the F3.j.n() branch ran.
                holder.c(entry)
            }
            Unit
        }
        Kind.BRING_INTO_VIEW -> {
            val node = receiver as H.k_2
            H.k_2.R0(node, state as i0_2, extra as M0.d_2)?.let { bounds ->
                val container = node.I
                if (p1.m_2.b(container.O, 0L)) {
                    B.b_2.c("Expected BringIntoViewRequester to not be used before parents are placed.")
                }
                // the xor flips the sign bit of both packed floats, negating the offset
                bounds.i(container.U0(bounds, container.O, 0L) xor (Long.MIN_VALUE or 0x80000000L))
            }
        }
        Kind.OPEN_LINK -> {
            val handler = extra as P0_2
            val link = (state as d1.e_2).a as d1.n_2
            // Only a d1.m_2 link reaches the handler, and an IllegalArgumentException it throws is
            // swallowed, so a link it rejects simply does nothing.
            if (link is d1.m_2) {
                try {
                    (handler as Y).a(link.a)
                } catch (ignored: IllegalArgumentException) {
                }
            } else if (link is d1.l_2) {
                // nothing to do for this kind of link
            }
            Unit
        }
        Kind.AUDIO_PERMISSION -> {
            // A result of 0 means the permission is granted, so listening starts at once;
            // otherwise the permission is only requested, and listening does not start in this
            // call.
            if (G6.A_2.a(receiver as Context, "android.permission.RECORD_AUDIO") == 0) {
                (state as VoiceInput).startListening()
            } else {
                @Suppress("UNCHECKED_CAST")
                val launcher = extra as e.k_2<String>
                launcher.a("android.permission.RECORD_AUDIO")
            }
            Unit
        }
        Kind.PLAY_MOVIE -> {
            val movie = receiver as Movie
            // The safe cast yields null for any other Context, and then nothing is opened.
            val activity = (state as Context) as? MainActivity
            val detail = (extra as k1_2<*>).value as MovieDetail?
            var key = detail?.movie?.externalIds?.imdbId
            // The detail's IMDb id wins, then the list movie's id; if both are missing an empty
            // key is passed and movie.id still goes through movieId.
            if (key == null) key = movie.externalIds?.imdbId
            if (key == null) key = ""
            activity?.openMovie(key, movie.title, movie.releaseDate, movie.posterPath, movieId = movie.id)
            Unit
        }
        Kind.SAVE_WALLPAPER -> {
            val file = extra as File
            val bytes = state as ByteArray
            var saved = false
            // Decoding with inJustDecodeBounds reads only the size and allocates no pixels; bytes
            // that cannot be decoded leave outWidth at -1, so the width check rejects them.
            val bounds = BitmapFactory.Options()
            bounds.inJustDecodeBounds = true
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
            val width = bounds.outWidth
            if (width >= 1600) {
                val height = bounds.outHeight
                // only wide images are kept
                if (height > 0 && !(width.toDouble() / height < 1.4)) {
                    var sampleSize = 1
                    // Finds the largest power of two that keeps the decoded width at or above
                    // 1920. For 7680 this gives 4 (1920 wide), for 3840 it gives 2, and for 2560
                    // it stays 1.
                    while (bounds.outWidth / (sampleSize * 2) >= 1920) {
                        sampleSize *= 2
                    }
                    var decoded: Bitmap? = null
                    try {
                        val options = BitmapFactory.Options()
                        options.inSampleSize = sampleSize
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888
                        decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
                    } catch (error: OutOfMemoryError) {
                        // too large to decode: nothing is saved
                    }
                    if (decoded != null) {
                        val scaled = if (decoded.width > 1920) {
                            // Width becomes 1920 and height keeps the aspect ratio, so 2560x1440
                            // becomes 1920x1080.
                            Bitmap.createScaledBitmap(decoded, 1920, (decoded.height * 1920.0f / decoded.width).toInt(), true)
                        } else {
                            decoded
                        }
                        // An exception from mkdirs, the stream or compress propagates to the
                        // caller, but the finally block still frees both bitmaps first.
                        try {
                            file.parentFile?.mkdirs()
                            FileOutputStream(file).use { stream ->
                                saved = scaled.compress(Bitmap.CompressFormat.JPEG, 88, stream)
                            }
                        } finally {
                            // scaled is the same object as decoded when no scaling happened, and
                            // this check stops that bitmap from being recycled twice.
                            if (scaled !== decoded) {
                                scaled.recycle()
                            }
                            decoded.recycle()
                        }
                    }
                }
            }
            // The result is true only when compress reported success. Small, narrow, undecodable
            // or out-of-memory images all give false.
            saved
        }
        Kind.COMPOSITION_TRACE -> {
            val anchor = receiver as e0.a_2?
            val writer = state as S0_2
            if (anchor != null) {
                writer.a(writer.c(anchor) - writer.t)
            }
            val trace = G6.u_2.a(writer, null, writer.t, null)
            val head = trace.firstOrNull() as r0.b_2?
            val offset = head?.b
            var parentTrace = (extra as f0.L_2).E(offset)
            if (offset != null && parentTrace.isNotEmpty()) {
                // the first parent frame takes the offset of this trace's head
                val first = parentTrace.first() as r0.b_2
                parentTrace = listOf(r0.b_2(first.a, null, offset)) + parentTrace.drop(1)
            }
            // The combined trace lists this writer's frames first, followed by the parent frames.
            r0.a_2(trace + parentTrace)
        }
        Kind.RELEASE_MATCHING -> {
            (receiver as m0.b_2).a()
            val counter: AtomicInteger = (state as H6.Y).x as m0.a_2
            val id = (extra as kotlin.jvm.internal.u_2).i
            // decrements only while bits 27..30 of the counter still hold id
            while (true) {
                // The compare-and-set retry loop keeps concurrent updates from being lost. With id
                // 2 and counter (2 shl 27) + 5, the result is (2 shl 27) + 4; with any other id in
                // those bits, the same value is written back.
                val current = counter.get()
                val next = if (((current ushr 27) and 0xf) == id) current - 1 else current
                if (counter.compareAndSet(current, next)) break
            }
            Unit
        }
        else -> {
            val node = receiver as y.i_2
            val requests = node.M
            // resumes pending requests from the end while their bounds are visible
            while (true) {
                // Entries are handled from the end of the vector. A null bounds result does not
                // stop the loop, so that entry is resumed as well.
                val vector = requests.a
                val size = vector.w
                if (size == 0) break
                if (size == 0) throw NoSuchElementException("MutableVector is empty.")
                val bounds = (vector.i[size - 1] as y.f_2).a.invoke() as y0.c_2?
                if (bounds != null && !y.i_2.S0(node, bounds, 0L, 0L, 3)) break
                // The vector is read again before the last entry is taken through k, and that
                // entry's continuation is resumed with Unit.
                val current = requests.a
                (current.k(current.w - 1) as y.f_2).b.resume(Unit)
            }
            // node.N is cleared only when the bounds from node.L pass the same S0 check used for
            // the pending requests.
            if (node.N) {
                val bounds = node.L.invoke() as y0.c_2?
                if (bounds != null && y.i_2.S0(node, bounds, 0L, 0L, 3)) node.N = false
            }
            (state as K1).e = y.i_2.R0(node, extra as y.c_2, 0L)
            Unit
        }
    }

    /** Values of [DispatchTask.kind]. They must not collide. */
    object Kind {
        /**
         * Any kind outside 0..8 runs the else branch of invoke, which expects y.i_2, K1 and y.c_2.
         */
        const val CREATE_INSTANCE = 0
        const val COMPLETE_TRANSITIONS = 1
        const val BRING_INTO_VIEW = 2
        const val OPEN_LINK = 3
        const val AUDIO_PERMISSION = 4
        const val PLAY_MOVIE = 5
        const val SAVE_WALLPAPER = 6
        const val COMPOSITION_TRACE = 7
        const val RELEASE_MATCHING = 8
    }
}
