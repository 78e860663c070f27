package com.talvinex.hegemonlauncher.ui.premium

import Q0.u_2

import com.talvinex.hegemonlauncher.database.DatabaseLambda
import com.talvinex.hegemonlauncher.ui.screens.simple.LauncherWallpaperDisposable
import com.talvinex.hegemonlauncher.ui.screens.simple.LiveWallpaperDisposable
import com.talvinex.hegemonlauncher.ui.welcome.WelcomeGuard
import com.talvinex.hegemonlauncher.ui.welcome.WelcomeWizardDisposable
import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel

import B9.c_2

import androidx.compose.runtime.MutableState

import p1.m_2

import t.D_2
import t.L_2
import t.Q_2
import t.S_2

import u.A_2
import u.e_2
import u.q0_2

import x0.y_2

/**
 * One callback type whose behaviour depends on caseIndex. Each case casts p1 to its own type, so a
 * mismatched argument throws ClassCastException.
 */
class PremiumStateSetter(
    @JvmField val caseIndex: Int,
    @JvmField val state: MutableState<Any?>,
) : c_2<Any?, Any?> {

    override operator fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // A false value leaves the state unchanged. It is never reset here.
                if ((p1 as Boolean)) state.value = 2
                return Unit
            }

            1 -> {
                if ((p1 as Boolean)) state.value = 3
                return Unit
            }

            2 -> {
                val v = p1 as Boolean
                state.value = v
                return Unit
            }

            3 -> {
                // Only reads the current settings
                p1 as Boolean
                // These casts have no effect beyond throwing if p1 is not a Boolean or the state
                // holds another type.
                state.value as SpotlightViewModel.SpotlightSettings
                state.value as SpotlightViewModel.SpotlightSettings
                state.value as SpotlightViewModel.SpotlightSettings
                return Unit
            }

            4 -> {
                // Width is stored in the high 32 bits of the packed size
                state.value = (p1 as u_2).m()
                    .shr(32).toInt()
                return Unit
            }

            5 -> {
                val v = p1 as Int
                state.value = v
                return Unit
            }

            6 -> {
                val v = p1 as Boolean
                state.value = v
                return Unit
            }

            7 -> return LauncherWallpaperDisposable(state)
            8 -> return LiveWallpaperDisposable(state)
            9 -> {
                val v = (p1 as m_2).a
                state.value = m_2(v)
                return Unit
            }

            10 -> {
                val v = p1 as Boolean
                state.value = v
                return Unit
            }

            11 -> {
                val v = p1 as Boolean
                state.value = v
                return Unit
            }

            12 -> {
                state.value = (p1 as String)
                return Unit
            }

            13 -> {
                state.value = y0.b_2((p1 as u_2).e(0L))
                return Unit
            }

            14 -> {
                state.value = (p1 as y_2).b()
                return Unit
            }

            15 -> {
                state.value = (p1 as y_2).b()
                return Unit
            }

            16 -> {
                state.value = (p1 as y_2).b()
                return Unit
            }

            17 -> {
                val v = p1 as Boolean
                state.value = v
                return Unit
            }

            18 -> {
                WelcomeGuard.setActive(true)
                return WelcomeWizardDisposable(state)
            }

            19 -> {
                // Slide forward when the state is true, backward otherwise
                val direction = if ((state.value as Boolean)) 1 else -1
                val easing = A_2.a
                val fadeIn: Q_2 = L_2.a(q0_2(320, 60, easing), 2)
                val slideInSpec = e_2.t(360, 0, easing, 2)
                val enter: Q_2 = fadeIn.a(L_2.d(DatabaseLambda(direction, 16), slideInSpec))
                val fadeOut: S_2 = L_2.b(e_2.t(200, 0, easing, 2), 2)
                val slideOutSpec = e_2.t(300, 0, easing, 2)
                val exit: S_2 = fadeOut.a(L_2.h(DatabaseLambda(direction, 17), slideOutSpec))
                return D_2(enter, exit)
            }

            20 -> {
                // This is the only Boolean case that accepts null and stores it. The others throw
                // on null.
                val v = p1 as Boolean?
                state.value = v
                return Unit
            }

            21 -> {
                val v = p1 as Boolean
                state.value = v
                return Unit
            }

            22 -> {
                // Height is stored in the low 32 bits of the packed size
                state.value = (p1 as m_2).a.and(0xFFFFFFFFL)
                    .toInt()
                return Unit
            }
        }
        // Any caseIndex outside 0..22 ends here. This path needs p1 to be a Float and the state to
        // hold a c_2 that returns a Number.
        val fraction = p1 as Float
        @Suppress("UNCHECKED_CAST")
        val transform = state.value as c_2<Any?, Any?>
        return (transform.invoke(fraction) as Number).toFloat()
    }
}
