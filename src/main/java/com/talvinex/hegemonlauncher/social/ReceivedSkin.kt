package com.talvinex.hegemonlauncher.social

/** 收到的一份皮肤。 */
class ReceivedSkin(
    val id: String,
    val name: String,
    val fromName: String?
)
