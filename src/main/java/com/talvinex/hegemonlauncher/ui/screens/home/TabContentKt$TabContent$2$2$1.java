/*
 * Wraps the content for one tab. When composer.Y, given the low bits of changed, returns true, it
 * calls the stored content with the tab index, the composer and 0; otherwise it calls
 * composer.b0().
 */
package com.talvinex.hegemonlauncher.ui.screens.home;

import e0.q_2;

import n9.z_2;

final class TabContentKt$TabContent$2$2$1 implements B9.e_2 {
    final B9.f_2 $content;
    final int $tab;

    public TabContentKt$TabContent$2$2$1(m0.e_2 content, int tab) {
        $content = content;
        $tab = tab;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        q_2 composer = (q_2) composerArg;
        int changed = ((Number) changedArg).intValue();
        if (composer.Y(changed & 1, (changed & 3) != 2)) {
            $content.invoke($tab, composer, 0);
        } else {
            composer.b0();
        }
        return z_2.a;
    }
}
