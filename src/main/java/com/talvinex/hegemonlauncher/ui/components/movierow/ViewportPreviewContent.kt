/*
 * Draws the image at url through PreloadedAsyncImage with HIGH preload priority and viewModel;
 * scope is unused.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import C.y0_2
import com.talvinex.hegemonlauncher.imagepreloader.PreloadPriority
import com.talvinex.hegemonlauncher.imagepreloader.PreloadedAsyncImage
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel

private class ViewportPreviewContent(
    private val viewModel: ContentRowViewModel
) : Function4<t.m_2, String, e0.q_2, Int, Unit> {
    override fun invoke(
        scope: t.m_2,
        url: String,
        composer: e0.q_2,
        changed: Int
    ) {
        // changed shr 3 and 0xe moves bits 0x10–0x40 down to 0x2–0x8, so 0x20 becomes 0x4, then
        // ORs in 0x30030c30.
        PreloadedAsyncImage(
            url, null, 0, y0_2.c, null, Q0.g_2.a, 0.0f, 0, true, PreloadPriority.HIGH, viewModel,
            null, false, composer, (changed shr 3 and 0xe) or 0x30030c30, 6, 113108
        )
    }
}
