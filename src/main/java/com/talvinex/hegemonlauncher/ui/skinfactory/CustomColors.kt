package com.talvinex.hegemonlauncher.ui.skinfactory

import android.content.Context
import com.talvinex.hegemonlauncher.profile.profilePrefs

/**
 * Culorile personalizate salvate de utilizator (cele care nu sunt preseturi).
 * LRU cu cap [MAX]: fără duplicate, culoarea folosită se mută în față.
 * Stocate în preferințe ca listă hex separată prin virgule.
 */
internal object CustomColors {
    const val MAX = 12
    private const val PREFS = "skin_factory"
    private const val KEY = "custom_colors"

    fun saveColor(context: Context, colorLong: Long, presets: List<Long>) {
        var list = loadColors(context)
        // Keep only the low 32 ARGB bits, so a sign-extended Long compares equal to the presets.
        val c = colorLong and 0xFFFFFFFFL
        // A preset color is not stored, but the existing list is still rewritten.
        if (!presets.contains(c)) {
            // Move to front, drop the duplicate, cap at 12.
            list = (listOf(c) + list.filter { it != c }).take(MAX)
        }
        // Always 8 hex digits: 0x1 is stored as "00000001".
        context.profilePrefs(PREFS)
            .edit().putString(KEY, list.joinToString(",") { it.toString(16).padStart(8, '0') }).apply()
    }

    fun loadColors(context: Context): List<Long> {
        // An empty string splits into [""], which the length check drops.
        val raw = context.profilePrefs(PREFS).getString(KEY, "").orEmpty()
        return raw.split(',')
            .mapNotNull { it.trim().takeIf { t -> t.length == 8 }?.toLongOrNull(16) }
            .distinct()
            .take(MAX)
    }
}
