/*
 * Draws the body of the Simkl progress sync card as a column with a settings toggle, a 12f spacer
 * and a dimmed description. The checked flag comes from progressSyncEnabled. The toggle callback
 * is a ViewModelContextCallback over viewModel and context. It is rebuilt when i reports true for
 * either of them and is otherwise read back through T. Its id, "simkl_progress_sync_toggle", is
 * the DOWN target of the resync button and the UP target of the auto sync toggle, which places
 * this card between those two.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import com.talvinex.hegemonlauncher.AppResources
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel
import W.b2_2
import W.c2_2
import W.d2_2

/** Content of the Simkl progress sync card: a toggle followed by a description. */
internal class ProgressSyncContentLambda(
    private val viewModel: SimklViewModel,
    private val context: Context,
    private val progressSyncEnabled: e0.k1_2
) : B9.e_2 {
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as e0.q_2
        val changed = (changedArg as Number).toInt()
        // This is the same bit test as in the other content bodies: changed 2 passes false as the
        // second argument to Y, and a false result skips every child and calls b0 instead.
        if (composer.Y(changed and 1, (changed and 3) != 2)) {
            val modifier = s0.o_2.a
            val columnModifier = C.d_2.A(modifier, 16f)
            val columnPolicy = C.A_2.a(C.j.c, s0.c_2.G, composer, 0)
            val columnKeyHash = composer.T.hashCode()
            val columnLocals = composer.m()
            val columnMaterialized = s0.a_2.d(composer, columnModifier)
            val constructor = S0.g_2.b
            // Column layout node
            composer.k0()
            if (composer.S) {
                composer.l(constructor)
            } else {
                composer.u0()
            }
            e0.r_2.N(S0.g_2.f, composer, columnPolicy)
            e0.r_2.N(S0.g_2.e, composer, columnLocals)
            e0.r_2.z(composer, columnKeyHash, S0.g_2.g)
            e0.r_2.J(composer, S0.g_2.h)
            e0.r_2.N(S0.g_2.d, composer, columnMaterialized)
            val title = I6.N_2.b(AppResources.string.simkl_progress_sync, composer)
            val checked = progressSyncEnabled.getValue() as Boolean
            composer.h0(-2006520647)
            // Using `or` rather than || runs both i calls on every pass, so the context check
            // still happens when the viewModel check already reports true.
            val invalid = composer.i(viewModel) or composer.i(context)
            var toggle = composer.T()
            if (invalid || toggle === e0.l_2.a) {
                toggle = ViewModelContextCallback(viewModel, context, 6)
                composer.r0(toggle)
            }
            val onToggle = toggle as B9.c_2
            composer.r(false)
            // UP goes to the button id set in ResyncContentLambda and DOWN to the toggle id in
            // AutoSyncContentLambda, so these strings must change in step with those files.
            val navigation = arrayOf(
                n9.j(NavigationDirection.UP, "simkl_resync_button"),
                n9.j(NavigationDirection.DOWN, "simkl_sync_toggle")
            )
            SettingsToggle(
                224256, 192, onToggle, composer, title, "simkl_progress_sync_toggle", "simkl_settings_area",
                o9.z_2.f(navigation), null, checked, false
            )
            C.d_2.i(composer, C.y0_2.g(modifier, 12f))
            val value = I6.N_2.b(AppResources.string.simkl_progress_sync_description, composer)
            val descriptionStyle = (composer.k(d2_2.b) as c2_2).j
            val descriptionColor = z0.t_2.c(Pal.textSecondary(), 0.8f)
            val value2 = C.d_2.C(modifier, 8f, 0.0f, 2)
            b2_2.b(
                value, value2, descriptionColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                descriptionStyle, composer, 48, 0, 65528
            )
            // Pairs with the k0 that opened the column above.
            composer.r(true)
        } else {
            composer.b0()
        }
        return n9.z_2.a
    }
}
