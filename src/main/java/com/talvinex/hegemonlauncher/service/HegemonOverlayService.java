/*
 * Service whose whole job, on each start, is to open MainActivity with the LAUNCHED_AS_OVERLAY
 * extra set to true and then stop itself. It offers no binding, and its Companion holds nothing.
 */
package com.talvinex.hegemonlauncher.service;

import android.content.Intent;

import com.talvinex.hegemonlauncher.ui.MainActivity;
import com.talvinex.hegemonlauncher.util.AppLogger;

public final class HegemonOverlayService extends android.app.Service {
    public static final int $stable = 0;
    @org.jetbrains.annotations.NotNull
    public static final com.talvinex.hegemonlauncher.service.HegemonOverlayService.Companion Companion = new Companion();
    
    public HegemonOverlayService() {
        super();
    }
    
    @org.jetbrains.annotations.Nullable
    @java.lang.Override
    public android.os.IBinder onBind(@org.jetbrains.annotations.NotNull
    android.content.Intent intent) {
        // Returning null means no client can bind, so the service is reached only through start
        // requests.
        return null;
    }
    
    // Brings the main activity up as an overlay, then stops this service right away
    @java.lang.Override
    public int onStartCommand(@org.jetbrains.annotations.Nullable
    android.content.Intent intent, int flags, int startId) {
        Intent launchIntent = new Intent(this, MainActivity.class);
        // NEW_TASK is required because a Service has no activity task of its own. CLEAR_TOP
        // finishes any activities above an existing MainActivity in its task instead of stacking a
        // new copy.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchIntent.putExtra("LAUNCHED_AS_OVERLAY", true);
        startActivity(launchIntent);
        AppLogger.INSTANCE.getClass();
        stopSelf();
        // Together with stopSelf, START_NOT_STICKY means the system will not recreate the service
        // if it is killed, so each launch needs a fresh start.
        return START_NOT_STICKY;
    }
    
    public static final class Companion {
        
        private Companion() {
            super();
        }
    }
}
