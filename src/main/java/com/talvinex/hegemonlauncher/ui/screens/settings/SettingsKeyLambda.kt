/*
 * Callback keyed by a string, with opCode choosing the job. Codes 0 to 3 register dispose cleanups
 * for the dialog or overlay identified by key, code 4 flips a kids app's enabled flag, and any
 * other code builds an option key.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.DisposableEffectScope
import com.talvinex.hegemonlauncher.kids.KidsCuration

class SettingsKeyLambda(
    private val key: String,
    private val opCode: Int,
) : Function1<Any?, Any> {

    /**
     * In the option branch param must be an Int; for example, key "lang" with param 2 gives
     * "lang_opt_2".
     */
    override fun invoke(param: Any?): Any = when (opCode) {
        // The returned result runs this key's cleanup when the effect leaves composition.
        0 -> (param as DisposableEffectScope).onDispose { disposeResetDatabaseDialog(key) }
        1 -> (param as DisposableEffectScope).onDispose { disposeResetSlmDialog(key) }
        2 -> (param as DisposableEffectScope).onDispose { disposeSimpleApiKeyInput(key) }
        3 -> (param as DisposableEffectScope).onDispose { disposeCreateListOverlay(key) }
        4 -> {
            // apps toggle — curation.setAppEnabled(packageName, !curation.hasApp(packageName))
            val curation = param as KidsCuration
            // An app not yet in the curation becomes enabled, and a listed one is flipped off; the
            // branch returns whatever setAppEnabled returns.
            curation.setAppEnabled(key, !curation.hasApp(key))
        }
        else -> {
            // Option key lambda — generates a unique key for each option in a select/dropdown.
            // Format: "${key}_opt_$idx"
            val idx = param as Int
            "${key}_opt_$idx"
        }
    }
}
