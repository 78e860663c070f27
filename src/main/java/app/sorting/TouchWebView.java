/*
 * Extends WebView so that touch events and clicks still run the normal WebView handling but are
 * always reported as not handled. Both values of kind behave the same.
 */
package app.sorting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public final class TouchWebView extends WebView {
    public final int kind;

    public TouchWebView(Context context, AttributeSet attrs, int kind) {
        super(context, attrs);
        this.kind = kind;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (this.kind) {
            case 0:
                super.onTouchEvent(event);
                // Returning false reports the event as not consumed, whatever super returned.
                return false;
            default:
                super.onTouchEvent(event);
                return false;
        }
    }

    @Override
    public final boolean performClick() {
        switch (this.kind) {
            case 0:
                super.performClick();
                // Also returns false regardless of super's result.
                return false;
            default:
                super.performClick();
                return false;
        }
    }
}
