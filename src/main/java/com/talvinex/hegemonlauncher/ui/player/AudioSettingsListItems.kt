/*
 * Holds ready-made LazyItemScope content lambdas for the audio settings list, so a LazyColumn can
 * pass them straight to item(): a bold headlineMedium title, a bold titleMedium header for the
 * track list, and spacers of 4, 8 and 16 dp. Text colours come from Pal.foreground and the strings
 * from resources, so both follow the skin and the locale.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

val audioSettingsTitle: @Composable LazyItemScope.() -> Unit = {
    val s = stringResource(R.string.overlay_audio_settings)
    val titleStyle = MaterialTheme.typography.headlineMedium
    Text(
        text = s,
        color = Pal.foreground,
        fontWeight = FontWeight.Bold,
        style = titleStyle,
    )
}

val audioSpacerSmall: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(4.dp))
}

val audioSpacerMedium: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(8.dp))
}

val audioSpacerLarge: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(16.dp))
}

/**
 * Its 12 dp bottom padding adds to whatever spacer item follows it in the list, so the gap below
 * the header is larger than that spacer alone.
 */
val audioTracksHeader: @Composable LazyItemScope.() -> Unit = {
    val s = stringResource(R.string.overlay_available_audio_tracks)
    val headerStyle = MaterialTheme.typography.titleMedium
    val color = Pal.foreground
    Text(
        text = s,
        modifier = Modifier.padding(bottom = 12.dp),
        color = color,
        fontWeight = FontWeight.Bold,
        style = headerStyle,
    )
}
