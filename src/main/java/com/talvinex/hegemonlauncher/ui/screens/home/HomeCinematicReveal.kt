package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

/** Full-size mask over the home screen that shows the launcher logo. */
@Composable
fun HomeCinematicMask(modifier: Modifier = Modifier) {
    Box(
        // The pointer handler does nothing with the events; it keeps them from the home below.
        modifier = Modifier.fillMaxSize().background(Pal.background, RectangleShape).pointerInput(Unit) { },
        contentAlignment = Alignment.Center
    ) {
        Image(painterResource(R.mipmap.ic_launcher_foreground), "Hegemon Logo", modifier.size(180.dp))
    }
}
