/*
 * Formats a throwable into one log line: the class simple name, then the message if present, then
 * bracketed decoder details for the two codec exception types it recognises.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.media.MediaCodec
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer

/** 把异常类型、消息以及解码器相关信息（decoder name / diag info / error code /
 * recoverable / transient）拼成一行描述。 */
object PlayerErrorLog {

    private const val FILE_NAME = "player_errors.log"

    private const val MAX_BYTES = 64 * 1024

    @JvmStatic
    fun describe(e: Throwable): String {
        val sb = StringBuilder()
        sb.append(e.javaClass.simpleName)
        e.message?.let { sb.append(": ").append(it) }
        // Each field is appended only when non-null, so a failure with no codec chosen yields just
        // the name and message.
        if (e is MediaCodecRenderer.DecoderInitializationException) {
            e.codecInfo?.name?.let { sb.append(" [decoder=").append(it).append(']') }
            e.diagnosticInfo?.let { sb.append(" [diag=").append(it).append(']') }
        }
        // Both brackets come from one chain, e.g. " [code=-1 recoverable=false transient=true]
        // [diag=...]".
        if (e is MediaCodec.CodecException) {
            sb.append(" [code=").append(e.errorCode)
                .append(" recoverable=").append(e.isRecoverable)
                .append(" transient=").append(e.isTransient)
                .append("] [diag=").append(e.diagnosticInfo).append(']')
        }
        return sb.toString()
    }
}
