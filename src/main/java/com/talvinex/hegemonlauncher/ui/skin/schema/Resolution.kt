package com.talvinex.hegemonlauncher.ui.skin.schema

/**
 * values is nullable, so callers must handle a null result.
 */
class Resolution(
    val values: ResolvedValues?,
    val issues: List<Issue>,
    val fatal: Boolean,
    val issuesTruncated: Boolean,
)
