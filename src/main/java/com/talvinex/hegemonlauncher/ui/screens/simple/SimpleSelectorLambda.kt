/*
 * Maps one argument to a sort key, a formatted string, a filter result or a side effect, with kind
 * fixed at construction choosing the branch and the cast. An argument of the wrong type throws
 * ClassCastException.
 */
package com.talvinex.hegemonlauncher.ui.screens.simple

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.graphics.GraphicsLayerScope
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.model.CastMember
import com.talvinex.hegemonlauncher.model.Genre
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.DetailEntrance
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.TvInputs
import com.talvinex.hegemonlauncher.util.speedtest.LibreSpeedTest
import java.util.Locale

/** Several small lambdas merged into one class; [kind] selects the body. */
class SimpleSelectorLambda(val kind: Int) : Function1<Any?, Any?> {
    override operator fun invoke(p1: Any?): Any? = when (kind) {
        // Registers an empty dispose callback.
        0 -> {
            (p1 as DisposableEffectScope).onDispose { }
        }
        1 -> {
            val r = p1 as Triple<*, *, *>; r.second as Comparable<*>
        }
        2 -> {
            // Negating the third value makes an ascending sort run from the largest value down, so
            // 5 sorts before 2.
            val r = p1 as Triple<*, *, *>; -(r.third as Number).toDouble()
        }
        3 -> {
            // This gives eight upper-case hex digits, so 255 becomes "000000FF".
            val r = p1 as Long; "%08X".format(r)
        }
        4 -> {
            // The matched text is lower-cased and prefixed, so a match of "A" gives "_a".
            val r = p1 as MatchResult; "_" + r.value.lowercase()
        }
        5 -> {
            // The class name loses its package, so a frame gives a form like "Foo.bar:12".
            val r = p1 as StackTraceElement; r.className.substringAfterLast('.') + "." + r.methodName + ":" + r.lineNumber
        }
        6 -> {
            val r = p1 as StackTraceElement; r.className.substringAfterLast('.') + "." + r.methodName + ":" + r.lineNumber
        }
        7 -> {
            val r = p1 as Genre; r.name
        }
        8 -> {
            val r = p1 as CastMember; r.name
        }
        9 -> {
            val r = p1 as Genre; r.name
        }
        10 -> {
            val r = p1 as CastMember; r.name
        }
        11 -> {
            val r = p1 as Genre; r.name
        }
        12 -> {
            val r = p1 as CastMember; r.name
        }
        13 -> {
            val r = p1 as CastMember; r.name
        }
        14 -> {
            Unit
        }
        15 -> {
            val r = p1 as CastMember; r.name
        }
        16 -> {
            Unit
        }
        17 -> {
            val r = p1 as Genre; r.name
        }
        18 -> {
            // Alpha follows the offset b, and the layer slides up as b grows: with b = 0.5 and
            // density 2, translationY is 72 pixels, and at b = 1 it is zero.
            val layer = p1 as GraphicsLayerScope; run { val b = DetailEntrance.getBottomOffset(); layer.alpha = b; layer.translationY = layer.density * 72 * (1 - b) }
        }
        19 -> {
            // This gives two lower-case hex digits, and a negative byte is shifted by 256, so -1
            // gives "ff".
            val r = p1 as Byte; "%02x".format(r)
        }
        20 -> {
            val r = p1 as LibreSpeedTest.Progress
            if (r.progress > 0 && r.progress % 0.25 < 0.05) {
                AppLogger
            }
            Unit
        }
        21 -> {
            // Only the first character is title-cased, using Locale.ROOT, so "movie" becomes
            // "Movie".
            p1 as String; p1.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString() }
        }
        22 -> {
            // The title is cut to 20 characters, so id 7 gives a form like "7('Some Title')".
            val r = p1 as Movie; "${r.id}('${r.title.take(20)}')"
        }
        23 -> {
            // This is true for entries that are not connected.
            p1 as IndexedValue<*>; !((p1.value as TvInputs.Entry).connected)
        }
        24 -> {
            // This is true for entries whose kind is not HDMI.
            p1 as IndexedValue<*>; ((p1.value as TvInputs.Entry).kind != TvInputs.Kind.HDMI)
        }
        25 -> {
            p1 as IndexedValue<*>; (p1.index)
        }
        26 -> {
            // A null orderIndex sorts after every ordered app.
            val r = p1 as AppInfo; r.orderIndex ?: Int.MAX_VALUE
        }
        27 -> {
            val r = p1 as AppInfo; r.name.lowercase()
        }
        28 -> {
            val r = p1 as Movie; r.title
        }
        else -> {
            // This gives a form like "#3 id=7 title='Name'".
            val r = p1 as IndexedValue<*>; val m = r.value as Movie; "#${r.index} id=${m.id} title='${m.title}'"
        }
    }
}
