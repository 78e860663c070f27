package com.talvinex.hegemonlauncher.ui.homelayout.bento

internal object BentoGeometry {
    fun interpolate(from: BentoRect, to: BentoRect, progress: Float): BentoRect = BentoRect(
        left = from.left + (to.left - from.left) * progress,
        top = from.top + (to.top - from.top) * progress,
        width = from.width + (to.width - from.width) * progress,
        height = from.height + (to.height - from.height) * progress,
    )
}
