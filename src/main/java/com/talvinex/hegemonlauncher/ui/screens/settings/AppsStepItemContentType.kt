package com.talvinex.hegemonlauncher.ui.screens.settings

/**
 * Content-type lookup over the same items list as AppsStepItemKey.
 */
private class AppsStepItemContentType(
    private val items: List<AppItem>,
) : (Int) -> Any? {
    // All rows share one content type; the lookup only checks the index.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
