/*
 * Shows one transient overlay card over other apps and removes it after a fixed delay. Every
 * public call is posted to a main-looper handler, so view creation, the shared view and
 * window-manager fields, and the hide timer are all touched on the main thread only. A new tip
 * first removes any tip already shown, so at most one is on screen. Failures while building or
 * adding the view are logged and otherwise dropped.
 */
package com.talvinex.hegemonlauncher.util

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A small tip (icon, title, description) drawn over other apps for a few seconds, e.g. when a
 * scrobble starts while another app plays. Needs the draw-over-apps permission; without it the
 * tip is skipped.
 */
object OverlayTipManager {
    private const val TAG = "OverlayTipManager"
    private const val SHOW_MS = 5000L

    /**
     * The handler serialises all work on the main thread. The two fields below are therefore read
     * and written without locks.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var current: View? = null
    private var windowManager: WindowManager? = null
    /**
     * A single shared runnable lets removeCallbacks cancel the pending auto-hide before a new tip
     * starts its own timer.
     */
    private val hideRunnable = Runnable { dismissNow() }

    @JvmStatic
    fun showTip(context: Context, title: String, description: String, iconRes: Int) {
        handler.post {
            try {
                // Before API 23 the permission is granted at install, so the check runs only from
                // M upward.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
                    AppLogger.d(TAG, "No overlay permission, tip skipped: $title")
                    return@post
                }
                // Clearing first also cancels the old timer, so the previous tip's delay cannot
                // hide the new one early.
                dismissNow()
                val wm = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val density = context.resources.displayMetrics.density
                val pad = (12 * density).toInt()
                val root = LinearLayout(context.applicationContext).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(pad, pad, pad, pad)
                    background = GradientDrawable().apply {
                        cornerRadius = 12 * density
                        setColor(Color.argb(230, 20, 20, 24))
                    }
                }
                // Resource id 0 is never a valid resource, so it means no icon and the text column
                // starts at the padding.
                if (iconRes != 0) {
                    root.addView(ImageView(context.applicationContext).apply { setImageResource(iconRes) },
                        LinearLayout.LayoutParams((32 * density).toInt(), (32 * density).toInt()).apply { marginEnd = pad })
                }
                val texts = LinearLayout(context.applicationContext).apply { orientation = LinearLayout.VERTICAL }
                texts.addView(TextView(context.applicationContext).apply { text = title; setTextColor(Color.WHITE); textSize = 16f })
                texts.addView(TextView(context.applicationContext).apply { text = description; setTextColor(Color.LTGRAY); textSize = 13f })
                root.addView(texts)
                // TYPE_APPLICATION_OVERLAY is required from API 26; older versions fall back to
                // TYPE_PHONE.
                @Suppress("DEPRECATION")
                val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                else WindowManager.LayoutParams.TYPE_PHONE
                // Not focusable and not touchable, so remote keys and touches keep going to the
                // app underneath.
                val params = WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT
                ).apply {
                    // With TOP|END gravity, x and y are insets from the top-right corner, 24 dp
                    // each.
                    gravity = Gravity.TOP or Gravity.END
                    x = (24 * density).toInt()
                    y = (24 * density).toInt()
                }
                wm.addView(root, params)
                current = root
                windowManager = wm
                // The view and manager are stored before the timer is armed, so dismissNow always
                // finds what it must remove.
                handler.postDelayed(hideRunnable, SHOW_MS)
            } catch (e: Exception) {
                AppLogger.e(TAG, "showTip failed: ${e.message}")
            }
        }
    }

    @JvmStatic
    fun dismiss() {
        handler.post { dismissNow() }
    }

    /**
     * current is cleared before removal, so a removal that throws is not retried and a second call
     * returns early.
     */
    private fun dismissNow() {
        handler.removeCallbacks(hideRunnable)
        val view = current ?: return
        current = null
        try {
            windowManager?.removeView(view)
        } catch (_: Exception) {
        }
    }
}
