/*
 * Has two variants, chosen by the constructor. Variant 0 is TabContent's slide-finished listener,
 * with startOffset holding the tab and endOffset the selected tab. Variant 1 maps both offsets
 * through a d1.q_2 layout result, gets the selection path between them, shifts it by the
 * paragraph's h value, and passes it to z0.h.a with target.
 */
package com.talvinex.hegemonlauncher.ui.screens.home;

import android.graphics.Path;

import d1.q_2;

import g4.s_2;

import n9.z_2;

public final class TextSelectionPathLambda implements B9.c_2 {
    public final int variant;
    public final int startOffset;
    public final int endOffset;
    /**
     * target is a B9.c_2 in variant 0 and a z0.h in variant 1; invoke casts it according to
     * variant.
     */
    public final Object target;

    public TextSelectionPathLambda(int startOffset, int endOffset, B9.c_2 target) {
        variant = 0;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (variant) {
            case 0:
                {
                    // Slide animation finished: report the tab once it is the selected one.
                    ((Float) arg).floatValue();
                    int tab = this.startOffset;
                    if (tab == endOffset) {
                        Integer boxedTab = tab;
                        ((B9.c_2) target).invoke(boxedTab);
                    }
                    return z_2.a;
                }
            default:
                {
                    q_2 layoutResult = (q_2) arg;
                    d1.a_2 multiParagraph = layoutResult.a;
                    int start = layoutResult.d(this.startOffset);
                    int end = layoutResult.d(endOffset);
                    CharSequence text = multiParagraph.e;
                    // The check is applied to the mapped start and end, measured against the
                    // length of the multi-paragraph text.
                    if (start < 0 || start > end || end > text.length()) {
                        j1.a_2.a(s_2.o(start, end, "start(", ") or end(", ") is out of range [0..").append(text.length())
                                .append("], or start > end!").toString());
                    }
                    Path path = new Path();
                    e1.i_2 paragraph = multiParagraph.d;
                    paragraph.f.getSelectionPath(start, end, path);
                    int topPadding = paragraph.h;
                    if (topPadding != 0 && !path.isEmpty()) {
                        path.offset(0.0F, topPadding);
                    }
                    z0.h selectionPath = new z0.h(path);
                    // The high 32 bits hold the bits of 0.0F and the low 32 bits those of
                    // layoutResult.f. The 0xffffffffL mask keeps a negative f's sign extension out
                    // of the high half. For example, f = 12.0 gives 0x0000000041400000.
                    selectionPath.i((long) Float.floatToRawIntBits(0.0F) << 32
                            | Float.floatToRawIntBits(layoutResult.f) & 0xffffffffL);
                    z0.h.a((z0.h) target, selectionPath);
                    return z_2.a;
                }
        }
    }

    public TextSelectionPathLambda(z0.h target, int startOffset, int endOffset) {
        variant = 1;
        this.target = target;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }
}
