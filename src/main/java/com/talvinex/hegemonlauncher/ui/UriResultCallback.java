/*
 * One ActivityResultCallback type for four MainActivity file and folder pickers, chosen by kind:
 * the screensaver folder, the share folder, a skin file to open and a skin file that was created.
 */
package com.talvinex.hegemonlauncher.ui;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

public final class UriResultCallback implements ActivityResultCallback<Uri> {
    public final int kind;
    public final MainActivity activity;

    public UriResultCallback(MainActivity act, int kind) {
        this.kind = kind;
        this.activity = act;
    }

    @Override
    public final void onActivityResult(Uri uri) {
        MainActivity activity = this.activity;
        int kind = this.kind;
        // uri is null when nothing was picked; only kind 0 checks it, other kinds receive it
        // unchanged.
        switch (kind) {
            case 0:
                if (uri != null) {
                    try {
                        // Persisting the grant keeps the folder readable after restarts. A failure
                        // here is ignored, and the pick is still delivered.
                        activity.getContentResolver().takePersistableUriPermission(uri, 1);
                    } catch (Throwable ignored) {
                    }
                    MainActivity.onScreensaverFolderPicked(activity, uri);
                    break;
                }
                break;
            case 1:
                MainActivity.onShareFolderPicked(activity, uri);
                break;
            case 2:
                MainActivity.onSkinFilePicked(activity, uri);
                break;
            // Kind 3 and any other unlisted kind go to onSkinFileCreated.
            default:
                MainActivity.onSkinFileCreated(activity, uri);
                break;
        }
    }
}
