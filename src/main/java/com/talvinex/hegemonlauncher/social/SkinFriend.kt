package com.talvinex.hegemonlauncher.social

/** 皮肤好友：用户 key 的 hex 与名字。 */
class SkinFriend(
    val userKeyHex: String,
    val name: String
)
