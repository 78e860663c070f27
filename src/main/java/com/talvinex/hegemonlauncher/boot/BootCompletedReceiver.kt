package com.talvinex.hegemonlauncher.boot

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.talvinex.hegemonlauncher.profile.profilePrefs

/**
 * Sets a one-shot flag on [android.intent.action.BOOT_COMPLETED] so the splash is shown
 * after the device has booted.
 */
class BootCompletedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent or any other action leaves the flag untouched.
        if (intent?.action != Intent.ACTION_BOOT_COMPLETED) return
        // apply() writes asynchronously. This receiver only ever sets the flag to true and never
        // clears it.
        context
            .profilePrefs(FILE)
            .edit()
            .putBoolean(KEY, true)
            .apply()
    }

    companion object {
        private const val FILE = "splash_gate_prefs"
        private const val KEY = "show_after_boot"
    }
}
