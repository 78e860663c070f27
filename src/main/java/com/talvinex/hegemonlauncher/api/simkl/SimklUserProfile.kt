/*
 * Wraps the profile under user; its name, avatar and bio may be null.
 */
package com.talvinex.hegemonlauncher.api.simkl

data class SimklUserProfile(
    val user: UserInfo
) {
    data class UserInfo(
        val name: String?,
        val avatar: String?,
        val bio: String?,
        val ids: SimklIds
    )
}
