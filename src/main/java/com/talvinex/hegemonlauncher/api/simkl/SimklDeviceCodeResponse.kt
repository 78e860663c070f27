/*
 * Device-code sign-in reply where all five fields are non-nullable and have no defaults.
 */
package com.talvinex.hegemonlauncher.api.simkl

data class SimklDeviceCodeResponse(
    val user_code: String,
    val device_code: String,
    val verification_url: String,
    val expires_in: Int,
    val interval: Int
)
