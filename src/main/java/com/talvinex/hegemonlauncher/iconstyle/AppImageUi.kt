package com.talvinex.hegemonlauncher.iconstyle

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Starea lui "Imaginea aplicatiei", tinuta intr-un loc unic.
 *
 * Cheile ([cardModes], [showTitles]) sunt ID-urile stilurilor, nu
 * pachetele.
 */
object AppImageUi {

    /** Selectia activa de stiluri. */
    var selection: IconStyleSelection by mutableStateOf(IconStyleSelection())

    /** ID-ul stilului -> forma cartii. */
    var cardModes: Map<String, CardMode> by mutableStateOf(emptyMap())

    /** ID-ul stilului -> daca se afiseaza titlul aplicatiei. */
    var showTitles: Map<String, Boolean> by mutableStateOf(emptyMap())

    /** Modul de vizualizare al aplicatiei. */
    val imageMode: AppImageMode get() = selection.mode

    /** Forma cartii pentru o aplicatie. */
    fun cardModeFor(packageName: String): CardMode =
        selection.resolveStyle(packageName, imageMode.kind)?.let { cardModes[it] } ?: CardMode.NORMAL

    /** Titlul se afiseaza implicit. */
    fun showTitleFor(packageName: String): Boolean {
        // Titles show when no style resolves for the package, or when the resolved style has no
        // entry in showTitles. Only an explicit false hides them.
        val styleId = selection.resolveStyle(packageName, imageMode.kind) ?: return true
        return showTitles[styleId] ?: true
    }
}
