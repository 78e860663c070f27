/*
 * Switches the hosting activity's window to HDR color mode when the decoder reports a PQ or HLG
 * transfer function, on API 26 and above. It unwraps the context to find the Activity, leaves
 * Dolby Vision streams alone, and calls P2pServiceUtils.setHdrColorMode only while the window is
 * not yet in HDR mode.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.media.MediaFormat
import android.os.Build
import com.talvinex.hegemonlauncher.p2p.service.P2pServiceUtils
import com.talvinex.hegemonlauncher.util.AppLogger

private const val TAG = "PlayerUI"

/**
 * When a PQ (ST 2084) or HLG stream is detected, switch the activity window
 * to COLOR_MODE_HDR.
 */
internal suspend fun applyHdrColorMode(
    context: Context,
    decoderColor: DecoderColorSnapshot?,
) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

    // Base contexts are unwrapped one by one until an Activity turns up; if none is found, the
    // window is left unchanged.
    val activity = generateSequence(context) { (it as? ContextWrapper)?.baseContext }
        .filterIsInstance<Activity>()
        .firstOrNull() ?: return

    val snapshot = decoderColor ?: return

    if (snapshot.isDolbyVision) {
        AppLogger.d(TAG, "Dolby Vision content — handled by SurfaceView Tunneling mode")
        return
    }

    when (snapshot.colorTransfer) {
        MediaFormat.COLOR_TRANSFER_ST2084,
        MediaFormat.COLOR_TRANSFER_HLG -> {
            // Checking first means a repeated snapshot causes no extra call or log line.
            if (activity.window.colorMode != ActivityInfo.COLOR_MODE_HDR) {
                P2pServiceUtils.setHdrColorMode(activity.window)
                AppLogger.i(TAG,
                    "HDR COLOR_MODE_HDR activated " +
                    "(transfer=${snapshot.colorTransfer}, primaries=${snapshot.colorStandard})")
            }
        }
    }
}
