package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.kids.KidsContent
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlayLayer
import com.talvinex.hegemonlauncher.ui.components.position.ElementPositionTracker
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import kotlin.math.roundToInt

/**
 * "Just for kids" panel opened from the card options: one entry per curated Kids row, marked when
 * the movie is in it. OK adds the movie to the row, or takes it out again.
 */
@Composable
fun KidsAddOverlay(movieId: String, kidsButtonId: String) {
    FocusOverlayLayer("kids_add_overlay")
    val context = LocalContext.current
    val store = remember { KidsContent.createCurationStore(context) }
    val curation = remember(movieId) { mutableStateOf(store.load()) }
    val rows = curation.value.rows
    val firstId = rows.firstOrNull()?.let { "kids_add_row_${it.id}" }

    // Focus the first row once the panel is up; with no rows, focus stays on the source button.
    LaunchedEffect(firstId) {
        TVFocusManager.getInstance().requestFocus(firstId ?: kidsButtonId)
    }
    // Back raises the secondary overlay's dismiss request: the panel shrinks back to the source button, is cleared,
    // and the focus goes back to that button.
    val alpha = remember { Animatable(1f) }
    val animX = remember { Animatable(0f) }
    val animY = remember { Animatable(0f) }
    val animScale = remember { Animatable(1f) }
    val dismissRequest = OverlayController.requestSecondaryDismiss.collectAsState()
    LaunchedEffect(dismissRequest.value) {
        val source = ElementPositionTracker.getPosition(kidsButtonId)?.positionInWindow ?: IntOffset.Zero
        // x in the high 32 bits, y in the low 32 bits.
        val packed = (source.x.toLong() shl 32) or (source.y.toLong() and 0xFFFFFFFFL)
        dismissOverlayEffect(kidsButtonId, dismissRequest, alpha, animX, packed, animY, animScale)
    }

    Column(
        modifier = Modifier
            .offset { IntOffset(animX.value.roundToInt(), animY.value.roundToInt()) }
            .graphicsLayer { scaleX = animScale.value; scaleY = animScale.value; this.alpha = alpha.value }
            .width(360.dp)
            .background(Color(0xF0202020), RoundedCornerShape(12.dp))
            .padding(16.dp),
    ) {
        Text(text = stringResource(R.string.kids_just_for_kids), color = Color.White, fontSize = 18.sp)
        for (row in rows) {
            val inRow = movieId in row.items
            val focusId = "kids_add_row_${row.id}"
            Text(
                text = (if (inRow) "✓ " else "") + row.title,
                color = Color.White,
                fontSize = 16.sp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .tvFocusable(
                        focusId = focusId,
                        areaId = "kids_add_overlay",
                        onActivate = {
                            curation.value = store.update { current ->
                                if (inRow) current.removeMovie(row.id, movieId) else current.addMovie(row.id, movieId)
                            }
                        },
                    )
                    .padding(8.dp),
            )
        }
    }
}
