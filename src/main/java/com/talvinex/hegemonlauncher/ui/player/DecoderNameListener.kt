package com.talvinex.hegemonlauncher.ui.player

/**
 * Player listener that forwards the reported audio and video decoder names
 * to the process-wide [DecoderInUse] holder.
 */
internal class DecoderNameListener : A2.b_2 {
    /**
     * Forwards to the audio slot. The t callback below feeds the video slot.
     */
    override fun s(dal: A2.a_2, decoderName: String) {
        DecoderInUse.setAudio(decoderName)
    }

    override fun t(dal: A2.a_2, decoderName: String) {
        DecoderInUse.setVideo(decoderName)
    }
}
