/*
 * Turns a settings flow into a flow of each emission's animateImage value.
 */
package com.talvinex.hegemonlauncher.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun Flow<SpotlightViewModel.SpotlightSettings>.animateImageOf() = map { it.animateImage }
