/*
 * Wraps the progress sync body in a full-width SkinCard with the card shape and a surface color
 * built by surfaceColor from Pal.surface() and 0.3f. Each run that passes the Y check builds a
 * fresh ProgressSyncContentLambda from the same viewModel, context and state. It then hands that
 * object to m0.j.d under a fixed key.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import com.talvinex.hegemonlauncher.ui.glass.surfaceColor
import com.talvinex.hegemonlauncher.ui.glass.unlessFlat
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinCard
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel

/** List item wrapping the Simkl progress sync content in a skin card. */
internal class ProgressSyncItemLambda(
    private val viewModel: SimklViewModel,
    private val context: Context,
    progressSyncEnabled: e0.c0_2
) : B9.f_2 {
    /**
     * The constructor takes an e0.c0_2 but keeps it typed as e0.k1_2, the type
     * ProgressSyncContentLambda expects.
     */
    private val progressSyncEnabled: e0.k1_2 = progressSyncEnabled

    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as e0.q_2
        val changed = (changedArg as Number).toInt()
        // This variant masks changed with 0x11, so only a result of 16 (bit 4 set, bit 0 clear)
        // passes false; for example, 17 and 0 both pass true.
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
                    -1038424372,
                    ProgressSyncContentLambda(viewModel, context, progressSyncEnabled),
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
