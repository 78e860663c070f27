/*
 * Carries the user name and password sent to sign in.
 */
package com.talvinex.hegemonlauncher.mediaserver.embyfamily

data class AuthRequestDto(
    val Username: String,
    val Pw: String,
)
