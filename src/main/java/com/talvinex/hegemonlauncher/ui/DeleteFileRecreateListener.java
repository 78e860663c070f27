/*
 * Click handler that deletes one file and then recreates the owning CrashMonitorStatusActivity so
 * its views are rebuilt. The result of delete is ignored, so recreation happens even when the file
 * could not be deleted.
 */
package com.talvinex.hegemonlauncher.ui;

import android.view.View;

import com.talvinex.hegemonlauncher.util.AppLogger;

import java.io.File;

public final class DeleteFileRecreateListener implements View.OnClickListener {
    public final File file;

    public final CrashMonitorStatusActivity activity;

    public DeleteFileRecreateListener(File file, CrashMonitorStatusActivity act) {
        this.file = file;
        this.activity = act;
    }

    @Override
    public final void onClick(View it) {
        int stable = CrashMonitorStatusActivity.$stable;
        this.file.delete();
        AppLogger.INSTANCE.getClass();
        activity.recreate();
    }
}
