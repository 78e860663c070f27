/*
 * Shows the current weather string as one 14sp medium-weight line in the menu text color.
 * homeMenuWeather is read during composition, so any write to that state recomposes this text with
 * the new value.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * Weather text shown in the tab row menu.
 */
internal class WeatherTextLambda(
    private val textColor: Color,
    private val homeMenuWeather: MutableState<String>,
) : @Composable (() -> Unit) {
@Composable
    override fun invoke() {
                        Text(
                            text = homeMenuWeather.value,
                            color = textColor,
                            fontSize = 14.sp,
                            fontWeight = androidx.compose.ui.text.font.FontWeight.Medium,
                            maxLines = 1
                        )
    }
}
