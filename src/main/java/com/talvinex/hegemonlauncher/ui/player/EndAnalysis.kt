package com.talvinex.hegemonlauncher.ui.player

/**
 * Result of an end-of-content analysis: where the main content ends and the
 * post-credit scene, if any.
 */
internal data class EndAnalysis(
    val mainContentEndMs: Long,
    val postCredit: PostCreditInfo?,
) {
    /**
     * Returns this analysis with all positions multiplied by [factor].
     */
    fun scale(factor: Double): EndAnalysis {
        // Factor 1.0 returns this instance unchanged.
        if (factor == 1.0) return this
        // toLong truncates, e.g. 1001 ms scaled by 0.5 gives 500.
        return copy(
            mainContentEndMs = (mainContentEndMs * factor).toLong(),
            postCredit = postCredit?.let { PostCreditInfo.withTimings(
                it,
                (postCredit.mainContentEnd * factor).toLong(),
                (postCredit.postCreditStart * factor).toLong(),
                (postCredit.postCreditEnd * factor).toLong(),
                (postCredit.totalDuration * factor).toLong(),
            ) },
        )
    }
}
