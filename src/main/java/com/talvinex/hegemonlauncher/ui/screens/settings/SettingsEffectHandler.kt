package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.service.companion.CompanionLink
import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel

/** Callback shared by the settings screens; [kind] selects the behaviour. */
class SettingsEffectHandler(
    val kind: Int,        // 0=spotlight cycle time, 1=run the callback when true, else=companion pairing
    val target: Any,
) : (Any) -> Any {
    /**
     * The result is Unit for kinds 0 and 1, and a CompanionPairDisposable for every other kind.
     */
    override fun invoke(p1: Any): Any =
        when (kind) {
            0 -> {
                (target as SpotlightViewModel).cycleTime = p1 as Long
                Unit
            }
            1 -> {
                // p1 must be a Boolean. False does nothing.
                if (p1 as Boolean) (target as () -> Unit).invoke()
                Unit
            }
            else -> {
                // Every kind other than 0 and 1 lands here, so target must be a CompanionLink, or
                // the cast throws.
                val link = target as CompanionLink
                link.start()
                CompanionPairDisposable(link)
            }
        }
}
