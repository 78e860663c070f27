package com.talvinex.hegemonlauncher.ui.screens.simple

import android.view.KeyEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object SimpleLauncherState {
    /**
     * Items per drawer row. Ids app_item_0 to app_item_5 form the top row, where DPAD_UP closes
     * the drawer.
     */
    private const val DRAWER_ROW_SIZE: Int = 6

    // ── Enabled / drawer / input tracking ─────────────────────────────────────

    private val _enabled: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val enabled: StateFlow<Boolean> = _enabled.asStateFlow()

    private val _drawerOpen: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val drawerOpen: StateFlow<Boolean> = _drawerOpen.asStateFlow()

    /**
     * Starts at the time this object is first initialized, so idle time is measured from then and
     * not from epoch zero.
     */
    private val _lastInput: MutableStateFlow<Long> = MutableStateFlow(System.currentTimeMillis())
    val lastInput: StateFlow<Long> = _lastInput.asStateFlow()

    // Current idle stage; a key press in simple mode brings it back to ACTIVE.
    private val _idleStage: MutableStateFlow<IdleStage> = MutableStateFlow(IdleStage.ACTIVE)
    val idleStage: StateFlow<IdleStage> = _idleStage.asStateFlow()

    // Counter incremented by [bumpRefocusTick].
    private val _refocusTick: MutableStateFlow<Int> = MutableStateFlow(0)
    val refocusTick: StateFlow<Int> = _refocusTick.asStateFlow()

    // Focus ids from which DPAD_DOWN opens the drawer.
    @Volatile
    internal var drawerDownIds: Set<String> = emptySet()

    // Key code of the press that woke the screen from idle; its release is swallowed too.
    private var swallowedKey: Int = -1

    // Key code of the press that opened or closed the drawer; its release is swallowed too.
    private var swallowedNavKey: Int = -1

    fun closeDrawer() {
        _drawerOpen.value = false
    }

    // ── Input handling ────────────────────────────────────────────────────────

    /** Returns true if the key should be swallowed. */
    fun onKeyEvent(
        event: KeyEvent,
        isSimpleLauncherTopLevel: Boolean,
    ): Boolean {
        // Every key event counts as input, even when it is not swallowed and simple mode is off.
        _lastInput.value = System.currentTimeMillis()
        val enabled: Boolean = _enabled.value
        // Outside simple mode or away from its top level, only reset the idle stage.
        if (!enabled || !isSimpleLauncherTopLevel) {
            _idleStage.value = IdleStage.ACTIVE
            return false
        }
        // Consume the release of the press that woke the screen from idle.
        if (event.action == KeyEvent.ACTION_UP && event.keyCode == swallowedKey) {
            swallowedKey = -1
            return true
        }
        // The first press while idle only wakes the screen and is not passed on. Its code is kept
        // so the matching release is consumed too.
        if (event.action == KeyEvent.ACTION_DOWN && (_idleStage.value != IdleStage.ACTIVE)) {
            swallowedKey = event.keyCode
            _idleStage.value = IdleStage.ACTIVE
            return true
        }
        return false
    }

    // ── Shared configuration ──────────────────────────────────────────────────

    /** Sets the focus ids from which DPAD_DOWN opens the drawer. */
    fun setDrawerDownIds(ids: Set<String>) {
        drawerDownIds = ids
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    /** Turns simple mode on or off; turning it off also closes the drawer. */
    fun setEnabled(enabled: Boolean) {
        _enabled.value = enabled
        if (!enabled) {
            _drawerOpen.value = false
        }
    }

    fun setIdleStage(stage: IdleStage) {
        _idleStage.value = stage
    }

    /** Increments [refocusTick]. */
    fun bumpRefocusTick() {
        _refocusTick.value = _refocusTick.value + 1
    }

    /**
     * Returns true if the key event should be swallowed. In simple mode,
     * DPAD_UP on the drawer's top row closes the drawer, DPAD_DOWN on an id in
     * [drawerDownIds] opens it, and the release of such a press is consumed.
     */
    fun shouldSwallowNavKey(
        event: KeyEvent,
        simpleLauncherEnabled: Boolean,
        focusedId: String?,
    ): Boolean {
        if (!_enabled.value) {
            return false
        }

        // Consume the release of a swallowed press, whatever is focused.
        if (event.action == KeyEvent.ACTION_UP && event.keyCode == swallowedNavKey) {
            swallowedNavKey = -1
            return true
        }

        if (event.action != KeyEvent.ACTION_DOWN || focusedId == null) {
            return false
        }
        if (_drawerOpen.value) {
            // Drawer open: DPAD_UP on the top row closes the drawer.
            val idx: Int? =
                if (focusedId.startsWith("app_item_")) {
                    focusedId.removePrefix("app_item_").toIntOrNull()
                } else {
                    null
                }
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP && idx != null && idx < DRAWER_ROW_SIZE) {
                swallowedNavKey = event.keyCode
                closeDrawer()
                return true
            }
        } else if (simpleLauncherEnabled && event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN && focusedId in drawerDownIds) {
            // Drawer closed: DPAD_DOWN on an id in drawerDownIds opens the drawer.
            swallowedNavKey = event.keyCode
            if (_enabled.value) {
                _drawerOpen.value = true
            }
            return true
        }
        return false
    }
}
