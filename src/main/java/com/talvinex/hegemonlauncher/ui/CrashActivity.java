/*
 * Full-screen error screen shown after a fatal error. onCreate reads the message and stack trace
 * from its launching intent, builds a vertical stack of text views in code, and schedules a
 * TaskRunnable that finishes the activity and kills the process 15 seconds later. If building the
 * screen throws, the same shutdown runs at once, so the process ends either way. Back presses are
 * ignored, so the timer is the only way out.
 */
package com.talvinex.hegemonlauncher.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvinex.hegemonlauncher.util.AppLogger;

/**
 * Activity dedicada para mostrar errores fatales que terminan la app
 */
public final class CrashActivity extends Activity {
    public static final int $stable = 0;
    /**
     * Intent extra keys for the crash text. onCreate reads the same strings as literals, so a
     * renamed key must be changed in both places.
     */
    public static final String EXTRA_ERROR_MESSAGE = "error_message";
    public static final String EXTRA_STACK_TRACE = "stack_trace";
    public static final Companion Companion = new Companion();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Show over the lock screen, turn the screen on and keep it on
            getWindow().addFlags(6815872);
            String errorMessage = getIntent().getStringExtra("error_message");
            // A missing message falls back to a placeholder, so the error block still has text to
            // show.
            if (errorMessage == null) {
                errorMessage = "Unknown error";
            }
            String stackTrace = getIntent().getStringExtra("stack_trace");
            // A missing stack trace becomes empty, which later suppresses the stack trace section
            // entirely.
            if (stackTrace == null) {
                stackTrace = "";
            }
            AppLogger.INSTANCE.getClass();
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(1);
            layout.setBackgroundColor(Color.parseColor("#CC000000"));
            layout.setPadding(50, 50, 50, 50);
            layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            TextView titleView = new TextView(this);
            titleView.setText("\ud83d\udca5 APP CRASHED \ud83d\udca5");
            titleView.setTextSize(28.0F);
            titleView.setTextColor(-65536);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(17);
            titleView.setPadding(0, 0, 0, 40);
            layout.addView(titleView);
            TextView instructionsView = new TextView(this);
            instructionsView.setText("\ud83d\udcf8 TAKE A PHOTO OF THE SCREEN WITH YOUR PHONE!\n\nSend the photo to the developer to fix this error.");
            instructionsView.setTextSize(24.0F);
            instructionsView.setTextColor(-256);
            instructionsView.setGravity(17);
            instructionsView.setPadding(0, 0, 0, 40);
            layout.addView(instructionsView);
            TextView errorView = new TextView(this);
            errorView.setText("ERROR:\n".concat(errorMessage));
            errorView.setTextSize(18.0F);
            errorView.setTextColor(-1);
            Typeface typeface = Typeface.MONOSPACE;
            errorView.setTypeface(typeface);
            errorView.setPadding(20, 20, 20, 20);
            errorView.setBackgroundColor(Color.parseColor("#222222"));
            layout.addView(errorView);
            // Only a non-empty trace gets its own view, with a top margin that separates it from
            // the error block.
            if (stackTrace.length() > 0) {
                TextView stackTraceView = new TextView(this);
                stackTraceView.setText("STACK TRACE:\n".concat(stackTrace));
                stackTraceView.setTextSize(14.0F);
                stackTraceView.setTextColor(Color.parseColor("#CCCCCC"));
                stackTraceView.setTypeface(typeface);
                stackTraceView.setPadding(20, 20, 20, 20);
                stackTraceView.setBackgroundColor(Color.parseColor("#111111"));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                params.topMargin = 20;
                stackTraceView.setLayoutParams(params);
                layout.addView(stackTraceView);
            }
            TextView countdownView = new TextView(this);
            // The 15 seconds promised here must match the delay passed to postDelayed below.
            countdownView.setText("\n\n\u23f1\ufe0f App will close in 15 seconds...\n\nYou have time to take a photo!");
            countdownView.setTextSize(18.0F);
            countdownView.setTextColor(Color.parseColor("#AAAAAA"));
            countdownView.setGravity(17);
            countdownView.setPadding(0, 40, 0, 0);
            layout.addView(countdownView);
            setContentView(layout);
            // TaskRunnable kind 0 casts its target to CrashActivity, finishes it, kills the
            // process and exits with code 10. Posting on the layout runs this on the main thread.
            layout.postDelayed(new TaskRunnable(0, this), 15000L);
        } catch (Exception e) {
            AppLogger logger = AppLogger.INSTANCE;
            e.getMessage();
            logger.getClass();
            // Any failure while building the screen skips the countdown and shuts down
            // immediately, using the same exit code as the timed path.
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }

    /**
     * Left empty so that Back cannot close the screen before the countdown ends.
     */
    @Override
    public final void onBackPressed() {
    }

    public static final class Companion {

        private Companion() {
            super();
        }
    }
}
