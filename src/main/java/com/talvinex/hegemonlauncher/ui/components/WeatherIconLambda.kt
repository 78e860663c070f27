/*
 * Draws an 18dp weather icon from a drawable resource id, tinted with the menu text color so it
 * matches the labels around it. As a composable lambda object it fits any slot that takes a
 * composable () -> Unit.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * Weather icon shown in the tab row menu.
 */
internal class WeatherIconLambda(
    private val weatherIconRes: Int,
    private val textColor: Color,
) : @Composable (() -> Unit) {
@Composable
    override fun invoke() {
                        // contentDescription is null, so accessibility services treat the icon as
                        // decorative.
                        Icon(
                            painter = painterResource(weatherIconRes),
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = textColor
                        )
    }
}
