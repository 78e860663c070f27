/*
 * Holds a server's public name, version, product and id, each nullable.
 */
package com.talvinex.hegemonlauncher.mediaserver.embyfamily

data class PublicSystemInfoDto(
    val ServerName: String? = null,
    val Version: String? = null,
    val ProductName: String? = null,
    val Id: String? = null,
)
