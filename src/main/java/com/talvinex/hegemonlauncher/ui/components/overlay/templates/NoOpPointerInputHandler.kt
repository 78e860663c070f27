package com.talvinex.hegemonlauncher.ui.components.overlay.templates

import androidx.compose.ui.input.pointer.PointerInputEventHandler

/**
 * Pointer input handler that does nothing with pointer events.
 */
internal val NoOpPointerInputHandler = PointerInputEventHandler { }
