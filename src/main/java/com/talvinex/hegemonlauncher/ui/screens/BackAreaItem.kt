/*
 * Centers the back button in a full-width row with 16dp padding. It wraps the button in a focus
 * area whose id, "person_detail_back_area", is the parent id the button registers under. The click
 * callback and the shared focus state pass straight through to BackButtonContent.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea

/**
 * Header item that is part of the LazyColumn at index 0.
 */
@Composable
internal fun LazyItemScope.BackAreaItem(onBackClick: () -> Unit, currentFocusId: MutableState<String>) {
    Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
        TVFocusArea(id = "person_detail_back_area") { BackButtonContent(onBackClick, currentFocusId) }
    }
}
