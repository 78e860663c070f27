package com.talvinex.hegemonlauncher.ui;

/**
 * Runnable that performs one MainActivity window task chosen by kind. Kind 0 invalidates the decor
 * view so the whole window redraws. Kinds 1 and 2 and any other value all hide the system bars, so
 * those kinds behave identically.
 */
public final class MainActivityTask implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public MainActivityTask(MainActivity act, int kind) {
        this.kind = kind;
        this.activity = act;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                activity.getWindow().getDecorView().invalidate();
                break;
            case 1:
                activity.hideSystemBars();
                break;
            case 2:
                activity.hideSystemBars();
                break;
            default:
                activity.hideSystemBars();
                break;
        }
    }
}
