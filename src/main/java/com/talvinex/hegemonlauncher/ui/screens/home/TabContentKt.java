/*
 * Lays out up to six tabs in one full-size layout node, giving each composed tab an animated
 * horizontal offset measured from the selected tab. TabContent first collects the values from
 * T2_2.s(0, 6) that are not in hiddenTabs. Then, for each index below 6 that is kept and not
 * hidden, it computes a slot with countBefore, animates slot times the screen width, and passes
 * the tab's content to the p0 state holder. Each animation's listener calls onTabSettled only for
 * the selected tab.
 */
package com.talvinex.hegemonlauncher.ui.screens.home;

import C.H_2;
import C.L_2;
import C.y0_2;

import E.C_2;

import G6.T2_2;

import Q0.O_2;

import android.content.res.Configuration;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2;

import e0.k1_2;
import e0.q0_2;
import e0.q_2;
import e0.w0_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import o9.y_2;

import s0.r_2;

import u.A_2;

import z0.D_2;

public final class TabContentKt {
    public static final int TAB_COUNT = 6;

    /**
     * ignoredIndex is not read in the body; it only reaches the restart lambda at the end.
     */
    public static final void TabContent(int selectedTab, int ignoredIndex, r_2 modifier, Set keptTabs, Set hiddenTabs,
            B9.c_2 onTabSettled, m0.e_2 content, q_2 composer, int changed) {
        composer.i0(-545223447);
        int dirty = changed | (composer.e(selectedTab) ? 4 : 2) | (composer.i(keptTabs) ? 2048 : 1024)
                | (composer.i(hiddenTabs) ? 16384 : 8192);
        // 0x92483 is 599171, and 599170 is the same mask without bit 0. The second value is
        // therefore false only when bits 1, 7, 10, 13, 16 and 19 of dirty are set and bit 0 is
        // clear. For example, with composer.e and both composer.i calls false (2 | 1024 | 8192)
        // and changed = 0x90080, dirty masks to exactly 599170.
        if (composer.Y(dirty & 1, (0x92483 & dirty) != 599170)) {
            e0.e_2 emptySlot = e0.l_2.a;
            float screenWidth = ((Configuration) composer.k(AndroidCompositionLocals_androidKt.a)).screenWidthDp;
            H9.e_2 range = T2_2.s(0, 6);
            ArrayList visibleTabs = new ArrayList<>();
            Iterator iterator = range.iterator();
            while (((H9.f_2) iterator).w) {
                Object tabValue = ((y_2) iterator).next();
                if (!hiddenTabs.contains(((Number) tabValue).intValue())) {
                    visibleTabs.add(tabValue);
                }
            }
            p0.e_2 stateHolder = p0.l_2.f(composer);
            r_2 boxModifier = modifier.e(y0_2.c);
            s0.j alignment = s0.c_2.i;
            O_2 measurePolicy = C.r_2.d(alignment, false);
            int keyHash = Long.hashCode(composer.T);
            q0_2 locals = composer.m();
            r_2 materialized = s0.a_2.d(composer, boxModifier);
            S0.h.f.getClass();
            S0.f_2 factory = S0.g_2.b;
            composer.k0();
            if (composer.S) {
                composer.l(factory);
            } else {
                composer.u0();
            }
            e0.r_2.N(S0.g_2.f, composer, measurePolicy);
            e0.r_2.N(S0.g_2.e, composer, locals);
            e0.r_2.z(composer, keyHash, S0.g_2.g);
            e0.r_2.J(composer, S0.g_2.h);
            e0.r_2.N(S0.g_2.d, composer, materialized);
            composer.h0(41393846);
            for (int tab = 0; tab < 6; tab++) {
                composer.h0(1283239019);
                // A tab in hiddenTabs is skipped even when keptTabs contains it, and a tab missing
                // from keptTabs is never composed here.
                if (!hiddenTabs.contains(tab) && keptTabs.contains(tab)) {
                    composer.f0(41397525, "tab_" + tab + "_persistent");
                    // Horizontal position of the tab relative to the selected one, in screen widths.
                    int slot = countBefore(tab, visibleTabs) - countBefore(selectedTab, visibleTabs);
                    // screenWidth is Configuration.screenWidthDp, so slot -2 on a 400 dp wide
                    // screen targets -800.
                    float targetOffset = slot * screenWidth;
                    u.q0_2 animationSpec = u.e_2.t(250, 0, A_2.a, 2);
                    String label = "tab" + tab + "_slide";
                    composer.h0(41409149);
                    // The listener captures selectedTab, so it is rebuilt when composer.e(tab) is
                    // true or selectedTab's field in dirty is 4. A cached listener would keep
                    // comparing against the old selection.
                    boolean listenerChanged = composer.e(tab) | (dirty & 0xe) == 4;
                    Object listener = composer.T();
                    if (listenerChanged || listener == emptySlot) {
                        listener = new TextSelectionPathLambda(tab, selectedTab, onTabSettled);
                        composer.r0(listener);
                    }
                    B9.c_2 finishedListener = (B9.c_2) listener;
                    composer.r(false);
                    k1_2 animatedOffset = u.h.b(targetOffset, animationSpec, label, finishedListener, composer, 0, 4);
                    H_2 fillMaxSize = y0_2.c;
                    composer.h0(41416175);
                    boolean offsetChanged = composer.g(animatedOffset) | composer.e(slot);
                    Object offsetBlock = composer.T();
                    if (offsetChanged || offsetBlock == emptySlot) {
                        offsetBlock = new C_2(slot, animatedOffset, 3);
                        composer.r0(offsetBlock);
                    }
                    B9.c_2 offset = (B9.c_2) offsetBlock;
                    composer.r(false);
                    r_2 tabModifier = D_2.A(fillMaxSize, offset);
                    O_2 tabMeasurePolicy = C.r_2.d(alignment, false);
                    int tabKeyHash = Long.hashCode(composer.T);
                    q0_2 tabLocals = composer.m();
                    r_2 tabMaterialized = s0.a_2.d(composer, tabModifier);
                    S0.h.f.getClass();
                    S0.f_2 tabFactory = S0.g_2.b;
                    composer.k0();
                    if (composer.S) {
                        composer.l(tabFactory);
                    } else {
                        composer.u0();
                    }
                    e0.r_2.N(S0.g_2.f, composer, tabMeasurePolicy);
                    e0.r_2.N(S0.g_2.e, composer, tabLocals);
                    e0.r_2.z(composer, tabKeyHash, S0.g_2.g);
                    e0.r_2.J(composer, S0.g_2.h);
                    e0.r_2.N(S0.g_2.d, composer, tabMaterialized);
                    stateHolder.a(tab, m0.j.d(-1472806049, new TabContentKt$TabContent$2$2$1(content, tab), composer),
                            composer, 48);
                    w_2.w(composer, true, false, false);
                } else {
                    composer.r(false);
                }
            }
            composer.r(false);
            composer.r(true);
        } else {
            composer.b0();
        }
        w0_2 scope = composer.w();
        if (scope != null) {
            scope.d = new L_2(selectedTab, ignoredIndex, modifier, keptTabs, hiddenTabs, onTabSettled, content, changed);
        }
    }

    // Number of visible tabs that come before the given tab.
    public static final int countBefore(int tab, ArrayList tabs) {
        // The tab need not be in the list: countBefore(4, [0, 2, 3, 4, 5]) is 3, and an empty list
        // gives 0.
        boolean empty = tabs.isEmpty();
        int count = 0;
        if (!empty) {
            Iterator iterator = tabs.iterator();
            while (iterator.hasNext()) {
                // count < 0 can only hold after the count wraps past Integer.MAX_VALUE. a.a_2.m()
                // is then called, and throw null raises a NullPointerException if that call
                // returns.
                if (((Number) iterator.next()).intValue() < tab && ++count < 0) {
                    a.a_2.m();
                    throw null;
                }
            }
        }
        return count;
    }
}
