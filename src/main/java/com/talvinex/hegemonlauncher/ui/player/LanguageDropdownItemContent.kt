/*
 * Draws one dropdown label: the code upper-cased with Locale.ROOT so the result does not depend on
 * the device locale, then " - ", then SubtitleLanguages.getLanguageName for the code. For example,
 * "en" becomes "EN - " plus that name.
 */
package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.util.SubtitleLanguages
import java.util.Locale

internal class LanguageDropdownItemContent(
    private val langCode: String
) : Function2<e0.q_2, Int, Unit> {
    override fun invoke(p1: e0.q_2, p2: Int) {
        if (p1.Y(p2 and 1, (p2 and 3) != 2)) {
            b0.e0_2.b(
                "${langCode.uppercase(Locale.ROOT)} - ${SubtitleLanguages.getLanguageName(langCode)}",
                null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                p1, 0, 0, 131070
            )
        } else {
            p1.b0()
        }
    }
}
