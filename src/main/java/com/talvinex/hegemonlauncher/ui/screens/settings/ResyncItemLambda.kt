/*
 * Wraps the resync body in a full-width SkinCard with the card shape and a surfaceColor built from
 * Pal.surface() and 0.3f. Each run that passes the Y check creates a ResyncContentLambda from
 * viewModel and the three states. It then passes that object to m0.j.d under a fixed key.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.ui.glass.surfaceColor
import com.talvinex.hegemonlauncher.ui.glass.unlessFlat
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinCard
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel

/** List item wrapping the Simkl resync content in a skin card. */
internal class ResyncItemLambda(
    isResyncInProgress: e0.c0_2,
    private val viewModel: SimklViewModel,
    syncMessage: e0.c0_2,
    lastResyncCount: e0.c0_2
) : B9.f_2 {
    /**
     * The three states arrive as e0.c0_2 and are stored as e0.k1_2, the type through which
     * ResyncContentLambda reads them with getValue.
     */
    private val isResyncInProgress: e0.k1_2 = isResyncInProgress
    private val syncMessage: e0.k1_2 = syncMessage
    private val lastResyncCount: e0.k1_2 = lastResyncCount

    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as e0.q_2
        val changed = (changedArg as Number).toInt()
        // This uses the same mask as ProgressSyncItemLambda: only a changed value whose 0x11 bits
        // equal 16 passes false to Y, and then b0 runs in place of the card.
        if (composer.Y(changed and 1, (changed and 0x11) != 16)) {
            val cardModifier = C.d_2.C(C.y0_2.e(s0.o_2.a, 1.0f), 4f, 0.0f, 2)
            val cardColor = surfaceColor(z0.t_2.c(Pal.surface(), 0.3f), composer)
            SkinCard(
                cardModifier,
                Shp.card(),
                cardColor,
                0L,
                unlessFlat(0, composer),
                m0.j.d(
                    -730878262,
                    ResyncContentLambda(isResyncInProgress, viewModel, syncMessage, lastResyncCount),
                    composer
                ),
                composer,
                1572870,
                24
            )
        } else {
            composer.b0()
        }
        return n9.z_2.a
    }
}
