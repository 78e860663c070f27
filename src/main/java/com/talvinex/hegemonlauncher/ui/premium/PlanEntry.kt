package com.talvinex.hegemonlauncher.ui.premium

/** A plan with its product id, title and optional note. */
class PlanEntry(
    val productId: String,
    val title: String,
    val note: String?,
)
