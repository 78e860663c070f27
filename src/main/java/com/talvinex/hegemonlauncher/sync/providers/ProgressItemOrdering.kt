/*
 * Orders progress items oldest updatedAt first, ties by ascending progress.
 */
package com.talvinex.hegemonlauncher.sync.providers

import com.talvinex.hegemonlauncher.sync.models.ProgressItem

private val progressItemOrdering = compareBy<ProgressItem> { it.updatedAt }.thenBy { it.progress }
