package com.talvinex.hegemonlauncher.ui;

import I6.V6_2;

import Q9.C_2;

import android.net.Uri;

import androidx.lifecycle.c0_2;

public final class UriResultCallback implements g.b_2 {
    public final int kind;
    public final MainActivity activity;

    public UriResultCallback(MainActivity act, int kind) {
        this.kind = kind;
        this.activity = act;
    }

    @Override
    public final void e(Object result) {
        MainActivity activity = this.activity;
        int kind = this.kind;
        // result is null when nothing was picked; only kind 0 checks it, other kinds receive it
        // unchanged.
        Uri uri = (Uri) result;
        switch (kind) {
            case 0:
                MainActivity.Companion companion = MainActivity.Companion;
                if (uri != null) {
                    try {
                        // Flag 1 is read access, persisted beyond this session; failing to persist
                        // it does not stop the folder being passed on.
                        activity.getContentResolver().takePersistableUriPermission(uri, 1);
                    } catch (Throwable th) {
                        V6_2.a(th);
                    }
                    C_2.D(c0_2.f(activity), null, null, new MainActivity$pickScreensaverFolder$1$2(activity, uri, null), 3);
                    break;
                }
                break;
            case 1:
                MainActivity.onShareFolderPicked(activity, uri);
                break;
            case 2:
                MainActivity.onSkinFilePicked(activity, uri);
                break;
            default:
                MainActivity.onSkinFileCreated(activity, uri);
                break;
        }
    }
}
