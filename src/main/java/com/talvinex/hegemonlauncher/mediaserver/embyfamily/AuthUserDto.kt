/*
 * Holds the signed-in user's id and name, each null when not given.
 */
package com.talvinex.hegemonlauncher.mediaserver.embyfamily

data class AuthUserDto(
    val Id: String? = null,
    val Name: String? = null,
)
