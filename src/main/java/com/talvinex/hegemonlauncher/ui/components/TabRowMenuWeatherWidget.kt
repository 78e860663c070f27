/*
 * Shows the current weather as a 22 dp icon tinted with the given text colour, reading the
 * WeatherViewModel state flow as Compose state.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.util.WeatherIconMapper
import com.talvinex.hegemonlauncher.viewmodel.WeatherUiState
import com.talvinex.hegemonlauncher.viewmodel.WeatherViewModel

/** Current weather icon for the first menu tab; the plain cloud until a reading arrives. */
@Composable
internal fun WeatherMenuWidget(textColor: Color) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so widgets under
    // the same owner share one model and its readings.
    val weatherViewModel: WeatherViewModel = viewModel()
    val state by weatherViewModel.uiState.collectAsState()
    // Any other state, or a Success without weather, keeps the cloud; otherwise the icon follows
    // the weather code and the night flag.
    val iconRes = (state as? WeatherUiState.Success)?.weather
        ?.let { WeatherIconMapper.getIconRes(it.weatherCode, it.isNight) }
        ?: R.drawable.ic_weather_cloud_white
    Icon(painter = painterResource(iconRes), contentDescription = null, tint = textColor, modifier = Modifier.size(22.dp))
}
