package com.talvinex.hegemonlauncher.ui.screens.discover

/** All filter items share the default (null) content type. */
internal class AdditionalFiltersContentTypeFunction(
    private val availableFilters: List<AdditionalFilter>,
) : (Int) -> Any? { override fun invoke(index: Int): Any? { availableFilters[index]; return null } }
