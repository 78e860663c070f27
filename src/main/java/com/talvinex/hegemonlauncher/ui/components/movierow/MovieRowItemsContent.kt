/*
 * Builds the content for one index of a movie row: a box whose modifier comes from
 * viewportCardHeightDp, holding a MovieCard. Row-wide settings come from the constructor fields.
 * The viewport and focus flags are worked out per index. Two callbacks are read back through the
 * composer and built only when the read returns e0.l_2.a.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import C.y0_2
import Q0.O_2
import callbacks.DefaultLambda
import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.components.ComponentLambda
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import e0.q0_2
import t.C_2

internal class MovieRowItemsContent(
    private val viewportCardHeightDp: Float,
    private val viewportCardIndex: Int,
    private val focusedItemIndex: Int,
    private val isRowFocused: Boolean,
    private val rowIndex: Int,
    private val skeletonCount: Int,
    private val totalRows: Int,
    private val rowPrefix: String,
    private val cardType: CardType,
    private val cardSize: CardSize,
    private val heightOverride: Int?,
    private val enableTrailer: Boolean,
    private val upNavigationId: String?,
    private val downNavigationId: String?,
    private val viewModel: ContentRowViewModel,
    private val firstCardLeftId: String?
) : Function4<E.c_2, Int, e0.q_2, Int, Unit> {
    override fun invoke(scope: E.c_2, index: Int, composer: e0.q_2, changed: Int) {
        var dirty: Int = changed
        // Only when the 0x30 bits of changed are clear does index add a bit: 32 if
        // composer.e(index) is true, else 16; changed 0 with true gives dirty 32.
        if ((dirty and 0x30) == 0) {
            dirty = dirty or (if (composer.e(index)) 32 else 16)
        }
        // The second argument is false only when dirty has 0x80 and 0x10 set but 0x01 clear, as
        // with 0x90; dirty 32 gives 0x20 and 0x91 = 0, so true. When Y returns false, only
        // composer.b0() runs.
        if (composer.Y(dirty and 1, (dirty and 0x91) != 144)) {
            val alignment = s0.c_2.A
            val modifier = C_2.a(y0_2.g(s0.o_2.a, viewportCardHeightDp))
            val measurePolicy: O_2 = C.r_2.d(alignment, false)
            val compositeKeyHash: Int = composer.T.hashCode()
            val localMap: q0_2 = composer.m()
            val materializedModifier = s0.a_2.d(composer, modifier)
            val factory = S0.g_2.b
            // Emit the box node that holds the card
            composer.k0()
            if (composer.S) {
                composer.l(factory)
            } else {
                composer.u0()
            }
            e0.r_2.N(S0.g_2.f, composer, measurePolicy)
            e0.r_2.N(S0.g_2.e, composer, localMap)
            e0.r_2.z(composer, compositeKeyHash, S0.g_2.g)
            e0.r_2.J(composer, S0.g_2.h)
            e0.r_2.N(S0.g_2.d, composer, materializedModifier)
            val isViewportCard: Boolean = index == viewportCardIndex
            // Both the index and the row must match; index 2 with focusedItemIndex 2 in an
            // unfocused row gives false.
            val isFocused: Boolean = focusedItemIndex == index && isRowFocused
            // Remembered callbacks for the card
            composer.h0(-589901801)
            var clickAction: Any? = composer.T()
            val empty = e0.l_2.a
            // Only a value identical to e0.l_2.a leads to a new DefaultLambda(14) being passed to
            // composer.r0; any other value read is used as it is.
            if (clickAction === empty) {
                clickAction = DefaultLambda(14)
                composer.r0(clickAction)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = clickAction as () -> Unit
            var focusAction: Any? = w_2.l(-589896681, composer, false)
            if (focusAction === empty) {
                focusAction = ComponentLambda(3)
                composer.r0(focusAction)
            }
            @Suppress("UNCHECKED_CAST")
            val onMovieFocused = focusAction as (Movie) -> Unit
            composer.r(false)
            // dirty shl 12 and 0x70000 lifts dirty's 0x10–0x40 bits to 0x10000–0x40000: dirty 32
            // gives 0x20000, ORed with 0x6186 into 0x26186.
            MovieCard(
                null, null, onClick, rowIndex, onMovieFocused, index, skeletonCount, totalRows, isRowFocused,
                isViewportCard, true, rowPrefix, cardType, cardSize, heightOverride, null, enableTrailer,
                false, null, null, null, upNavigationId, downNavigationId, viewModel, false, isFocused,
                isRowFocused, null, null, false, 0, false, firstCardLeftId, null, composer,
                (dirty shl 12 and 0x70000) or 0x6186, 100663302, 0, 2031779842, 5
            )
            composer.r(true)
        } else {
            composer.b0()
        }
    }
}
