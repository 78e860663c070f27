/*
 * Draws the body of the Simkl resync card as a column. The column's first child is a focusable,
 * clickable row holding the resync title and a status area, followed by a 12f spacer and a dimmed
 * description. Clicks go to a ProfileAvatarUpdate built from viewModel and isResyncInProgress,
 * kept across runs through T and r0. The status area shows one of four states, checked in order:
 * resync running, a sync message, a non-negative last resync count, and otherwise a hint.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import G6.T2_2
import W.b2_2
import W.c2_2
import W.d2_2
import com.talvinex.hegemonlauncher.AppResources
import com.talvinex.hegemonlauncher.ui.components.position.trackPosition
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel

/**
 * Content of the Simkl resync card: a focusable resync row with its status text,
 * followed by a description.
 */
internal class ResyncContentLambda(
    private val isResyncInProgress: e0.k1_2,
    private val viewModel: SimklViewModel,
    private val syncMessage: e0.k1_2,
    private val lastResyncCount: e0.k1_2
) : B9.e_2 {
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as e0.q_2
        val changed = (changedArg as Number).toInt()
        if (composer.Y(changed and 1, (changed and 3) != 2)) {
            val modifier = s0.o_2.a
            val columnModifier = C.d_2.A(modifier, 16f)
            val columnPolicy = C.A_2.a(C.j.c, s0.c_2.G, composer, 0)
            val columnKeyHash = composer.T.hashCode()
            val columnLocals = composer.m()
            val columnMaterialized = s0.a_2.d(composer, columnModifier)
            // The same constructor value is reused for the column, the clickable row and the
            // progress row below.
            val constructor = S0.g_2.b
            // Column layout node
            composer.k0()
            if (composer.S) {
                composer.l(constructor)
            } else {
                composer.u0()
            }
            // The setter values are held in locals so that the row and the progress row below can
            // pass the same ones.
            val setMeasurePolicy = S0.g_2.f
            e0.r_2.N(setMeasurePolicy, composer, columnPolicy)
            val setLocals = S0.g_2.e
            e0.r_2.N(setLocals, composer, columnLocals)
            val setKeyHash = S0.g_2.g
            e0.r_2.z(composer, columnKeyHash, setKeyHash)
            val applyKeyHash = S0.g_2.h
            e0.r_2.J(composer, applyKeyHash)
            val setModifier = S0.g_2.d
            e0.r_2.N(setModifier, composer, columnMaterialized)
            val fillWidth = C.y0_2.e(modifier, 1.0f)
            // UP leads to "simkl_logout_button" and DOWN to the toggle id from
            // ProgressSyncContentLambda, whose UP entry points back to "simkl_resync_button".
            val navigation = arrayOf(
                n9.j(NavigationDirection.UP, "simkl_logout_button"),
                n9.j(NavigationDirection.DOWN, "simkl_progress_sync_toggle")
            )
            val navigationMap = o9.z_2.f(navigation)
            composer.h0(-2006694720)
            // Using `or` runs both checks every time; the click handler is rebuilt when g reports
            // true for isResyncInProgress, when i reports true for viewModel, or when T returns
            // e0.l_2.a.
            val invalid = composer.g(isResyncInProgress) or composer.i(viewModel)
            var click = composer.T()
            if (invalid || click === e0.l_2.a) {
                click = ProfileAvatarUpdate(viewModel, isResyncInProgress, 21)
                composer.r0(click)
            }
            val onClick = click as B9.a_2
            composer.r(false)
            // The row becomes focusable under "simkl_resync_button" with onClick, and
            // trackPosition gets the same id; both strings and the UP target in
            // ProgressSyncContentLambda must agree.
            val buttonModifier = trackPosition(
                tvFocusable(
                    fillWidth, "simkl_resync_button", "simkl_settings_area", 0,
                    navigationMap, null, false, onClick, null, null, false, null, null, null, false, 262036
                ),
                "simkl_resync_button"
            )
            // The 8f value serves as the row padding, the gap after the spinner and the
            // description padding, while the 10f textGap sets the title and every status text
            // apart.
            val smallGap = 8f
            val rowModifier = C.d_2.A(buttonModifier, smallGap)
            val rowArrangement = C.j.f
            val centerVertically = s0.c_2.E
            val rowPolicy = C.r0_2.a(rowArrangement, centerVertically, composer, 54)
            val rowKeyHash = composer.T.hashCode()
            val rowLocals = composer.m()
            val rowMaterialized = s0.a_2.d(composer, rowModifier)
            // Row layout node
            composer.k0()
            if (composer.S) {
                composer.l(constructor)
            } else {
                composer.u0()
            }
            e0.r_2.N(setMeasurePolicy, composer, rowPolicy)
            e0.r_2.N(setLocals, composer, rowLocals)
            t0.n_2.m(rowKeyHash, composer, setKeyHash, composer, applyKeyHash)
            e0.r_2.N(setModifier, composer, rowMaterialized)
            val valueB = I6.N_2.b(AppResources.string.simkl_resync, composer)
            if (!(1.0f > 0.0)) {
                D.a_2.a("invalid weight; must be greater than zero")
            }
            val weight = C.b0_2(T2_2.f(1.0f, Float.MAX_VALUE), true)
            val textGap = 10f
            val titleModifier = C.d_2.E(weight, textGap, 0.0f, 0.0f, 0.0f, 14)
            val typographyLocal = d2_2.b
            val titleStyle = (composer.k(typographyLocal) as c2_2).i
            b2_2.b(
                valueB, titleModifier, Pal.textPrimary(), 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, titleStyle, composer, 0, 0, 65528
            )
            // The branch order sets the priority: when isResyncInProgress is true, only the
            // in-progress row shows even if a message or count is also set, so true plus a count
            // of 5 still shows only the progress text.
            if (isResyncInProgress.getValue() as Boolean) {
                composer.h0(-469032116)
                // Each status branch opens its own h0 key and ends with r(false); this branch
                // first closes its inner row with r(true).
                val progressModifier = C.d_2.E(modifier, 0.0f, 0.0f, textGap, 0.0f, 11)
                val progressPolicy = C.r0_2.a(C.j.a, centerVertically, composer, 48)
                val progressKeyHash = composer.T.hashCode()
                val progressLocals = composer.m()
                val progressMaterialized = s0.a_2.d(composer, progressModifier)
                // Row holding the spinner and the in-progress text
                composer.k0()
                if (composer.S) {
                    composer.l(constructor)
                } else {
                    composer.u0()
                }
                e0.r_2.N(setMeasurePolicy, composer, progressPolicy)
                e0.r_2.N(setLocals, composer, progressLocals)
                t0.n_2.m(progressKeyHash, composer, setKeyHash, composer, applyKeyHash)
                e0.r_2.N(setModifier, composer, progressMaterialized)
                W.O0.a(C.y0_2.o(modifier, 20f), Pal.textPrimary(), 2f, 0L, 0, composer, 390, 24)
                C.d_2.i(composer, C.y0_2.r(modifier, smallGap))
                val progressText = I6.N_2.b(AppResources.string.simkl_resync_in_progress, composer)
                val statusStyle = (composer.k(typographyLocal) as c2_2).j
                b2_2.b(
                    progressText, null, Pal.textSecondary(), 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, statusStyle, composer, 0, 0, 65530
                )
                composer.r(true)
                composer.r(false)
            } else if ((syncMessage.getValue() as n9.j?) != null) {
                composer.h0(-467972319)
                // The message is read a second time here; its i field becomes the text and its v
                // field picks the color, the skin's errorColor when true and Pal.success() when
                // false.
                val message = (syncMessage.getValue() as n9.j?)!!
                val messageText = message.i as String
                val isError = message.v as Boolean
                val statusStyle = (composer.k(typographyLocal) as c2_2).j
                val messageColor: Long
                if (isError) {
                    messageColor = SkinHolder.getCurrentSkin().errorColor()
                } else {
                    messageColor = Pal.success()
                }
                b2_2.b(
                    messageText, C.d_2.E(modifier, 0.0f, 0.0f, textGap, 0.0f, 11), messageColor, 0L, null,
                    null, null, 0L, null, null, 0L, 0, false, 0, 0, statusStyle, composer, 48, 0, 65528
                )
                composer.r(false)
            } else if ((lastResyncCount.getValue() as Int?) != null
                && (lastResyncCount.getValue() as Int?)!! >= 0
            ) {
                // This branch is reached only when no resync runs and syncMessage is null; a count
                // of 0 still shows the success text with 0 filled in, while a count of -1 falls
                // through to the hint.
                composer.h0(-467423061)
                val formatArgs = arrayOf<Any?>((lastResyncCount.getValue() as Int?)!!)
                val successText = I6.N_2.c(AppResources.string.simkl_resync_success, formatArgs, composer)
                val statusStyle = (composer.k(typographyLocal) as c2_2).j
                val successColor = Pal.success()
                b2_2.b(
                    successText, C.d_2.E(modifier, 0.0f, 0.0f, textGap, 0.0f, 11), successColor, 0L, null,
                    null, null, 0L, null, null, 0L, 0, false, 0, 0, statusStyle, composer, 48, 0, 65528
                )
                composer.r(false)
            } else {
                // This is the fallback for a null or negative count: the simkl_resync_button text
                // in the skin's accent color, with h1.x_2.C passed in the fontWeight slot.
                composer.h0(-466848197)
                val hintText = I6.N_2.b(AppResources.string.simkl_resync_button, composer)
                val statusStyle = (composer.k(typographyLocal) as c2_2).j
                val accentColor = SkinHolder.getCurrentSkin().accentColor()
                val fontWeight = h1.x_2.C
                b2_2.b(
                    hintText, C.d_2.E(modifier, 0.0f, 0.0f, textGap, 0.0f, 11), accentColor, 0L, null,
                    fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, statusStyle, composer, 196656, 0, 65496
                )
                composer.r(false)
            }
            // Closes the clickable row, so the spacer and description below belong to the column.
            composer.r(true)
            C.d_2.i(composer, C.y0_2.g(modifier, 12f))
            val description = I6.N_2.b(AppResources.string.simkl_resync_description, composer)
            val descriptionStyle = (composer.k(typographyLocal) as c2_2).j
            val descriptionColor = z0.t_2.c(Pal.textSecondary(), 0.8f)
            b2_2.b(
                description, C.d_2.C(modifier, smallGap, 0.0f, 2), descriptionColor, 0L, null, null, null,
                0L, null, null, 0L, 0, false, 0, 0, descriptionStyle, composer, 48, 0, 65528
            )
            // Closes the column opened at the top.
            composer.r(true)
        } else {
            composer.b0()
        }
        return n9.z_2.a
    }
}
