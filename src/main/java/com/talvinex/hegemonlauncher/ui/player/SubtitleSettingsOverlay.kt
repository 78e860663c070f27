/*
 * Provides the LazyItemScope content lambdas for the subtitle settings list: a bold headlineMedium
 * title and a bold titleMedium header from string resources, plus spacers of 4, 8 and 16 dp. Each
 * is a value that a LazyColumn can hand to item() as it is, and several spacers share a height
 * while staying distinct values.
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R

/**
 * Uses the fixed Color.White instead of Pal.foreground, so unlike the audio title it does not follow
 * Pal.
 */
val subtitleSettingsTitle: @Composable LazyItemScope.() -> Unit = {
    val s = stringResource(R.string.player_control_subtitles)
    val titleStyle = MaterialTheme.typography.headlineMedium
    Text(
        text = s,
        color = Color.White,
        fontWeight = FontWeight.Bold,
        style = titleStyle,
    )
}

val subtitleTitleSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(16.dp))
}

val subtitleSpacerSmall: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(4.dp))
}

val subtitleSpacerMedium: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(8.dp))
}

/**
 * Same 8 dp as subtitleSpacerMedium and subtitleHeaderSpacer; changing one leaves the others as
 * they are.
 */
val subtitleSpacerMediumSecond: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(8.dp))
}

val subtitleSpacerLarge: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(16.dp))
}

/**
 * Same 16 dp as subtitleSpacerLarge and subtitleTitleSpacer.
 */
val subtitleSpacerLargeSecond: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(16.dp))
}

/**
 * Like the title, it stays white whatever the skin; its 12 dp bottom padding comes on top of any
 * spacer that follows.
 */
val subtitlesHeader: @Composable LazyItemScope.() -> Unit = {
    val s = stringResource(R.string.overlay_available_subtitles)
    val headerStyle = MaterialTheme.typography.titleMedium
    val color = Color.White
    Text(
        text = s,
        modifier = Modifier.padding(bottom = 12.dp),
        color = color,
        fontWeight = FontWeight.Bold,
        style = headerStyle,
    )
}

val subtitleHeaderSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(8.dp))
}
