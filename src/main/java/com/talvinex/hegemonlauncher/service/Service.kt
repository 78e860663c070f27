/*
 * Holds a service's id, name, optional home page and theme color, and its image set.
 */
package com.talvinex.hegemonlauncher.service

data class Service(
    private var id: String = "",
    private var name: String = "",
    private var homePage: String? = null,
    private var themeColorCode: String? = null,
    private var imageSet: ServiceImageSet = ServiceImageSet(),
)
