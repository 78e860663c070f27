/*
 * Draws the body of the Simkl auto sync card as a column holding a settings toggle, a 12f spacer
 * and a dimmed description. The checked flag is read from isGlobalScrobbleEnabled on every run
 * that passes the Y check. The toggle callback is a ViewModelCallback that is stored with r0 and
 * read back through T on later runs. Focus ids place this toggle directly below the progress sync
 * toggle.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.AppResources
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel
import W.b2_2
import W.c2_2
import W.d2_2

/** Content of the Simkl auto sync card: a toggle followed by a description. */
internal class AutoSyncContentLambda(
    private val viewModel: SimklViewModel,
    private val isGlobalScrobbleEnabled: e0.k1_2
) : B9.e_2 {
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as e0.q_2
        val changed = (changedArg as Number).toInt()
        // The low bit of changed is passed as is, and the second argument is false only when the
        // two low bits equal 2, so changed 2 gives false and 3 gives true; when Y returns false
        // the else branch calls b0 and nothing below runs.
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
            val title = I6.N_2.b(AppResources.string.auto_sync_progress_detailed, composer)
            val checked = isGlobalScrobbleEnabled.getValue() as Boolean
            composer.h0(-2006444842)
            val invalid = composer.i(viewModel)
            // A new ViewModelCallback is built and stored only when i(viewModel) reports true or T
            // returns e0.l_2.a; otherwise the object from T is reused.
            var toggle = composer.T()
            if (invalid || toggle === e0.l_2.a) {
                toggle = ViewModelCallback(viewModel, 0)
                composer.r0(toggle)
            }
            val onToggle = toggle as B9.c_2
            composer.r(false)
            // UP names the id that ProgressSyncContentLambda passes for its toggle, and the map
            // holds plain strings, so both sides must be renamed together.
            val navigation = arrayOf(
                n9.j(NavigationDirection.UP, "simkl_progress_sync_toggle"),
                n9.j(NavigationDirection.DOWN, "simkl_calendar_toggle")
            )
            SettingsToggle(
                224256, 192, onToggle, composer, title, "simkl_sync_toggle", "simkl_settings_area",
                o9.z_2.f(navigation), null, checked, false
            )
            C.d_2.i(composer, C.y0_2.g(modifier, 12f))
            val description = I6.N_2.b(AppResources.string.auto_sync_description, composer)
            val descriptionStyle = (composer.k(d2_2.b) as c2_2).j
            val descriptionColor = z0.t_2.c(Pal.textSecondary(), 0.8f)
            b2_2.b(
                description, C.d_2.C(modifier, 8f, 0.0f, 2), descriptionColor, 0L, null, null, null, 0L, null,
                null, 0L, 0, false, 0, 0, descriptionStyle, composer, 48, 0, 65528
            )
            // Pairs with the k0 that opened the column; the toggle, spacer and description are
            // emitted between the two.
            composer.r(true)
        } else {
            composer.b0()
        }
        // Both branches return n9.z_2.a, whether or not any children were emitted.
        return n9.z_2.a
    }
}
