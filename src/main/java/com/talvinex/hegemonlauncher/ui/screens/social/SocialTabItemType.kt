package com.talvinex.hegemonlauncher.ui.screens.social

/**
 * Content-type function that always returns null, so every item shares one type.
 */
class SocialTabItemType<T>(
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is only read for its index check; no content type is set.
        items[index]
        return null
    }
}
