/*
 * Runs onResume on every ON_RESUME and, when given, onPause on every ON_PAUSE of the current
 * LifecycleOwner. The observer is remembered per key, added inside a DisposableEffect keyed on
 * owner and key, and removed by the returned OnResumeDisposable before any re-registration.
 */
package com.talvinex.hegemonlauncher.ui.effects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.talvinex.hegemonlauncher.util.AppLogger
import androidx.lifecycle.compose.LocalLifecycleOwner

@Composable
fun OnResumeEffect(
    key: Any?,
    onResume: () -> Unit,
    onPause: (() -> Unit)? = null,
) {
    val lifecycleOwner = LocalLifecycleOwner.current

    // The lambdas are captured only when key changes, so a new onResume or onPause passed under
    // the same key is not used.
    val observer = remember(key) {
        object : DefaultLifecycleObserver {
            private val tag = "OnResumeEffect"

            override fun onResume(owner: LifecycleOwner) {
                AppLogger.d(tag, "Lifecycle ON_RESUME, key: $key")
                onResume()
            }

            override fun onPause(owner: LifecycleOwner) {
                if (onPause != null) {
                    AppLogger.d(tag, "Lifecycle ON_PAUSE, key: $key")
                    onPause()
                }
            }
        }
    }

    DisposableEffect(lifecycleOwner, key) {
        val tag = "OnResumeEffect"
        AppLogger.d(tag, "Registering lifecycle observer, key: $key")

        // Adding the observer to an already resumed lifecycle delivers ON_RESUME at once.
        lifecycleOwner.lifecycle.addObserver(observer)

        OnResumeDisposable(key, lifecycleOwner, observer)
    }
}
