/*
 * Adds an IssueItem row only when an issue is present. A null issue adds no item, so the list has
 * one row fewer.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.lazy.LazyListScope
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrDiagnostics

internal fun LazyListScope.FoundIssueItem(foundIssue: WeTrakrDiagnostics.Issue?) {
    foundIssue?.let { found -> item { IssueItem(found) } }
}
