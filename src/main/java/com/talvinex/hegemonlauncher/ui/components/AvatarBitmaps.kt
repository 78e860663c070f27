package com.talvinex.hegemonlauncher.ui.components

import android.content.Context
import android.graphics.BitmapFactory
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import java.util.concurrent.ConcurrentHashMap

/** Avatar pictures named by [com.talvinex.hegemonlauncher.profile.Avatars], read from the app's assets once and kept. */
object AvatarBitmaps {
    private val cache = ConcurrentHashMap<String, ImageBitmap>()

    /** The avatar's bitmap, or null when the id has no picture or it cannot be decoded. */
    fun loadAvatar(context: Context, avatarId: String): ImageBitmap? = cache[avatarId] ?: runCatching {
        context.assets.open("avatars/$avatarId.png").use { BitmapFactory.decodeStream(it) }?.asImageBitmap()
    }.getOrNull()?.also { cache[avatarId] = it }
}
