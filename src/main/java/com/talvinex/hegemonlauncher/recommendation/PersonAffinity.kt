package com.talvinex.hegemonlauncher.recommendation

/**
 * A derived affinity for one actor or director.
 *
 * [weight] is the signed affinity. [quality] and [popularity] are the two magnitudes that
 * [computeScore] blends.
 */
data class PersonAffinity(
    val id: Int,
    val name: String?,
    val weight: Float,
    val appearances: Int,
    val quality: Float,
    val popularity: Float
) {
    /**
     * The unsigned affinity magnitude: a 70/30 blend of [quality] and [popularity].
     */
    fun computeScore(): Double = 0.7 * quality + 0.3 * popularity
}
