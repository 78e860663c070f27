/*
 * Draws the screen shown while a stream loads: the title's backdrop dimmed behind a pulsing logo,
 * or the title text and a spinner when there is no logo, with subtitle, TMDB rating, runtime,
 * genre and overview below. PlayerLoadingScreen stacks the layers and decides from whether logoUrl
 * is empty what PlayerLoadingInfo shows. playerLoadingIndicator is a ready-made loading slot for
 * Glide images. Colours come from Pal.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import com.skydoves.landscapist.glide.GlideImageState
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * Matches GlideImage's loading slot type (BoxScope receiver, loading state argument); it ignores
 * the state and centres a 48 dp spinner in the image's bounds.
 */
val playerLoadingIndicator: @Composable BoxScope.(GlideImageState.Loading) -> Unit = {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(48.dp),
            color = Pal.foreground,
        )
    }
}

/**
 * Lays out the text block at 60% of the width, centred, with 6 dp between rows. Each optional
 * piece is skipped when null, empty or not positive, so a title with nothing else shows just the
 * title line; showDivider appends an 8 dp gap and a 40 dp spinner.
 */
@Composable
fun PlayerLoadingInfo(title: String, subtitle: String?, overview: String?, rating: Double?, runtime: Int?, genre: String?, showDivider: Boolean) {
    val newTypography = MaterialTheme.typography
    Column(
        modifier = Modifier.fillMaxWidth(0.6f),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // An empty title still adds a Text to the column, so the spacing above the metadata row
        // stays the same.
        Text(text = title, style = newTypography.headlineLarge, color = Pal.colorG, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        // Subtitle, rating and runtime share one row, 16 dp apart; the row itself stays even when
        // all three are absent.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            if (!subtitle.isNullOrEmpty()) {
                Text(text = subtitle, style = newTypography.titleMedium, color = Pal.colorG.copy(alpha = 0.8f))
            }
            if (rating != null && rating > 0.0) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    Image(
                        painter = painterResource(R.drawable.ic_tmdb),
                        contentDescription = "TMDB Rating",
                        modifier = Modifier.size(20.dp)
                    )
                    // One decimal in the default locale: 7.46 shows as 7.5; a rating of 0 or below
                    // hides both the icon and the value.
                    Text(text = "%.1f".format(rating), style = newTypography.titleMedium, color = Pal.colorG.copy(alpha = 0.8f))
                }
            }
            if (runtime != null && runtime > 0) {
                // Minutes with no space, so 128 gives "128min"; 0 or null hides it.
                Text(text = "${runtime}min", style = newTypography.titleMedium, color = Pal.colorG.copy(alpha = 0.8f))
            }
        }
        if (!genre.isNullOrEmpty()) {
            Text(text = genre, style = newTypography.bodyLarge, color = Pal.colorG.copy(alpha = 0.6f), textAlign = TextAlign.Center)
        }
        if (!overview.isNullOrEmpty()) {
            // The overview is capped at four lines and ends in an ellipsis when longer.
            Text(
                text = overview,
                style = newTypography.bodyMedium,
                color = Pal.colorG.copy(alpha = 0.7f),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 4
            )
        }
        if (showDivider) {
            Spacer(modifier = Modifier.height(8.dp))
            CircularProgressIndicator(
                modifier = Modifier.size(40.dp),
                color = Pal.colorG.copy(alpha = 0.5f)
            )
        }
    }
}

/**
 * Backdrop, dimming layer and content are stacked in one Box on Pal.background. The backdrop is
 * drawn at 40% opacity and then covered by Pal.background at 50%, so it shows only faintly.
 */
@Composable
fun PlayerLoadingScreen(
    backdropUrl: String?, logoUrl: String?, title: String, subtitle: String?, overview: String?,
    rating: Double?, runtime: Int?, genre: String?
) {
    var logoLoaded by remember { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Pal.background),
        contentAlignment = Alignment.Center
    ) {
        if (!backdropUrl.isNullOrEmpty()) {
            GlideImage(
                imageModel        = { backdropUrl },
                modifier          = Modifier.fillMaxSize().alpha(0.4f),
                imageOptions      = ImageOptions(alignment = Alignment.Center, contentScale = ContentScale.Crop)
                )
        }
        // Dimming layer over the backdrop
        Box(modifier = Modifier.fillMaxSize().background(Pal.background.copy(alpha = 0.5f)))
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically), horizontalAlignment = Alignment.CenterHorizontally) {
            if (!logoUrl.isNullOrEmpty()) {
                 if (!logoLoaded){
                     logoLoaded = true
                 }
                 // Pulses between 95% and 105% size: 1000 ms one way, then reversed, so a full
                 // cycle takes 2 s.
                 val infiniteTransition = rememberInfiniteTransition(label = "logo_pulse")
                 val scale by infiniteTransition.animateFloat(
                     initialValue = 0.95f,
                     targetValue = 1.05f,
                     animationSpec = infiniteRepeatable(
                         animation  = tween(1000, easing = FastOutSlowInEasing),
                         repeatMode = RepeatMode.Reverse
                     ),
                     label = "logo_scale"
                 )
                 // The logo box is 40% of the width with a 16:9 aspect ratio, and the scale
                 // applies to the whole box.
                 Box(
                     modifier         = Modifier
                         .fillMaxWidth(0.4f)
                         .aspectRatio(16f / 9f)
                         .scale(scale),
                     contentAlignment = Alignment.Center
                 ) {
                     // Empty loading and failure slots leave the box blank while the logo loads or
                     // if it fails, while the pulse keeps running.
                     GlideImage(
                         imageModel   = { logoUrl },
                         modifier     = Modifier.fillMaxSize(),
                         imageOptions = ImageOptions(alignment = Alignment.Center, contentScale = ContentScale.Fit),
                         loading      = {},
                         failure      = {}
                       )
                 }
             }
             // With a logo, the logo stands for the title, which is passed as empty, and no
             // spinner is shown; without one, the title text and the spinner appear.
             PlayerLoadingInfo(
                 title = if (!logoUrl.isNullOrEmpty()) "" else title, 
                 subtitle = subtitle, 
                 overview = overview, 
                 rating = rating, 
                 runtime = runtime, 
                 genre = genre,
                 showDivider = logoUrl.isNullOrEmpty()
             )
        }
    }
}
