/*
 * Renders a 16 dp padded column of four text lines in Pal.colorG. Each line joins a localized
 * label, a colon and one field of the given DensityInfo.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.theme.DensityInfo

/** Блок «Параметр: значение» с текущими параметрами экрана: разрешение, плотность, DPI и масштаб текста. */
@Composable
internal fun DensityInfoText(info: DensityInfo) {
    Column(Modifier.padding(16.dp)) {
        // Width comes before height, joined by " x ", so a 1920 by 1080 screen shows the
        // resolution label followed by "1920 x 1080".
        Text("${stringResource(R.string.resolution)}: ${info.width} x ${info.height}", color = Pal.colorG)
        Text("${stringResource(R.string.density)}: ${info.density}", color = Pal.colorG)
        Text("${stringResource(R.string.dpi)}: ${info.densityDpi}", color = Pal.colorG)
        Text("${stringResource(R.string.text_scaling)}: ${info.scaledDensity}", color = Pal.colorG)
    }
}
