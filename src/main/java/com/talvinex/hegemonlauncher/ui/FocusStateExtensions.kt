package com.talvinex.hegemonlauncher.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/** The current TV focus id as Compose state. */
@Composable
fun TVFocusManager.Companion.currentFocusIdAsState(): State<String?> =
    getInstance().currentFocusState.collectAsState()

@Composable
fun TVFocusManager.Companion.collectFocusedIdAsState(): State<String?> = currentFocusIdAsState()
