package com.talvinex.hegemonlauncher.screensaver

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Controller pentru screensaver - singleton.
 * Gestionează starea activă/inactivă a screensaver-ului.
 */
object ScreensaverController {

    /** The backing state starts false. Only activate and deactivate change it. */
    private val _active = MutableStateFlow(false)

    /** Starea activă a screensaver-ului (a read-only view, not _active itself). */
    @JvmStatic
    val active: StateFlow<Boolean> = _active.asStateFlow()

    /** ID-ul de returnare a focusului. */
    @Volatile
    private var returnFocusId: String? = null

    /** Indică dacă screensaver-ul este activ. */
    @JvmStatic
    fun isActive(): Boolean = _active.value

    /**
     * Activează screensaver-ul; [returnFocusId] primește focusul la dezactivare.
     * @return `true` dacă a fost activat; `false` dacă era deja activ (the stored id is then kept).
     */
    @JvmStatic
    fun activate(returnFocusId: String?): Boolean {
        if (_active.value) return false
        // The id is stored before the state turns true, so an observer of true finds it set.
        this.returnFocusId = returnFocusId
        _active.value = true
        return true
    }

    /**
     * Dezactivează screensaver-ul.
     * @return ID-ul de returnare a focusului (handed out once) sau `null` dacă nu era activ.
     */
    @JvmStatic
    fun deactivate(): String? {
        if (!_active.value) return null
        _active.value = false
        val id = returnFocusId
        returnFocusId = null
        return id
    }
}
