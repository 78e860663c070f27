/*
 * Packs three deferred actions into one Runnable, with target and extra typed as Object and cast
 * according to the mode at run time. Mode 0 hands a viewport calculation result to a
 * ViewportResultCallback. Mode 1 passes a scroll-detection listener to a HorizontalGridView call;
 * ScrollRetryRunnable posts this mode 200 ms after its own grid call. Every other mode measures a
 * view and publishes its position to ElementPositionTracker under a string key. Exceptions raised
 * inside the try blocks of modes 1 and 2 are caught and go no further.
 */
package com.talvinex.hegemonlauncher.ui.components.leanbackrow;

import android.view.View;

import androidx.leanback.widget.HorizontalGridView;

import com.talvinex.hegemonlauncher.ui.components.position.ElementPosition;
import com.talvinex.hegemonlauncher.ui.components.position.ElementPositionTracker;

public final class MultiActionRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final Object extra;

    /**
     * Callers must pair target and extra with the mode, because the casts in run sit outside any
     * try and a mismatch throws ClassCastException.
     */
    public MultiActionRunnable(Object target, Object extra, int i) {
        this.mode = i;
        this.target = target;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object extra = this.extra;
        Object target = this.target;
        switch (this.mode) {
            case 0:
                LeanbackRowPresenter.Companion companion = LeanbackRowPresenter.Companion;
                ((ViewportResultCallback) target).invoke((LeanbackRowPresenter.ViewportCalculationResult) extra);
                break;
            case 1:
                HorizontalGridView horizontalGridView = (HorizontalGridView) target;
                LeanbackNavigationHandler$attachScrollDetectionListener$attachListener$1 leanbackNavigationHandler$attachScrollDetectionListener$attachListener$1 = (LeanbackNavigationHandler$attachScrollDetectionListener$attachListener$1) extra;
                LeanbackNavigationHandler leanbackNavigationHandler = LeanbackNavigationHandler.INSTANCE;
                try {
                    // Exceptions from this grid call are caught, so a failure ends the run
                    // quietly.
                    horizontalGridView.r0(leanbackNavigationHandler$attachScrollDetectionListener$attachListener$1);
                } catch (Exception e) {
                }
                break;
            default:
                View view = (View) target;
                String str = (String) extra;
                LeanbackTVFocusable leanbackTVFocusable = LeanbackTVFocusable.INSTANCE;
                try {
                    // getLocationInWindow fills this two-slot array with the view's x and y in
                    // window pixels.
                    int[] location = new int[2];
                    view.getLocationInWindow(location);
                    int x = location[0];
                    int y = location[1];
                    int width = view.getWidth();
                    int height = view.getHeight();
                    // A view that has not been laid out yet has zero width or height, so it is
                    // skipped and no position is published.
                    if (width > 0 && height > 0) {
                        float density = view.getResources().getDisplayMetrics().density;
                        float fontScale = view.getResources().getConfiguration().fontScale;
                        // Pixel offsets and sizes are packed as two 32-bit ints
                        long windowOffset = (long) x << 32 | y & 0xffffffffL;
                        int left = view.getLeft();
                        // Uses the same packing for the position inside the parent, with left in
                        // the high half and top in the low half.
                        long layoutOffset = view.getTop() & 0xffffffffL | (long) left << 32;
                        float right = x + width;
                        float bottom = y + height;
                        y0.c_2 windowBounds = new y0.c_2(x, y, right, bottom);
                        y0.c_2 windowBoundsCopy = new y0.c_2(x, y, right, bottom);
                        // Width goes in the high half and height in the low half, so 200 by 100
                        // gives 0x000000C800000064.
                        long pixelSize = (long) width << 32 | height & 0xffffffffL;
                        y0.c_2 layoutBounds = new y0.c_2(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                        // Dp offsets are packed as the raw bits of two floats
                        float xDp = x / density;
                        float yDp = y / density;
                        // The raw float bits are stored, not a rounded value, so 150.0f goes in as
                        // 0x43160000.
                        long windowOffsetDp = (long) Float.floatToRawIntBits(xDp) << 32
                                | Float.floatToRawIntBits(yDp) & 0xffffffffL;
                        float leftDp = view.getLeft() / density;
                        float topDp = view.getTop() / density;
                        long layoutOffsetDp = (long) Float.floatToRawIntBits(leftDp) << 32
                                | Float.floatToRawIntBits(topDp) & 0xffffffffL;
                        long sizeDp = ra.l_2.a(width / density, height / density);
                        float rightDp = right / density;
                        float bottomDp = bottom / density;
                        p1.h windowBoundsDp = new p1.h(xDp, yDp, rightDp, bottomDp);
                        p1.h windowBoundsDpCopy = new p1.h(xDp, yDp, rightDp, bottomDp);
                        // These dp bounds come from the view's edges inside its parent, unlike the
                        // window-based bounds above.
                        p1.h layoutBoundsDp = new p1.h(view.getLeft() / density, view.getTop() / density, view.getRight() / density, view.getBottom() / density);
                        // The window offset and its dp form are each passed twice, and the two
                        // pairs of equal bounds fill paired slots of the ElementPosition.
                        ElementPosition elementPosition = new ElementPosition(str, windowOffset, windowOffset, layoutOffset, pixelSize, windowBounds, windowBoundsCopy, layoutBounds, windowOffsetDp, windowOffsetDp, layoutOffsetDp, sizeDp, windowBoundsDp, windowBoundsDpCopy, layoutBoundsDp, density, fontScale);
                        ElementPositionTracker.INSTANCE.getClass();
                        // The snapshot is published with a static call, and only after every value
                        // above has been built.
                        ElementPositionTracker.updatePosition(elementPosition);
                    }
                } catch (Exception e) {
                }
                break;
        }
    }
}
