/*
 * Bundles many small, unrelated callbacks into one Function1 class and picks one of them by the
 * selector fixed at construction, so each instance always runs the same branch. The branches
 * change FocusAnimationStates flags, set up GraphicsLayerScope, register dispose handlers, format
 * ratings, stack frames and bytes, normalize paths, parse regex matches and test for cleared weak
 * references. Each branch casts its argument to a fixed type, so a caller passing another type
 * gets a ClassCastException. Any selector not listed falls through to a row-focus lookup that
 * needs an Int.
 */
package com.talvinex.hegemonlauncher.ui.components.focusoverlay

import androidx.compose.runtime.DisposableEffectScope
import com.talvinex.hegemonlauncher.model.MovieRating
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackNavigationHandler
import com.talvinex.hegemonlauncher.ui.components.movierow.MovieRowHistoryManager
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.DetailEntrance
import java.lang.ref.WeakReference
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.GraphicsLayerScope

class FocusCallbackFunction(val selector: Int) : Function1<Any?, Any?> {
    override fun invoke(p: Any?): Any? {
        when (selector) {
            // Selectors 0 to 4 return a copy with one flag changed and the other fields kept.
            0 -> { val p = p as FocusAnimationStates
 return p.copy(isResizeAnimationActive = false) }
1 -> { val p = p as FocusAnimationStates
 return p.copy(isResizeAnimationActive = false) }
2 -> { val p = p as FocusAnimationStates
 return p.copy(isMorphAnimationActive = false) }
3 -> { val p = p as FocusAnimationStates
 return p.copy(isMorphAnimationActive = true) }
4 -> { val p = p as FocusAnimationStates
 return p.copy(isMorphAnimationActive = false) }
// Selectors 5 to 7 ignore the argument and build a whole new state.
5 -> return FocusAnimationStates(true, true, true)
6 -> return FocusAnimationStates(false, false, false)
7 -> return FocusAnimationStates(false, false, false)
// The logging runs when the effect starts. Nothing runs on dispose.
8 -> { val p = p as DisposableEffectScope
        FocusOverlayManager.getInstance().logAllPositions()
        return p.onDispose { } }
9 -> return Unit
10 -> { val p = p as MovieRating
 return "${p.source}=${p.value}" }
11 -> { LeanbackNavigationHandler.navigate(p as String)
        return Unit }
12 -> { val p = p as GraphicsLayerScope
 p.transformOrigin = TransformOrigin(0.5f, 1f); p.translationY = 0f; p.clip = false; return Unit }
13 -> return Unit
// A null argument gives null. "img/a.png" becomes "/img/a.png", while blank values, "http..." URLs
// and values that already start with "/" come back unchanged.
14 -> { val p = p as String? ?: return null
if (!p.isBlank() && !p.startsWith("http") && !p.startsWith("/")) return "/$p" ; return p }
15 -> return Unit
16 -> { val p = p as GraphicsLayerScope
 p.clip = false; return Unit }
17 -> { val p = p as GraphicsLayerScope
 p.clip = false; return Unit }
18 -> { val p = p as StackTraceElement
 return p.className.substringAfterLast('.') + "." + p.methodName + ":" + p.lineNumber }
19 -> { val p = p as DisposableEffectScope
        DetailEntrance.setTopOffset(0f)
        DetailEntrance.setBottomOffset(0f)
        return p.onDispose { } }
20 -> { val p = p as Long
 return p }
// The byte is written as two lowercase hex digits, so 10 gives "0a".
21 -> { val p = p as Byte
 return "%02x".format(p) }
22 -> return Unit
// toInt throws a NumberFormatException if the matched text is not a plain integer.
23 -> { val p = p as MatchResult
 return p.value.toInt() }
24 -> { val p = p as MatchResult
 return p.value.toInt() }
25 -> { val p = p as GraphicsLayerScope
 p.compositingStrategy = CompositingStrategy.Offscreen; return Unit }
26 -> { val p = p as StackTraceElement
 return p.className.substringAfterLast('.') + "." + p.methodName + ":" + p.lineNumber }
27 -> { val p = p as StackTraceElement
 return p.className.substringAfterLast('.') + "." + p.methodName + ":" + p.lineNumber }
// Returns true once the referent has been collected, which lets it serve as a removal predicate.
// The entry's value must be a WeakReference.
28 -> { val p = p as Map.Entry<*, *>
 return (p.value as WeakReference<*>).get() == null }
else -> { return MovieRowHistoryManager.getRowFocus(p as Int, "content_row") }

        }
    }
}
