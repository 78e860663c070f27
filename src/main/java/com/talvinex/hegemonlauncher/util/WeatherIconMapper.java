/*
 * Translates integer weather codes into Android resource ids: one method returns a description
 * string and the other returns an icon drawable. Both test the codes 0, 1, 2, 3, 85, 86, 95 and 96
 * with a chain of if statements and handle the rest with nested switches, where each switch's
 * default hands the code to the next switch. Unlisted codes fall back to weather_desc_unknown for
 * text but to the white cloud drawable for icons, and only the icon method looks at day or night.
 */
package com.talvinex.hegemonlauncher.util;

import com.talvinex.hegemonlauncher.R;

public final class WeatherIconMapper {
    public static final int $stable = 0;
    public static final WeatherIconMapper INSTANCE = new WeatherIconMapper();

    private WeatherIconMapper() {}

    // Maps a weather code to its description string resource.
    public static int getDescriptionRes(int code) {
        // Set only by the if/else chain; every switch case returns directly except 99, which
        // reaches the shared assignment below.
        int descRes;
        // Codes 0 to 3 map to clear sky, mainly clear, partly cloudy and overcast in that order,
        // each tested in turn from the outermost if inward.
        if (code != 0) {
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        if (code != 85) {
                            if (code != 86) {
                                if (code != 95) {
                                    if (code != 96) {
                                        // Reached for every code other than 0, 1, 2, 3, 85, 86, 95
                                        // and 96; 45 and 48 share the foggy text.
                                        switch (code) {
                                            case 45:
                                            case 48:
                                                return R.string.weather_desc_foggy;
                                            case 51:
                                                return R.string.weather_desc_light_drizzle;
                                            case 53:
                                                return R.string.weather_desc_moderate_drizzle;
                                            case 61:
                                                return R.string.weather_desc_slight_rain;
                                            case 63:
                                                return R.string.weather_desc_moderate_rain;
                                            case 71:
                                                return R.string.weather_desc_slight_snow;
                                            case 73:
                                                return R.string.weather_desc_moderate_snow;
                                            case 75:
                                                return R.string.weather_desc_heavy_snow;
                                            case 77:
                                                return R.string.weather_desc_snow_grains;
                                            case 99:
                                                // 99 breaks out of the switch instead of returning,
                                                // so control leaves the enclosing if block and runs
                                                // the thunderstorm-with-hail assignment.
                                                break;
                                            default:
                                                // Codes the first switch does not list go through up
                                                // to three more switches in turn; 55 to 57 are
                                                // handled here, with 56 and 57 both giving freezing
                                                // drizzle.
                                                switch (code) {
                                                    case 55:
                                                        return R.string.weather_desc_dense_drizzle;
                                                    case 56:
                                                    case 57:
                                                        return R.string.weather_desc_freezing_drizzle;
                                                    default:
                                                        // 65 to 67 come next, with 66 and 67 both giving
                                                        // freezing rain.
                                                        switch (code) {
                                                            case 65:
                                                                return R.string.weather_desc_heavy_rain;
                                                            case 66:
                                                            case 67:
                                                                return R.string.weather_desc_freezing_rain;
                                                            default:
                                                                // Last stage, for 80 to 82 rain showers; a code such
                                                                // as 54 misses every switch and returns
                                                                // weather_desc_unknown, as do negative codes and any
                                                                // code above 99.
                                                                switch (code) {
                                                                    case 80:
                                                                        return R.string.weather_desc_slight_rain_showers;
                                                                    case 81:
                                                                        return R.string.weather_desc_moderate_rain_showers;
                                                                    case 82:
                                                                        return R.string.weather_desc_violent_rain_showers;
                                                                    default:
                                                                        return R.string.weather_desc_unknown;
                                                                }
                                                        }
                                                }
                                        }
                                    }
                                    // Reached by 96, whose if test fails, and by 99; 95 takes the
                                    // else branch below and gets the plain thunderstorm text.
                                    descRes = R.string.weather_desc_thunderstorm_hail;
                                } else {
                                    descRes = R.string.weather_desc_thunderstorm;
                                }
                            } else {
                                // 86 gives heavy snow showers, and 85, one branch further out,
                                // gives slight snow showers.
                                descRes = R.string.weather_desc_heavy_snow_showers;
                            }
                        } else {
                            descRes = R.string.weather_desc_slight_snow_showers;
                        }
                    } else {
                        descRes = R.string.weather_desc_overcast;
                    }
                } else {
                    descRes = R.string.weather_desc_partly_cloudy;
                }
            } else {
                descRes = R.string.weather_desc_mainly_clear;
            }
        } else {
            descRes = R.string.weather_desc_clear_sky;
        }
        return descRes;
    }

    // Maps a weather code to its icon drawable; clear and mainly clear skies use the moon icon at night.
    public static int getIconRes(int code, boolean isNight) {
        // Assigned only on the if/else path; most switch cases return a drawable directly.
        int iconRes;
        // isNight matters only for codes 0 and 1; a night-time 2, for example, still gets the
        // white cloud.
        if (code != 0) {
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        // Unlike the description, 85 and 86 share one snow icon.
                        if (code != 85 && code != 86) {
                            // The labelled block lets 99 jump past the rain return below and go
                            // straight to the thunder assignment.
                            iconBlock: {
                                // 95 and 96 fail this test, skip the whole block and land on the
                                // thunder assignment, as 99 does.
                                if (code != 95 && code != 96) {
                                    switch (code) {
                                        // The fog codes reuse the dark cloud icon that overcast 3
                                        // gets.
                                        case 45:
                                        case 48:
                                            return R.drawable.ic_weather_cloud_dark;
                                        // Light drizzle and slight rain share the light rain icon,
                                        // as do 55 and 80 further down.
                                        case 51:
                                        case 53:
                                            return R.drawable.ic_weather_rain_light;
                                        case 61:
                                            return R.drawable.ic_weather_rain_light;
                                        case 63:
                                            // 63 breaks the switch instead of returning, so it
                                            // falls through to the rain icon returned just after
                                            // the switch, the same icon as 65, 81 and 82.
                                            break;
                                        // All four snow codes share one icon, while the
                                        // description method tells them apart.
                                        case 71:
                                        case 73:
                                        case 75:
                                        case 77:
                                            return R.drawable.ic_weather_snow;
                                        case 99:
                                            break iconBlock;
                                        default:
                                            // Unlisted codes pass through three more switches; 56,
                                            // 57, 66 and 67 all resolve to sleet.
                                            switch (code) {
                                                case 55:
                                                    return R.drawable.ic_weather_rain_light;
                                                case 56:
                                                case 57:
                                                    return R.drawable.ic_weather_sleet;
                                                default:
                                                    switch (code) {
                                                        case 65:
                                                            return R.drawable.ic_weather_rain;
                                                        case 66:
                                                        case 67:
                                                            return R.drawable.ic_weather_sleet;
                                                        default:
                                                            switch (code) {
                                                                case 80:
                                                                    return R.drawable.ic_weather_rain_light;
                                                                case 81:
                                                                case 82:
                                                                    return R.drawable.ic_weather_rain;
                                                                default:
                                                                    // Any code matched nowhere, such as 4 or 100, gets
                                                                    // the white cloud icon, the same drawable as partly
                                                                    // cloudy 2.
                                                                    return R.drawable.ic_weather_cloud_white;
                                                            }
                                                    }
                                            }
                                    }
                                    // Only 63 reaches this return.
                                    return R.drawable.ic_weather_rain;
                                }
                            }
                            iconRes = R.drawable.ic_weather_thunder;
                        } else {
                            iconRes = R.drawable.ic_weather_snow;
                        }
                    } else {
                        iconRes = R.drawable.ic_weather_cloud_dark;
                    }
                } else {
                    iconRes = R.drawable.ic_weather_cloud_white;
                }
            } else {
                // 1 uses the sun-behind-cloud icon by day and the same moon icon as 0 by night.
                iconRes = isNight ? R.drawable.ic_weather_moon : R.drawable.ic_weather_cloud_sun;
            }
        } else {
            iconRes = isNight ? R.drawable.ic_weather_moon : R.drawable.ic_weather_sun;
        }
        return iconRes;
    }
}
