/*
 * Delegates spotlight generation to the view model's spotlightGenerator. The config, the Trakt
 * authentication flag and the force flag are passed by name, and the generator's result is
 * returned unchanged.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.spotlight.SpotlightConfig
import com.talvinex.hegemonlauncher.spotlight.generate

internal suspend fun generateSpotlightMovies(
    model: SpotlightViewModel,
    config: SpotlightConfig,
    isTraktAuthenticated: Boolean,
    forceGenerate: Boolean,
) = model.spotlightGenerator.generate(
    config = config,
    isTraktAuthenticated = isTraktAuthenticated,
    forceGenerate = forceGenerate,
)
