package com.talvinex.hegemonlauncher.fileshare.db

/** A saved sharing connection. */
data class ShareConnectionEntity(
    val id: String,
    val protocol: String,
    val name: String,
    val host: String,
    val port: Int,
    val shareName: String,
    val username: String,
    val domain: String = "",
    val createdAt: Long = System.currentTimeMillis(),
)
