/*
 * Groups providers for one region into flatrate, rent and buy lists, each nullable.
 */
package com.talvinex.hegemonlauncher.service.movieservice

data class RegionProvidersResponse(
    var link: String?,
    var flatrate: List<ProviderResponse>?,
    var rent: List<ProviderResponse>?,
    var buy: List<ProviderResponse>?
)
