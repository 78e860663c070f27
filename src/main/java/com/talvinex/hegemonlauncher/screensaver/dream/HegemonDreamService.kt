/*
 * Hosts the Compose screensaver inside a system DreamService by letting the service act as its own
 * lifecycle and saved-state owner. onCreate sets up saved state and moves the lifecycle to
 * CREATED. onAttachedToWindow registers both owners on the decor view and then installs the
 * ComposeView. Starting and stopping dreaming switch the lifecycle between RESUMED and CREATED,
 * and detaching from the window ends it at DESTROYED.
 */
package com.talvinex.hegemonlauncher.screensaver.dream

import android.service.dreams.DreamService
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.talvinex.hegemonlauncher.screensaver.ui.ScreensaverContent

/**
 * A system Dream: the OS starts/stops it when the device is idle/charging (only if the
 * user picks it as their Daydream). Renders the Compose screensaver slideshow.
 */
class HegemonDreamService : DreamService(), LifecycleOwner, SavedStateRegistryOwner {

    private val lifecycleRegistry = LifecycleRegistry(this)
    private val savedStateController = SavedStateRegistryController.create(this)

    override val lifecycle: LifecycleRegistry get() = lifecycleRegistry
    override val savedStateRegistry get() = savedStateController.savedStateRegistry

    override fun onCreate() {
        super.onCreate()
        // performAttach runs before the state is set to CREATED because it needs the registry to
        // still be INITIALIZED; restoring with null starts with no saved state.
        savedStateController.performAttach()
        savedStateController.performRestore(null)
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A non-interactive dream is ended by user input rather than receiving it.
        isInteractive = false
        isFullscreen = true
        // ComposeView needs lifecycle and saved-state owners on its window.
        val decor = window.decorView
        decor.setViewTreeLifecycleOwner(this)
        decor.setViewTreeSavedStateRegistryOwner(this)
        setContentView(
            ComposeView(this).apply {
                setContent { ScreensaverContent() }
            }
        )
    }

    override fun onDreamingStarted() {
        super.onDreamingStarted()
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    override fun onDreamingStopped() {
        // Dropping back to CREATED before super pauses lifecycle-aware work in the composition
        // while the dream winds down.
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        super.onDreamingStopped()
    }

    override fun onDetachedFromWindow() {
        // DESTROYED is terminal for a LifecycleRegistry, so this instance's lifecycle cannot be
        // resumed afterwards.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        super.onDetachedFromWindow()
    }
}
