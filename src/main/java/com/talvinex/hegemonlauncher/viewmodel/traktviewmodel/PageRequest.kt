package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

/**
 * Page number with its priority; equality compares both fields together.
 */
data class PageRequest(
    public val page: Int,
    public val priority: Priority,
)
