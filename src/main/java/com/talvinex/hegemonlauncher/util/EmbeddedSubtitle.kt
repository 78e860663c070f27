/*
 * Holds the fields of one embedded subtitle track and builds a display name for it.
 */
package com.talvinex.hegemonlauncher.util

data class EmbeddedSubtitle(
    val id: String,
    val lang: String,
    val label: String?, // 优先用 label, 否则显示 lang.uppercase()
    val trackIndex: Int,
    val forced: Boolean, // 是否强制字幕
    val hearingImpaired: Boolean, // 听力受损版吧
) {
    fun displayName(): String = buildString {
        // Only the label text before " [URL:" is used; a null label falls back to the uppercased
        // lang.
        append(label?.substringBefore(" [URL:")?.trim() ?: lang.uppercase())
        if (forced) append(" (Forced)")
        if (hearingImpaired) append(" (SDH)")
    }
}
