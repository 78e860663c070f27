package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.data.SettingsDataStore;
import com.talvinex.hegemonlauncher.ui.mainmenu.MainMenuStyle;
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuSide;

import java.util.Iterator;
import java.util.List;

/**
 * Each invocation steps one main-menu style property to its next value and saves the copy through
 * the captured scope and store.
 */
public final class MainMenuStyleAction implements B9.a_2 {
    // Selects which style property this action steps.
    public final int variant;
    public final Q9.A_2 $scope;
    public final SettingsDataStore $store;
    public final MainMenuStyle $style;

    public MainMenuStyleAction(MainMenuStyle style, Q9.A_2 scope, SettingsDataStore store, int variant) {
        this.variant = variant;
        this.$style = style;
        this.$scope = scope;
        this.$store = store;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                List sides = o9.l_2.R(MenuSide.values());
                MainMenuStyle mainMenuStyle = this.$style;
                // Kotlin's copy$default keeps every property whose mask bit is set. Mask 126
                // clears only bit 0, so only the new side is applied.
                MainMenuSettingsKt.save(this.$scope, this.$store, MainMenuStyle.copy$default(mainMenuStyle, (MenuSide) MainMenuSettingsKt.next(sides, mainMenuStyle.getSide()), false, false, 0, 0, 0, false, 126));
                return n9.z_2.a;
            }
            case 1: {
                MainMenuStyle.Companion.getClass();
                List<Integer> cornerSteps = MainMenuStyle.getCornerSteps();
                Iterator iterator = ((Iterable) MainMenuStyle.getCornerSteps()).iterator();
                MainMenuStyle mainMenuStyle = this.$style;
                // Pick the step closest to the current corner radius.
                Object nearest;
                // Only a strictly smaller distance replaces the current pick, so ties keep the
                // earlier step. For example, steps 4, 8, 12 with a corner of 10 keep 8, even
                // though 12 is equally close.
                if (!iterator.hasNext()) {
                    nearest = null;
                } else {
                    nearest = iterator.next();
                    if (iterator.hasNext()) {
                        int bestDistance = Math.abs(((Number) nearest).intValue() - mainMenuStyle.getCornerDp());
                        do {
                            Object candidate = iterator.next();
                            int distance = Math.abs(((Number) candidate).intValue() - mainMenuStyle.getCornerDp());
                            if (bestDistance > distance) {
                                nearest = candidate;
                                bestDistance = distance;
                            }
                        } while (iterator.hasNext());
                    }
                }
                // Snapping first means next receives a listed step. An empty list leaves nearest
                // null, and the raw corner radius is passed instead. Mask 119 clears only bit 3,
                // the corner.
                Integer num = (Integer) nearest;
                MainMenuStyle copy = MainMenuStyle.copy$default(mainMenuStyle, null, false, false, ((Number) MainMenuSettingsKt.next(cornerSteps, num != null ? num.intValue() : mainMenuStyle.getCornerDp())).intValue(), 0, 0, false, 119);
                MainMenuSettingsKt.save(this.$scope, this.$store, copy);
                return n9.z_2.a;
            }
            case 2: {
                MainMenuStyle mainMenuStyle = this.$style;
                // Example: level 3 steps to 0. A stored -2 gives -1 % 4 = -1, the sign term adds
                // 4, and the result is 3. Mask 111 changes only the shadow.
                int shadow = (mainMenuStyle.getShadow() + 1) % 4;
                // Wraps the shadow level into the range 0..3.
                MainMenuSettingsKt.save(this.$scope, this.$store, MainMenuStyle.copy$default(mainMenuStyle, null, false, false, 0, shadow + (((shadow ^ 4) & (-shadow | shadow)) >> 31 & 4), 0, false, 111));
                return n9.z_2.a;
            }
            default: {
                MainMenuStyle.Companion.getClass();
                List<Integer> opacitySteps = MainMenuStyle.getOpacitySteps();
                Iterator iterator = ((Iterable) MainMenuStyle.getOpacitySteps()).iterator();
                MainMenuStyle mainMenuStyle = this.$style;
                // Pick the step closest to the current opacity.
                Object nearest;
                // Same nearest-step search as the corner case, with ties keeping the earlier
                // opacity step.
                if (!iterator.hasNext()) {
                    nearest = null;
                } else {
                    nearest = iterator.next();
                    if (iterator.hasNext()) {
                        int bestDistance = Math.abs(((Number) nearest).intValue() - mainMenuStyle.getOpacityPct());
                        do {
                            Object candidate = iterator.next();
                            int distance = Math.abs(((Number) candidate).intValue() - mainMenuStyle.getOpacityPct());
                            if (bestDistance > distance) {
                                nearest = candidate;
                                bestDistance = distance;
                            }
                        } while (iterator.hasNext());
                    }
                }
                // With no steps, the current opacity goes to next unchanged. Mask 95 clears only
                // bit 5, the opacity.
                Integer num = (Integer) nearest;
                MainMenuSettingsKt.save(this.$scope, this.$store, MainMenuStyle.copy$default(mainMenuStyle, null, false, false, 0, 0, ((Number) MainMenuSettingsKt.next(opacitySteps, num != null ? num.intValue() : mainMenuStyle.getOpacityPct())).intValue(), false, 95));
                return n9.z_2.a;
            }
        }
    }
}
