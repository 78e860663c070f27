/*
 * Adapts an episode-selection function into a callable object; invoke ignores kind and always
 * passes straight through.
 */
package com.talvinex.hegemonlauncher.ui.components

/** Forwards an episode selection to [delegate]. */
class ForwardingEpisodeCallback(
    val delegate: (String, Int?, Int?, String, String, String?) -> Unit,
    val kind: Int,
) : (String, Int?, Int?, String, String, String?) -> Unit {
    /**
     * Arguments reach the delegate unchanged and in order, nulls included.
     */
    override fun invoke(seriesId: String, s: Int?, e: Int?, episodeName: String, premiered: String, imgHq: String?) =
        delegate(seriesId, s, e, episodeName, premiered, imgHq)
}
