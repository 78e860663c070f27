/*
 * Saves the latest diagnostic result under one key as a Gson JSON string, or deletes that key when
 * given null.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

/** 持久化最近一次诊断结果；为 null 时清除。 */
private class SetLastDiagnosticResult(
    private val result: com.talvinex.hegemonlauncher.data.models.DiagnosticResult?,
) : (MutablePreferences) -> Unit {
    override fun invoke(prefs: MutablePreferences) {
        if (result != null) {
            prefs[KEY_LAST_DIAGNOSTIC_RESULT] = com.talvinex.hegemonlauncher.data.models.DiagnosticResult.gson.toJson(result)
        } else {
            // Null removes the key instead of storing a placeholder, so a later read finds no
            // value at all.
            prefs.remove(KEY_LAST_DIAGNOSTIC_RESULT)
        }
    }
}
