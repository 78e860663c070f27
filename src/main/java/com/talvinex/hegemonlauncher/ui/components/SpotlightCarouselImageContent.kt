/*
 * Renders the spotlight backdrop for an image URL. It fills its space, takes the main menu style
 * and is hidden from accessibility. A framing is remembered on every call, keyed on the URL, the
 * subject-focus flag and the packed panel size. With subject focus on, GlideImage loads the image
 * with a center crop and pans it by the framing's bias. Otherwise PreloadedAsyncImage crops it
 * without panning.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.IntSize
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import com.talvinex.hegemonlauncher.imagepreloader.PreloadedAsyncImage
import com.talvinex.hegemonlauncher.ui.components.spotlight.SubjectFocus
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode
import com.talvinex.hegemonlauncher.ui.mainmenu.applyMainMenuStyle

internal class SpotlightCarouselImageContent(private val focusedPanelSize: MutableState<IntSize>) {
    @Composable
    operator fun invoke(selected: String) {
        val focus = SubjectFocus

        val subjectFocusEnabled: Boolean = HomeLayoutMode.isSubjectFocusEnabled()
        val panelSize: IntSize = focusedPanelSize.value
        // Packs the size into one Long, width in the high 32 bits and height in the low: 1920x1080
        // becomes (1920 shl 32) or 1080. A resize therefore changes the key.
        val framing: SubjectFocus.Framing = focus.rememberFraming(selected, subjectFocusEnabled, (panelSize.width.toLong() shl 32) or panelSize.height.toLong())

        val useSubjectFocus: Boolean = HomeLayoutMode.isSubjectFocusEnabled()
        if (useSubjectFocus) {
            val imageOptions = ImageOptions(alignment = Alignment.Center, contentScale = ContentScale.Crop)
            val styled: Modifier = applyMainMenuStyle(Modifier.fillMaxSize(), HomeLayoutMode.menuStyle())
            // An empty clearAndSetSemantics block removes the image and its children from the
            // accessibility tree.
            val unannounced: Modifier = styled.clearAndSetSemantics { }

            // Positions the image so the detected subject stays in view
            val pan: Modifier = SubjectFocus.panModifier { framing.bias.value }
            val contentModifier: Modifier = unannounced.then(pan)

            // requestOptions is a lambda, so the options object is built when GlideImage asks for
            // it.
            GlideImage(
                imageModel = { selected },
                modifier = contentModifier,
                requestOptions = { SpotlightCarouselGlideOptions() },
                imageOptions = imageOptions,
            )
        } else {
            val styled: Modifier = applyMainMenuStyle(Modifier.fillMaxSize(), HomeLayoutMode.menuStyle())
            val unannounced: Modifier = styled.clearAndSetSemantics { }

            // No panning is applied here. contentDescription is null, which matches the cleared
            // semantics.
            PreloadedAsyncImage(
                url = selected,
                modifier = unannounced,
                contentScale = ContentScale.Crop,
                contentDescription = null,
            )
        }
    }
}
