/*
 * Shows a full-screen movie player: a video layer for the playback URL from MoviePlayerManager,
 * with a fading overlay above it holding a back button and title, a play/pause toggle, and a
 * progress bar with elapsed and total time. Two local states drive the screen: isPlaying is handed
 * to VideoPlayer and flipped by the central button, while showControls decides whether the overlay
 * is shown and is cleared by a five-second timer. The controls register with the TV focus system
 * through tvFocusable and TVFocusArea, grouped under section ids. formatTime turns the millisecond
 * values from the player state into the MM:SS labels.
 */
package com.talvinex.hegemonlauncher.ui.screens

import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.components.VideoPlayer
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.focus.unregisterFocus
import com.talvinex.hegemonlauncher.ui.player.MoviePlayerManager
import com.talvinex.hegemonlauncher.ui.skin.Pal
import kotlinx.coroutines.delay

/**
 * Movie Player Screen
 * Main video player screen with controls
 * 
 * @param movieTitle Movie title
 * @param onBackPressed Callback when back is pressed
 */
@Composable
fun MoviePlayerScreen(
    movieTitle: String,
    onBackPressed: () -> Unit
) {
    val context = LocalContext.current
    // Created but never used by the code below; effects here run through LaunchedEffect.
    val coroutineScope = rememberCoroutineScope()
    var showControls by remember { mutableStateOf(true) }
    // Starts true, so VideoPlayer is asked to play as soon as it is composed; only the play/pause
    // button's click or enter action changes it afterwards.
    var isPlaying by remember { mutableStateOf(true) }
    // The player state is read from MoviePlayerManager on each composition, and every URL,
    // position and duration value below comes from this object.
    val playerState = MoviePlayerManager.getState()
    val movie = playerState.getCurrentMovie()

    
    // Auto-hide controls
    LaunchedEffect(showControls) {
        if (showControls) {
            // The overlay stays for 5000 ms after it last became visible, then hides; input on
            // visible controls does not reset this timer.
            delay(5000) // Hide after 5 seconds
            showControls = false
        }
    }
    
    // Trigger first focus
    LaunchedEffect(Unit) {
        delay(300)
        unregisterFocus("play_pause_button")
    }

    // Children draw in order, so the video is the bottom layer and the controls overlay is painted
    // over it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(com.talvinex.hegemonlauncher.ui.skin.Pal.ToneD)
    ) {
        // Video player
        if (playerState.getPlaybackUrl().isNotEmpty()) {
            val videoUri = Uri.parse(playerState.getPlaybackUrl())
            VideoPlayer(
                uri = videoUri,
                onClose = onBackPressed,
                isPlaying = isPlaying,
            )
        }
        
        // Controls overlay
        AnimatedVisibility(
            visible = showControls,
            enter = fadeIn(animationSpec = tween(300)),
            exit = fadeOut(animationSpec = tween(300))
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()

                    .background(Pal.ToneD.copy(alpha = 0.5f))
                    .tvFocusable(focusId = "player_background", sectionId = "player_area", onEnter = {showControls = true})
            ) {

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                        .align(Alignment.TopStart),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 1. Header - Bara de Sus (Back + Title)
                    TVFocusArea("player_controls_area", "back_button", 0) {
                        // Both a click and the TV enter action call onBackPressed, so either one
                        // leaves the screen in the same way.
                        IconButton(onClick = onBackPressed, modifier = Modifier.size(48.dp).tvFocusable(focusId = "back_button", sectionId = "player_controls_area", onEnter = onBackPressed)) {
                            Icon(Icons.Filled.Cancel, contentDescription = null)
                        }
                    }

                    Spacer(modifier = Modifier.width(16.dp))

                    // The title text is composed only when the player state has a current movie;
                    // otherwise the header shows just the back button.
                    if (movie != null) {
                        Text(
                            text = movie.movie!!.title,
                            color = com.talvinex.hegemonlauncher.ui.skin.Pal.colorG,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.h6
                        )
                    }
                }

                // 2. Center playback controls
                Row(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    TVFocusArea("player_center_controls_area", "play_pause_button", 0) {
                        IconButton(
                            onClick = { isPlaying = !isPlaying },
                            modifier = Modifier.size(64.dp).background(Pal.colorG.copy(alpha = 0.2f), CircleShape).tvFocusable(focusId = "play_pause_button", sectionId = "player_center_controls_area", onEnter = {isPlaying = !isPlaying;}),) {
                            Icon(
                                imageVector = if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                                contentDescription = if (isPlaying) "Pauză" else "Redare",
                                modifier = Modifier.size(32.dp),
                                tint = com.talvinex.hegemonlauncher.ui.skin.Pal.colorG
                            )
                        }
                    }
                }

                // 3. Timeline / slider controls
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .padding(16.dp)
                ) {
                    // Gives a fraction in the Slider's default 0 to 1 range; for example, a
                    // position of 30000 ms with a duration of 120000 ms gives 0.25. A duration of
                    // zero or less gives 0f, which avoids dividing by zero before the length is
                    // known.
                    val progress = if (playerState.getDuration() > 0) {
                        playerState.getCurrentPosition().toFloat() / playerState.getDuration()
                    } else 0f

                    val sliderColors = SliderDefaults.colors(
                        thumbColor = com.talvinex.hegemonlauncher.ui.skin.Pal.colorF,
                        activeTrackColor = com.talvinex.hegemonlauncher.ui.skin.Pal.colorF,
                        inactiveTrackColor = com.talvinex.hegemonlauncher.ui.skin.Pal.colorG.copy(alpha = 0.3f)
                    )

                    Slider(
                        value = progress,
                        onValueChange = { },
                        modifier = Modifier
                            .fillMaxWidth()
                            .tvFocusable(focusId = "progress_slider", sectionId = "player_controls_area"),
                        colors = sliderColors
                    )

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // The left label shows elapsed time and the right label shows total
                        // duration, both in the same format as formatTime.
                        Text(
                            text = formatTime(playerState.getCurrentPosition()),
                            color = com.talvinex.hegemonlauncher.ui.skin.Pal.colorG,
                            style = MaterialTheme.typography.caption
                        )
                        Text(
                            text = formatTime(playerState.getDuration()),
                            color = com.talvinex.hegemonlauncher.ui.skin.Pal.colorG,
                            style = MaterialTheme.typography.caption
                        )
                    }
                }
            }
        }
    }
}

/**
 * Format time in milliseconds to MM:SS format
 * @param timeMs Time in milliseconds
 * @return Formatted time string
 */
fun formatTime(timeMs: Long): String {
    // Integer division drops any leftover milliseconds, so 125999 ms becomes 125 seconds.
    val totalSeconds = timeMs / 1000
    // There is no hour field, so minutes keep growing past 59; for example, 3725000 ms is 3725 s,
    // which gives 62 minutes and "62:05".
    val minutes = totalSeconds / 60
    val seconds = totalSeconds % 60
    // Each part is padded to at least two digits, so 125 seconds becomes "02:05"; the format uses
    // the default locale.
    return String.format("%02d:%02d", minutes, seconds)
}
