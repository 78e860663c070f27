/*
 * Computes a width and height pair for a chip area and packs it into a p1.m_2, using several
 * shared state holders and two pixel sizes captured at construction. Each invoke reads the current
 * state values and passes fixed lengths through density.f0. It then limits the width by the
 * available height at a 16:9 ratio and derives the height from the width at 9:16.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

import G6.T2_2;

import e0.c0_2;

import kotlin.jvm.functions.Function0;

public final class DiscoverChipSizeProvider implements Function0 {
    public final p1.c_2 density;
    public final c0_2 state;
    public final c0_2 widthState;
    public final float minWidth;
    public final c0_2 heightState;
    public final int[] offsets;
    public final c0_2 stateA;
    public final c0_2 stateB;
    public final c0_2 stateC;
    public final int widthPx;
    public final int heightPx;

    public DiscoverChipSizeProvider(p1.c_2 density, c0_2 state, c0_2 widthState, float minWidth, c0_2 heightState, int[] offsets,
            c0_2 stateA, c0_2 stateB, c0_2 stateC, int widthPx, int heightPx) {
        this.density = density;
        this.state = state;
        this.widthState = widthState;
        this.minWidth = minWidth;
        this.heightState = heightState;
        this.offsets = offsets;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.widthPx = widthPx;
        this.heightPx = heightPx;
    }

    @Override
    public final Object invoke() {
        float minWidth = this.minWidth;
        p1.c_2 density = this.density;
        float minWidthPx = density.f0(minWidth);
        float pad = 8;
        // The constant sums to 2*8 + 48*3 + 16 = 176 before it is passed through density.f0.
        float chromeWidth = density.f0(2 * pad + ((float) 48 * 3 + 16));
        float padding = density.f0(pad);
        float maxWidth = density.f0(427);
        c0_2 state = this.state;
        float boundsD = ((y0.c_2) state.getValue()).d;
        int widthPx = this.widthPx;
        int heightPx = this.heightPx;
        // The low 32 bits of computeContentSize's long result are taken as an int and added to the
        // state's d value, then the state's b value plus padding is subtracted.
        float availableHeight = boundsD + (int) (NewDiscoverScreenKt.computeContentSize(heightState, offsets, stateA, stateB, stateC, state, widthPx, heightPx) & 0xffffffffL)
                - (((y0.c_2) state.getValue()).b + padding);
        float floatValue = ((Number) widthState.getValue()).floatValue();
        // If the observed width exceeds minWidthPx, the candidate is twice the excess of the
        // chrome-plus-width midpoint over minWidthPx; otherwise it is maxWidth. Math.min keeps the
        // width at or below availableHeight*16/9, so availableHeight 180 limits it to 320. The
        // result then goes with half of maxWidth to T2_2.b.
        float width = T2_2.b(Math.min(floatValue > minWidthPx ? ((chromeWidth + floatValue) / 2.0F - minWidthPx) * 2.0F : maxWidth, availableHeight * 16.0F / 9.0F),
                maxWidth * 0.5F);
        // Width in the high 32 bits, 16:9 height in the low 32 bits
        long packed = (long) D9.a_2.f(width) << 32 | D9.a_2.f(width * 9.0F / 16.0F) & 0xffffffffL;
        return new p1.m_2(packed);
    }
}
