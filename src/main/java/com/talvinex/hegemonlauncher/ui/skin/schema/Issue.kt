package com.talvinex.hegemonlauncher.ui.skin.schema

/**
 * One validation finding: where it occurred, its kind, and a message.
 */
data class Issue(val path: String, val kind: IssueKind, val message: String)
