/*
 * Started service that keeps one HomeButtonReceiver registered for ACTION_CLOSE_SYSTEM_DIALOGS
 * from onCreate until onDestroy. On API 33 and above, registration goes through P2pServiceUtils.
 * Plain registerReceiver is used on older levels, or when the API 33 attempt throws. If the setup
 * throws anywhere else, a second plain registration with a bare filter is tried. onDestroy
 * unregisters the same receiver instance.
 */
package com.talvinex.hegemonlauncher.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.talvinex.hegemonlauncher.p2p.service.P2pServiceUtils;
import com.talvinex.hegemonlauncher.receiver.HomeButtonReceiver;
import com.talvinex.hegemonlauncher.util.AppLogger;

// 홈 버튼 인터셉트를 위한 전용 서비스
public final class HomeButtonService extends Service {
    
    private final String TAG = "HomeButtonService";
    /**
     * onCreate registers this exact instance and onDestroy unregisters it; unregisterReceiver
     * needs that same object, so the field must not be replaced.
     */
    private final HomeButtonReceiver homeButtonReceiver = new HomeButtonReceiver();

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // 홈 버튼 리시버 등록
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            filter.setPriority(1000); // 매우 높은 우선순위

            // Android 버전별로 다른 방식 사용
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // Android 14+
                // API 34 and above has no local fallback: a failure here jumps to the outer catch
                // and its bare-filter retry.
                P2pServiceUtils.registerHomeButtonReceiver(this, homeButtonReceiver, filter);
                AppLogger.INSTANCE.getClass();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13+
                try {
                    P2pServiceUtils.registerHomeButtonReceiver(this, homeButtonReceiver, filter);
                    AppLogger.INSTANCE.getClass();
                } catch (Exception registrationException) {
                    // 실패할 경우 기본 방식 사용
                    registerReceiver(homeButtonReceiver, filter);
                    AppLogger.INSTANCE.getClass();
                }
            } else {
                registerReceiver(homeButtonReceiver, filter);
                AppLogger.INSTANCE.getClass();
            }

        } catch (Exception e) {
            e.getMessage();
            AppLogger.INSTANCE.getClass();
            // 백업 방법: ACTION_CLOSE_SYSTEM_DIALOGS만 시도
            try {
                // The backup filter has only the action, with no priority set, unlike the first
                // filter.
                IntentFilter backupFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                registerReceiver(homeButtonReceiver, backupFilter);
            } catch (Exception backupException) {
                backupException.getMessage();
                AppLogger.INSTANCE.getClass();
            }
        }
        AppLogger.INSTANCE.getClass();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY; // 시스템이 종료해도 다시 시작
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null; // 바인딩 사용 안 함
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 리시버 등록 해제
        try {
            // This throws if no registration succeeded in onCreate; the catch keeps onDestroy from
            // failing in that case.
            unregisterReceiver(homeButtonReceiver);
            AppLogger.INSTANCE.getClass();
        } catch (Exception e) {
            e.getMessage();
            AppLogger.INSTANCE.getClass();
        }
    }
}
