/*
 * A focusable, clickable button for the skin factory screens. It is styled as a factory row from
 * the shared FactoryColors scheme and placed in the factory's focus area unless another area is
 * given.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable

// The factory screens' button, moved out of SkinFactoryOverlay.2.kt so its many users build without the editor.

private const val AREA = "overlay_skin_factory_area"

/**
 * Directions mapped to null in [map] are dropped, so only non-null targets become navigation
 * rules. [emphasis] swaps the item fill for the emphasis fill. The focused look comes only from
 * the [focused] flag the caller passes in.
 */
@Composable
fun FactoryButton(
    label: String,
    focused: Boolean,
    onClick: () -> Unit,
    focusId: String,
    map: Map<NavigationDirection, String?>,
    emphasis: Boolean = false,
    area: String = AREA,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
) {
    // tvFocusable handles D-pad selection, and clickable also lets pointer or touch input run the
    // same handler.
    Box(
        modifier = modifier
            .factoryRow(
                FactoryColors.itemShape,
                focused,
                FactoryColors.accent,
                if (emphasis) FactoryColors.emphasisFill else FactoryColors.itemFill,
            )
            .tvFocusable(
                focusId = focusId,
                areaId = area,
                navigationRules = map.mapNotNull { (k, v) -> v?.let { k to it } }.toMap(),
                onActivate = onClick,
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 26.dp, vertical = 11.dp),
        contentAlignment = Alignment.Center,
    ) {
        // When an icon is given, the label is not drawn as text; it serves only as the icon's
        // content description.
        if (icon != null) {
            Icon(icon, contentDescription = label, modifier = Modifier.size(22.dp), tint = FactoryColors.text)
        } else {
            Text(label, color = FactoryColors.text, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}
