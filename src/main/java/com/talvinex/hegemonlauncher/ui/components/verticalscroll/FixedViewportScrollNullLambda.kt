package com.talvinex.hegemonlauncher.ui.components.verticalscroll

/**
 * Default callback that ignores the given string and returns null.
 */
internal object FixedViewportScrollNullLambda : Function1<String, Nothing?> {
    /**
     * Always returns null, whatever the message.
     */
    override fun invoke(message: String): Nothing? {
        return null
    }
}
