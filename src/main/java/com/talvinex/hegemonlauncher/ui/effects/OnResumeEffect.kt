package com.talvinex.hegemonlauncher.ui.effects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.f_2
import androidx.lifecycle.z_2
import com.talvinex.hegemonlauncher.util.AppLogger
import m2.a_2

@Composable
fun OnResumeEffect(
    key: Any?,
    onResume: () -> Unit,
    onPause: (() -> Unit)? = null,
) {
    val lifecycleOwner = a_2.a.current

    // Rebuilt only when key changes. onResume and onPause are captured at that point, so new
    // lambdas passed with the same key are not picked up.
    val observer = remember(key) {
        object : f_2 {
            private val tag = "OnResumeEffect"

            override fun a(owner: z_2) {
                AppLogger.d(tag, "Lifecycle ON_RESUME, key: $key")
                onResume()
            }

            override fun l(owner: z_2) {
                if (onPause != null) {
                    AppLogger.d(tag, "Lifecycle ON_PAUSE, key: $key")
                    onPause()
                }
            }
        }
    }

    // Runs again when lifecycleOwner or key changes, and the previous result's dispose runs first.
    DisposableEffect(lifecycleOwner, key) {
        val tag = "OnResumeEffect"
        AppLogger.d(tag, "Registering lifecycle observer, key: $key")

        lifecycleOwner.q().a(observer)

        OnResumeDisposable(key, lifecycleOwner, observer)
    }
}
