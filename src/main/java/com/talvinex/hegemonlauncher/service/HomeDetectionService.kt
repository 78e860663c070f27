/*
 * Runs a background service that listens for the system's close-dialogs broadcast and treats it as
 * a possible HOME press. On each broadcast it asks UsageStatsManager for apps used in the last
 * five seconds and picks the most recently used one. If that package differs from the previous
 * check, is not this app and looks like a launcher, MainActivity is brought up as a home intent.
 * Between broadcasts, lastForegroundApp and lastLaunchTime keep state so launches happen only on a
 * change of top app and more than two seconds apart.
 */
package com.talvinex.hegemonlauncher.service

import android.app.Service
import android.app.usage.UsageStatsManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.util.AppLogger

class HomeDetectionService : Service() {
    
    private val TAG = "HomeDetectionService"
    /**
     * Wall-clock ms of the last launch; starting at 0 lets the first qualifying check pass the
     * 2000 ms debounce.
     */
    private var lastLaunchTime = 0L
    private var lastForegroundApp = ""
    
    companion object {
        // Lista de launchers conhecidos que indicam pressionamento do HOME
        private fun isLauncherPackage(packageName: String): Boolean {
            // Exact package names are checked first; anything else falls through to a substring
            // test.
            return when (packageName) {
                // Launchers específicos conhecidos
                "com.xiaomi.mibox.launcher",           // Mi Box Launcher
                "com.tcl.android.launcher",            // TCL TV Launcher  
                "com.mi.android.globallauncher",       // Mi Global Launcher
                "com.android.tv.launcher",             // AOSP TV Launcher
                "org.droidtv.defaultdashboard", // TV Dashboard
                "com.google.android.tvlauncher",       // Google TV Launcher
                "com.samsung.android.tvlauncher",      // Samsung TV Launcher
                "com.lg.launcher3",                    // LG Launcher
                "com.sony.dtv.tvx"                     // Sony Launcher
                -> {
                    AppLogger.d("HomeDetection", "Detectado launcher específico: $packageName")
                    true
                }
                
                // Padrões genéricos
                else -> {
                    // Case-sensitive substring test: "com.example.homescreen" matches via "home",
                    // but "com.example.Launcher" does not.
                    val isMatch = packageName.contains("launcher") || 
                                 packageName.contains("home")
                    
                    if (isMatch) {
                        AppLogger.d("HomeDetection", "🟡 Detectado possível launcher genérico: $packageName")
                    }
                    isMatch
                }
            }
        }
    }
    
    private val homePressReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only this action is registered, but the check keeps other intents from triggering a
            // lookup.
            if (intent.action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                AppLogger.d(TAG, "🔥 HOME BUTTON DETECTED via system broadcast!")
                // Quando home é pressionado, verificar se deve abrir Hegemon
                checkForegroundApp()
            }
        }
    }
    
    override fun onBind(intent: Intent?): IBinder? = null
    
    /**
     * The receiver is registered here, not in onCreate, so detection starts only once the service
     * is started.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Registrar receiver para detectar toque no botão HOME
        registerReceiver(
            homePressReceiver, 
            IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        )
        
        AppLogger.d(TAG, "🚀 HomeDetectionService started - HOME button detection active")
        
        return START_STICKY // Reinicia se o sistema matar o serviço
    }
    
    /**
     * Decides from recent usage whether the broadcast followed a HOME press, and launches Hegemon
     * if so.
     */
    private fun checkForegroundApp() {
        try {
            // Usar UsageStatsManager para detectar qual app está no topo
            val usageStatsManager = getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager
            
            if (usageStatsManager != null) {
                val endTime = System.currentTimeMillis()
                // Only apps used within the five seconds before the broadcast are considered.
                val beginTime = endTime - 5000 // Últimos 5 segundos
                
                val stats = usageStatsManager.queryUsageStats(
                    UsageStatsManager.INTERVAL_BEST, 
                    beginTime, 
                    endTime
                )
                
                // With no usage in the window nothing changes, not even lastForegroundApp.
                if (stats.isNotEmpty()) {
                    // Pegar o app que foi usado mais recentemente
                    val topApp = stats.maxByOrNull { it.lastTimeUsed }
                    val currentApp = topApp?.packageName ?: ""
                    
                    // Se o app atual mudou e é um launcher, abrir Hegemon
                    if (currentApp != lastForegroundApp && 
                        currentApp != packageName && // Não é o próprio Hegemon
                        isLauncherPackage(currentApp)) {
                        
                        // The query's end time doubles as "now" for the debounce.
                        val currentTime = endTime
                        
                        // Evitar múltiplas launches em curto tempo (debounce)
                        if (currentTime - lastLaunchTime > 2000) {
                            AppLogger.d(TAG, "🎯 HOME button detected! Launching Hegemon...")
                            launchHomeScreen()
                            // Set after launchHomeScreen returns, which catches its own failures,
                            // so a failed start still opens the 2000 ms window.
                            lastLaunchTime = currentTime
                        }
                    }
                    
                    // Recorded even without a launch: if the same launcher is still on top at the
                    // next broadcast, it counts as unchanged and does not launch again.
                    lastForegroundApp = currentApp
                }
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "❌ Error checking foreground app: ${e.message}")
        }
    }
    
    /**
     * Starts MainActivity with a MAIN action and HOME category from the service's context.
     */
    private fun launchHomeScreen() {
        try {
            val intent = Intent(this, MainActivity::class.java).apply {
                // NEW_TASK is needed to start an activity from a service; CLEAR_TOP with
                // SINGLE_TOP reuses an existing top instance instead of creating another.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or 
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or 
                        Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                action = Intent.ACTION_MAIN
                addCategory(Intent.CATEGORY_HOME)
                // Marks the intent so the receiving activity can tell this launch came from the
                // service.
                putExtra("LAUNCHED_VIA_HOME_DETECTION", true)
            }
            startActivity(intent)
            AppLogger.d(TAG, "✅ Hegemon launched successfully!")
        } catch (e: Exception) {
            AppLogger.e(TAG, "❌ Failed to launch Hegemon: ${e.message}")
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onStartCommand.
        unregisterReceiver(homePressReceiver)
        AppLogger.d(TAG, "🔴 HOME button detection service stopped")
    }
}
