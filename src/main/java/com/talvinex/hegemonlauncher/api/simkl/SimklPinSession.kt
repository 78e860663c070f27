/*
 * Holds a device PIN login step; both methods compare expiresAtMillis against the current wall
 * clock on each call.
 */
package com.talvinex.hegemonlauncher.api.simkl

data class SimklPinSession(
    val userCode: String,
    val deviceCode: String,
    val verificationUrl: String,
    val expiresAtMillis: Long,
    val intervalSeconds: Int,
) {
    fun isExpired(): Boolean = System.currentTimeMillis() >= expiresAtMillis

    fun secondsUntilExpiry(): Int {
        // Clamping to 0 keeps a past deadline from going negative; 2500 ms left yields 2, since
        // division truncates.
        val ms = (expiresAtMillis - System.currentTimeMillis()).coerceAtLeast(0)
        return (ms / 1000).toInt()
    }
}
