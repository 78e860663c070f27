/*
 * Turns an (index, filter) mapper into the per-index key function a lazy list expects.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

internal class AdditionalFiltersKeyFunction(
    private val availableFilters: List<AdditionalFilter>,
    private val keyMapper: (Int, AdditionalFilter) -> Any,
) : (Int) -> Any { override fun invoke(index: Int): Any = keyMapper(index, availableFilters[index]) }
