/*
 * Emits one clickable entry per display-type option, pairing a cached SettingsActionHandler click
 * action with a DisplayTypeItemContent body. The action receives the displayType, presentationType
 * and displayTypeExpanded states. The item body receives displayType and presentationType.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.ui.components.movierow.PresentationType

/** Menu body for the display-type menu: one item per label/CardType/PresentationType option. */
internal class DisplayTypeMenuContent(
    private val displayTypeOptions: List<Triple<String, CardType, PresentationType>>,
    private val displayType: e0.c0_2<Any?>,
    private val presentationType: e0.c0_2<Any?>,
    private val displayTypeExpanded: e0.c0_2<Any?>,
) : (C.C_2, e0.q_2, Int) -> Unit {
    override fun invoke(
        scope: C.C_2,
        composer: e0.q_2,
        intValue: Int,
    ) {
        // The second Y argument is false only when intValue and 0x11 equals 16 (e.g. 16 or 22).
        // For 0 or 17 it is true. When Y returns false, the loop is skipped and b0 runs.
        if (composer.Y(intValue and 1, (intValue and 0x11) != 16)) {
            val iterator: Iterator<Triple<String, CardType, PresentationType>> = displayTypeOptions.iterator()
            while (iterator.hasNext()) {
                val option = iterator.next()
                val label = option.first
                val cardType = option.second
                val presentation = option.third

                composer.h0(-487453222)

                var remembered: Any?
                val changed = composer.g(cardType) or composer.g(presentation)
                remembered = composer.T()

                // The handler is rebuilt and stored through r0 only when either g call returns
                // true, or when T returns e0.l_2.a. Otherwise the value from T is reused.
                if (changed || remembered === e0.l_2.a) {
                    val action =
                        SettingsActionHandler(
                            cardType,
                            presentation,
                            displayType,
                            presentationType,
                            displayTypeExpanded,
                        )

                    composer.r0(action)
                    remembered = action
                }
                // The reused value must be a () -> Unit, or this cast throws ClassCastException.
                val onClick = remembered as () -> Unit

                composer.r(false)

                W.w_2.b(onClick, null, false, null, m0.j.d(1312931874, DisplayTypeItemContent(label, cardType,
                    presentation, displayType, presentationType), composer), composer, 196608, 30)
            }
        } else {
            composer.b0()
        }
    }
}
