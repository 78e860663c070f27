package com.talvinex.hegemonlauncher.ui.components.overlay

/** Returns the onDispose handle of the review and update overlays' DisposableEffects. */
class OverlayDisposeEffect(
    val message: String,
    val caseIndex: Int,
) : Function1<Any?, Any?> {
    /**
     * The arg is ignored. Only caseIndex 0 and 1 pick a review banner; any other value gives the
     * update overlay.
     */
    override fun invoke(arg: Any?): Any? {
        return when (caseIndex) {
            0 -> QrReviewBannerOnDispose(message)
            1 -> MainReviewBannerOnDispose(message)
            else -> UpdateOverlayOnDispose(message)
        }
    }
}
