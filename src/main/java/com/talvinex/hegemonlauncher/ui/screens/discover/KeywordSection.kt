/*
 * Renders the keyword picker for the current content type. ThemeSelector receives the selected
 * keyword set and a callback that adds or removes one keyword in selectedKeywords. The toggle
 * lambda is built only when composer.T() returns e0.l_2.a; otherwise the returned object is cast
 * and used as the callback.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import C.C_2
import e0.c0_2
import e0.q_2

internal class KeywordSection(
    private val criteria: c0_2,
    private val selectedKeywords: c0_2,
) : Function3<C_2, q_2, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(
        scope: C_2,
        composer: q_2,
        changed: Int,
    ) {
        if (composer.Y((changed and 1), (changed and 17) != 16)) {
            // criteria must hold a DiscoveryCriteria, or this cast throws ClassCastException; the
            // Set<String> cast on the next line checks only that the value is a Set.
            val contentType = (criteria.value as DiscoveryCriteria).contentType
            val keywords = selectedKeywords.value as Set<String>
            composer.h0(-1148789796)
            var onKeywordToggle = composer.T()
            if (onKeywordToggle == e0.l_2.a) {
                // Reads the set at call time and writes a new set back: with {"drama"}, toggling
                // "drama" stores an empty set and toggling "war" stores {"drama", "war"}.
                onKeywordToggle = { keyword: String ->
                    val current = selectedKeywords.value as Set<String>
                    selectedKeywords.value = if (keyword in current) {
                        current - keyword
                    } else {
                        current + keyword
                    }
                }
                composer.r0(onKeywordToggle)
            }
            composer.r(false)
            ThemeSelector(
                contentType,
                keywords,
                onKeywordToggle as (String) -> Unit,
                composer,
                384,
            )
        } else {
            composer.b0()
        }
    }
}
