/*
 * Builds the D-pad focus graph for the weather settings tab as a map from a focus id to the id
 * reached in each direction, then publishes it in a single assignment. The main column runs from
 * the search button through up to eight search results and every saved location, then into paired
 * temperature, speed and refresh buttons, and ends at the home toggle. Each saved row has a delete
 * button to its right, and these buttons form a second column. Ids are built from list positions,
 * so the rules must be rebuilt whenever either list changes.
 */
package com.talvinex.hegemonlauncher.ui.screens.weather

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.api.GeocodeLocation
import com.talvinex.hegemonlauncher.model.weather.Location
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection

internal fun buildSettingsNavigationRules(
    searchResults: List<GeocodeLocation>,
    savedLocations: List<Location>,
    navigationRules: MutableState<Map<String, Map<NavigationDirection, String>>>
) {
    val rules = mutableMapOf<String, Map<NavigationDirection, String>>()
    // Only the first eight search results take part in D-pad navigation.
    val visibleSearchResults = searchResults.take(8)

    rules["overlay_settings_search_button"] = mapOf(
        NavigationDirection.UP to "overlay_weather_tab_settings",
        NavigationDirection.DOWN to when {
            visibleSearchResults.isNotEmpty() -> "overlay_weather_result_0"
            savedLocations.isNotEmpty() -> "overlay_weather_saved_0"
            else -> "overlay_settings_temp_c"
        }
    )

    // With three results, result_0 goes up to the search button and result_1 goes up to result_0,
    // while result_2 goes down to saved_0 or temp_c.
    visibleSearchResults.forEachIndexed { index, _ ->
        rules["overlay_weather_result_$index"] = mapOf(
            NavigationDirection.UP to if (index == 0) {
                "overlay_settings_search_button"
            } else {
                "overlay_weather_result_${index - 1}"
            },
            NavigationDirection.DOWN to when {
                index < visibleSearchResults.lastIndex -> "overlay_weather_result_${index + 1}"
                savedLocations.isNotEmpty() -> "overlay_weather_saved_0"
                else -> "overlay_settings_temp_c"
            }
        )
    }

    // Saved locations are not capped, so every one gets a row rule and a delete rule.
    savedLocations.forEachIndexed { index, _ ->
        rules["overlay_weather_saved_$index"] = mapOf(
            NavigationDirection.UP to when {
                // The first saved row climbs to the last visible result, for example result_7 when
                // eight or more results exist, never to a hidden result.
                visibleSearchResults.isNotEmpty() && index == 0 -> "overlay_weather_result_${visibleSearchResults.lastIndex}"
                index == 0 -> "overlay_settings_search_button"
                else -> "overlay_weather_saved_${index - 1}"
            },
            NavigationDirection.DOWN to when {
                index < savedLocations.lastIndex -> "overlay_weather_saved_${index + 1}"
                else -> "overlay_settings_temp_c"
            },
            NavigationDirection.RIGHT to "overlay_weather_saved_delete_$index"
        )
        // Delete buttons move vertically among themselves, and the last one drops to temp_f, which
        // keeps the right-hand column aligned.
        rules["overlay_weather_saved_delete_$index"] = mapOf(
            NavigationDirection.LEFT to "overlay_weather_saved_$index",
            NavigationDirection.UP to when {
                index == 0 && visibleSearchResults.isNotEmpty() -> "overlay_weather_result_${visibleSearchResults.lastIndex}"
                index == 0 -> "overlay_settings_search_button"
                else -> "overlay_weather_saved_delete_${index - 1}"
            },
            NavigationDirection.DOWN to when {
                index < savedLocations.lastIndex -> "overlay_weather_saved_delete_${index + 1}"
                else -> "overlay_settings_temp_f"
            }
        )
    }

    // Up returns to the last saved row, or to the search button when nothing is saved.
    rules["overlay_settings_temp_c"] = mapOf(
        NavigationDirection.UP to when {
            savedLocations.isNotEmpty() -> "overlay_weather_saved_${savedLocations.lastIndex}"
            else -> "overlay_settings_search_button"
        },
        NavigationDirection.RIGHT to "overlay_settings_temp_f",
        NavigationDirection.DOWN to "overlay_settings_speed_kmh"
    )
    // Fahrenheit sits under the delete column, so up reaches the last delete button rather than
    // the last saved row.
    rules["overlay_settings_temp_f"] = mapOf(
        NavigationDirection.LEFT to "overlay_settings_temp_c",
        NavigationDirection.UP to when {
            savedLocations.isNotEmpty() -> "overlay_weather_saved_delete_${savedLocations.lastIndex}"
            else -> "overlay_settings_search_button"
        },
        NavigationDirection.DOWN to "overlay_settings_speed_mph"
    )
    // The speed and refresh rows repeat the two-column pattern: left and right within a row, up
    // and down within a column.
    rules["overlay_settings_speed_kmh"] = mapOf(
        NavigationDirection.UP to "overlay_settings_temp_c",
        NavigationDirection.RIGHT to "overlay_settings_speed_mph",
        NavigationDirection.DOWN to "overlay_settings_refresh_30"
    )
    rules["overlay_settings_speed_mph"] = mapOf(
        NavigationDirection.UP to "overlay_settings_temp_f",
        NavigationDirection.LEFT to "overlay_settings_speed_kmh",
        NavigationDirection.DOWN to "overlay_settings_refresh_60"
    )
    // Both refresh buttons lead down to the single home toggle, whose only rule leads back up to
    // refresh_30.
    rules["overlay_settings_refresh_30"] = mapOf(
        NavigationDirection.UP to "overlay_settings_speed_kmh",
        NavigationDirection.RIGHT to "overlay_settings_refresh_60",
        NavigationDirection.DOWN to "overlay_weather_home_toggle"
    )
    rules["overlay_settings_refresh_60"] = mapOf(
        NavigationDirection.UP to "overlay_settings_speed_mph",
        NavigationDirection.LEFT to "overlay_settings_refresh_30",
        NavigationDirection.DOWN to "overlay_weather_home_toggle"
    )
    rules["overlay_weather_home_toggle"] = mapOf(
        NavigationDirection.UP to "overlay_settings_refresh_30"
    )

    // A single write replaces the whole rule set, so entries from earlier calls, such as rows for
    // locations that were removed, disappear.
    navigationRules.value = rules
}
