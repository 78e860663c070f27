/*
 * Runs one of several maintenance tasks chosen by the integer kind given at construction. Kind 1
 * walks every ComposeHostView in the shared attachedViews list under that list's lock and redraws
 * their layers. Kind 3 calls LeanbackNavigationHandler.update and swallows any Exception, so the
 * runnable always returns normally. Kinds 0 and 2 return at once, and any other kind dismisses the
 * overlay tip.
 */
package app.sorting;

import android.os.Build;

import collection.ObjectArrayList;

import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackNavigationHandler;
import com.talvinex.hegemonlauncher.util.AppLogger;
import com.talvinex.hegemonlauncher.util.OverlayTipManager;

import platform.ComposeHostView;
import platform.LayoutBoundsSettings;

public final class MaintenanceRunnable implements Runnable {
    public final int kind;

    public MaintenanceRunnable(int kind) {
        this.kind = kind;
    }

    /**
     * Sets kind 2, which run treats as a no-op.
     */
    public MaintenanceRunnable(androidx.media3.exoplayer.video.r_2 onInputFormatChangedThread) {
        this.kind = 2;
    }

    private void noop() {}

    private void skip() {}

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
            case 2:
                return;
            case 1:
                // Re-read the layout-bounds debug setting and redraw the attached views
                ObjectArrayList attachedViews = ComposeHostView.attachedViews;
                // The lock is held while both content and size are read and walked, so other code
                // that locks the same list cannot change it during the loop.
                synchronized (attachedViews) {
                    // Below API 30 each view re-reads the layout-bounds setting, and its layers
                    // are invalidated only when the stored flag actually changed.
                    if (Build.VERSION.SDK_INT < 30) {
                        Object[] views = attachedViews.content;
                        int length = attachedViews.size;
                        for (int i = 0; i < length; i++) {
                            ComposeHostView hostView = (ComposeHostView) views[i];
                            boolean showLayoutBounds = hostView.getShowLayoutBounds();
                            Class<?> reflectedClass = ComposeHostView.reflectedClass;
                            hostView.setShowLayoutBounds(LayoutBoundsSettings.isShowingLayoutBounds());
                            if (showLayoutBounds != hostView.getShowLayoutBounds()) {
                                ComposeHostView.invalidateLayers(hostView.getRoot());
                            }
                        }
                    } else {
                        // From API 30 on, no setting is re-read; every attached view's layers are
                        // invalidated unconditionally.
                        Object[] views2 = attachedViews.content;
                        int length2 = attachedViews.size;
                        for (int i2 = 0; i2 < length2; i2++) {
                            ComposeHostView.invalidateLayers(((ComposeHostView) views2[i2]).getRoot());
                        }
                    }
                }
                return;
            case 3:
                try {
                    LeanbackNavigationHandler.INSTANCE.getClass();
                    LeanbackNavigationHandler.update();
                    return;
                } catch (Exception e) {
                    AppLogger.INSTANCE.getClass();
                    e.getMessage();
                    return;
                }
            default:
                OverlayTipManager.dismiss();
                return;
        }
    }
}
