package com.talvinex.hegemonlauncher.ui.skin.schema

/**
 * values is always set; a fatal resolution carries the defaults.
 */
class Resolution(
    val values: ResolvedValues,
    val issues: List<Issue>,
    val fatal: Boolean,
    val issuesTruncated: Boolean,
) {
    val isFatal: Boolean get() = fatal
}
