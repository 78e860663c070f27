/*
 * Holds two resume-item lists: items to continue watching and items next up.
 */
package com.talvinex.hegemonlauncher.mediaserver

data class WatchNext(
    val continueWatching: List<ResumeItem>,
    val nextUp: List<ResumeItem>,
)
