package com.talvinex.hegemonlauncher.ui.screens

/**
 * Glide request for the person profile image, sized to [px] square and decoded as ARGB_8888.
 */
internal class PersonDetailImageRequest(
    private val px: Int
) : Function2<e0.q_2, Int, Any> {
    override fun invoke(composer: e0.q_2, unused: Int): Any {
        val request = com.google.android.gms.internal.mlkit_vision_face_bundled.w_2.e(-1854296543, composer)
        val localPx = px
        // Both dimensions take px, so the request stays square; px 525 asks for 525 by 525.
        val configured = ((request.Y(localPx, localPx) as O4.g_2)
            .k(w4.a_2.PREFER_ARGB_8888) as O4.g_2)
            .g(y4.k_2.d)
        composer.r(false)
        return configured
    }
}
