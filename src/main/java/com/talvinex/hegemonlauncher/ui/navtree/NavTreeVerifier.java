/*
 * A singleton carries the home screen's focus id filter and a Report type that lists orphan leaf
 * ids and focusables belonging to no block, summed up as one line of text.
 */
package com.talvinex.hegemonlauncher.ui.navtree;


import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class NavTreeVerifier {
    public static final int $stable = 0;
    public static final NavTreeVerifier INSTANCE = new NavTreeVerifier();
    /**
     * Accepts ids starting with tab_, spotlight_action_ or content_row_, and ids exactly equal to
     * settings_button or spotlight_carousel.
     */
    private static final Function1 homeScope = (Function1<Object, Object>) p1 -> {
        String id = (String) p1;
        return id.startsWith("tab_") || id.equals("settings_button") || id.equals("spotlight_carousel")
                || id.startsWith("spotlight_action_") || id.startsWith("content_row_");
    };

    public static final class Report {
        public static final int $stable = 8;
        private final List<String> orphanLeaves;
        private final List<String> unownedFocusables;

        public Report(ArrayList orphanLeaves, List unownedFocusables) {
            this.orphanLeaves = orphanLeaves;
            this.unownedFocusables = unownedFocusables;
        }

        @Override
        public String toString() {
            // When both lists are empty it returns the fixed OK text; otherwise it prints both
            // lists, even if one of them is empty.
            if (this.orphanLeaves.isEmpty() && this.unownedFocusables.isEmpty()) {
                return "NavTree OK";
            }
            return "NavTree: frunze orfane=" + this.orphanLeaves + ", focusabile fără bloc=" + this.unownedFocusables;
        }
    }

    private NavTreeVerifier() {
    }
}
