package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * Voice search icon, tinted with the accent colour while voice search is active.
 */
@Composable
private fun VoiceSearchIcon(isVoiceSearchActive: MutableState<Boolean>) {
    // Reading isVoiceSearchActive.value during composition makes the tint follow state changes,
    // and the string resource gives screen readers a label.
    Icon(
        imageVector = Icons.Filled.Mic,
        contentDescription = stringResource(R.string.voice_search),
        modifier = Modifier.size(24.dp),
        tint = if (isVoiceSearchActive.value) Pal.accent else Pal.iconDefault
    )
}

/** The voice button's content: the voice search icon. */
@Composable
internal fun VoiceIconContent(isVoiceSearchActive: MutableState<Boolean>) = VoiceSearchIcon(isVoiceSearchActive)
