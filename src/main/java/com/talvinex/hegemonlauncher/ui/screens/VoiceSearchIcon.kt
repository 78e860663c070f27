package com.talvinex.hegemonlauncher.ui.screens

import H6.v4_2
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
        imageVector = v4_2.a(),
        contentDescription = stringResource(R.string.voice_search),
        modifier = Modifier.size(24.dp),
        tint = if (isVoiceSearchActive.value) Pal.accent else Pal.iconDefault
    )
}
