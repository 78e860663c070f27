/*
 * Runs one of five overlay callbacks chosen by caseIndex, casting payload and argument to the
 * types that case needs, so a mismatch throws ClassCastException. Case 0 registers the scroll
 * state with TVFocusManager, 1 and 2 pass a numeric value converted to Float to c on the
 * GraphicsLayerScope, 3 publishes a movie id, and every other index adds payload-sized items to a
 * LazyListScope.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import E.LazyListScope
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.social.SendToOverlayPresence
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import e0.State
import u.Animatable
import w.ScrollState
import z0.GraphicsLayerScope

class OverlayBlockLambda(
    val caseIndex: Int,
    val payload: Any?
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(arg: Any?): Any? = when (caseIndex) {
        0 -> {
            val scrollState = payload as ScrollState
            TVFocusManager.getInstance().registerScrollableWithDefaults("list_selection_overlay_scroll", scrollState, 60f)
            ListSelectionOverlayOnDispose()
        }
        1 -> {
            val animatable = payload as Animatable<*, *>
            val layer = arg as GraphicsLayerScope
            layer.c((animatable.e() as Number).toFloat())
        }
        2 -> {
            val state = payload as State<*>
            val layer = arg as GraphicsLayerScope
            layer.c((state.value as Number).toFloat())
        }
        3 -> {
            val ref = payload as MovieRef?
            val idStr = ref?.toIdString()
            // A null ref publishes a null id, because the safe call above skips toIdString.
            SendToOverlayPresence.setMovieInternalId(idStr)
            SendToOverlayOnDispose(ref)
        }
        else -> {
            // Any index above 3 or below 0 lands here and needs a list payload.
            val list = payload as List<Any?>
            val lazyListScope = arg as LazyListScope
            lazyListScope.items(
                list.size,
                serverCommandsItemsIndexed1(SelectorFunction(1, 0.toByte()), list),
                serverCommandsItemsIndexed2(list),
                m0.e_2(serverCommandsItemsIndexed3(list, list), true, 2039820996)
            )
        }
    }
}
