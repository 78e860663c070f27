/*
 * Carries two optional string values, all and updated_at, both null unless supplied.
 */
package com.talvinex.hegemonlauncher.api.simkl

data class SettingsActivity(
    val all: String? = null,
    val updated_at: String? = null
)
