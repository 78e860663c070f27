package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

/**
 * Page number with its priority; equality compares both fields together.
 */
data class PageRequest(
    public val page: Int,
    public val priority: Priority,
)

/** Order in which queued pages are fetched: visible pages first. */
enum class Priority { HIGH, NORMAL }
