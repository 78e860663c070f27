/*
 * Turns a settings flow into a flow of each emission's animationType value.
 */
package com.talvinex.hegemonlauncher.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun Flow<SpotlightViewModel.SpotlightSettings>.animationTypeOf() = map { it.animationType }
