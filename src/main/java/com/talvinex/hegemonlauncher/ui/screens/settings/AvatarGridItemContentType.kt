package com.talvinex.hegemonlauncher.ui.screens.settings

/**
 * Content-type lookup over the same items list as AvatarGridItemKey.
 */
private class AvatarGridItemContentType(
    private val items: List<String>,
) : (Int) -> Any? {
    // All cells share one content type; the lookup only checks the index.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
