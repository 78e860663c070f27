/*
 * Handles broadcasts that signal a return to home. Every broadcast first makes a best-effort
 * default-launcher request. A home-key dialog close, or a MAIN intent with the HOME category, then
 * stamps the shared timestamp. After that, focus goes to the carousel if the app is in front.
 * Otherwise moveTaskToFront is tried, and launchHome runs only when it returns false. The
 * timestamp lives in the companion, so other code reads it through getLastHomePressTs and clears
 * it with resetLastHomePressTs. Exceptions are caught at each step and inside each helper.
 */
package com.talvinex.hegemonlauncher.receiver

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.HomeRoleHelper

/**
 * 监听“回到 Home”相关信号。
 *
 * 本 receiver 会请求设置默认桌面（best effort），并记录最近一次 HOME 信号时间；
 * 收到 HOME 信号时，若本应用在前台则恢复焦点，否则把本应用带回前台。
 */
class HomeButtonReceiver : BroadcastReceiver() {
    
    private val TAG = "HomeButtonReceiver"
    
    companion object {
        /**
         * Volatile so that a read through getLastHomePressTs on another thread sees the latest
         * write. A value of 0 means no home signal has been seen since start or the last reset.
         */
        @Volatile
        private var lastHomePressTs: Long = 0L

        @JvmStatic
        fun getLastHomePressTs(): Long = lastHomePressTs

        @JvmStatic
        fun resetLastHomePressTs() {
            lastHomePressTs = 0L
        }

        @JvmStatic
        fun moveTaskToFront(context: Context): Boolean {
            return try {
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val appTasks = activityManager.appTasks
                val moved = if (!appTasks.isNullOrEmpty()) {
                    appTasks[0].moveToFront()
                    true
                } else {
                    false
                }
                moved
            } catch (e: Exception) {
                e.message
                false
            }
        }

        @JvmStatic
        fun launchHome(context: Context) {
            try {
                val homeIntent = Intent(context, MainActivity::class.java).apply {
                    // NEW_TASK is needed because the context comes from a receiver, not an
                    // activity. REORDER_TO_FRONT lifts an existing MainActivity in the task
                    // instead of adding another one, and SINGLE_TOP hands the intent to it when it
                    // is already on top.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP or
                            Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    action = Intent.ACTION_MAIN
                    addCategory(Intent.CATEGORY_HOME)
                    // Marks the launch as coming from this home-signal path so MainActivity can
                    // tell it apart.
                    putExtra("LAUNCHED_VIA_HOME_BUTTON", true)
                }
                context.startActivity(homeIntent)
            } catch (e: Exception) {
                e.message
            }
        }
    }
    
    override fun onReceive(context: Context, intent: Intent) {
        try {
            // Runs before the action is checked, so broadcasts that are otherwise ignored still
            // trigger the role request.
            HomeRoleHelper.requestHomeRole(context)
            val homeComponent = HomeRoleHelper.getDefaultHomeComponent(context)
            homeComponent?.flattenToShortString()

            when (intent.action) {
                // Android 系统的 HOME/Recents “系统对话框关闭”信号。
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS -> {
                    // Only "homekey" records a signal. "recentapps", a missing extra and any other
                    // reason leave everything unchanged.
                    val reason = intent.getStringExtra("reason")
                    when (reason) {
                        "homekey" -> {
                            // Stamped before the focus or launch attempt, so the time is kept even
                            // if those steps fail.
                            lastHomePressTs = System.currentTimeMillis()
                            // 如果本应用正在前台，主动恢复焦点；否则尝试把自己带回前台。
                            if (MainActivity.isAppForeground()) {
                                try {
                                    TVFocusManager.getInstance().requestFocus(0L, "spotlight_carousel")
                                } catch (e: Exception) {
                                    e.message
                                }
                            } else {
                                if (!moveTaskToFront(context)) {
                                    launchHome(context)
                                }
                            }
                        }
                        "recentapps" -> {
                        }
                    }
                }
                // MAIN + HOME category 同样视为 HOME 信号。
                Intent.ACTION_MAIN -> {
                    val categories = intent.categories
                    // An intent without categories returns null here, so the null check must come
                    // before contains.
                    if (categories != null && categories.contains(Intent.CATEGORY_HOME)) {
                        lastHomePressTs = System.currentTimeMillis()
                        if (MainActivity.isAppForeground()) {
                            try {
                                TVFocusManager.getInstance().requestFocus(0L, "spotlight_carousel")
                            } catch (e: Exception) {
                                e.message
                            }
                        } else {
                            if (!moveTaskToFront(context)) launchHome(context)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.message
        }
    }
}
