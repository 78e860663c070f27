package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

/**
 * Флаг режима реордера строк.
 */
object RowReorderMode {
    private const val TAG = "RowReorderMode"

    /** Префикс id строк главной. */
    const val HOME_ROW_PREFIX = "content_row"

    private val _lockedRowId = mutableStateOf<String?>(null)
    val lockedRowId: State<String?> = _lockedRowId

    val isLocked: Boolean get() = _lockedRowId.value != null

    /**
     * Колбэк корректного выхода из режима. null до регистрации.
     */
    private var onExitRequested: (() -> Unit)? = null

    fun lockRow(rowId: String) {
        // A blank id is ignored and any existing lock is kept.
        if (rowId.isBlank()) return
        _lockedRowId.value = rowId
    }

    /** Снимает лок строки без очистки истории. */
    fun unlockRow() {
        if (_lockedRowId.value != null) {
        }
        _lockedRowId.value = null
    }

    /** The row's reorder handle: locks the row, or leaves reorder mode when it is the locked one. */
    fun toggle(rowId: String) {
        if (_lockedRowId.value == rowId) exitReorderMode() else lockRow(rowId)
    }

    fun setOnExitRequested(callback: (() -> Unit)?) {
        onExitRequested = callback
    }

    /**
     * Выход из режима через зарегистрированный колбэк; без колбэка — просто releaseRow.
     */
    fun exitReorderMode() {
        // invoke() returns non-null Unit, so releaseRow runs only when no callback is registered.
        // A registered callback must release the row itself.
        onExitRequested?.invoke() ?: releaseRow()
    }

    /**
     * Сбрасывает лок строки и, если лок был, очищает историю строк. Повторный вызов ничего не делает.
     */
    fun releaseRow() {
        val prev = _lockedRowId.value
        // The lock is cleared before the history, so the row ends up unlocked even if clear()
        // throws. That exception is swallowed.
        _lockedRowId.value = null
        if (prev != null) {
            try {
                MovieRowHistoryManager.clear()
            } catch (e: Exception) {
            }
        }
    }
}
