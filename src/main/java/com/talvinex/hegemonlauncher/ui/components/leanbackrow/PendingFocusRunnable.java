/*
 * Defers a focus action keyed by a string. Modes 0 and 1 both ask LeanbackNavigationHandler to
 * restore focus for the key, and ignore any exception it throws. Any other mode asks the
 * TVFocusManager singleton to request focus for the key, with 0L as the first argument.
 */
package com.talvinex.hegemonlauncher.ui.components.leanbackrow;

import com.talvinex.hegemonlauncher.ui.components.trailerplay.TrailerPopupController;
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;
import com.talvinex.hegemonlauncher.util.AppLogger;

public final class PendingFocusRunnable implements Runnable {
    public final int mode;
    public final String text;

    public PendingFocusRunnable(String text, int mode) {
        this.mode = mode;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String str = this.text;
        switch (this.mode) {
            case 0:
                try {
                    LeanbackNavigationHandler.INSTANCE.getClass();
                    LeanbackNavigationHandler.restoreFocus(str);
                    break;
                } catch (Exception e) {
                    break;
                }
            case 1:
                try {
                    LeanbackNavigationHandler.INSTANCE.getClass();
                    LeanbackNavigationHandler.restoreFocus(str);
                    break;
                } catch (Exception e) {
                    break;
                }
            default:
                TrailerPopupController trailerPopupController = TrailerPopupController.INSTANCE;
                TVFocusManager.Companion.getClass();
                // Unlike the restore branches, this call sits outside any try, so an exception
                // here escapes to whatever runs the Runnable.
                TVFocusManager.Companion.getInstance().requestFocus(0L, str);
                AppLogger.INSTANCE.getClass();
                break;
        }
    }
}
