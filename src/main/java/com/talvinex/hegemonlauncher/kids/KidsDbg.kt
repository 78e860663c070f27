package com.talvinex.hegemonlauncher.kids

import android.util.Log

/** Avertismentele Kids, toate logate sub aceeași etichetă. */
object KidsDbg {
    /**
     * Filter logcat by this tag to see every Kids warning.
     */
    const val TAG = "KidsDbg"

    /** Emite [message] via android.util.Log.w. */
    fun warn(message: String) {
        Log.w(TAG, message)
    }

    /** Variantă cu cauză. */
    fun warnWithException(message: String, throwable: Exception) {
        // The throwable's stack trace is added to the entry.
        Log.w(TAG, message, throwable)
    }
}
