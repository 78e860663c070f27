/*
 * Describes one provider by id, name, logo path and display priority.
 */
package com.talvinex.hegemonlauncher.service.movieservice

data class ProviderResponse(
    var provider_id: Int,
    var provider_name: String,
    var logo_path: String,
    var display_priority: Int
)
