/*
 * Builds one dropdown entry for each code returned by
 * SubtitleLanguages.getCommonSubtitleLanguages(). Each entry pairs a LanguageDropdownItemContent
 * label with a click handler that captures onLanguageSelected, expandedDelegate and that code. The
 * handler is stored through p2 and reused, and it is rebuilt only when a p2.g check returns true
 * or p2.T returns e0.l_2.a.
 */
package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.util.SubtitleLanguages

internal class LanguageDropdownContent(
    private val onLanguageSelected: Function1<String, Unit>,
    private val expandedDelegate: e0.c0_2<Boolean>
) : Function3<C.C_2, e0.q_2, Int, Unit> {
    override fun invoke(p1: C.C_2, p2: e0.q_2, p3: Int) {
        if (p2.Y(p3 and 1, (p3 and 0x11) != 16)) {
            val languages = SubtitleLanguages.getCommonSubtitleLanguages()
            for (lang in languages) {
                val langCode = lang
                val text = m0.j.d(
                    1934993834,
                    LanguageDropdownItemContent(langCode = langCode),
                    p2
                )
                // Remembered click handler, recreated when the callback or language changes
                p2.h0(696862574)
                // Using the non-short-circuit or runs both p2.g calls for every language, so the
                // second check still happens when the first one is already true.
                val changed = p2.g(onLanguageSelected) or p2.g(langCode)
                var onClick = p2.T()
                if (changed || onClick === e0.l_2.a) {
                    onClick = BentoPreviewLambda(1, onLanguageSelected, expandedDelegate, langCode)
                    p2.r0(onClick)
                }
                @Suppress("UNCHECKED_CAST")
                val clickHandler = onClick as Function0<Unit>
                p2.r(false)
                b0.d_2.b(text, clickHandler, null, false, null, null, p2, 6)
            }
        } else {
            p2.b0()
        }
    }
}
