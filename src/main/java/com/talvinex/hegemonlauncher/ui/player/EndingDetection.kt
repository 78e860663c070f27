package com.talvinex.hegemonlauncher.ui.player

/** A detected ending. Main content ends at [mainContentEndMs]; [postCredit] is the
 *  post-credit scene, if any. */
data class EndingDetection(
    val mainContentEndMs: Long,
    val postCredit: PostCreditInfo?,
)
