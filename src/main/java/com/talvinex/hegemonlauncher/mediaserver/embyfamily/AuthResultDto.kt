/*
 * Holds a sign-in result; any field not given stays null.
 */
package com.talvinex.hegemonlauncher.mediaserver.embyfamily

data class AuthResultDto(
    val User: AuthUserDto? = null,
    val AccessToken: String? = null,
    val ServerId: String? = null,
)
