/*
 * Lays out the wizard's preview area, showing either the cinematic or the simple mock-up of the
 * draft at a 16:9 ratio. A fixed 520 dp spacer fills the left of the row, and the preview box
 * takes all remaining width.
 */
package com.talvinex.hegemonlauncher.ui.welcome

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.model.AppInfo

/** Preview of the draft; a non-null previewSimpleState overrides the draft's own mode. */
@Composable
internal fun WelcomeSimplePreviewSlot(
    draft: WelcomeDraft,
    apps: List<AppInfo>,
    previewSimpleState: androidx.compose.runtime.State<Boolean?>,
) {
    Row(
        Modifier.fillMaxSize().padding(horizontal = 56.dp, vertical = 40.dp),
        horizontalArrangement = Arrangement.spacedBy(40.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Empty 520 dp column; the row's 40 dp spacing separates it from the preview box.
        Spacer(Modifier.width(520.dp))
        Box(Modifier.weight(1f, fill = true).fillMaxHeight(), contentAlignment = Alignment.Center) {
            // previewSimpleState wins whenever it is non-null; otherwise draft.simple decides.
            // Only false selects cinematic, so null means simple. Example: preview true with draft
            // false shows the simple preview.
            if ((previewSimpleState.value ?: draft.simple) == false) {
                // Both previews get the full box width and a 16:9 height, so switching between
                // them keeps the same size.
                CinematicWelcomePreview(draft, Modifier.fillMaxWidth().aspectRatio(16f / 9f))
            } else {
                SimpleWelcomePreview(draft, apps, Modifier.fillMaxWidth().aspectRatio(16f / 9f))
            }
        }
    }
}
